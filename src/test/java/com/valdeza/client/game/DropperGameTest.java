/*
 * Runs the dropper game through the client. A round starts with key 93 or /dropper, and its
 * numbers come from new inventory items in named mode, from items dropped near the two set
 * droppers in position mode, or from typed commands. The tests check the chat reports, the result
 * panel drawn at render, the tie rule and how long a result stays up.
 */
package com.valdeza.client.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdeza.GameRun;

import org.junit.jupiter.api.Test;

class DropperGameTest {

    /**
     * One display second, so a result is dismissed after 20 ticks.
     */
    private static final String ONE_SECOND = "{\"dropperDisplaySeconds\": 1}";
    /**
     * Position mode on, with the same one-second display.
     */
    private static final String POSITION = "{\"dropperUsePositionMode\": true, \"dropperDisplaySeconds\": 1}";

    // ── The jobs ──────────────────────────────────────────────────────────────

    @Test
    void namedModeReadsNewInventoryItemsAndShowsTheWinner() throws Exception {
        // Key 93 starts the round on the next tick. Both items given after that are read on the
        // following tick, so the result is ready by the render.
        String out = GameRun.run("dropper-named", ONE_SECOND,
                "key 93", "tick", "give 0 1 Host 12", "give 1 1 Viewer 7", "tick", "render", "tick 3");
        assertTrue(out.contains("[chat] [DropperGame] Named mode — watching for \"Host\" and \"Viewer\"…"), out);
        // The result first dims the whole 854 x 480 screen.
        assertTrue(out.contains("fill 0 0 854 480 #AA000000"), out);
        assertTrue(out.contains("\"HOST WINS!\""), out);
        assertTrue(out.contains("\"Host: 12   Viewer: 7\""), out);
        assertTrue(out.contains("\"Dismisses in 1s\""), out);
        // The result sound plays once, even though more ticks follow.
        assertEquals(1, GameRun.count(out, "[sound] "), out);
    }

    @Test
    void positionModeReadsItemsDroppedNearTheSetDroppers() throws Exception {
        // Binds the host and viewer keys to 72 and 86, then sets each dropper at the block being
        // looked at. Pressing the host key while looking at nothing sets no dropper.
        String out = GameRun.run("dropper-position", POSITION,
                "bind key.donut_stream_games.dropper_set_host 72",
                "bind key.donut_stream_games.dropper_set_viewer 86",
                "look 10 64 10", "key 72", "tick", "look 30 64 30", "key 86", "tick",
                "look none", "key 72", "tick",
                "/dropper start", "item 11 64 10 Host 30", "item 31 64 30 Viewer 4", "tick", "render");
        assertTrue(out.contains("[chat] [DropperGame] Host dropper set to 10,64,10"), out);
        assertTrue(out.contains("[chat] [DropperGame] Viewer dropper set to 30,64,30"), out);
        assertEquals(1, GameRun.count(out, "Host dropper set to"), out);
        // The items at 11,64,10 and 31,64,30 lie one block from their droppers, so both are read.
        assertTrue(out.contains("[chat] [DropperGame] Host item → 30"), out);
        assertTrue(out.contains("[chat] [DropperGame] Viewer item → 4"), out);
        assertTrue(out.contains("\"HOST WINS!\""), out);
    }

    @Test
    void manualNumbersResolveAndResetGoesIdle() throws Exception {
        // Typing both numbers settles the round at once. The -1 is refused by the command's
        // minimum of 0.
        String out = GameRun.run("dropper-manual", null,
                "/dropper host 5", "/dropper viewer 9", "render", "/dropper reset", "render", "/dropper host -1");
        assertTrue(out.contains("[chat] [DropperGame] Viewer → 9"), out);
        // Reset clears the result, so the second render shows no winner.
        assertEquals(1, GameRun.count(out, "\"VIEWER WINS!\""), out);
        assertTrue(out.contains("\"Host: 5   Viewer: 9\""), out);
        assertTrue(out.contains("[chat] [DropperGame] Reset."), out);
        assertTrue(out.contains("[error] Integer must not be less than 0, found -1"), out);
        assertFalse(out.contains("Host → -1"), out);
    }

    // ── The rules they rest on ────────────────────────────────────────────────

