// Stand-in for the game's input utilities: only the keyboard input type.
package net.minecraft;

public final class class_3675 {

    public static final class class_307 {
        public static final class_307 field_1668 = new class_307();
    }
}
