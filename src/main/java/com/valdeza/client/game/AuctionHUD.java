/*
 * Shows a client-side auction timer widget and wires it into the game. initialize registers a key
 * binding, HUD render and tick hooks, two message listeners and a set of client commands, so it
 * must run once before any of them work. Each tick advances the shared AuctionState timer and can
 * open the overlay editor; each received message goes to AuctionState for highest-bid tracking.
 * Drawing reads AuctionState and ValdeZaConfig fresh every frame, so a command that changes their
 * fields shows up on the next frame.
 */
package com.valdeza.client.game;

import com.valdeza.client.gui.OverlayEditorScreen;
import com.valdeza.client.gui.RoundedRect;
import com.valdeza.config.ValdeZaConfig;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_9779;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class AuctionHUD {

    /**
     * Single instance whose methods are registered as the render and tick callbacks; the private
     * constructor keeps it the only one.
     */
    public static final AuctionHUD INSTANCE = new AuctionHUD();

    /**
     * Stays null until initialize registers the binding, which is why onTick checks it before
     * polling.
     */
    private static class_304 openPositionKey;

    /** Lightweight display logic — the timer + highest bid are tracked by AuctionState. */
    private AuctionHUD() {}

    public static void initialize() {
        // Registered before the tick hook that polls it, so openPositionKey is set by the time
        // onTick can run.
        openPositionKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.donut_stream_games.auction_position",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_RIGHT_SHIFT,
                class_304.class_11900.field_62556));

        HudRenderCallback.EVENT.register(INSTANCE::onHudRender);
        ClientTickEvents.END_CLIENT_TICK.register(INSTANCE::onTick);

        // Detect green payment messages for the auction's highest-bidder tracking.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // Overlay messages are skipped; only regular game messages go to bid tracking, and
            // AuctionState ignores them unless an auction is active.
            if (!overlay) AuctionState.INSTANCE.onChatMessage(message);
        });
        // Player chat is forwarded as-is; AuctionState then ignores any line whose amount has no
        // green character, so typed fake payments do not count.
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, timestamp) ->
                AuctionState.INSTANCE.onChatMessage(message));

        registerCommands();
    }

    private void onTick(class_310 client) {
        AuctionState.INSTANCE.tick(client);

        // Loops until the key reports no more presses, so several presses queued in one tick are
        // all consumed; the editor opens only when no screen is already shown.
        while (openPositionKey != null && openPositionKey.method_1436()) {
            if (client.field_1755 == null) {
                client.method_1507(new OverlayEditorScreen());
            }
        }
    }

    private void onHudRender(class_332 context, class_9779 tickCounter) {
        ValdeZaConfig config = ValdeZaConfig.getInstance();
        // The config flag is read every frame, so /auctiontoggle hides or shows the widget at
        // once.
        if (!config.auctionShowHud) return;

        AuctionState s = AuctionState.INSTANCE;
        // Stay visible after an auction ends (final read) until /auctionreset clears it.
        if (!s.active && s.totalTicks == 0) return;

        drawWidget(context, config.auctionHudX, config.auctionHudY);
    }

    /** Height of the widget (progress bar + big timer + footer). */
    public static final int WIDGET_H = 64;

    /** Width auto-grows from the 164 baseline to fit the header and footer. */
    public static int widgetWidth() {
        class_310 client = class_310.method_1551();
        // Falls back to the baseline when there is no text renderer to measure with.
        if (client.field_1772 == null) return 164;
        AuctionState s = AuctionState.INSTANCE;
        String footer = "HIGHEST BID " + s.getFormattedBid() + " — " + s.highestBidder;
        // Adds 8 px padding per side; for example a 180 px footer gives max(164, 180 + 16) = 196,
        // while short text keeps 164.
        return Math.max(164, Math.max(client.field_1772.method_1727("AUCTION"),
                client.field_1772.method_1727(footer)) + 16);
    }

    /** Draws the auction widget with its top-left corner at (x, y). */
    public void drawWidget(class_332 context, int x, int y) {
        class_310 client = class_310.method_1551();
        ValdeZaConfig config = ValdeZaConfig.getInstance();
        AuctionState s = AuctionState.INSTANCE;

        // Progress is ticksRemaining / totalTicks, so it runs from 1 at start down to 0, and is 0
        // when totalTicks is 0.
        float progress = s.getProgress();
        String timerText = s.getTimeFormatted();
        String footer = "HIGHEST BID " + s.getFormattedBid() + " — " + s.highestBidder;

        int widgetW = widgetWidth();
        int barH = 6;

        // Two thirds full or more -> green; one third to two thirds -> yellow; under one third -> red.
        int barColor;
        int timerColor;
        // For example 0.5 is below 2/3 but at least 1/3, so bar and timer are yellow; exactly 1/3
        // also counts as yellow.
        if (progress >= 2f / 3f) {
            barColor = 0xFF44BB44;    // green
            timerColor = 0xFF55FF55;  // bright green
        } else if (progress >= 1f / 3f) {
            barColor = 0xFFBBBB00;    // dark yellow
            timerColor = 0xFFFFFF55;  // yellow
        } else {
            barColor = 0xFFBB3333;    // red
            timerColor = 0xFFFF5555;  // bright red
        }

        // Background — uses the configurable auction panel color.
        RoundedRect.draw(context, x, y, widgetW, WIDGET_H, config.auctionBgColor);

        // Header label — "AUCTION" in lighter gray, horizontally centered.
        context.method_51439(client.field_1772, class_2561.method_43470("AUCTION"),
                x + (widgetW - client.field_1772.method_1727("AUCTION")) / 2, y + 4, 0xFFAAAAAA, false);

        // Divider between the header and the progress bar.
        context.method_25294(x + 14, y + 13, x + widgetW - 14, y + 14, 0xFF444444);

        // Progress bar — width scales and color changes as the timer runs out.
        int barX = x + 14;
        int barY = y + 17;
        // Leaves the same 14 px inset on both sides that the divider uses.
        int barW = widgetW - 28;
        // The dark track is drawn first so the colored fill covers it from the left.
        context.method_25294(barX, barY, barX + barW, barY + barH, 0xFF2A2A2A);
        // The cast truncates; with the 164 baseline barW is 136, so progress 0.5 fills 68 px and
        // anything under 1/136 fills nothing.
        int fillW = (int) (barW * progress);
        // Skipping a zero-width fill avoids drawing an empty rectangle once the timer ends.
        if (fillW > 0) {
            context.method_25294(barX, barY, barX + fillW, barY + barH, barColor);
        }

        // Big timer — double size with drop shadow, centered horizontally.
        context.method_51448().pushMatrix();
        // The origin moves to the widget's horizontal center, so the text below is centered by
        // offsetting half its width.
        context.method_51448().translate(x + widgetW / 2.0f, y + 36);
        // After the 2x scale, coordinates are in half-size units: -5 lands 10 px above y + 36, and
        // -tw / 2 centers the text exactly.
        context.method_51448().scale(2.0f, 2.0f);
        int tw = client.field_1772.method_1727(timerText);
        context.method_51439(client.field_1772, class_2561.method_43470(timerText), -tw / 2, -5, timerColor, true);
        // Popping restores the matrix so the scale does not enlarge the footer or later HUD
        // drawing.
        context.method_51448().popMatrix();

        // Footer — highest bid: player (lighter gray), centered.
        context.method_51439(client.field_1772, class_2561.method_43470(footer),
                x + (widgetW - client.field_1772.method_1727(footer)) / 2, y + 52, 0xFFCCCCCC, false);
    }

    private static void registerCommands() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {

            // /auction — show current status.
            dispatcher.register(
                    ClientCommandManager.literal("auction")
                            .executes(ctx -> {
                                AuctionState s = AuctionState.INSTANCE;
                                // Only an active auction reports time and bid; a finished one that
                                // is still on screen reports as idle.
                                if (s.active) {
                                    ctx.getSource().sendFeedback(class_2561.method_43470("[Auction] Running — "
                                            + s.getTimeFormatted() + " left, highest bid "
                                            + s.getFormattedBid() + " by " + s.highestBidder + "."));
                                } else {
                                    ctx.getSource().sendFeedback(class_2561.method_43470("[Auction] Idle. Commands: /auctionstart, /auctionend, /auctiontimeset <seconds>, /auctionreset, /auctiontoggle, /auctiontest <message>."));
                                }
                                return 1;
                            })
            );

            // /auctionstart — start the timer with the configured duration.
            dispatcher.register(
                    ClientCommandManager.literal("auctionstart")
                            .executes(ctx -> {
                                ValdeZaConfig config = ValdeZaConfig.getInstance();
                                // start converts seconds to ticks at 20 per second and clears the
                                // previous highest bid before counting down.
                                AuctionState.INSTANCE.start(config.auctionTimerSeconds);
                                ctx.getSource().sendFeedback(class_2561.method_43470(
                                        "[Auction] Started! Duration: " + config.auctionTimerSeconds + "s"));
                                return 1;
                            })
            );

            // /auctionend — stop the timer and print the final result.
            dispatcher.register(
                    ClientCommandManager.literal("auctionend")
                            .executes(ctx -> {
                                // end prints the result only if the auction was active, so
                                // repeating this command prints nothing.
                                AuctionState.INSTANCE.end(class_310.method_1551());
                                return 1;
                            })
            );

            // /auctiontimeset <seconds> — set the timer length used by the next /auctionstart (5–3600s).
            dispatcher.register(
                    ClientCommandManager.literal("auctiontimeset")
                            .then(ClientCommandManager.argument("seconds", IntegerArgumentType.integer(5, 3600))
                                    .executes(ctx -> {
                                        int secs = IntegerArgumentType.getInteger(ctx, "seconds");
                                        // Only the config value changes; a running timer keeps its
                                        // totalTicks until the next /auctionstart.
                                        ValdeZaConfig.getInstance().auctionTimerSeconds = secs;
                                        ctx.getSource().sendFeedback(class_2561.method_43470(
                                                "[Auction] Timer set to " + secs + "s."));
                                        return 1;
                                    }))
            );

            // /auctionreset — clear the timer and highest bid.
            dispatcher.register(
                    ClientCommandManager.literal("auctionreset")
                            .executes(ctx -> {
                                // Zeroing totalTicks also hides the widget, because onHudRender
                                // draws only while active or while totalTicks is non-zero.
                                AuctionState.INSTANCE.reset();
                                ctx.getSource().sendFeedback(class_2561.method_43470("[Auction] Reset."));
                                return 1;
                            })
            );

            // /auctiontoggle — show/hide the auction HUD without editing config.
            dispatcher.register(
                    ClientCommandManager.literal("auctiontoggle")
                            .executes(ctx -> {
                                ValdeZaConfig config = ValdeZaConfig.getInstance();
                                config.auctionShowHud = !config.auctionShowHud;
                                ctx.getSource().sendFeedback(class_2561.method_43470(
                                        "[Auction] HUD " + (config.auctionShowHud ? "shown" : "hidden") + "."));
                                return 1;
                            })
            );

            // /auctiondebug — toggle chat debug output showing how each payment message parsed.
            dispatcher.register(
                    ClientCommandManager.literal("auctiondebug")
                            .executes(ctx -> {
                                // The flag is static on AuctionState and is read on each captured
                                // message, so output switches on or off right away.
                                AuctionState.debug = !AuctionState.debug;
                                ctx.getSource().sendFeedback(class_2561.method_43470(
                                        "[Auction] Parse debug " + (AuctionState.debug ? "ON" : "OFF") + "."));
                                return 1;
                            })
            );

            // /auctiontest <message> — verifies a payment-message wording matches (amount color is checked live).
            dispatcher.register(
                    ClientCommandManager.literal("auctiontest")
                            .then(ClientCommandManager.argument("message", StringArgumentType.greedyString())
                                    .executes(ctx -> {
                                        String raw = StringArgumentType.getString(ctx, "message");
                                        // parsePayment strips section-sign codes and matches the
                                        // wording only; it never checks color, so a line that
                                        // passes here can still be ignored when it arrives live.
                                        AuctionState.Payment p = AuctionState.parsePayment(raw);
                                        if (p == null) {
                                            ctx.getSource().sendFeedback(class_2561.method_43470(
                                                    "[Auction] No payment found in: \"" + raw + "\""));
                                            // Returns 0 to signal that nothing matched, while
                                            // successful commands return 1.
                                            return 0;
                                        }
                                        ctx.getSource().sendFeedback(class_2561.method_43470(
                                                "[Auction] Wording matches — payer: " + p.payer()
                                                        + ", amount: " + String.format("%,.0f", p.amount())
                                                        + " (live capture still requires the amount to be green)."));
                                        return 1;
                                    }))
            );
        });
    }
}
