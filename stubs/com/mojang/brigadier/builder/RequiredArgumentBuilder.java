// Stand-in for the command library's argument node: reads a value of its type under its name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {

    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    public String parse(String input, Map<String, Object> values) throws CommandSyntaxException {
        // The type sees only the text up to the next space, whereas the library's types read from
        // the line themselves and decide where they end.
        int end = type.isGreedy() || input.indexOf(' ') < 0 ? input.length() : input.indexOf(' ');
        values.put(name, type.parse(input.substring(0, end)));
        return input.substring(end);
    }
}
