/*
 * Runs the flood and drain tracker through the client. Typed lines place the player, set blocks
 * and switch dimension. The tests check the chat reports, the panel drawn at render and the chime
 * sounds.
 */
package com.valdeza.client.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdeza.GameRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FloodDrainTrackerTest {

    /**
     * JSON settings with a scan interval of 0 and the given scan radius.
     */
    private static String settings(int radius) {
        return "{\"floodScanInterval\": 0, \"floodScanRadius\": " + radius + "}";
    }

    // ---- Jobs ----

    @Test
    void toggleKeyTracksFloodsAndDrainsAndStops() throws Exception {
        // With radius 3 the area is 7 x 7 columns. With the player at Y 105 the area spans Y 101
        // to 113, 13 layers, so 49 × 13 = 637 blocks. One block is water before the start, so
        // clearing it counts as a drain, and the new water at 3,106,3 counts as a flood.
        String out = GameRun.run("flood-track", settings(3),
                "pos 0 105 0", "block 1 105 1 water", "key 91", "tick",
                "block 3 106 3 water", "block 1 105 1 air", "tick", "render", "key 91", "tick", "render");
        assertTrue(out.contains("[chat] [FloodDrain] Tracking started. 637 blocks in range (radius 3, Y 101–113), "
                + "1 already water"), out);
        int tracking = out.indexOf("\"Flood vs Drain — TRACKING\"");
        int stopped = out.indexOf("[chat] [FloodDrain] Stopped.  Flood: 1  Drain: 1");
        assertTrue(tracking >= 0 && stopped > tracking, out);
        // While tracking, the panel shows both counts at double size, plus the water in the area
        // and the time to the next scan.
        String panel = out.substring(tracking, stopped);
        assertTrue(panel.contains("\"Flooding: 1\" scale 2") && panel.contains("\"Draining:  1\" scale 2"), out);
        assertTrue(panel.contains("\"1 water in area  ·  next scan in 1s\""), out);
        // After the stop the counts stay on the panel, but the area line is gone.
        String after = out.substring(stopped);
        assertTrue(after.contains("\"Flood vs Drain — STOPPED\"") && after.contains("\"Flooding: 1\" scale 2"), out);
        assertFalse(after.contains("water in area"), out);
    }

    @Test
    void commandsStartStopSwitchModeAndReset() throws Exception {
        // Radius 1. The water placed after the start is one flood. Changing the mode while stopped
        // changes the panel title, and after reset nothing is drawn.
        String out = GameRun.run("flood-commands", settings(1),
                "pos 0 105 0", "/flooddrain start", "block 1 105 1 water", "tick", "/flooddrain stop",
                "/flooddrain mode drain", "render", "/flooddrain reset", "render");
        assertTrue(out.contains("[chat] [FloodDrain] Tracking started."), out);
        assertTrue(out.contains("[chat] [FloodDrain] Stopped.  Flood: 1  Drain: 0"), out);
        assertTrue(out.contains("[chat] [FloodDrain] Mode: Draining Only."), out);
        assertTrue(out.contains("\"Draining — STOPPED\""), out);
        int reset = out.indexOf("[chat] [FloodDrain] Reset.");
        assertTrue(reset >= 0, out);
        assertFalse(out.substring(reset).contains("text "), out);
    }

    @Test
    void startingOutsideTheOverworldIsRefused() throws Exception {
        // In the nether the start key is refused with the current dimension named, and no panel is
        // drawn.
        String out = GameRun.run("flood-nether", settings(1),
                "pos 0 105 0", "dim the_nether", "key 91", "tick", "render");
        assertTrue(out.contains("[chat] [FloodDrain] Only tracks in the Overworld — you're in minecraft:the_nether."),
                out);
        assertFalse(out.contains("Tracking started") || out.contains("text "), out);
    }

    // ---- Rules the jobs rest on ----

    @Test
    void flowingWaterCountsAsNeitherAndWaterloggedAsWater() throws Exception {
        // Flowing water placed and then cleared at 1,105,1 scores nothing. The new waterlogged
        // block at -1,105,-1 counts as one flood.
        String out = GameRun.run("flood-kinds", settings(1),
                "pos 0 105 0", "/flooddrain start", "block 1 105 1 flowing_water", "block -1 105 -1 waterlogged",
                "tick", "block 1 105 1 air", "tick", "/flooddrain stop");
        assertTrue(out.contains("[chat] [FloodDrain] Stopped.  Flood: 1  Drain: 0"), out);
    }

    @Test
    void statTheModeTurnsOffIsNotCountedAndLeavesThePanel() throws Exception {
        // In flood-only mode, clearing the water at 1,105,1 would be a drain, and it is not
        // counted. The water at 0,106,0 is the one flood. Switching to both before the stop does
        // not bring the drain back.
        String out = GameRun.run("flood-mode", settings(1),
                "pos 0 105 0", "block 1 105 1 water", "/flooddrain mode flood", "/flooddrain start",
                "block 1 105 1 air", "block 0 106 0 water", "tick", "render",
                "/flooddrain mode both", "/flooddrain stop");
        assertTrue(out.contains("\"Flooding — TRACKING\"") && out.contains("\"Flooding: 1\" scale 2"), out);
        assertFalse(out.contains("Draining:"), out);
        assertTrue(out.contains("[chat] [FloodDrain] Stopped.  Flood: 1  Drain: 0"), out);
    }

    @Test
    void leavingTheOverworldStopsTracking() throws Exception {
        // Leaving for the end stops tracking on the next tick. The water added after returning is
        // not counted, and the panel keeps the last counts.
        String out = GameRun.run("flood-leave", settings(1),
                "pos 0 105 0", "/flooddrain start", "block 1 105 1 water", "tick", "dim the_end", "tick",
                "dim overworld", "block 0 105 0 water", "tick", "render");
        assertTrue(out.contains("[chat] [FloodDrain] Left the Overworld — tracking stopped.\n"
                + "[chat] [FloodDrain] Stopped.  Flood: 1  Drain: 0"), out);
        assertTrue(out.contains("\"Flood vs Drain — STOPPED\"") && out.contains("\"Flooding: 1\" scale 2"), out);
    }

    @Test
    void areaAtOrBelowTheMinimumYIsRefusedWithItsRange() throws Exception {
        // At Y 92 the area is Y 88 to 100, all at or below the floor, so the start is refused and
        // nothing is drawn. At Y 93 the area reaches Y 101, and one 3 x 3 layer of 9 blocks is
        // tracked.
        String out = GameRun.run("flood-miny", settings(1),
                "pos 0 92 0", "/flooddrain start", "render", "pos 0 93 0", "/flooddrain start");
        assertTrue(out.contains("[chat] [FloodDrain] Nothing to scan: the whole area (Y 88 to 100) sits at or below "
                + "the Y 100 floor."), out);
        assertFalse(out.contains("text "), out);
        assertTrue(out.contains("[chat] [FloodDrain] Tracking started. 9 blocks in range (radius 1, Y 101–101)"), out);
    }

    @Test
    void chimePlaysAtEachMultipleOfTen() throws Exception {
        List<String> lines = new ArrayList<>(List.of("pos 0 105 0", "/flooddrain start"));
        // Seven cells a scan: the scores go 7, 14, 21, crossing 10 and 20 once each.
        for (String block : List.of("water", "air")) {
            for (int x = -3; x <= -1; x++) {
                for (int z = -3; z <= 3; z++) lines.add("block " + x + " 110 " + z + " " + block);
                lines.add("tick");
            }
        }
        String out = GameRun.run("flood-chime", settings(3), lines.toArray(String[]::new));
        // Four chimes in all, two at each pitch and all at volume 0.5.
        assertEquals(2, GameRun.count(out, "[sound] field_14709 0.5 1.3"), out);
        assertEquals(2, GameRun.count(out, "[sound] field_14709 0.5 0.8"), out);
    }
}
