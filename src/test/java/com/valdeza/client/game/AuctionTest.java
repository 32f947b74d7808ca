/*
 * Tests the auction timer and bid tracking in two ways: with full client runs that type commands,
 * chat lines and ticks, and by calling the shared AuctionState instance directly. A payment counts
 * only when its amount is green. Amounts take K, M, B and T suffixes and commas. The HUD is
 * checked through the exact fills and text it draws. The direct tests reset the shared state when
 * they finish.
 */
package com.valdeza.client.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdeza.GameRun;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5251;

import org.junit.jupiter.api.Test;

class AuctionTest {

    @Test
    void timerRunsOutOnceAndCommandsDriveIt() throws Exception {
        // At 20 ticks a second, the 5 s timer lasts 100 ticks. After tick 99 one tick is left and
        // /auction shows 00:00. The next tick ends the auction, and tick 2 must not end it again.
        // Of the two closing /auctionend commands, only the first ends the second auction, so
        // Ended! appears twice in all.
        String out = GameRun.run("auction-timer", null,
                "/auctiontimeset 5", "/auctiontimeset 4", "/auctiontimeset abc", "/auctionstart", "/auction",
                "tick 99", "/auction", "tick 1", "tick 2", "/auction",
                "/auctionstart", "game Steve paid you §a$1.5K", "/auctionend", "/auctionend");
        // Both refusals are reported as errors and leave the timer unset, as the later start still
        // shows 5s.
        assertTrue(out.contains("[error] Integer must not be less than 5, found 4"), out);
        assertTrue(out.contains("[error] Invalid integer 'abc'"), out);
        assertTrue(out.contains("[chat] [Auction] Started! Duration: 5s"), out);
        assertTrue(out.contains("[chat] [Auction] Running — 00:05 left, highest bid $0 by None."), out);
        int last = out.indexOf("[chat] [Auction] Running — 00:00 left");
        int ended = out.indexOf("[chat] [Auction] Ended! Highest Bid: $0 by None.");
        int idle = out.indexOf("[chat] [Auction] Idle.");
        assertTrue(last >= 0 && ended > last && idle > ended, out);
        assertEquals(2, GameRun.count(out, "Ended!"), out);
        // Steve's $1.5K counted during the second auction, so the command end reports it.
        assertTrue(out.contains("[chat] [Auction] Ended! Highest Bid: $1.5K by Steve."), out);
    }

    @Test
    void greenPaymentsTrackTheHighestBid() throws Exception {
        // The red amounts from Alex and Carl are skipped. Bob's green $1,200 on a chat line
        // counts. Dan's $1K is below Steve's $1.5K and does not replace it. Eve pays after the
        // end.
        String out = GameRun.run("auction-bids", null,
                "/auctionstart", "game Alex paid you §c$9K", "chat Bob paid you §a$1,200", "/auction",
                "game Steve paid you §a$1.5K", "game Dan paid you §a$1K", "/auction",
                "/auctiondebug", "game Carl paid you §c$2M", "game Carl paid you §a$2M", "/auctionend",
                "game Eve paid you §a$9T", "render",
                "/auctiontest Steve paid you $3B", "/auctiontest hello");
        // 1,200 is shown shortened to one decimal with a K suffix.
        assertTrue(out.contains("highest bid $1.2K by Bob."), out);
        assertTrue(out.contains("highest bid $1.5K by Steve."), out);
        // With debug on, each match reports whether its amount was green and whether it counted.
        assertTrue(out.contains("[AuctionDebug] matched \"$2M\" from Carl — green in amount: false → IGNORED"), out);
        assertTrue(out.contains("[AuctionDebug] matched \"$2M\" from Carl — green in amount: true → counted"), out);
        assertTrue(out.contains("[chat] [Auction] Ended! Highest Bid: $2M by Carl."), out);
        // After the end, the HUD still shows Carl's $2M, not Eve's later $9T.
        assertTrue(out.contains("\"HIGHEST BID $2M — Carl\""), out);
        // /auctiontest only checks the wording, and it prints the parsed amount written out in
        // full.
        assertTrue(out.contains("[chat] [Auction] Wording matches — payer: Steve, amount: 3,000,000,000"), out);
        assertTrue(out.contains("[chat] [Auction] No payment found in: \"hello\""), out);
    }

