/*
 * Tests the overlay editor screen, opened by key 344 and a tick, driven by clicks, drags and keys,
 * and checked through the boxes and coordinates it draws. The first test follows one drag of the
 * Auction HUD through to the saved settings. The nested rules cover snapping, keeping boxes on
 * screen, missed clicks, nudges, Tab selection and reset.
 */
package com.valdeza.client.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdeza.GameRun;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class OverlayEditorScreenTest {

    /** Opens the editor (right shift, then a tick), runs the lines, then draws it. */
    private static String edit(String name, String... lines) throws Exception {
        // Three extra slots: the two opening lines go ahead of the given lines, and a render goes
        // at the end.
        String[] all = new String[lines.length + 3];
        all[0] = "key 344";
        all[1] = "tick";
        System.arraycopy(lines, 0, all, 2, lines.length);
        all[all.length - 1] = "render";
        return GameRun.run(name, null, all);
    }

    @Test
    void dragsTheAuctionHudAndEscSavesItsNewPlace() throws Exception {
        // Grabs the Auction HUD 10 px inside its corner at 10,10 and drags it 100 right and 50
        // down, so it lands at 110,60. Esc then saves and closes the editor.
        String out = GameRun.run("editor-job", null,
                "key 344", "tick", "render",
                "click 20 20", "drag 120 70", "release 120 70", "render",
                "key 256", "/auctionstart", "render");
        int opened = out.indexOf("[screen] Edit Overlay Positions");
        int closed = out.indexOf("[screen] none");
        assertTrue(opened >= 0 && closed > opened, out);
        String before = out.substring(opened, out.indexOf("Selected:", opened));
        assertTrue(before.contains("\"Auction HUD\"") && before.contains("\"Dropper Result\"")
                && before.contains("\"Flood / Drain\""), out);
        // In the editor the Auction HUD box is 164 x 64 at its default 10,10.
        assertTrue(before.contains("fill 10 10 174 74 ") && before.contains("\"10, 10\""), out);
        assertTrue(before.contains("drag any box to reposition it")
                && before.contains("Esc§7 save & close"), out);
        String moved = out.substring(out.indexOf("Selected:", opened), closed);
        assertTrue(moved.contains("fill 110 60 274 124 ") && moved.contains("\"110, 60\""), out);
        String after = out.substring(closed);
        assertFalse(after.contains("Overlay Editor"), out);
        // In game the panel is drawn 4 px below the saved Y, 60 + 4 = 64, and is 56 px tall.
        assertTrue(after.contains("fill 110 64 274 120 #CC111111"), out);
        String saved = GameRun.settings("editor-job");
        assertTrue(saved.contains("\"auctionHudX\": 110") && saved.contains("\"auctionHudY\": 60"), saved);
    }

    @Nested
    class Rules {

        @Test
        void dragSnapsToTheFarEdgeAndCentreThenToTheNearEdges() throws Exception {
            // The box is grabbed 10 px in from its corner: 686 is 4 px from the right edge
            // (854 - 164) and 211 is 3 px from the centre line ((480 - 64) / 2).
            String out = edit("editor-snap", "click 20 20", "drag 696 221", "render", "drag 14 15");
            // 690 = 854 - 164 puts the box flush right, and 208 = (480 - 64) / 2 centres it. The
            // later drag to 4,5 lands within snapping distance of 0,0.
            assertTrue(out.contains("fill 690 208 854 272 ") && out.contains("\"690, 208\""), out);
            assertTrue(out.contains("fill 0 0 164 64 ") && out.contains("\"0, 0\""), out);
        }

        @Test
        void dragsAndNudgesAreKeptOnScreen() throws Exception {
            // The grab at 400,230 picks the 240 px Dropper Result box. The drag far off screen is
            // held at 854 - 240 = 614 and 0, and the nudges that follow leave it there.
            String out = edit("editor-clamp", "click 400 230", "drag 2000 -500", "release 2000 -500",
                    "key 265", "key 262");
            assertTrue(out.contains("\"614, 0\"") && out.contains("Selected: §7Dropper Result"), out);
        }

        @Test
        void clickOnNoBoxMovesNothing() throws Exception {
            // After a click and release on the Auction HUD, a click just above it, on its label tab.
            String out = edit("editor-miss", "click 20 20", "release 20 20",
                    "click 40 5", "drag 300 300", "release 300 300");
            // Both missed drags leave all three boxes at their default places.
            assertTrue(out.contains("fill 10 10 174 74 ") && out.contains("\"10, 10\""), out);
            assertTrue(out.contains("fill 307 198 547 266 ") && out.contains("fill 317 376 537 456 "), out);
        }

        @Test
        void arrowsNudgeOnePixelOrTenWithShift() throws Exception {
            // From 10,10 the two shifted presses move ten pixels each and the two plain ones move
            // back one, so each axis ends at 10 + 10 - 1 = 19.
            String out = edit("editor-nudge", "key 262 1", "key 264 1", "key 263", "key 265");
            assertTrue(out.contains("\"19, 19\""), out);
        }

        @Test
        void tabSelectsTheNextBoxAndWrapsAround() throws Exception {
            // Tab moves from the Auction HUD to the Dropper Result, which is nudged to 308. Two
            // more Tabs wrap back to the Auction HUD, which is nudged to 11,10.
            String out = edit("editor-tab", "key 258", "key 262", "key 258", "key 258", "key 262");
            assertTrue(out.contains("fill 308 198 548 266 #44000000"), out);
            assertTrue(out.contains("\"11, 10\"") && out.contains("Selected: §7Auction HUD"), out);
        }

        @Test
        void resetPutsTheSelectedBoxBackAtItsDefault() throws Exception {
            // Tab selects the Dropper Result, and a shifted press moves it ten pixels. Key 82 then
            // returns it to its default of 307,198.
            String out = edit("editor-reset", "key 258", "key 264 1", "key 82");
            assertTrue(out.contains("\"307, 198\"") && out.contains("Selected: §7Dropper Result"), out);
        }
    }
}
