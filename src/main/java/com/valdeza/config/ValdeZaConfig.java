/*
 * Holds all mod settings as public mutable fields on one shared instance, which Gson maps to and
 * from a pretty-printed JSON file in the Fabric config directory. load() swaps in a freshly parsed
 * instance when the file exists and parses to non-null, and otherwise leaves the current one in
 * place. save() writes whatever instance is current. Callers read and write the fields directly
 * through getInstance().
 */
package com.valdeza.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValdeZaConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("ValdeZaConfig");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The JSON file lives directly in the loader's config directory.
     */
    private static final File CONFIG_FILE = new File(
            FabricLoader.getInstance().getConfigDir().toFile(), "donut_stream_games.json");

    /**
     * Starts as an all-defaults object, and load() only ever assigns non-null, so getInstance()
     * never returns null.
     */
    private static ValdeZaConfig instance = new ValdeZaConfig();

    // ── Auction settings ───────────────────────────────────────────────────
    public boolean auctionShowHud           = true;
    public int     auctionTimerSeconds      = 60;
    public int     auctionHudX              = 10;
    public int     auctionHudY              = 10;
    public int     auctionBgColor           = 0xCC111111;

    /** Save-triggered auction actions. */
    public boolean startAuctionOnSave  = false;
    public boolean stopAuctionOnSave   = false;
    public boolean resetAuctionOnSave  = false;

    // ── Dropper settings ───────────────────────────────────────────────────
    public boolean dropperUsePositionMode = false;

    public String dropperHostItemName   = "Host";
    public String dropperViewerItemName = "Viewer";

    // Position mode coordinates
    public int dropperHostX   = 0, dropperHostY   = 64, dropperHostZ   = 0;
    public int dropperViewerX = 0, dropperViewerY = 64, dropperViewerZ = 0;

    // Shared
    public int dropperDisplaySeconds = 5;
    /**
     * Renderers resolve -1 to their own placement; the overlay editor's reset writes -1 back.
     */
    public int dropperHudX           = -1;  // -1 = default position
    public int dropperHudY           = -1;  // -1 = default position

    // Save-triggered actions
    public boolean startDropperOnSave = false;
    public boolean stopDropperOnSave  = false;

    // ── Flood & drain settings ─────────────────────────────────────────────
    /** What the tracker watches for. */
    public enum FloodDrainMode {
        BOTH("Flood & Drain"),
        FLOOD_ONLY("Flooding Only"),
        DRAIN_ONLY("Draining Only");

        private final String displayName;
        FloodDrainMode(String displayName) { this.displayName = displayName; }
        public String getDisplayName() { return displayName; }
        /**
         * BOTH reports true for both checks; each single mode excludes only the other.
         */
        public boolean tracksFlood()   { return this != DRAIN_ONLY; }
        public boolean tracksDrain()   { return this != FLOOD_ONLY; }
    }

    /**
     * Gson stores the enum by its constant name, not by its display name.
     */
    public FloodDrainMode floodDrainMode = FloodDrainMode.BOTH;
    public int floodScanRadius   = 20;
    public int floodHeightAbove  = 8;
    public int floodHeightBelow  = 4;
    public int floodScanInterval = 40;
    public int floodMinY         = 100;
    public int floodHudX         = -1;   // -1 = default position
    public int floodHudY         = -1;

    /** Save-triggered: start tracking just flooding / just draining / both. */
    public boolean startFloodOnSave      = false;
    public boolean startDrainOnSave      = false;
    /** Start/stop both in one go. */
    public boolean startFloodDrainOnSave = false;
    public boolean stopFloodDrainOnSave  = false;

    /** Save-triggered: open the draggable-overlay editor. */
    public boolean triggerDragEditorOnSave = false;

    // ── Accessors ──────────────────────────────────────────────────────────
    public static ValdeZaConfig getInstance() { return instance; }

    public static void load() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                // Because the class has a no-arg constructor, keys missing from the file keep
                // their field defaults. An empty file yields null, which the check below ignores.
                ValdeZaConfig loaded = GSON.fromJson(reader, ValdeZaConfig.class);
                if (loaded != null) instance = loaded;
            } catch (IOException | JsonParseException e) {
                // Malformed JSON keeps the current instance too.
                LOGGER.error("Failed to load config", e);
            }
        }
    }

    public static void save() {
        // FileWriter truncates and rewrites the whole file. Failures are logged, not thrown, so
        // the in-memory settings stay as they are.
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(instance, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save config", e);
        }
    }
}
