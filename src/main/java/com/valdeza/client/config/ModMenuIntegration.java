/*
 * Builds the Mod Menu settings screen with Cloth Config, in four categories: Auction HUD, Dropper
 * Game, Flood/Drain Tracker and Layout. Every entry starts from the current field of the shared
 * ValdeZaConfig instance and writes its edited value back through a save consumer. The saving
 * runnable writes the file, then acts on one-shot trigger toggles that start, stop or reset the
 * auction, dropper and flood/drain modules or open the overlay editor. Each trigger that fires is
 * set back to false, and the file is written a second time so no trigger stays on. A new builder
 * and screen are made on each call of the factory lambda.
 */
package com.valdeza.client.config;

import com.valdeza.client.game.AuctionState;
import com.valdeza.client.game.DropperGame;
import com.valdeza.client.game.FloodDrainTracker;
import com.valdeza.client.gui.OverlayEditorScreen;
import com.valdeza.config.ValdeZaConfig;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.Timer;
import java.util.TimerTask;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {

  /**
   * Returns a factory rather than a screen, so each time the screen opens its entries start from
   * the config values current at that moment.
   */
  @Override
  public ConfigScreenFactory<?> getModConfigScreenFactory() {
    // The parent is the screen Mod Menu was showing; it is passed to setParentScreen so that
    // closing this one returns to it.
    return parent -> {
      ConfigBuilder builder =
          ConfigBuilder.create()
              .setParentScreen(parent)
              .setTitle(class_2561.method_43470("Donut Stream Games Configuration"));

      // Every save consumer and the saving runnable close over this one instance, so the
      // runnable's trigger checks read the values the consumers just set.
      ValdeZaConfig config = ValdeZaConfig.getInstance();
      ConfigEntryBuilder entryBuilder = builder.entryBuilder();

      // ── Auction Category ────────────────────────────────────────────────────
      ConfigCategory auctionCat = builder.getOrCreateCategory(class_2561.method_43470("Auction HUD"));

      // Each setDefaultValue is only the value Cloth Config's reset button restores in the form;
      // the stored config does not change until the user saves.
      auctionCat.addEntry(
          entryBuilder
              .startBooleanToggle(class_2561.method_43470("Show Auction HUD"), config.auctionShowHud)
              .setDefaultValue(true)
              .setSaveConsumer(v -> config.auctionShowHud = v)
              .build());

      // The field accepts only 5 to 3600. The saved value is what the start trigger passes to
      // AuctionState.start, so a duration changed in the same save applies to that start.
      auctionCat.addEntry(
          entryBuilder
              .startIntField(class_2561.method_43470("Timer Duration (seconds)"), config.auctionTimerSeconds)
              .setDefaultValue(60)
              .setMin(5)
              .setMax(3600)
              .setSaveConsumer(v -> config.auctionTimerSeconds = v)
              .build());

      // The HUD position fields set no min or max, so any int, including negative values, can be
      // saved.
      auctionCat.addEntry(
          entryBuilder
              .startIntField(class_2561.method_43470("HUD X Position"), config.auctionHudX)
              .setDefaultValue(10)
              .setSaveConsumer(v -> config.auctionHudX = v)
              .build());

      auctionCat.addEntry(
          entryBuilder
              .startIntField(class_2561.method_43470("HUD Y Position"), config.auctionHudY)
              .setDefaultValue(10)
              .setSaveConsumer(v -> config.auctionHudY = v)
              .build());

      // ── Auction Save Triggers ────────────────────────────────────────────────
      // Toggles that fire actions when the config is saved.
      // All reset back to false after firing.

      auctionCat.addEntry(
          entryBuilder
              .startBooleanToggle(
                  class_2561.method_43470("▶ Start Auction Timer (on Save)"), config.startAuctionOnSave)
              .setDefaultValue(false)
              .setTooltip(
                  class_2561.method_43470(
                      "Starts the auction countdown with the configured duration when you save."))
              .setSaveConsumer(v -> config.startAuctionOnSave = v)
              .build());

      auctionCat.addEntry(
          entryBuilder
              .startBooleanToggle(
                  class_2561.method_43470("Stop Auction Timer (on Save)"), config.stopAuctionOnSave)
              .setDefaultValue(false)
              .setTooltip(class_2561.method_43470("Stops the running auction timer when you save."))
              .setSaveConsumer(v -> config.stopAuctionOnSave = v)
              .build());

      // If start, stop and reset are all on in one save, the runnable applies them in that order:
      // the auction starts, is stopped, and is then reset.
      auctionCat.addEntry(
          entryBuilder
              .startBooleanToggle(
                  class_2561.method_43470("Reset Auction (on Save)"), config.resetAuctionOnSave)
              .setDefaultValue(false)
              .setTooltip(class_2561.method_43470("Resets the auction state and clears bids when you save."))
              .setSaveConsumer(v -> config.resetAuctionOnSave = v)
              .build());

      // ── Dropper Game Category ────────────────────────────────────────────────
      ConfigCategory dropperCat = builder.getOrCreateCategory(class_2561.method_43470("Dropper Game"));

      // ── Dropper Mode ──
      dropperCat.addEntry(
          entryBuilder
              .startBooleanToggle(
                  class_2561.method_43470("Use Dropper Positions"), config.dropperUsePositionMode)
              .setDefaultValue(false)
              .setTooltip(
                  class_2561.method_43470(
                      "OFF = named-item mode (watch inventory). "
                          + "ON = scan item entities near dropper coordinates."))
              .setSaveConsumer(v -> config.dropperUsePositionMode = v)
              .build());

      // ── Item names (name-mode) ──
      dropperCat.addEntry(
          entryBuilder
              .startStrField(class_2561.method_43470("Host Item Name Prefix"), config.dropperHostItemName)
              .setDefaultValue("Host")
              .setSaveConsumer(v -> config.dropperHostItemName = v)
              .build());

      // Like the host prefix, this is free text with no validation, and per the mode toggle's
      // tooltip it matters when Use Dropper Positions is off.
      dropperCat.addEntry(
          entryBuilder
              .startStrField(class_2561.method_43470("Viewer Item Name Prefix"), config.dropperViewerItemName)
              .setDefaultValue("Viewer")
              .setSaveConsumer(v -> config.dropperViewerItemName = v)
              .build());

      // ── Host Dropper coords ──
      dropperCat.addEntry(
          entryBuilder
              .startIntField(class_2561.method_43470("Host Dropper X"), config.dropperHostX)
              .setDefaultValue(0)
              .setSaveConsumer(v -> config.dropperHostX = v)
              .build());
      // Both droppers default to Y 64 and to 0 for X and Z, and none of the six coordinate fields
      // is bounded.
      dropperCat.addEntry(
          entryBuilder
              .startIntField(class_2561.method_43470("Host Dropper Y"), config.dropperHostY)
              .setDefaultValue(64)
              .setSaveConsumer(v -> config.dropperHostY = v)
              .build());
      dropperCat.addEntry(
          entryBuilder
              .startIntField(class_2561.method_43470("Host Dropper Z"), config.dropperHostZ)
              .setDefaultValue(0)
              .setSaveConsumer(v -> config.dropperHostZ = v)
              .build());

      // ── Viewer Dropper coords ──
      dropperCat.addEntry(
          entryBuilder
              .startIntField(class_2561.method_43470("Viewer Dropper X"), config.dropperViewerX)
              .setDefaultValue(0)
              .setSaveConsumer(v -> config.dropperViewerX = v)
              .build());
      // These viewer coordinates mirror the host fields and, per the mode toggle's tooltip, matter
      // when Use Dropper Positions is on.
      dropperCat.addEntry(
          entryBuilder
              .startIntField(class_2561.method_43470("Viewer Dropper Y"), config.dropperViewerY)
              .setDefaultValue(64)
              .setSaveConsumer(v -> config.dropperViewerY = v)
              .build());
      dropperCat.addEntry(
          entryBuilder
              .startIntField(class_2561.method_43470("Viewer Dropper Z"), config.dropperViewerZ)
              .setDefaultValue(0)
              .setSaveConsumer(v -> config.dropperViewerZ = v)
              .build());

      // ── Shared ──
      dropperCat.addEntry(
          entryBuilder
              .startIntField(class_2561.method_43470("Result Display Seconds"), config.dropperDisplaySeconds)
              .setDefaultValue(5)
              .setMin(1)
              .setMax(30)
              .setSaveConsumer(v -> config.dropperDisplaySeconds = v)
              .build());

      // ── Dropper Save Triggers ────────────────────────────────────────────────
      dropperCat.addEntry(
          entryBuilder
              .startBooleanToggle(
                  class_2561.method_43470("▶ Start Dropper Game (on Save)"), config.startDropperOnSave)
              .setDefaultValue(false)
              .setTooltip(class_2561.method_43470("Starts a new dropper game round when you save."))
              .setSaveConsumer(v -> config.startDropperOnSave = v)
              .build());

      // Start is checked before stop in the runnable, so turning both on in one save begins a
      // round and then at once resets it to idle.
      dropperCat.addEntry(
          entryBuilder
              .startBooleanToggle(
                  class_2561.method_43470("Stop / Reset Dropper (on Save)"), config.stopDropperOnSave)
              .setDefaultValue(false)
              .setTooltip(class_2561.method_43470("Resets the dropper game back to idle when you save."))
              .setSaveConsumer(v -> config.stopDropperOnSave = v)
              .build());

      // ── Flood / Drain Category ───────────────────────────────────────────────
      ConfigCategory floodCat =
          builder.getOrCreateCategory(class_2561.method_43470("Flood/Drain Tracker"));

      // ── Tracking Settings ──
      floodCat.addEntry(
          entryBuilder
              .startIntField(
                  class_2561.method_43470("Minimum Y Level"), config.floodMinY)
              .setDefaultValue(100)
              .setMin(-64)
              .setMax(319)
              .setTooltip(
                  class_2561.method_43470("Only blocks strictly above this Y are scanned for water sources."),
                  class_2561.method_43470("Overworld only. If your whole scan area sits at or below this Y, tracking refuses to start."))
              .setSaveConsumer(v -> config.floodMinY = v)
              .build());

      // The slider itself holds the radius within 5 to 60, unlike the int fields above, which have
      // no limits.
      floodCat.addEntry(
          entryBuilder
              .startIntSlider(
                  class_2561.method_43470("Scan Radius"), config.floodScanRadius, 5, 60)
              .setDefaultValue(20)
              .setSaveConsumer(v -> config.floodScanRadius = v)
              .build());

      floodCat.addEntry(
          entryBuilder
              .startIntSlider(
                  class_2561.method_43470("Height Above Player"), config.floodHeightAbove, 1, 40)
              .setDefaultValue(8)
              .setSaveConsumer(v -> config.floodHeightAbove = v)
              .build());

      floodCat.addEntry(
          entryBuilder
              .startIntSlider(
                  class_2561.method_43470("Height Below Player"), config.floodHeightBelow, 1, 20)
              .setDefaultValue(4)
              .setSaveConsumer(v -> config.floodHeightBelow = v)
              .build());

      // At the default 40 ticks the area is rescanned every 2 seconds (40 / 20, using the
      // tooltip's 20 ticks per second).
      floodCat.addEntry(
          entryBuilder
              .startIntSlider(
                  class_2561.method_43470("Scan Interval (ticks)"), config.floodScanInterval, 10, 200)
              .setDefaultValue(40)
              .setTooltip(class_2561.method_43470("How often to re-scan the area. 20 ticks = 1 second."))
              .setSaveConsumer(v -> config.floodScanInterval = v)
              .build());

      // ── Flood/Drain Save Triggers ──
      floodCat.addEntry(
          entryBuilder
              .startBooleanToggle(
                  class_2561.method_43470("▶ Start FLOODING Only (on Save)"), config.startFloodOnSave)
              .setDefaultValue(false)
              .setTooltip(
                  class_2561.method_43470(
                      "Tracks only brand new water sources appearing. Draining is ignored entirely."))
              .setSaveConsumer(v -> config.startFloodOnSave = v)
              .build());

      floodCat.addEntry(
          entryBuilder
              .startBooleanToggle(
                  class_2561.method_43470("▶ Start DRAINING Only (on Save)"), config.startDrainOnSave)
              .setDefaultValue(false)
              .setTooltip(
                  class_2561.method_43470(
                      "Tracks only water sources being removed. Flooding is ignored entirely."))
              .setSaveConsumer(v -> config.startDrainOnSave = v)
              .build());

      // The three start toggles each set floodDrainMode and then call startTracking. If several
      // are on in one save, all three run in order, so BOTH is the mode left in the end.
      floodCat.addEntry(
          entryBuilder
              .startBooleanToggle(
                  class_2561.method_43470("▶ Start BOTH Teams (on Save)"), config.startFloodDrainOnSave)
              .setDefaultValue(false)
              .setTooltip(
                  class_2561.method_43470(
                      "Tracks flooding and draining side by side as two independent scores."))
              .setSaveConsumer(v -> config.startFloodDrainOnSave = v)
              .build());

      // Stop is checked after the three starts, so turning on a start and this stop together
      // starts tracking and then stops it within the same save.
      floodCat.addEntry(
          entryBuilder
              .startBooleanToggle(
                  class_2561.method_43470("Stop Flood/Drain Tracking (on Save)"), config.stopFloodDrainOnSave)
              .setDefaultValue(false)
              .setTooltip(
                  class_2561.method_43470("Freezes tracking and displays final scores when you save."))
              .setSaveConsumer(v -> config.stopFloodDrainOnSave = v)
              .build());

      // ── Layout Category ───────────────────────────────────────────────────────
      ConfigCategory layout = builder.getOrCreateCategory(class_2561.method_43470("Layout"));

      // This trigger is checked last in the runnable, after every game action above has run.
      layout.addEntry(
          entryBuilder
              .startBooleanToggle(
                  class_2561.method_43470("Launch Drag Editor (on Save)"), config.triggerDragEditorOnSave)
              .setDefaultValue(false)
              .setTooltip(
                  class_2561.method_43470(
                      "Opens the drag-and-drop editor for positioning the game overlays."))
              .setSaveConsumer(v -> config.triggerDragEditorOnSave = v)
              .build());

      // ── Save runnable ────────────────────────────────────────────────────────
      // Fires after all setSaveConsumer lambdas have been called (i.e. config field
      // values are already updated). We save the file first, then check every trigger
      // flag and act on it, resetting each flag to false so it only fires once.

      builder.setSavingRunnable(() -> {
        // Write all saved values to the config file first
        ValdeZaConfig.save();

        boolean resave = false; // track whether any trigger fired and needs a second write

        // ── Act on auction triggers ──────────────────────────────────────────
        if (config.startAuctionOnSave) {
          // Each flag is cleared before its action is called; the second save then writes the
          // cleared values.
          config.startAuctionOnSave = false;
          resave = true;
          // Reads the duration after the consumers have run, so a new timer value entered in this
          // same save is the one used.
          AuctionState.INSTANCE.start(config.auctionTimerSeconds);
        }
        if (config.stopAuctionOnSave) {
          config.stopAuctionOnSave = false;
          resave = true;
          AuctionState.INSTANCE.stop();
        }
        if (config.resetAuctionOnSave) {
          config.resetAuctionOnSave = false;
          resave = true;
          AuctionState.INSTANCE.reset();
        }

        // ── Act on dropper triggers ──────────────────────────────────────────
        if (config.startDropperOnSave) {
          config.startDropperOnSave = false;
          resave = true;
          DropperGame.INSTANCE.startGame(class_310.method_1551());
        }
        if (config.stopDropperOnSave) {
          config.stopDropperOnSave = false;
          resave = true;
          // The stop toggle calls resetGame, which the tooltip describes as returning the game to
          // idle.
          DropperGame.INSTANCE.resetGame();
        }

        // ── Act on flood/drain triggers ──────────────────────────────────────
        if (config.startFloodOnSave) {
          config.startFloodOnSave = false;
          resave = true;
          // The mode is set before startTracking is called and is not cleared afterwards, unlike
          // the trigger flags, so it keeps the last chosen value.
          config.floodDrainMode = ValdeZaConfig.FloodDrainMode.FLOOD_ONLY;
          FloodDrainTracker.INSTANCE.startTracking(class_310.method_1551());
        }
        if (config.startDrainOnSave) {
          config.startDrainOnSave = false;
          resave = true;
          config.floodDrainMode = ValdeZaConfig.FloodDrainMode.DRAIN_ONLY;
          FloodDrainTracker.INSTANCE.startTracking(class_310.method_1551());
        }
        if (config.startFloodDrainOnSave) {
          config.startFloodDrainOnSave = false;
          resave = true;
          config.floodDrainMode = ValdeZaConfig.FloodDrainMode.BOTH;
          FloodDrainTracker.INSTANCE.startTracking(class_310.method_1551());
        }
        if (config.stopFloodDrainOnSave) {
          config.stopFloodDrainOnSave = false;
          resave = true;
          // Stopping takes the same client handle as the start calls above.
          FloodDrainTracker.INSTANCE.stopTracking(class_310.method_1551());
        }

        // ── Act on drag editor trigger ───────────────────────────────────────
        if (config.triggerDragEditorOnSave) {
          config.triggerDragEditorOnSave = false;
          resave = true;
          // The screen switch is delayed 100 ms, so this saving runnable returns before the editor
          // screen is set. The timer is cancelled once its one task has run, ending its thread.
          Timer timer = new Timer();
          timer
              .schedule(
                  new TimerTask() {
                    @Override
                    public void run() {
                      timer.cancel();
                      // The screen change is handed to execute instead of being made directly on
                      // the timer's thread.
                      class_310.method_1551()
                          .execute(() ->
                              class_310.method_1551()
                                  .method_1507(new OverlayEditorScreen()));
                    }
                  },
                  100L);
        }

        // Re-save if any flags were reset so they don't persist as true
        if (resave) {
          // Skipped when no trigger fired, so a save with only plain edits writes the file once.
          ValdeZaConfig.save();
        }
      });

      // The built screen is what Mod Menu shows; the saving runnable runs only when the user saves
      // from it.
      return builder.build();
    };
  }
}
