// Stand-in for Cloth Config's screen: lists each category and entry, takes typed values, refuses to
// save while an entry holds a value it can't take, and on save hands every value to its consumer,
// runs the saving runnable, then returns to the parent screen.
package me.shedaniel.clothconfig2.impl;

import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntry;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ConfigScreen extends class_437 {

    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ConfigScreen(class_2561 title, class_437 parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int y = 4;
        context.method_51439(field_22793, getTitle(), 4, y, 0xFFFFFFFF, false);
        for (ConfigCategory category : categories) {
            y += 12;
            context.method_51439(field_22793, category.getTitle(), 4, y, 0xFFFFFF55, false);
            for (ConfigEntry<?> entry : category.getEntries()) {
                y += 10;
                context.method_51439(field_22793, class_2561.method_43470(entry.getLabel() + ": " + entry.getText()),
                        12, y, 0xFFCCCCCC, false);
            }
        }
    }

    /** Types a value into the entry with that label; false when there is none. */
    public boolean set(String label, String value) {
        for (ConfigEntry<?> entry : entries()) {
            if (entry.getLabel().equals(label)) {
                entry.setText(value);
                return true;
            }
        }
        return false;
    }

    /** Saves and returns to the parent screen; returns why it can't, or null once saved. */
    public String save() {
        for (ConfigEntry<?> entry : entries()) {
            String error = entry.getError();
            if (error != null) return error;
        }
        entries().forEach(ConfigEntry::save);
        savingRunnable.run();
        method_25419();
        return null;
    }

    private List<ConfigEntry<?>> entries() {
        return categories.stream().flatMap(category -> category.getEntries().stream()).toList();
    }

    /** Closing without saving returns to the parent screen. */
    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }
}
