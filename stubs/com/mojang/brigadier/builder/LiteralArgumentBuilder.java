// Stand-in for the command library's literal node: matches one exact word.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {

    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public String parse(String input, Map<String, Object> values) {
        int end = input.indexOf(' ');
        String word = end < 0 ? input : input.substring(0, end);
        return word.equals(literal) ? input.substring(word.length()) : null;
    }
}
