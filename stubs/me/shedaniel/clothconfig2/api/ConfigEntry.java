// Stand-in for a Cloth Config entry: the value as typed, its bounds, and where a saved value goes.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public final class ConfigEntry<T> {

    private final class_2561 label;
    private String text;
    private final Function<String, T> parser;
    private final Integer min;
    private final Integer max;
    private final Consumer<T> saveConsumer;

    public ConfigEntry(class_2561 label, T value, Function<String, T> parser, Integer min, Integer max,
            Consumer<T> saveConsumer) {
        this.label = label;
        this.text = String.valueOf(value);
        this.parser = parser;
        this.min = min;
        this.max = max;
        this.saveConsumer = saveConsumer;
    }

    public String getLabel() {
        return label.getString();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Why the value can't be saved, or null when it can. */
    public String getError() {
        T value;
        try {
            value = parser.apply(text);
        } catch (IllegalArgumentException e) {
            return getLabel() + ": \"" + text + "\" is not a valid value";
        }
        if (value instanceof Integer i && min != null && i < min) return getLabel() + " must be at least " + min;
        if (value instanceof Integer i && max != null && i > max) return getLabel() + " must be at most " + max;
        return null;
    }

    public void save() {
        saveConsumer.accept(parser.apply(text));
    }
}
