// Stand-in for the game's sounds: only the one the games play.
package net.minecraft;

public final class class_3417 {

    public static final class_3414 field_14709 = new class_3414("field_14709");
}