    @Test
    void equalNumbersTie() throws Exception {
        // 4 against 4 is a tie, and neither side is named the winner.
        String out = GameRun.run("dropper-tie", null, "/dropper host 4", "/dropper viewer 4", "render");
        assertTrue(out.contains("\"IT'S A TIE!\""), out);
        assertFalse(out.contains("WINS!"), out);
    }

    @Test
    void itemsInTheInventoryAtTheStartDoNotCount() throws Exception {
        // Host 99 was held before the start key, so only the Viewer item given afterwards is read.
        // The round never completes, and no sound plays.
        String out = GameRun.run("dropper-present", ONE_SECOND,
                "give 0 1 Host 99", "key 93", "tick", "give 1 1 Viewer 7", "tick 2");
        assertTrue(out.contains("Viewer item: \"Viewer 7\" → 7"), out);
        assertFalse(out.contains("Host item"), out);
        assertFalse(out.contains("[sound] "), out);
    }

    @Test
    void digitsPastTheIntRangeCountAsNoNumber() throws Exception {
        // 99999999999 does not fit in an int, so that Host item gives no number and no error. The
        // later Host 12 fills the host side.
        String out = GameRun.run("dropper-huge", ONE_SECOND,
                "key 93", "tick", "give 0 1 Host 99999999999", "give 1 1 Viewer 7", "tick", "give 2 1 Host 12", "tick", "render");
        assertFalse(out.contains("[error]"), out);
        assertTrue(out.contains("\"Host: 12   Viewer: 7\""), out);
    }

    @Test
    void startKeyDuringARoundDoesNothing() throws Exception {
        // The second press of key 93 comes mid-round and does not restart it. The Host 12 read
        // before it still pairs with the later Viewer 7.
        String out = GameRun.run("dropper-restart", ONE_SECOND,
                "key 93", "tick", "give 0 1 Host 12", "tick", "key 93", "tick", "give 1 1 Viewer 7", "tick", "render");
        assertEquals(1, GameRun.count(out, "watching for"), out);
        assertTrue(out.contains("\"Host: 12   Viewer: 7\""), out);
    }

    @Test
    void positionModeIgnoresItemsPresentAtTheStartOrFarFromBothDroppers() throws Exception {
        // Host 50 lands beside the host dropper before the start, so it is ignored. Far 70 at
        // 20,64,20 is ten blocks from each dropper on both x and z, so it is ignored too.
        String out = GameRun.run("dropper-ignored", POSITION,
                "bind key.donut_stream_games.dropper_set_host 72",
                "bind key.donut_stream_games.dropper_set_viewer 86",
                "look 10 64 10", "key 72", "tick", "look 30 64 30", "key 86", "tick",
                "item 11 64 10 Host 50", "/dropper start", "item 20 64 20 Far 70", "tick",
                "item 31 64 30 Viewer 4", "tick");
        assertTrue(out.contains("[chat] [DropperGame] Viewer item → 4"), out);
        assertFalse(out.contains("Host item"), out);
        assertFalse(out.contains("→ 70"), out);
    }

    @Test
    void resultDismissesAfterDisplaySecondsTimesTwentyTicks() throws Exception {
        // With one display second the result lasts 20 ticks: it is still drawn after 19 ticks and
        // gone after the twentieth. Then key 93 begins a new round.
        String out = GameRun.run("dropper-dismiss", ONE_SECOND,
                "key 93", "tick", "give 0 1 Host 12", "give 1 1 Viewer 7", "tick",
                "tick 19", "render", "tick", "render", "key 93", "tick");
        assertEquals(1, GameRun.count(out, "\"HOST WINS!\""), out);
        assertEquals(2, GameRun.count(out, "watching for"), out);
    }

    @Test
    void panelIsCentredByDefaultOrWhereConfigured() throws Exception {
        // Centred, the 240 px panel starts at (854 - 240) / 2 = 307, so its bar runs from 325 to
        // 529.
        String[] lines = {"/dropper host 5", "/dropper viewer 9", "render"};
        // The accent bar spans the panel's top edge, inset 18 px on each side.
        assertTrue(GameRun.run("dropper-centred", null, lines).contains("fill 325 198 529 201 "));
        // Placed at 10,20, the bar starts at 10 + 18 = 28 and spans the same 204 px, ending at
        // 232.
        String out = GameRun.run("dropper-placed", "{\"dropperHudX\": 10, \"dropperHudY\": 20}", lines);
        assertTrue(out.contains("fill 28 20 232 23 "), out);
    }
}
