/*
 * Lets the player reposition three HUD overlays by dragging them with the mouse or nudging them
 * with the keyboard, and writes every move straight into the shared ValdeZaConfig instance. Each
 * overlay is wrapped in a Target that reads its live size and position through suppliers and
 * writes through a Mover lambda, so the screen holds no copy of any coordinates. Mouse press picks
 * and grabs a target, drag snaps and clamps the new position, and release ends the drag. The
 * target list is rebuilt on each call to method_25426, and the config is saved to disk only in
 * method_25419.
 */
package com.valdeza.client.gui;

import com.valdeza.client.game.AuctionHUD;
import com.valdeza.client.game.DropperGame;
import com.valdeza.client.game.FloodDrainTracker;
import com.valdeza.config.ValdeZaConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Drag-and-drop editor for the HUD overlay positions.
 *
 * <p><b>Drag</b> any box to reposition it (snaps to screen edges/centres).
 * <b>Arrow keys</b> nudge the selected box by 1px (hold <b>Shift</b> for 10px).
 * <b>Tab</b> cycles selection, <b>R</b> resets the selected box. <b>Esc</b>
 * saves everything to the config and closes.</p>
 *
 * <p>Currently editable: the Auction HUD, the Dropper Result box and the
 * Flood / Drain panel.</p>
 */
@Environment(EnvType.CLIENT)
public class OverlayEditorScreen extends class_437 {

    /**
     * Distance in pixels within which a dragged edge or centre snaps into place.
     */
    private static final int SNAP = 6;

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    private interface Mover { void move(int x, int y); }

    /**
     * Bundles one editable overlay. The suppliers are queried on every use, so size or position
     * changes made elsewhere show up on the next frame.
     */
    @Environment(EnvType.CLIENT)
    private static final class Target {
        final String label;
        final int accent;
        final IntSupplier width, height, getX, getY;
        final Mover mover;
        final Runnable reset;

        Target(String label, int accent,
               IntSupplier width, IntSupplier height,
               IntSupplier getX, IntSupplier getY,
               Mover mover, Runnable reset) {
            this.label = label; this.accent = accent;
            this.width = width; this.height = height;
            this.getX = getX; this.getY = getY;
            this.mover = mover; this.reset = reset;
        }

        int x() { return getX.getAsInt(); }
        int y() { return getY.getAsInt(); }
        int w() { return width.getAsInt(); }
        int h() { return height.getAsInt(); }

        boolean contains(double mx, double my) {
            return mx >= x() && mx <= x() + w() && my >= y() && my <= y() + h();
        }
    }

    private final List<Target> targets = new ArrayList<>();
    private Target dragging = null;
    private int selectedIndex = 0;
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    /**
     * floorMod wraps the ever-growing selectedIndex: with 3 targets, index 4 selects target 1.
     * Returns null only when the list is empty.
     */
    private Target selected() {
        return targets.isEmpty() ? null : targets.get(Math.floorMod(selectedIndex, targets.size()));
    }

    public OverlayEditorScreen() {
        super(class_2561.method_43470("Edit Overlay Positions"));
    }

    @Override
    protected void method_25426() {
        ValdeZaConfig config = ValdeZaConfig.getInstance();
        // Clearing first keeps repeated calls from adding duplicate targets, and dropping the drag
        // avoids holding a Target from the old list.
        targets.clear();
        dragging = null;

        // The Auction box reads and writes the config fields directly, and reset restores the same
        // 10, 10 the config uses as its defaults.
        targets.add(new Target("Auction HUD", 0xFF44BB44,
                AuctionHUD::widgetWidth, () -> AuctionHUD.WIDGET_H,
                () -> config.auctionHudX, () -> config.auctionHudY,
                (x, y) -> { config.auctionHudX = x; config.auctionHudY = y; },
                () -> { config.auctionHudX = 10; config.auctionHudY = 10; }));

        // Position is read through DropperGame's resolvers with field_22789 and field_22790, while
        // moves write explicit config values. Reset writes -1, which the config marks as the
        // default position.
        targets.add(new Target("Dropper Result", 0xFFFFAA00,
                () -> DropperGame.PANEL_W, () -> DropperGame.PANEL_H,
                () -> DropperGame.resolveX(field_22789), () -> DropperGame.resolveY(field_22790),
                (x, y) -> { config.dropperHudX = x; config.dropperHudY = y; },
                () -> { config.dropperHudX = -1; config.dropperHudY = -1; }));

        targets.add(new Target("Flood / Drain", 0xFF44AAFF,
                () -> FloodDrainTracker.PANEL_W, FloodDrainTracker::panelHeight,
                () -> FloodDrainTracker.resolveX(field_22789), () -> FloodDrainTracker.resolveY(field_22790),
                (x, y) -> { config.floodHudX = x; config.floodHudY = y; },
                () -> { config.floodHudX = -1; config.floodHudY = -1; }));
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        Target sel = selected();

        for (Target t : targets) {
            int x = t.x(), y = t.y(), w = t.w(), h = t.h();
            boolean hovered = t.contains(mouseX, mouseY);
            boolean isSel = (t == sel);

            // The selected box gets a darker translucent fill than the others.
            context.method_25294(x, y, x + w, y + h, isSel ? 0x66000000 : 0x44000000);
            // Idle boxes keep the accent's RGB but drop alpha to 0x77, so 0xFF44BB44 becomes
            // 0x7744BB44.
            int border = (hovered || isSel) ? t.accent : ((t.accent & 0x00FFFFFF) | 0x77000000);
            drawBorder(context, x, y, w, h, border);

            int labelW = this.field_22793.method_1727(t.label);
            // An 11px dark tab sits just above the box, sized to the label plus 6px padding.
            context.method_25294(x, y - 11, x + labelW + 6, y, 0xCC000000);
            context.method_51439(this.field_22793, class_2561.method_43470(t.label), x + 3, y - 9, t.accent, false);

            if (isSel) {
                String coords = x + ", " + y;
                int cw = this.field_22793.method_1727(coords);
                // Coordinates are centred horizontally and placed about mid-height, 4px above the
                // box's vertical centre.
                context.method_51439(this.field_22793, class_2561.method_43470(coords), x + (w - cw) / 2, y + h / 2 - 4, 0xFFFFFFFF, true);
            }
        }

        drawInstructions(context);
    }

