// Stand-in for the game's formatting codes: the two greens.
package net.minecraft;

public enum class_124 {
    field_1060(0x55FF55),
    field_1077(0x00AA00);

    final int rgb;

    class_124(int rgb) {
        this.rgb = rgb;
    }
}
