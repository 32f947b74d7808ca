// Stand-in for Cloth Config's field builders. The stand-in screen has no reset buttons or
// tooltips, so the default value and tooltip are taken and not kept.
package me.shedaniel.clothconfig2.impl;

import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.api.ConfigEntry;
import net.minecraft.class_2561;

public final class FieldBuilder<T> {

    private final class_2561 label;
    private final T value;
    private final Function<String, T> parser;
    private Integer min;
    private Integer max;
    private Consumer<T> saveConsumer = value -> {};

    public FieldBuilder(class_2561 label, T value, Function<String, T> parser) {
        this.label = label;
        this.value = value;
        this.parser = parser;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        return this;
    }

    public FieldBuilder<T> setTooltip(class_2561... tooltip) {
        return this;
    }

    public FieldBuilder<T> setMin(int min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(int max) {
        this.max = max;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public ConfigEntry<T> build() {
        return new ConfigEntry<>(label, value, parser, min, max, saveConsumer);
    }
}