    private void drawInstructions(class_332 context) {
        String[] lines = {
                "\u00A7fOverlay Editor\u00A77 \u2014 drag any box to reposition it",
                "\u00A77Arrow keys nudge \u00B7 \u00A7fShift\u00A77 +10px \u00B7 \u00A7fR\u00A77 reset selected \u00B7 \u00A7fEsc\u00A77 save & close",
                "\u00A78Selected: \u00A77" + (selected() != null ? selected().label : "none")
        };
        int boxW = 0;
        for (String l : lines) boxW = Math.max(boxW, this.field_22793.method_1727(l));
        // 10px per line plus 8px padding, so three lines give 38px.
        int boxH = lines.length * 10 + 8;
        // Centres the panel horizontally, with 12px added for 6px padding on each side.
        int bx = (this.field_22789 - boxW - 12) / 2;
        context.method_25294(bx, 4, bx + boxW + 12, 4 + boxH, 0xCC000000);
        for (int i = 0; i < lines.length; i++) {
            context.method_51439(this.field_22793, class_2561.method_43470(lines[i]), bx + 6, 8 + i * 10, 0xFFFFFFFF, false);
        }
    }

    /**
     * Draws four 1px strips that lie inside the box bounds, not around them.
     */
    private static void drawBorder(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // Scans in reverse because later targets are drawn on top, so the topmost box under
            // the cursor wins.
            for (int i = targets.size() - 1; i >= 0; i--) {
                Target t = targets.get(i);
                if (t.contains(click.comp_4798(), click.comp_4799())) {
                    dragging = t;
                    selectedIndex = i;
                    // Remembers where inside the box it was grabbed, so dragging does not jump the
                    // box's corner to the cursor.
                    dragOffsetX = (int) click.comp_4798() - t.x();
                    dragOffsetY = (int) click.comp_4799() - t.y();
                    return true;
                }
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (dragging != null) {
            int newX = (int) click.comp_4798() - dragOffsetX;
            int newY = (int) click.comp_4799() - dragOffsetY;
            int w = dragging.w(), h = dragging.h();
            // Snapping runs before clamping, so a snapped value still cannot leave the screen. If
            // a box is larger than the screen, Math.max pins it to 0.
            newX = snap(newX, w, this.field_22789);
            newY = snap(newY, h, this.field_22790);
            newX = Math.max(0, Math.min(newX, this.field_22789 - w));
            newY = Math.max(0, Math.min(newY, this.field_22790 - h));
            dragging.mover.move(newX, newY);
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Releasing only ends the drag; the box stays selected for keyboard nudges.
        if (dragging != null) {
            dragging = null;
            return true;
        }
        return super.method_25406(click);
    }

    private static int snap(int v, int size, int screen) {
        // Checks run left or top edge first, then the far edge, then the centre. Example: v=297,
        // size=100, screen=400 gives 297+100-400 = -3, so the box snaps to 300. With v=146 the
        // centre 150 is chosen.
        if (Math.abs(v) <= SNAP) return 0;
        if (Math.abs(v + size - screen) <= SNAP) return screen - size;
        int centred = (screen - size) / 2;
        if (Math.abs(v - centred) <= SNAP) return centred;
        return v;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        Target sel = selected();
        if (sel != null) {
            // Shift in the modifier bits switches the step from 1 to 10.
            int step = ((input.comp_4797() & GLFW.GLFW_MOD_SHIFT) != 0) ? 10 : 1;
            int x = sel.x(), y = sel.y();
            boolean moved = true;
            switch (input.comp_4795()) {
                case GLFW.GLFW_KEY_UP -> y -= step;
                case GLFW.GLFW_KEY_DOWN -> y += step;
                case GLFW.GLFW_KEY_LEFT -> x -= step;
                case GLFW.GLFW_KEY_RIGHT -> x += step;
                // Reset skips clamping and writes the target's stored default. Tab only increments
                // the index, and selected() wraps it.
                case GLFW.GLFW_KEY_R -> { sel.reset.run(); return true; }
                case GLFW.GLFW_KEY_TAB -> { selectedIndex++; return true; }
                default -> moved = false;
            }
            if (moved) {
                // Same bounds as dragging, but with no snapping, so nudges can leave a box a few
                // pixels off an edge.
                x = Math.max(0, Math.min(x, this.field_22789 - sel.w()));
                y = Math.max(0, Math.min(y, this.field_22790 - sel.h()));
                sel.mover.move(x, y);
                return true;
            }
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() {
        // Saving before the parent handler runs is the only place editor changes reach disk.
        ValdeZaConfig.save();
        super.method_25419();
    }
}
