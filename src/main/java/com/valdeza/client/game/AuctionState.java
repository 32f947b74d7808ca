package com.valdeza.client.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5251;

/**
 * Shared auction state: the timer and the live "most paid" tracker.
 * Tracks the highest bidder by parsing payment messages whose amount is GREEN; text a player
 * types in chat is not expected to be green and is ignored.
 */
@Environment(EnvType.CLIENT)
public class AuctionState {

    /**
     * Single shared instance used by the HUD, the commands and the chat listeners.
     */
    public static final AuctionState INSTANCE = new AuctionState();

    /**
     * Matches payer-to-you payment forms and handles common phrasing variants.
     * Capture groups: 1 = player name, 2 = full amount expression (incl. suffix), 3 = numeric part, 4 = K/M/B/T suffix (if any).
     */
    private static final Pattern PAYMENT_PATTERN = Pattern.compile(
            "([A-Za-z0-9_]{1,16})\\s+"
            + "(?:has\\s+|just\\s+)*"
            + "(?:paid|payed|pay|sent|sends|send|gave|gives|donated|donates)\\s+"
            + "(?:you\\s+)?"
            + "([\\$€£]?\\s*([\\d,]+(?:\\.\\d+)?)\\s*([KMBT])?)(?![A-Za-z])",
            Pattern.CASE_INSENSITIVE);

    /** When enabled, chat captures print a one-line debug breakdown of how each message parsed. */
    public static boolean debug = false;

    private static String stripFormatting(String s) {
        // Removes each § together with the one code character after it.
        return s.replaceAll("(?i)§[0-9A-FK-ORX]", "");
    }

    // ── Timer state ───────────────────────────────────────────────────────────
    public boolean active = false;
    /**
     * Stays nonzero after an auction ends, so the HUD keeps the final reading. Only reset() sets
     * it back to 0.
     */
    public int totalTicks = 0;
    public int ticksRemaining = 0;

    // ── Highest-bid state ─────────────────────────────────────────────────────
    public double highestBid = 0;
    public String highestBidder = "None";

    private AuctionState() {}

    // ── Timer controls ────────────────────────────────────────────────────────

    /** Starts the timer for {@code seconds} seconds and clears the previous highest bid. */
    public void start(int seconds) {
        // Assumes 20 ticks per second, so 60s becomes 1200 ticks.
        this.totalTicks = seconds * 20;
        this.ticksRemaining = totalTicks;
        this.highestBid = 0;
        this.highestBidder = "None";
        this.active = true;
    }

    /** Silently stops the timer without printing a message. */
    public void stop() {
        this.active = false;
    }

    /** Ends the auction and prints the final result in chat. */
    public void end(class_310 client) {
        // Capturing wasActive first means the result is printed at most once, even if tick and
        // /auctionend both call this.
        boolean wasActive = active;
        this.active = false;
        if (wasActive && client != null && client.field_1724 != null) {
            String display = highestBid > 0 ? "$" + formatBid(highestBid) : "$0";
            client.field_1724.method_7353(
                    class_2561.method_43470("[Auction] Ended! Highest Bid: " + display + " by " + highestBidder + "."),
                    false);
        }
    }

    /** Resets all auction state back to idle. */
    public void reset() {
        this.active = false;
        this.totalTicks = 0;
        this.ticksRemaining = 0;
        this.highestBid = 0;
        this.highestBidder = "None";
    }

    /** Ticks the timer down by one tick; auto-ends and prints the result when it reaches zero. */
    public void tick(class_310 client) {
        if (!active) return;
        // A zero-second start still ends on the first tick.
        if (ticksRemaining > 0) ticksRemaining--;
        if (ticksRemaining == 0) end(client);
    }

    // ── Chat tracking ─────────────────────────────────────────────────────────

    /** Called for every received game and chat message; updates the highest bid from green payment messages. */
    public void onChatMessage(class_2561 message) {
        // Messages are ignored unless an auction is running.
        if (!active || message == null) return;

        // 1) Reconstruct the plain string AND whether each character is green — one entry per
        //    plain char (skipping legacy "§<code>" sequences).
        StringBuilder plain = new StringBuilder();
        List<Boolean> green = new ArrayList<>();
        message.method_27658((style, str) -> {
            boolean g = isGreen(style);
            for (int idx = 0; idx < str.length(); idx++) {
                char ch = str.charAt(idx);
                // Dropping § together with its code keeps plain and green the same length, so
                // match indices in plain can be used in green. A lone § at the end of a segment is
                // kept as a character.
                if (ch == '§' && idx + 1 < str.length()) { idx++; continue; }
                plain.append(ch);
                green.add(g);
            }
            // Returning empty tells the visitor to continue through every styled segment.
            return Optional.empty();
        }, class_2583.field_24360);

        // 2) Find the payment phrase in the plain text.
        Matcher m = PAYMENT_PATTERN.matcher(plain);
        // Only the first payment phrase in a message is considered.
        if (!m.find()) return;

        // 3) Requirement: at least one character of the amount must be green; otherwise the
        //    message is treated as player-typed and ignored.
        boolean anyGreen = false;
        for (int i = m.start(2); i < m.end(2); i++) {
            if (i < green.size() && green.get(i)) { anyGreen = true; break; }
        }
        if (debug) {
            debugLog("matched \"" + m.group(2).trim() + "\" from " + m.group(1)
                    + " — green in amount: " + anyGreen
                    + (anyGreen ? " → counted" : " → IGNORED (looks player-typed)"));
        }
        if (!anyGreen) return;

        Payment p = buildPayment(m);
        // Strictly greater, so a tying bid keeps the earlier bidder.
        if (p != null && p.amount() > highestBid) {
            highestBid = p.amount();
            highestBidder = p.payer();
        }
    }

