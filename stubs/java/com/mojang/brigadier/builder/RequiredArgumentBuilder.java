// Stand-in for Brigadier's RequiredArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    /**
     * Public here; Brigadier's is private and reached through argument().
     */
    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    public String getName() {
        return name;
    }

    public ArgumentType<T> getType() {
        return type;
    }
}
