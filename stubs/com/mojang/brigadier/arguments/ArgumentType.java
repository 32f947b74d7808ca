// Stand-in for the command library's argument type.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {

    T parse(String word) throws CommandSyntaxException;

    /** A greedy type takes the rest of the line, spaces included. */
    default boolean isGreedy() {
        return false;
    }
}