    @Test
    void hudShowsTimeLeftAndHighestBid() throws Exception {
        String out = GameRun.run("auction-hud", "{\"auctionHudX\": 100, \"auctionHudY\": 50}",
                "/auctiontimeset 5", "/auctionstart", "game Abcdefghijklmnop paid you §a$1.5K", "render",
                "tick 40", "render", "tick 30", "render", "/auctiontoggle", "render", "/auctiontoggle",
                "tick 30", "render", "/auctionreset", "render");
        // The 36-character footer widens the widget to 232 px.
        assertTrue(out.contains("fill 100 54 332 110 #CC111111"), out);
        assertTrue(out.contains("text 195 54 #FFAAAAAA \"AUCTION\""), out);
        // The bar track sits 14 px in from each side of the 232 px panel: from 114 to 318, which
        // is 204 px.
        assertTrue(out.contains("fill 114 67 318 73 #FF2A2A2A"), out);
        assertTrue(out.contains("fill 114 67 318 73 #FF44BB44"), out);
        assertTrue(out.contains("text 186 76 #FF55FF55 \"00:05\" scale 2"), out);
        // The footer starts 8 px in from the panel's left edge.
        assertTrue(out.contains("text 108 102 #FFCCCCCC \"HIGHEST BID $1.5K — Abcdefghijklmnop\""), out);
        // After 40 of the 100 ticks, 60 remain: 0.6 × 204 gives 122, so the fill ends at 236, now
        // yellow.
        assertTrue(out.contains("fill 114 67 236 73 #FFBBBB00"), out);
        assertTrue(out.contains("text 186 76 #FFFFFF55 \"00:03\" scale 2"), out);
        // With 30 ticks left, 0.3 × 204 gives 61, so the fill ends at 175, now red.
        assertTrue(out.contains("fill 114 67 175 73 #FFBB3333"), out);
        assertTrue(out.contains("text 186 76 #FFFF5555 \"00:01\" scale 2"), out);
        // Nothing is filled while the HUD is hidden.
        assertFalse(out.substring(out.indexOf("HUD hidden."), out.indexOf("HUD shown.")).contains("fill"), out);
        // Once the timer runs out, the panel stays up and shows 00:00 in red.
        assertTrue(out.substring(out.indexOf("Ended!")).contains("text 186 76 #FFFF5555 \"00:00\" scale 2"), out);
        // After reset the HUD fills nothing.
        assertFalse(out.substring(out.indexOf("[Auction] Reset.")).contains("fill"), out);
    }

    @Test
    void paymentParsingReadsSuffixesAndCommas() {
        // A suffix multiplies the amount: 1.5K is 1500, M is a million, B a billion and T a
        // trillion. Lower case works, and "has paid you" and "sent you" also match.
        assertEquals(new AuctionState.Payment("Steve", 1500), AuctionState.parsePayment("Steve paid you $1.5K"));
        assertEquals(2_000_000, AuctionState.parsePayment("Steve_1 has paid you 2m").amount());
        assertEquals(3e9, AuctionState.parsePayment("Steve sent you $3B").amount());
        assertEquals(1e12, AuctionState.parsePayment("Steve paid you $1T").amount());
        // Colour codes are skipped and commas are dropped before the amount is read.
        assertEquals(1_234_567, AuctionState.parsePayment("§6Steve paid you §a$1,234,567").amount());
        // A suffix followed by more letters is no amount, and a payment must be made to you, not
        // by you.
        assertNull(AuctionState.parsePayment("Steve paid you 5Kg"));
        assertNull(AuctionState.parsePayment("You paid Steve $5K"));
        assertNull(AuctionState.parsePayment("hello"));
    }

    @Test
    void onlyAGreenAmountCounts() {
        // Uses the shared singleton, so it calls reset at the end.
        AuctionState s = AuctionState.INSTANCE;
        s.start(60);
        // Alex's green is on the words but his amount is white, and Bob's amount is yellow, so
        // neither counts.
        s.onChatMessage(new class_2561().append("Alex paid you ", style(0x55FF55)).append("$9K", style(0xFFFFFF)));
        s.onChatMessage(new class_2561().append("Bob paid you ", class_2583.field_24360).append("$8K", style(0xFFFF55)));
        assertEquals("None", s.highestBidder);
        // The darker 0x00AA00 green, when it is on the amount itself, counts.
        s.onChatMessage(new class_2561().append("Carl paid you ", class_2583.field_24360).append("$2K", style(0x00AA00)));
        assertEquals("Carl", s.highestBidder);
        assertEquals(2000, s.highestBid);
        s.reset();
    }

    @Test
    void bidsAndTimeAreFormattedForTheWidget() {
        AuctionState s = AuctionState.INSTANCE;
        // 90 s is 1800 ticks. Setting 600 ticks leaves a third, shown as 00:30.
        s.start(90);
        assertEquals("$0", s.getFormattedBid());
        assertEquals("01:30", s.getTimeFormatted());
        assertEquals(1f, s.getProgress());
        s.ticksRemaining = 600;
        assertEquals("00:30", s.getTimeFormatted());
        assertEquals(1f / 3f, s.getProgress(), 1e-6);
        // 999 gets no suffix, and 999_999 is shown as $1M.
        double[] bids = {999, 1500, 2_000_000, 2.5e9, 1e12, 999_999};
        String[] shown = {"$999", "$1.5K", "$2M", "$2.5B", "$1T", "$1M"};
        for (int i = 0; i < bids.length; i++) {
            s.highestBid = bids[i];
            assertEquals(shown[i], s.getFormattedBid());
        }
        s.reset();
        assertEquals("00:00", s.getTimeFormatted());
        assertEquals(0f, s.getProgress());
    }

    /**
     * The empty style with only the given RGB colour added.
     */
    private static class_2583 style(int rgb) {
        return class_2583.field_24360.withColor(class_5251.fromRgb(rgb));
    }
}
