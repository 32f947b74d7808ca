// Stand-in for the game's draw context (not a renderer): prints each fill and text it is given,
// with on-screen coordinates after its matrix.
package net.minecraft;

import java.io.PrintStream;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {

    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final PrintStream out;

    public class_332(PrintStream out) {
        this.out = out;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /**
     * The corners are only printed after the matrix, whereas the game's context fills the
     * rectangle.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        Vector2f a = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f b = matrices.transformPosition(x2, y2, new Vector2f());
        out.println("fill " + number(a.x) + " " + number(a.y) + " " + number(b.x) + " " + number(b.y)
                + " " + color(argb));
    }

    /**
     * The renderer and shadow flag are ignored here; the game's context draws with them.
     */
    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int argb, boolean shadow) {
        Vector2f p = matrices.transformPosition(x, y, new Vector2f());
        float scale = matrices.m00();
        out.println("text " + number(p.x) + " " + number(p.y) + " " + color(argb) + " \"" + text.getString() + "\""
                + (scale == 1f ? "" : " scale " + number(scale)));
    }

    private static String number(float v) {
        return v == Math.rint(v) ? String.valueOf((int) v) : String.valueOf(v);
    }

    private static String color(int argb) {
        return String.format("#%08X", argb);
    }
}
