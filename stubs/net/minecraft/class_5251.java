// Stand-in for the game's text colour: an RGB value; two colours are equal when their RGB is.
package net.minecraft;

public final class class_5251 {

    private final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb;
    }

    public static class_5251 method_27718(class_124 formatting) {
        return new class_5251(formatting.rgb);
    }

    public static class_5251 fromRgb(int rgb) {
        return new class_5251(rgb);
    }

    public int method_27716() {
        return rgb;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5251 other && other.rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }
}
