// Stand-in for the game's text style: only its colour.
package net.minecraft;

public final class class_2583 {

    public static final class_2583 field_24360 = new class_2583(null);

    private final class_5251 color;

    private class_2583(class_5251 color) {
        this.color = color;
    }

    public class_5251 method_10973() {
        return color;
    }

    public class_2583 withColor(class_5251 color) {
        return new class_2583(color);
    }
}
