package com.valdeza.client.game;

import com.valdeza.client.gui.RoundedRect;
import com.valdeza.config.ValdeZaConfig;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_3675;
import net.minecraft.class_9779;
import org.lwjgl.glfw.GLFW;

/**
 * Tracks how much the player's surroundings flood versus how much gets drained.
 *
 * • toggle key (default "[")          → start / stop tracking
 * • /flooddrain start                 → start tracking
 * • /flooddrain stop                  → stop tracking and show results
 * • /flooddrain reset                 → stop tracking and clear scores
 * • /flooddrain mode both|flood|drain → choose which stats are kept
 *
 * When the player starts tracking (Overworld only), every block in a box of
 * `Scan Radius` blocks horizontally and `Height Above` / `Height Below`
 * vertically is classified and recorded into a snapshot. The range is capped
 * from below by the `Minimum Y Level` config value.
 * Every `Scan Interval` ticks that snapshot is re-compared against the live world:
 *
 * • A cell that was not still water and is now still water  → +1 Flood
 * • A cell that was still water and is now anything else    → +1 Drain
 *
 * Flowing water (levels 1–7) is ignored: it classifies as "other", so water
 * spreading into neighbouring cells never counts.
 *
 * The Flood / Drain Mode config (and `/flooddrain mode`) decides which of the
 * two counters is actually kept. A disabled stat is removed from the HUD and
 * never increments.
 *
 * The panel is horizontally centred and sits 24 px above the bottom of the
 * screen unless the config sets a position; it has two score rows for
 * "Flood vs Drain" and one otherwise.
 */
@Environment(EnvType.CLIENT)
public class FloodDrainTracker {

    /**
     * The tick, HUD and command callbacks all act on this one instance.
     */
    public static final FloodDrainTracker INSTANCE = new FloodDrainTracker();

    private static class_304 toggleKey;

    private FloodDrainTracker() {}

    // ---- Tracking state ----
    private boolean active = false;
    /**
     * Fixed at start; the scanned box does not follow the player afterwards.
     */
    private int centerX, centerY, centerZ;

    /** Snapshot key: packed pos → classification byte
     *   0 = air,  1 = still water,  2 = anything else
     *  Keys are packed with {@code class_2338.method_10064} and unpacked with
     *  {@code method_10061} / {@code method_10071} / {@code method_10083}. */
    private final Map<Long, Byte> snapshot = new HashMap<>();

    /**
     * These are the only values stored in the snapshot.
     */
    private static final byte CLASSIFY_AIR   = 0;
    private static final byte CLASSIFY_WATER = 1;
    private static final byte CLASSIFY_OTHER = 2;

    // ---- HUD layout ----
    public static final int PANEL_W    = 220;
    public static final int PANEL_H    = 80;
    private static final int ROW_H      = 22;

    // ---- Scores (running totals while active) ----
    private int floodScore = 0;
    private int drainScore = 0;
    private int waterCount = 0;
    private int ticksUntilScan = 0;

    // Milestone sound tracking — every STEP points we play a chime.
    private static final int MILESTONE_STEP = 10;
    private int lastFloodMilestone = 0;
    private int lastDrainMilestone = 0;

    // -----------------------------------------------------------------------
    // Initialisation
    // -----------------------------------------------------------------------

