package com.valdeza.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Panel backgrounds: a filled rectangle with its corners rounded off.
 */
@Environment(EnvType.CLIENT)
public final class RoundedRect {

    /** Corner radius in pixels. */
    private static final int RADIUS = 4;

    private RoundedRect() {}

    /**
     * Fills the w x h rectangle at (x, y) in argb, each corner cut to a quarter circle. Every corner
     * row is a fill of its own and the band between them one more, so no pixel is filled twice and a
     * translucent colour stays even.
     */
    public static void draw(class_332 context, int x, int y, int w, int h, int argb) {
        // Small boxes get a smaller radius, so the top and bottom rows never meet.
        int r = Math.min(RADIUS, Math.min(w, h) / 2);
        for (int i = 0; i < r; i++) {
            // Distance from the circle's centre to the middle of this row.
            double dy = r - i - 0.5;
            int inset = r - (int) Math.round(Math.sqrt(r * r - dy * dy));
            context.method_25294(x + inset, y + i, x + w - inset, y + i + 1, argb);
            context.method_25294(x + inset, y + h - i - 1, x + w - inset, y + h - i, argb);
        }
        context.method_25294(x, y + r, x + w, y + h - r, argb);
    }
}
