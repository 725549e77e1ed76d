// Stand-in for Brigadier's ArgumentType: parses an argument from the rest of the line.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /**
     * Takes the rest of the line as a String, unlike Brigadier, which reads from a StringReader.
     */
    T parse(String rest);
}
