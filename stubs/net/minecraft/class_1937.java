// Stand-in for the game's world base class: the Overworld's key.
package net.minecraft;

public abstract class class_1937 {

    public static final class_5321<class_1937> field_25179 =
            new class_5321<>(new class_2960("minecraft", "overworld"));
}
