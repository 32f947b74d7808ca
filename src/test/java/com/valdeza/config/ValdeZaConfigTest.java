/*
 * Tests ValdeZaConfig's static load, getInstance and save against one JSON file in the loader's
 * config directory. The test deletes the file, loads defaults, loads a partial file, then feeds it
 * an empty file and a truncated one. Last, it edits fields, saves and loads again. Each step
 * depends on the instance and file left by the step before, so the assertions must run in this
 * order.
 */
package com.valdeza.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class ValdeZaConfigTest {

    @Test
    void settingsFileKeepsDefaultsAndRoundTrips() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("donut_stream_games.json");
        // The file must be under the working directory and its path must contain target before the
        // delete below may touch it.
        assertTrue(file.startsWith(Path.of("").toAbsolutePath()) && file.toString().contains("target"));
        Files.deleteIfExists(file);

        ValdeZaConfig.load();
        assertEquals(60, ValdeZaConfig.getInstance().auctionTimerSeconds);

        Files.writeString(file, "{\"auctionTimerSeconds\": 30, \"floodDrainMode\": \"DRAIN_ONLY\"}");
        ValdeZaConfig.load();
        ValdeZaConfig config = ValdeZaConfig.getInstance();
        assertEquals(30, config.auctionTimerSeconds);
        assertEquals(ValdeZaConfig.FloodDrainMode.DRAIN_ONLY, config.floodDrainMode);
        // Keys missing from the JSON keep their defaults, while the two keys given replace theirs.
        assertEquals(20, config.floodScanRadius);
        assertEquals("Host", config.dropperHostItemName);

        Files.writeString(file, "");
        ValdeZaConfig.load();
        // An empty file leaves the earlier instance in place, checked by identity rather than by
        // field values.
        assertSame(config, ValdeZaConfig.getInstance());
        Files.writeString(file, "{\"auctionTimerSeconds\": 45,");
        ValdeZaConfig.load();
        assertSame(config, ValdeZaConfig.getInstance());

        config.dropperHudX = 123;
        config.dropperViewerItemName = "Guest";
        ValdeZaConfig.save();
        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // The saved object holds one key for each public field, so save writes every field and not
        // just the two changed here.
        assertEquals(ValdeZaConfig.class.getFields().length, saved.size());
        ValdeZaConfig.load();
        assertEquals(123, ValdeZaConfig.getInstance().dropperHudX);
        assertEquals("Guest", ValdeZaConfig.getInstance().dropperViewerItemName);
        // The 30 survives because neither bad load replaced the instance that was just saved.
        assertEquals(30, ValdeZaConfig.getInstance().auctionTimerSeconds);
    }
}
