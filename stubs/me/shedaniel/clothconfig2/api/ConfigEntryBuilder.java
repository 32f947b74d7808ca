// Stand-in for Cloth Config's entry builder: toggles, number fields, text fields and sliders.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.FieldBuilder;
import net.minecraft.class_2561;

public final class ConfigEntryBuilder {

    public FieldBuilder<Boolean> startBooleanToggle(class_2561 label, boolean value) {
        return new FieldBuilder<>(label, value, text -> {
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException(text);
            return Boolean.parseBoolean(text);
        });
    }

    public FieldBuilder<Integer> startIntField(class_2561 label, int value) {
        return new FieldBuilder<>(label, value, Integer::parseInt);
    }

    public FieldBuilder<String> startStrField(class_2561 label, String value) {
        return new FieldBuilder<>(label, value, text -> text);
    }

    /**
     * Cloth Config draws a slider here, but this stub returns a typed int field bounded by min and
     * max.
     */
    public FieldBuilder<Integer> startIntSlider(class_2561 label, int value, int min, int max) {
        return startIntField(label, value).setMin(min).setMax(max);
    }
}
