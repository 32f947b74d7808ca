/*
 * Starts the client once with a saved 30-second timer, then checks that both startup messages
 * appear in order and that known, unknown and incomplete commands each get their own reply.
 */
package com.valdeza;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void modLoadsWithSavedSettingsAndTakesCommands() throws Exception {
        String out = GameRun.run("start", "{\"auctionTimerSeconds\": 30}",
                "/auction", "/nosuch", "/auctiontimeset", "/auctionstart");
        int common = out.indexOf("Donut Stream Games initialized.");
        int client = out.indexOf("Initializing Donut Stream Games client");
        // The client startup message must come after the common one.
        assertTrue(common >= 0 && client > common, out);
        assertTrue(out.contains("[chat] [Auction] Idle. Commands:"), out);
        assertTrue(out.contains("[error] Unknown or incorrect command at: nosuch"), out);
        assertTrue(out.contains("[error] Incomplete command: /auctiontimeset"), out);
        // The incomplete /auctiontimeset leaves the timer alone, so /auctionstart still uses the
        // 30 seconds from the settings file.
        assertFalse(out.contains("Timer set to"), out);
        assertTrue(out.contains("[chat] [Auction] Started! Duration: 30s"), out);
    }
}