    public static void initialize() {
        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.donut_stream_games.flooddrain_toggle",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_LEFT_BRACKET,
                class_304.class_11900.field_62556
        ));
        ClientTickEvents.END_CLIENT_TICK.register(INSTANCE::onTick);
        HudRenderCallback.EVENT.register(INSTANCE::onHudRender);
        registerCommands();
    }

    // -----------------------------------------------------------------------
    // Tick
    // -----------------------------------------------------------------------

    private void onTick(class_310 client) {
        // Without a player and world nothing runs, and toggle presses are not read on those ticks.
        if (client.field_1724 == null || client.field_1687 == null) return;

        // Drains every queued press this tick, and each press toggles, so two presses in one tick
        // start and then stop a round.
        while (toggleKey.method_1436()) {
            if (!active) {
                startTracking(client);
            } else {
                stopTracking(client);
            }
        }

        if (!active) return;

        // Stop automatically the moment the player steps out of the Overworld.
        if (!isOverworld(client)) {
            // stopTracking then sends its own result message after this one.
            client.field_1724.method_7353(class_2561.method_43470("[FloodDrain] Left the Overworld — tracking stopped."), false);
            stopTracking(client);
            return;
        }

        ValdeZaConfig config = ValdeZaConfig.getInstance();

        // The countdown reaches zero before a scan runs, so an interval of N gives a scan every
        // N+1 ticks (20 → every 21 ticks); 0 or a negative value scans every tick.
        if (ticksUntilScan > 0) {
            ticksUntilScan--;
            return;
        }

        ticksUntilScan = config.floodScanInterval;
        runScan(client);
    }

    // -----------------------------------------------------------------------
    // HUD
    // -----------------------------------------------------------------------

    private void onHudRender(class_332 context, class_9779 tickCounter) {
        // After a stop the panel stays while either score is non-zero; reset zeroes both and hides
        // it.
        if (!active && floodScore == 0 && drainScore == 0) return;

        class_310 client = class_310.method_1551();
        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();

        ValdeZaConfig.FloodDrainMode mode =
            ValdeZaConfig.getInstance().floodDrainMode;

        int panelH = panelHeight();
        int px = resolveX(sw);
        int py = resolveY(sh);

        // Panel background
        RoundedRect.draw(context, px, py, PANEL_W, panelH, 0xDD0A0A0A);

        // ── Header — reflects the active mode ─────────────────────────────
        String title = mode == ValdeZaConfig.FloodDrainMode.FLOOD_ONLY  ? "Flooding"
                     : mode == ValdeZaConfig.FloodDrainMode.DRAIN_ONLY  ? "Draining"
                     :                                                              "Flood vs Drain";
        String statusText = active ? "TRACKING" : "STOPPED";
        int statusColor = active ? 0xFF44FF44 : 0xFFFF5555;
        String header = title + " — " + statusText;
        int headerW = client.field_1772.method_1727(header);
        context.method_51439(client.field_1772, class_2561.method_43470(header),
                px + (PANEL_W - headerW) / 2, py + 6, statusColor, false);

        // Divider
        context.method_25294(px + 14, py + 16, px + PANEL_W - 14, py + 17, 0xFF444444);

        // ── Score row(s) — big numbers, only for enabled stats ────────────
        int rowY = py + 24;
        if (mode.tracksFlood()) {
            drawScoreRow(context, client, px, rowY, "Flooding: " + floodScore, 0xFF44AAFF);
            rowY += ROW_H;
        }
        if (mode.tracksDrain()) {
            drawScoreRow(context, client, px, rowY, "Draining:  " + drainScore, 0xFFCC7700);
        }

        // ── Footer hints ──────────────────────────────────────────────────
        if (active) {
            // Integer division plus one: 39 ticks shows "2s", 0 ticks shows "1s", so it never
            // reads 0.
            String hint = waterCount + " water in area  ·  next scan in " +
                (ticksUntilScan / 20 + 1) + "s";
            int hintW = client.field_1772.method_1727(hint);
            context.method_51439(client.field_1772, class_2561.method_43470(hint),
                    px + (PANEL_W - hintW) / 2, py + panelH - 8, 0xFF666666, false);
        }
    }

    /** Draws one "Flooding: N" / "Draining: N" row at 2x scale. */
    private static void drawScoreRow(class_332 context, class_310 client,
                                     int px, int y, String text, int color) {
        context.method_51448().pushMatrix();
        context.method_51448().translate(px + 14f, y);
        context.method_51448().scale(2.0f, 2.0f);
        context.method_51439(client.field_1772, class_2561.method_43470(text), 0, 0, color, true);
        context.method_51448().popMatrix();
    }

    /** Panel height depends on the mode: two stacked rows for "BOTH", one otherwise. */
    public static int panelHeight() {
        // BOTH gives 80 px; one row gives 80 - 22 = 58 px.
        return ValdeZaConfig.getInstance().floodDrainMode
                == ValdeZaConfig.FloodDrainMode.BOTH ? PANEL_H : PANEL_H - ROW_H;
    }

    /** Resolves the panel's top-left X, honouring the config override.
     *  Without an override the panel is centred horizontally. */
    public static int resolveX(int screenW) {
        int x = ValdeZaConfig.getInstance().floodHudX;
        // A negative config value means automatic; a screen width of 854 gives (854 - 220) / 2 =
        // 317.
        return x >= 0 ? x : (screenW - PANEL_W) / 2;
    }

    /** Resolves the panel's top-left Y, honouring the config override.
     *  Without an override the panel sits 24 px above the bottom of the screen. */
    public static int resolveY(int screenH) {
        int y = ValdeZaConfig.getInstance().floodHudY;
        // Uses the mode-dependent height, so the bottom edge stays 24 px up; a height of 480 in
        // BOTH mode gives 480 - 80 - 24 = 376.
        return y >= 0 ? y : screenH - panelHeight() - 24;
    }

    /** True while a flood/drain round is collecting data. */
    public boolean isActive()         { return active;         }
    /** Current flood count for the active round. */
    public int getFloodScore()        { return floodScore;     }
    /** Current drain count for the active round. */
    public int getDrainScore()        { return drainScore;     }

    // -----------------------------------------------------------------------
    // Tracking logic
    // -----------------------------------------------------------------------

    private static boolean isOverworld(class_310 client) {
        return client.field_1687 != null && client.field_1687.method_27983() == class_1937.field_25179;
    }

    public void startTracking(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) return;

        ValdeZaConfig config = ValdeZaConfig.getInstance();

        if (!isOverworld(client)) {
            client.field_1724.method_7353(class_2561.method_43470(
                "[FloodDrain] Only tracks in the Overworld — you're in "
                + client.field_1687.method_27983().method_29177() + "."), false);
            return;
        }

        // The player's block position at start becomes the fixed centre of the scan box.
        centerX = client.field_1724.method_24515().method_10263();
        centerY = client.field_1724.method_24515().method_10264();
        centerZ = client.field_1724.method_24515().method_10260();

        int r  = config.floodScanRadius;
        int yUp   = config.floodHeightAbove;
        int yDown = config.floodHeightBelow;
        int minY  = config.floodMinY;        // the scan starts one block above this

        // True vertical bounds, without the floor applied.
        int actualMinY = centerY - yDown;
        int actualMaxY = centerY + yUp;

        // Scan bounds, clamped up to the floor.
        int yMin = Math.max(actualMinY, minY + 1);
        int yMax = actualMaxY;

        // An empty range returns before any state is cleared, so a failed start leaves the
        // previous round's scores on the HUD.
        if (yMin > yMax) {
            // The whole configured box sits at or below the floor, so there's
            // nothing to scan. Report the real requested range.
            client.field_1724.method_7353(class_2561.method_43470(
                "[FloodDrain] Nothing to scan: the whole area (Y "
                + actualMinY + " to " + actualMaxY +
                ") sits at or below the Y " + minY + " floor. "
                + "Move up, or lower \"Minimum Y Level\" in the config."), false);
            return;
        }

        // Also runs when a round is already active (via /flooddrain start), re-centring it and
        // restarting every count from zero.
        floodScore = 0;
        drainScore = 0;
        waterCount = 0;
        lastFloodMilestone = 0;
        lastDrainMilestone = 0;
        snapshot.clear();

        class_2338.class_2339 pos = new class_2338.class_2339();
        // Covers (2r+1)² columns per layer; r = 16 gives 1,089 positions per Y level.
        for (int x = centerX - r; x <= centerX + r; x++)
        for (int y = yMin; y <= yMax; y++)
        for (int z = centerZ - r; z <= centerZ + r; z++) {
            class_2680 state = client.field_1687.method_8320(pos.method_10103(x, y, z));
            byte c = classify(state);
            if (c == CLASSIFY_WATER) waterCount++;
            // Keys use method_10064, and runScan unpacks them with the matching methods.
            snapshot.put(class_2338.method_10064(x, y, z), c);
        }

        active = true;
        // The first comparison happens a full interval after the snapshot, never on the starting
        // tick.
        ticksUntilScan = config.floodScanInterval;

        client.field_1724.method_7353(class_2561.method_43470(
            "[FloodDrain] Tracking started. " + snapshot.size() + " blocks in range" +
            " (radius " + r + ", Y " + yMin + "–" + yMax + "), " + waterCount +
            " already water — those are ignored, only brand new sources count."), false);
    }

    public void stopTracking(class_310 client) {
        // Scores are kept so the HUD and the message below show the final result; the snapshot is
        // dropped so runScan has nothing to compare.
        active = false;
        snapshot.clear();

        // State is already cleared here, so a null client still stops the round, just without a
        // message.
        if (client == null || client.field_1724 == null) return;
        ValdeZaConfig.FloodDrainMode mode =
            ValdeZaConfig.getInstance().floodDrainMode;
        String result = switch (mode) {
            case FLOOD_ONLY -> "Flood: " + floodScore;
            case DRAIN_ONLY -> "Drain: " + drainScore;
            default         -> "Flood: " + floodScore + "  Drain: " + drainScore;
        };
        client.field_1724.method_7353(class_2561.method_43470("[FloodDrain] Stopped.  " + result), false);
    }

    private void runScan(class_310 client) {
        // An empty snapshot leaves waterCount unchanged.
        if (client.field_1687 == null || snapshot.isEmpty()) return;

        // Resolve which stats are being kept this round — a disabled one is
        // never incremented, even though the block changes are still seen.
        ValdeZaConfig.FloodDrainMode mode =
            ValdeZaConfig.getInstance().floodDrainMode;
        boolean doFlood = mode.tracksFlood();
        boolean doDrain = mode.tracksDrain();

        int water = 0;
        class_2338.class_2339 pos = new class_2338.class_2339();

        // setValue stores the new class in the same map, so each scan compares against the
        // previous scan, not the start. A cell that floods, drains and floods again scores two
        // floods and one drain. setValue is not a structural change, so it is allowed while
        // iterating.
        for (Map.Entry<Long, Byte> entry : snapshot.entrySet()) {
            long key = entry.getKey();
            // Unpack with the same packing the snapshot was built with.
            pos.method_10103(class_2338.method_10061(key), class_2338.method_10071(key),
                    class_2338.method_10083(key));

            // Skip positions whose chunk is not loaded.
            if (!client.field_1687.method_8477(pos)) continue;

            byte previous = entry.getValue();
            class_2680 state = client.field_1687.method_8320(pos);
            byte current = classify(state);

            if (current == CLASSIFY_WATER) water++;

            // Only count transitions for the tracked modes. Flowing (level 1–7)
            // water classifies as CLASSIFY_OTHER, so spread never counts.
            if (doFlood && previous != CLASSIFY_WATER && current == CLASSIFY_WATER) floodScore++;
            if (doDrain && previous == CLASSIFY_WATER  && current != CLASSIFY_WATER) drainScore++;

            entry.setValue(current);
        }

        // Counts only positions in loaded chunks during this scan.
        waterCount = water;

        // Play a chime at every MILESTONE_STEP-th point. Pitch is higher for
        // floods than for drains.
        if (client.field_1724 != null) {
            // Compares tens buckets: last 8, score 13 gives 1 > 0, so one chime plays. A jump from
            // 8 to 31 crossing several steps still plays only one.
            if (doFlood && floodScore / MILESTONE_STEP > lastFloodMilestone / MILESTONE_STEP) {
                client.field_1724.method_5783(class_3417.field_14709, 0.5f, 1.3f);
                lastFloodMilestone = floodScore;
            }
            if (doDrain && drainScore / MILESTONE_STEP > lastDrainMilestone / MILESTONE_STEP) {
                client.field_1724.method_5783(class_3417.field_14709, 0.5f, 0.8f);
                lastDrainMilestone = drainScore;
            }
        }
    }

    // -----------------------------------------------------------------------
    // Block classifier
    // -----------------------------------------------------------------------

    /**
     * Maps a block state into one of three buckets:
     *   * Still water (including waterlogged blocks) — the only water we count.
     *   * Air.
     *   * "Other" — flowing water, every other fluid, and any other block.
     */
    private static byte classify(class_2680 state) {
        class_3610 fluid = state.method_26227();
        // Water is tested before air so a waterlogged block counts as water, not other.
        if (fluid.method_39360(class_3612.field_15910) && fluid.method_15771()) return CLASSIFY_WATER;
        if (state.method_26215())                                                return CLASSIFY_AIR;
        return CLASSIFY_OTHER;
    }

    // -----------------------------------------------------------------------
    // Commands
    // -----------------------------------------------------------------------

    private static int setMode(FabricClientCommandSource source,
                               ValdeZaConfig.FloodDrainMode mode) {
        // Does not touch scores: a stat switched off mid-round keeps its value, hidden from the
        // HUD, and resumes counting if switched back on.
        ValdeZaConfig.getInstance().floodDrainMode = mode;
        source.sendFeedback(class_2561.method_43470("[FloodDrain] Mode: " + mode.getDisplayName() + "."));
        return 1;
    }

    private static void registerCommands() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            dispatcher.register(ClientCommandManager.literal("flooddrain")
                .then(ClientCommandManager.literal("start").executes(ctx -> {
                    INSTANCE.startTracking(class_310.method_1551());
                    return 1;
                }))
                .then(ClientCommandManager.literal("stop").executes(ctx -> {
                    INSTANCE.stopTracking(class_310.method_1551());
                    return 1;
                }))
                .then(ClientCommandManager.literal("reset").executes(ctx -> {
                    // Drop the round entirely — clears scores and the snapshot
                    // without restarting, so tracking stays stopped until the
                    // next /flooddrain start.
                    INSTANCE.active = false;
                    // Unlike startTracking, this leaves waterCount and the milestone markers as
                    // they are; the next start resets them.
                    INSTANCE.floodScore = 0;
                    INSTANCE.drainScore = 0;
                    // Clearing the snapshot and active flag together means no further scans run
                    // and no result message is sent.
                    INSTANCE.snapshot.clear();
                    ctx.getSource().sendFeedback(class_2561.method_43470("[FloodDrain] Reset."));
                    return 1;
                }))
                // Set the Flood / Drain Mode — decides which stat(s) the HUD tracks.
                .then(ClientCommandManager.literal("mode")
                    .then(ClientCommandManager.literal("both")
                        .executes(ctx -> setMode(ctx.getSource(),
                            ValdeZaConfig.FloodDrainMode.BOTH)))
                    .then(ClientCommandManager.literal("flood")
                        .executes(ctx -> setMode(ctx.getSource(),
                            ValdeZaConfig.FloodDrainMode.FLOOD_ONLY)))
                    .then(ClientCommandManager.literal("drain")
                        .executes(ctx -> setMode(ctx.getSource(),
                            ValdeZaConfig.FloodDrainMode.DRAIN_ONLY)))
                )
            )
        );
    }
}