    /** Prints one line only visible to the local player when /auctiondebug is on. */
    private static void debugLog(String msg) {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null) {
            // §7 renders the debug prefix in gray.
            client.field_1724.method_7353(class_2561.method_43470("§7[AuctionDebug] " + msg), false);
        }
    }

    /** True when the style uses green or dark green, or any clearly green-dominant RGB color. */
    private static boolean isGreen(class_2583 style) {
        class_5251 color = style.method_10973();
        if (color == null) return false;
        if (color.equals(class_5251.method_27718(class_124.field_1060))) return true;
        if (color.equals(class_5251.method_27718(class_124.field_1077))) return true;
        int rgb = color.method_27716();
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        // Green must exceed 100 and beat both red and blue by more than 40. 0x55FF55 passes, and
        // 0xFFFF55 fails because red equals green.
        return g > 100 && g > r + 40 && g > b + 40;
    }

    @Environment(EnvType.CLIENT)
    public record Payment(String payer, double amount) {}

    /** Parses a raw chat line into a {@link Payment}, or {@code null} if it isn't a payment message. */
    public static Payment parsePayment(String rawMessage) {
        if (rawMessage == null) return null;
        Matcher m = PAYMENT_PATTERN.matcher(stripFormatting(rawMessage).trim());
        if (!m.find()) return null;
        return buildPayment(m);
    }

    /**
     * Group 1 is the payer (1–16 of letters, digits, underscore). Group 3 is the number and group
     * 4 the optional K/M/B/T. No letter may follow, so "5Kg" does not match, while in "100 coins"
     * the match ends after 100.
     */
    private static Payment buildPayment(Matcher m) {
        String payer = m.group(1);
        // "1,250" becomes 1250. A run of commas alone leaves an empty string, which fails to parse
        // and returns null.
        String amountStr = m.group(3).replace(",", "");
        // Suffixes are matched case-insensitively, so "2.5k" becomes 2500.
        String suffix = m.group(4) == null ? "" : m.group(4).toUpperCase();
        try {
            double amount = Double.parseDouble(amountStr);
            amount = switch (suffix) {
                case "K" -> amount * 1_000d;
                case "M" -> amount * 1_000_000d;
                case "B" -> amount * 1_000_000_000d;
                case "T" -> amount * 1_000_000_000_000d;
                default -> amount;
            };
            return new Payment(payer, amount);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    // ── Number formatting ─────────────────────────────────────────────────────

    public String getFormattedBid() {
        // Zero or negative bids display as "$0".
        return highestBid > 0 ? "$" + formatBid(highestBid) : "$0";
    }

    private static String formatBid(double amount) {
        // For example, 1,500,000 gives "1.5M", 2,000,000 gives "2M" and 999 stays "999". Each unit
        // starts where one decimal place rounds up to it, so 999,999 gives "1M", not "1,000.0K".
        if (amount >= 999_950_000_000d) return formatWithSuffix(amount, 1_000_000_000_000d, "T");
        if (amount >= 999_950_000d)     return formatWithSuffix(amount, 1_000_000_000d, "B");
        if (amount >= 999_950d)         return formatWithSuffix(amount, 1_000_000d, "M");
        if (amount >= 999.5d)           return formatWithSuffix(amount, 1_000d, "K");
        return String.format("%,.0f", amount);
    }

    private static String formatWithSuffix(double amount, double divisor, String suffix) {
        // Rounded to one decimal place first, so 1,999,999 gives "2M", not "2.0M". Whole values drop
        // the decimal. Other values keep one decimal place.
        double v = Math.round(amount / divisor * 10) / 10.0;
        return v == (long) v ? String.format("%d%s", (long) v, suffix) : String.format("%,.1f%s", v, suffix);
    }

    // ── Timer display ─────────────────────────────────────────────────────────

    public float getProgress() {
        // Returns 0 when no timer is set, which also avoids dividing by zero.
        return totalTicks == 0 ? 0f : (float) ticksRemaining / totalTicks;
    }

    public String getTimeFormatted() {
        // Truncates partial seconds, so 1199 ticks shows 00:59 and the final 19 ticks show 00:00.
        int secs = ticksRemaining / 20;
        return String.format("%02d:%02d", secs / 60, secs % 60);
    }
}
