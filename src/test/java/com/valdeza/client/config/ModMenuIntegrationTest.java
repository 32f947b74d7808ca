/*
 * Drives the mod's settings screen with typed screen lines: it sets fields, then saves or cancels.
 * It then checks what the screen drew, what the games printed and what settings file was left. The
 * tests check that one-shot triggers fire only on a good save and are written back as false. They
 * also check that a refused value keeps the screen open and leaves no file.
 */
package com.valdeza.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdeza.GameRun;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModMenuIntegrationTest {

    /**
     * Screen lines take the form set <label>=<value>. The label must match the entry as drawn, ▶
     * glyph included.
     */
    private static final String START_AUCTION = "set ▶ Start Auction Timer (on Save)=true";
    private static final String START_DROPPER = "set ▶ Start Dropper Game (on Save)=true";
    private static final String STOP_FLOOD = "set Stop Flood/Drain Tracking (on Save)=true";

    /**
     * Parses the settings file that the named run left behind. Reading throws if that run never
     * saved one.
     */
    private static JsonObject saved(String run) throws Exception {
        return JsonParser.parseString(GameRun.settings(run)).getAsJsonObject();
    }

    @Test
    void savedScreenWritesSettingsFiresTriggersOnceAndOpensEditor() throws Exception {
        // The render comes before any edit, so it shows the loaded 45 and Red. The later edits
        // only take effect at save.
        String out = GameRun.run("modmenu-job", "{\"auctionTimerSeconds\": 45, \"dropperHostItemName\": \"Red\"}",
                "modmenu", "render", "set Timer Duration (seconds)=30", START_AUCTION, START_DROPPER,
                "set Launch Drag Editor (on Save)=true", "save", "/auction", "give 0 1 Red 5", "tick 5");
        for (String category : List.of("Auction HUD", "Dropper Game", "Flood/Drain Tracker", "Layout")) {
            // Category headings are drawn in yellow, #FFFFFF55.
            assertTrue(out.contains("#FFFFFF55 \"" + category + "\""), out);
        }
        assertTrue(out.contains("\"Timer Duration (seconds): 45\""), out);
        assertTrue(out.contains("\"Host Item Name Prefix: Red\""), out);
        // Before any edit, the start trigger still reads false.
        assertTrue(out.contains("\"▶ Start Auction Timer (on Save): false\""), out);
        // Saving closes the screen, and only then does the drag editor open, so its title appears
        // later in the output.
        int closed = out.indexOf("[screen] none");
        assertTrue(closed > 0 && out.indexOf("[screen] Edit Overlay Positions") > closed, out);
        // The auction started on save with the edited 30 seconds, not the saved 45.
        assertTrue(out.contains("[chat] [Auction] Running — 00:30 left"), out);
        // The dropper start trigger fired exactly once.
        assertEquals(1, GameRun.count(out, "[DropperGame] Named mode"), out);
        // The Red 5 item given after the save is read for the host, because Red is the saved host
        // prefix.
        assertTrue(out.contains("[DropperGame] Host item: \"Red 5\" → 5"), out);
        JsonObject file = saved("modmenu-job");
        assertEquals(30, file.get("auctionTimerSeconds").getAsInt());
        // All three triggers are stored as false once they have fired.
        for (String trigger : List.of("startAuctionOnSave", "startDropperOnSave", "triggerDragEditorOnSave")) {
            assertFalse(file.get(trigger).getAsBoolean(), trigger);
        }
    }

    @Test
    void outOfBoundsOrNonNumberIsRefusedAndNothingSaved() throws Exception {
        // The run starts with no settings file and tries three bad saves: a timer below the
        // minimum of 5, a timer that is not a number, and then, with the timer fixed, a radius
        // above 60.
        String out = GameRun.run("modmenu-refused", null, "modmenu", START_AUCTION,
                "set Timer Duration (seconds)=4", "save", "set Timer Duration (seconds)=abc", "save",
                "set Timer Duration (seconds)=30", "set Scan Radius=70", "save", "/auction");
        assertTrue(out.contains("[error] not saved: Timer Duration (seconds) must be at least 5"), out);
        assertTrue(out.contains("[error] not saved: Timer Duration (seconds): \"abc\" is not a valid value"), out);
        assertTrue(out.contains("[error] not saved: Scan Radius must be at most 60"), out);
        // No save succeeded, so the screen never closed.
        assertFalse(out.contains("[screen] none"), out);
        // The start-auction trigger that was set before the refusals never fired.
        assertTrue(out.contains("[chat] [Auction] Idle."), out);
        // Nothing was written, so the run still has no settings file.
        assertFalse(Files.exists(GameRun.dir("modmenu-refused").resolve("config/donut_stream_games.json")));
    }

    @Test
    void cancelSavesAndFiresNothing() throws Exception {
        // Cancel drops the edits. Reopening and rendering shows the default of 60 and the trigger
        // back at false.
        String out = GameRun.run("modmenu-cancel", null, "modmenu", START_AUCTION, START_DROPPER,
                "set Timer Duration (seconds)=30", "cancel", "/auction", "modmenu", "render");
        assertTrue(out.contains("[screen] none"), out);
        assertTrue(out.contains("[chat] [Auction] Idle."), out);
        // Neither trigger fired, so the dropper printed nothing at all.
        assertFalse(out.contains("[DropperGame]"), out);
        assertTrue(out.contains("\"Timer Duration (seconds): 60\""), out);
        assertTrue(out.contains("\"▶ Start Auction Timer (on Save): false\""), out);
        assertFalse(Files.exists(GameRun.dir("modmenu-cancel").resolve("config/donut_stream_games.json")));
    }

    @Test
    void floodTriggersSetTheModeAndStopComesAfterStart() throws Exception {
        // Three saves in one run, starting from DRAIN_ONLY with a small radius. Each save picks a
        // start mode, and the first two also ask to stop.
        String out = GameRun.run("modmenu-flood", "{\"floodScanRadius\": 5, \"floodDrainMode\": \"DRAIN_ONLY\"}",
                "pos 0 120 0",
                "modmenu", "set ▶ Start FLOODING Only (on Save)=true", STOP_FLOOD, "save",
                "modmenu", "set ▶ Start DRAINING Only (on Save)=true", STOP_FLOOD, "save",
                "modmenu", "set ▶ Start BOTH Teams (on Save)=true", "save");
        // Keeps only FloodDrain chat lines and turns each start message into "started", so the
        // list compares their order alone.
        List<String> flood = out.lines().filter(l -> l.startsWith("[chat] [FloodDrain]"))
                .map(l -> l.startsWith("[chat] [FloodDrain] Tracking started.") ? "started" : l).toList();
        // Each stop follows its start within the same save. The stop summary names only the side
        // of the chosen mode: Flood after FLOODING only, Drain after DRAINING only.
        assertEquals(List.of("started", "[chat] [FloodDrain] Stopped.  Flood: 0",
                "started", "[chat] [FloodDrain] Stopped.  Drain: 0", "started"), flood, out);
        JsonObject file = saved("modmenu-flood");
        // The BOTH mode from the last save is stored, and both one-shot flags are false.
        assertEquals("BOTH", file.get("floodDrainMode").getAsString());
        assertFalse(file.get("startFloodDrainOnSave").getAsBoolean() || file.get("stopFloodDrainOnSave").getAsBoolean());
    }

    @Test
    void stopAndResetComeAfterStart() throws Exception {
        // Start and stop triggers are set together for both games. The stop runs after the start,
        // so both games end up idle.
        String out = GameRun.run("modmenu-stop", null, "modmenu", START_AUCTION,
                "set Stop Auction Timer (on Save)=true", START_DROPPER, "set Stop / Reset Dropper (on Save)=true",
                "save", "/auction", "give 0 1 Host 5", "tick 1", "render",
                "modmenu", "set Reset Auction (on Save)=true", "save", "render");
        assertTrue(out.contains("[chat] [Auction] Idle."), out);
        // The dropper stopped before any host item was read, so the given item is never reported.
        assertFalse(out.contains("Host item"), out);
        // The last screen close belongs to the second save, which reset the auction. The render
        // after it must draw no AUCTION heading, though an earlier render did.
        int reset = out.lastIndexOf("[screen] none");
        assertTrue(out.indexOf("\"AUCTION\"") >= 0 && out.indexOf("\"AUCTION\"", reset) < 0, out);
        assertFalse(saved("modmenu-stop").get("resetAuctionOnSave").getAsBoolean());
    }
}
