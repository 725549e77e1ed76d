// Stand-in for Brigadier's LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    /**
     * Public here; Brigadier's constructor is protected and reached through literal().
     */
    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    public String getLiteral() {
        return literal;
    }
}
