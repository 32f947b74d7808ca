/*
 * Runs a two-sided number comparison on the client: it collects a host number and a viewer number,
 * compares them and shows the winner. initialize wires three keybindings, a per-tick handler, a
 * HUD callback and a client command tree, and all of them act on the single INSTANCE, so key
 * presses, commands and scans share one set of fields. Each tick while WAITING, it scans either
 * item entities near two configured positions or changed inventory slots, and keeps the first
 * number found in each matching item name. Once both numbers are non-negative a result state is
 * chosen and a countdown runs. The HUD panel shows until the countdown ends and everything returns
 * to IDLE.
 */
package com.valdeza.client.game;

import com.valdeza.client.gui.RoundedRect;
import com.valdeza.config.ValdeZaConfig;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_9779;
import org.lwjgl.glfw.GLFW;

/**
 * Dropper comparison game.
 *
 * <p><b>Detection mode</b> is controlled by {@link ValdeZaConfig#dropperUsePositionMode}.</p>
 *
 * <h3>Position mode</h3>
 * <p>Each dropper has a configured position (set via keybind):</p>
 * <ul>
 *   <li><b>{@link #setHostKey}</b> sets the host dropper to the block the player is
 *       looking at <em>when the button is pressed</em>.</li>
 *   <li><b>{@link #setViewerKey}</b> sets the viewer dropper similarly.</li>
 *   <li><b>{@link #startKey}</b> snapshots all entities already near each dropper, then
 *       watches for <em>new</em> item entities to appear in the same two zones.</li>
 *   <li>Item names are used <em>only</em> to extract a number.</li>
 * </ul>
 *
 * <h3>Named mode (fallback)</h3>
 * <p>Push <b>{@link #startKey}</b> to watch the player's inventory for items whose names
 * contain the configured name strings.</p>
 *
 * <h3>Commands</h3>
 * <ul>
 *   <li>{@code /dropper start} — begin a new round</li>
 *   <li>{@code /dropper host <n>} — manually set host number</li>
 *   <li>{@code /dropper viewer <n>} — manually set viewer number</li>
 *   <li>{@code /dropper reset} — abort and go idle</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class DropperGame {

    /**
     * The tick, HUD and command callbacks all go through this one instance, so a command and a key
     * press during the same round change the same fields.
     */
    public static final DropperGame INSTANCE = new DropperGame();

    // ── Layout ────────────────────────────────────────────────────────────────
    public static final int PANEL_W = 240;
    /**
     * Shared by onHudRender and resolveX/resolveY, so automatic centring and drawing always agree
     * on the panel size.
     */
    public static final int PANEL_H = 68;

    // ── Keybinds ──────────────────────────────────────────────────────────────
    /** Snapshot inventory / snapshot near-zones and start watching. */
    private static class_304 startKey;
    /** Set the host dropper zone to the targeted block. */
    private static class_304 setHostKey;
    /** Set the viewer dropper zone to the targeted block. */
    private static class_304 setViewerKey;

    // ── Enums ─────────────────────────────────────────────────────────────────
    @Environment(EnvType.CLIENT)
    private enum GameState {
        /**
         * WAITING is entered from startGame or the host/viewer commands. The three result states
         * are entered only through resolveGame, and each returns to IDLE through resetState when
         * the countdown runs out.
         */
        IDLE, WAITING, HOST_WINS, VIEWER_WINS, TIE
    }

    // ── State ─────────────────────────────────────────────────────────────────
    private GameState state        = GameState.IDLE;
    /**
     * -1 means no number yet; every found or typed number is zero or more, so the check ">= 0"
     * doubles as "has been set".
     */
    private int       hostNumber   = -1;
    private int       viewerNumber = -1;
    /**
     * Counts down once per tick while a result shows; the round ends on the tick after it reaches
     * zero.
     */
    private int       resultTicks  = 0;
    /**
     * Cleared whenever a result is chosen, so the sound in onTick plays once per result.
     */
    private boolean   soundPlayed  = false;

    // Inventory snapshot — slot-indexed string "name×count" for named-mode detection
    private final String[] invSnapshot = new String[46];

    // Position-mode state
    /** Entity IDs that were already near the dropper zones when recording started. */
    private final Set<Integer> preExistingIds = new HashSet<>();
    /** Entity IDs already processed (to avoid handling the same entity twice). */
    private final Set<Integer> processedIds   = new HashSet<>();

    // ── Number extraction pattern ─────────────────────────────────────────────
    private static final Pattern NUMBER_PATTERN = Pattern.compile("\\d+");

    // ─────────────────────────────────────────────────────────────────────────
    private DropperGame() {}

    // ── Initialisation ────────────────────────────────────────────────────────

    public static void initialize() {
        // Defaults to the right bracket key; the two zone keys below use GLFW_KEY_UNKNOWN, so they
        // have no key until the player binds one.
        startKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.donut_stream_games.dropper_start",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_RIGHT_BRACKET,
                class_304.class_11900.field_62556));

        setHostKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.donut_stream_games.dropper_set_host",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_UNKNOWN,
                class_304.class_11900.field_62556));

        setViewerKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.donut_stream_games.dropper_set_viewer",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_UNKNOWN,
                class_304.class_11900.field_62556));

        // The keybinding fields are assigned above before this handler is registered, so onTick
        // never reads an unset key field.
        ClientTickEvents.END_CLIENT_TICK.register(INSTANCE::onTick);
        HudRenderCallback.EVENT.register(INSTANCE::onHudRender);
        registerCommands();
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    private void onTick(class_310 client) {
        // Returning here also pauses the result countdown, so a result shown when field_1724 goes
        // away stays pending.
        if (client.field_1724 == null) return;

        // ── Start key ─────────────────────────────────────────────────────────
        while (startKey.method_1436()) {
            // Presses while a round or result is running are still drained by the loop but
            // ignored, unlike the start command, which restarts in any state.
            if (state == GameState.IDLE) {
                startGame(client);
            }
        }

        // ── Set-host key — save targeted block position ───────────────────────
        while (setHostKey.method_1436()) {
            // Only a hit of type class_3965 carries a block position; any other hit drops the
            // press silently.
            if (client.field_1765 instanceof class_3965 hitResult) {
                class_2338 p = hitResult.method_17777();
                ValdeZaConfig config = ValdeZaConfig.getInstance();
                config.dropperHostX = p.method_10263();
                config.dropperHostY = p.method_10264();
                config.dropperHostZ = p.method_10260();
                client.field_1724.method_7353(class_2561.method_43470("[DropperGame] Host dropper set to " + p.method_10263() + "," + p.method_10264() + "," + p.method_10260()), false);
            }
        }

        // ── Set-viewer key — save targeted block position ─────────────────────
        while (setViewerKey.method_1436()) {
            // Writes the same three config fields that getViewerBox reads, so the next round's
            // zone follows the new position at once.
            if (client.field_1765 instanceof class_3965 hitResult) {
                class_2338 p = hitResult.method_17777();
                ValdeZaConfig config = ValdeZaConfig.getInstance();
                config.dropperViewerX = p.method_10263();
                config.dropperViewerY = p.method_10264();
                config.dropperViewerZ = p.method_10260();
                client.field_1724.method_7353(class_2561.method_43470("[DropperGame] Viewer dropper set to " + p.method_10263() + "," + p.method_10264() + "," + p.method_10260()), false);
            }
        }

        // ── Capture items while WAITING ───────────────────────────────────────
        if (state == GameState.WAITING) {
            ValdeZaConfig config = ValdeZaConfig.getInstance();
            // The mode is read every tick, so switching it mid-round changes how the remaining
            // number is found.
            if (config.dropperUsePositionMode) {
                scanItemEntities(client);
            } else {
                scanInventoryForNewItems(client);
            }

            // Both numbers can be set in the same scan; the result is then chosen and the
            // countdown below starts on this same tick.
            if (hostNumber >= 0 && viewerNumber >= 0) {
                resolveGame(client);
            }
        }

        // ── Result countdown ──────────────────────────────────────────────────
        if (state == GameState.HOST_WINS || state == GameState.VIEWER_WINS || state == GameState.TIE) {
            // Runs on the same tick that resolveGame set the state, so the sound and the first
            // countdown step happen right away.
            if (!soundPlayed) {
                client.field_1724.method_5783(class_3417.field_14709, 1.0f, 1.0f);
                soundPlayed = true;
            }
            if (resultTicks > 0) {
                resultTicks--;
            } else {
                // With 5 display seconds, resultTicks starts at 100, counts down to 0, and the
                // reset happens on the 101st tick.
                resetState();
            }
        }
    }

    // ── HUD overlay ───────────────────────────────────────────────────────────
    private void onHudRender(class_332 context, class_9779 tickCounter) {
        // Nothing is drawn while idle or collecting numbers; the panel exists only for the three
        // result states.
        if (state == GameState.IDLE || state == GameState.WAITING) return;

        class_310 client = class_310.method_1551();
        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();

        String winText; int textColor;
        switch (state) {
            case HOST_WINS   -> { winText = "HOST WINS!";   textColor = 0xFFFFAA00; }
            case VIEWER_WINS -> { winText = "VIEWER WINS!"; textColor = 0xFF00DDFF; }
            default          -> { winText = "IT'S A TIE!";  textColor = 0xFFFFFFFF; }
        }

        // Dims the whole screen with a translucent black fill before the panel goes on top.
        context.method_25294(0, 0, sw, sh, 0xAA000000);
        // Config values of zero or more pin the panel; negative values centre it.
        int px = resolveX(sw);
        int py = resolveY(sh);

        RoundedRect.draw(context, px, py, PANEL_W, PANEL_H, 0xDD0A0A0A);
        // Accent bar 3 pixels tall across the top, inset 18 pixels on each side, in the winner's
        // colour.
        context.method_25294(px + 18, py, px + PANEL_W - 18, py + 3, textColor);

        context.method_51448().pushMatrix();
        // The pivot is the panel's horizontal centre, 22 pixels down. Drawing at minus half the
        // text width and height then centres the title on it after the 2.5 scale.
        context.method_51448().translate(px + PANEL_W / 2f, py + 22f);
        context.method_51448().scale(2.5f, 2.5f);
        int tw = client.field_1772.method_1727(winText);
        context.method_51439(client.field_1772, class_2561.method_43470(winText), -tw / 2, -client.field_1772.field_2000 / 2, textColor, true);
        context.method_51448().popMatrix();

        // A "?" stands in for any side still at -1.
        String score = "Host: " + (hostNumber >= 0 ? hostNumber : "?") + "   Viewer: " + (viewerNumber >= 0 ? viewerNumber : "?");
        int scoreW = client.field_1772.method_1727(score);
        context.method_51439(client.field_1772, class_2561.method_43470(score), px + (PANEL_W - scoreW) / 2, py + PANEL_H - 16, 0xFFCCCCCC, false);

        // Rounds up to whole seconds: 41 ticks gives (41 + 19) / 20 = 3, 40 ticks gives 2 and 0
        // ticks gives 0.
        String hint = "Dismisses in " + ((resultTicks + 19) / 20) + "s";
        int hintW = client.field_1772.method_1727(hint);
        context.method_51439(client.field_1772, class_2561.method_43470(hint), px + (PANEL_W - hintW) / 2, py + PANEL_H + 6, 0xFF666666, false);
    }

    // ── Position resolution ───────────────────────────────────────────────────

    public static int resolveX(int screenW) {
        int x = ValdeZaConfig.getInstance().dropperHudX;
        // A screen 854 wide gives (854 - 240) / 2 = 307 when the configured value is negative.
        return x >= 0 ? x : (screenW - PANEL_W) / 2;
    }

    public static int resolveY(int screenH) {
        int y = ValdeZaConfig.getInstance().dropperHudY;
        // The panel is centred and lifted 8 more pixels. A 480-high screen gives 240 - 34 - 8 =
        // 198. A negative configured value means automatic placement.
        return y >= 0 ? y : screenH / 2 - PANEL_H / 2 - 8;
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /** {@code true} while scores are still being collected (HUD not visible). */
    public boolean isWaiting() { return state == GameState.WAITING; }

    /** {@code true} while a result is on screen. */
    public boolean hasResult() {
        return state == GameState.HOST_WINS || state == GameState.VIEWER_WINS || state == GameState.TIE;
    }

    /** Force-reset to idle. */
    public void resetGame() { resetState(); }

    // ── Start ─────────────────────────────────────────────────────────────────
    public void startGame(class_310 client) {
        // Setting WAITING and clearing both numbers comes first, so a round started mid-result
        // throws the old result away.
        state        = GameState.WAITING;
        hostNumber   = -1;
        viewerNumber = -1;
        soundPlayed  = false;
        // Both ID sets are rebuilt for each round, so entities seen in an earlier round count
        // again if they are still in a zone.
        preExistingIds.clear();
        processedIds.clear();

        ValdeZaConfig config = ValdeZaConfig.getInstance();

        // Without field_1687 no entities are recorded here, and every item later found in a zone
        // counts as new.
        if (config.dropperUsePositionMode) {
            // ── Position mode — snapshot what's already in each dropper zone ──
            if (client.field_1687 != null) {
                addExistingNearDropper(client, getHostBox(config));
                addExistingNearDropper(client, getViewerBox(config));
            }
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470("[DropperGame] Position mode — watching droppers…"), false);
            }
        } else {
            // ── Named mode — snapshot inventory ───────────────────────────────
            takeInventorySnapshot(client);
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470(
                        "[DropperGame] Named mode — watching for \"" + config.dropperHostItemName
                        + "\" and \"" + config.dropperViewerItemName + "\"…"), false);
            }
        }
    }

    // ── Named-mode inventory handling ─────────────────────────────────────────

    private void takeInventorySnapshot(class_310 client) {
        // Clearing first means slots past the inventory size, or the whole array when field_1724
        // is null, compare as empty.
        Arrays.fill(invSnapshot, null);
        if (client.field_1724 == null) return;
        // The array holds 46 entries, so higher slot indexes are never recorded or compared.
        int size = Math.min(invSnapshot.length, client.field_1724.method_31548().method_5439());
        for (int i = 0; i < size; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                // Name and count form one key, so a slot whose stack only grows also counts as
                // changed later.
                invSnapshot[i] = stack.method_7964().getString() + "×" + stack.method_7947();
            }
        }
    }

    /**
     * The snapshot is not updated while scanning, so every slot that differs from it is reported
     * again each tick; tryAssignScore ignores it once both numbers are set.
     */
    private void scanInventoryForNewItems(class_310 client) {
        if (client.field_1724 == null) return;
        int size = Math.min(invSnapshot.length, client.field_1724.method_31548().method_5439());
        for (int i = 0; i < size; i++) {
            class_1799 stack = client.field_1724.method_31548().method_5438(i);
            String current  = stack.method_7960() ? null : stack.method_7964().getString() + "×" + stack.method_7947();
            // A slot holding "Ticket 5×1" at start and "Ticket 5×2" now differs, so the name
            // "Ticket 5" is passed on.
            if (!java.util.Objects.equals(current, invSnapshot[i])) {
                // A slot that was emptied also differs, but is skipped here because it has no name
                // to read.
                if (!stack.method_7960()) tryAssignScore(stack.method_7964().getString());
            }
        }
    }

    // ── Position-mode entity handling ─────────────────────────────────────────

    /**
     * Snapshots all item entities currently sitting inside the given zone so they
     * can be ignored when new items arrive. Called once at the start of a round.
     */
    private void addExistingNearDropper(class_310 client, class_238 area) {
        // The predicate accepts everything, so every entity the query returns for this area is
        // recorded.
        List<class_1542> list = client.field_1687.method_18023(
                class_1299.field_6052, area, e -> true);
        for (class_1542 e : list) preExistingIds.add(e.method_5628());
    }

    /**
     * Scans both dropper zones every tick while WAITING.
     * Any item entity that was <em>not</em> present when {@link #startGame} was
     * called, and has not been processed before, gets assigned to the appropriate score.
     */
    private void scanItemEntities(class_310 client) {
        // With no field_1687 the round keeps waiting; commands can still supply the numbers.
        if (client.field_1687 == null) return;

        ValdeZaConfig config = ValdeZaConfig.getInstance();
        List<class_1542> nearHost   = client.field_1687.method_18023(class_1299.field_6052, getHostBox(config), e -> true);
        List<class_1542> nearViewer = client.field_1687.method_18023(class_1299.field_6052, getViewerBox(config), e -> true);

        for (class_1542 e : nearHost) {
            // Entities recorded when the round started are never scored, even if they stay in the
            // zone.
            if (preExistingIds.contains(e.method_5628())) continue; // was there at snapshot time
            if (processedIds.contains(e.method_5628())) continue;
            // An entity is marked processed even when it gives no number or the host number is
            // already set, so each entity is read at most once.
            processedIds.add(e.method_5628());
            if (hostNumber < 0) {
                int n = extractNumber(e.method_6983().method_7964().getString());
                if (n >= 0) {
                    hostNumber = n;
                    if (client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43470("[DropperGame] Host item → " + n), false);
                }
            }
        }

        // The host zone is read first. When the two zones overlap, an entity in both is claimed by
        // the host loop and skipped here.
        for (class_1542 e : nearViewer) {
            if (preExistingIds.contains(e.method_5628())) continue;
            if (processedIds.contains(e.method_5628())) continue;
            processedIds.add(e.method_5628());
            if (viewerNumber < 0) {
                int n = extractNumber(e.method_6983().method_7964().getString());
                if (n >= 0) {
                    viewerNumber = n;
                    if (client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43470("[DropperGame] Viewer item → " + n), false);
                }
            }
        }
    }

    // ── Box helpers ───────────────────────────────────────────────────────────

    /** Detection zone around the configured host dropper. */
    private static class_238 getHostBox(ValdeZaConfig c) {
        // The corners run from 2 below to 3 above on the first and third values and from 1 below
        // to 4 above on the second: a dropper at 10,64,-5 gives 8,63,-7 to 13,68,-2.
        return new class_238(
                c.dropperHostX - 2, c.dropperHostY - 1, c.dropperHostZ - 2,
                c.dropperHostX + 3, c.dropperHostY + 4, c.dropperHostZ + 3);
    }

    /** Detection zone around the configured viewer dropper. */
    private static class_238 getViewerBox(ValdeZaConfig c) {
        // Same offsets as getHostBox, applied to the viewer position.
        return new class_238(
                c.dropperViewerX - 2, c.dropperViewerY - 1, c.dropperViewerZ - 2,
                c.dropperViewerX + 3, c.dropperViewerY + 4, c.dropperViewerZ + 3);
    }

    // ── Named-mode assignment ─────────────────────────────────────────────────

    private void tryAssignScore(String name) {
        ValdeZaConfig config = ValdeZaConfig.getInstance();
        String hostName = config.dropperHostItemName;
        String viewerName = config.dropperViewerItemName;

        // An empty configured name matches every item, and one item whose name matches both names
        // can set both numbers.
        boolean hMatch = hostName.isEmpty() || containsIC(name, hostName);
        boolean vMatch = viewerName.isEmpty() || containsIC(name, viewerName);

        // With host name "red" and viewer name "blue", an item "Red Ball 7" sets only the host
        // number, to 7.
        if (hostNumber < 0 && hMatch) {
            int n = extractNumber(name);
            if (n >= 0) {
                hostNumber = n;
                class_310 client = class_310.method_1551();
                if (client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43470("[DropperGame] Host item: \"" + name + "\" → " + n), false);
            }
        }
        // Checked independently of the host branch, so a name like "Red Blue 3" fills both sides
        // with 3 if both are still unset.
        if (viewerNumber < 0 && vMatch) {
            int n = extractNumber(name);
            if (n >= 0) {
                viewerNumber = n;
                class_310 client = class_310.method_1551();
                if (client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43470("[DropperGame] Viewer item: \"" + name + "\" → " + n), false);
            }
        }
    }

    // ── Game resolution ───────────────────────────────────────────────────────

    private void resolveGame(class_310 client) {
        // Equal numbers, for example 4 and 4, fall through to TIE.
        if      (hostNumber > viewerNumber) state = GameState.HOST_WINS;
        else if (viewerNumber > hostNumber) state = GameState.VIEWER_WINS;
        else                                state = GameState.TIE;
        // Seconds become ticks: 5 configured seconds gives 100.
        resultTicks = ValdeZaConfig.getInstance().dropperDisplaySeconds * 20;
        soundPlayed = false;
    }

    /**
     * Returns every round field to its starting value; invSnapshot is left as is and is refilled
     * on the next start.
     */
    private void resetState() {
        state        = GameState.IDLE;
        hostNumber   = -1;
        viewerNumber = -1;
        resultTicks  = 0;
        soundPlayed  = false;
        preExistingIds.clear();
        processedIds.clear();
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static int extractNumber(String text) {
        Matcher m = NUMBER_PATTERN.matcher(text);
        try {
            // Only the first run of digits counts: "Lv 12 x3" gives 12 and "abc" gives -1.
            return m.find() ? Integer.parseInt(m.group()) : -1;
        } catch (NumberFormatException e) {
            // Digits past the int range count as no number.
            return -1;
        }
    }

    /**
     * Both sides are lowercased before the substring test, so "RED" matches a configured "red".
     */
    private static boolean containsIC(String text, String part) {
        return text.toLowerCase().contains(part.toLowerCase());
    }

    // ── Commands ──────────────────────────────────────────────────────────────

    private static void registerCommands() {
        // Builds the tree under the literal "dropper" with four branches: start, reset, host and
        // viewer.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommandManager.literal("dropper")
                        .then(ClientCommandManager.literal("start")
                                .executes(ctx -> {
                                    // Unlike the start key, this runs in any state and restarts a
                                    // round that is already waiting or showing a result.
                                    INSTANCE.startGame(class_310.method_1551());
                                    ctx.getSource().sendFeedback(class_2561.method_43470("[DropperGame] Game started."));
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("reset")
                                .executes(ctx -> {
                                    INSTANCE.resetState();
                                    ctx.getSource().sendFeedback(class_2561.method_43470("[DropperGame] Reset."));
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("host")
                                .then(ClientCommandManager.argument("number", IntegerArgumentType.integer(0))
                                        .executes(ctx -> {
                                            // integer(0) rejects negative input, so a typed value
                                            // always counts as set.
                                            INSTANCE.hostNumber = IntegerArgumentType.getInteger(ctx, "number");
                                            // Starting from IDLE this way takes no snapshot, so
                                            // scanning compares against whatever the ID sets and
                                            // invSnapshot already hold.
                                            if (INSTANCE.state == GameState.IDLE) INSTANCE.state = GameState.WAITING;
                                            ctx.getSource().sendFeedback(class_2561.method_43470("[DropperGame] Host → " + INSTANCE.hostNumber));
                                            // Used while a result is showing, this recomputes the
                                            // winner and restarts the countdown, because neither
                                            // number is cleared until resetState.
                                            if (INSTANCE.hostNumber >= 0 && INSTANCE.viewerNumber >= 0) INSTANCE.resolveGame(class_310.method_1551());
                                            return 1;
                                        })))
                        .then(ClientCommandManager.literal("viewer")
                                .then(ClientCommandManager.argument("number", IntegerArgumentType.integer(0))
                                        .executes(ctx -> {
                                            // Mirrors the host command; either command can arrive
                                            // first, and whichever completes the pair triggers
                                            // resolveGame.
                                            INSTANCE.viewerNumber = IntegerArgumentType.getInteger(ctx, "number");
                                            if (INSTANCE.state == GameState.IDLE) INSTANCE.state = GameState.WAITING;
                                            ctx.getSource().sendFeedback(class_2561.method_43470("[DropperGame] Viewer → " + INSTANCE.viewerNumber));
                                            if (INSTANCE.hostNumber >= 0 && INSTANCE.viewerNumber >= 0) INSTANCE.resolveGame(class_310.method_1551());
                                            return 1;
                                        })))));
    }
}
