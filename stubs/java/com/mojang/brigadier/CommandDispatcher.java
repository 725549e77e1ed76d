// Stand-in for Brigadier's CommandDispatcher: walks the registered trees word by word, literals
// before arguments; an argument takes the rest of the line (the only argument type is a greedy string).
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Brigadier builds the node, merges it into its root and returns it; here the builder is kept
     * as is, an empty node is returned, and a repeated root literal is shadowed by the first.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return new LiteralCommandNode<>();
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        String rest = input.strip();
        while (!rest.isEmpty()) {
            String word = rest.split(" ", 2)[0];
            ArgumentBuilder<S, ?> next = children.stream()
                    .filter(child -> child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word))
                    .findFirst().orElse(null);
            if (next != null) {
                rest = rest.substring(word.length()).strip();
            } else {
                next = children.stream().filter(child -> child instanceof RequiredArgumentBuilder).findFirst()
                        .orElseThrow(() -> new CommandSyntaxException("Unknown or incomplete command: " + input));
                RequiredArgumentBuilder<S, ?> argument = (RequiredArgumentBuilder<S, ?>) next;
                arguments.put(argument.getName(), argument.getType().parse(rest));
                rest = "";
            }
            node = next;
            children = next.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
