/*
 * Client-only entry point that loads the saved configuration and then initializes the auction HUD,
 * the dropper game and the flood/drain tracker, in that order.
 */
package com.valdeza.client;

import com.valdeza.client.game.AuctionHUD;
import com.valdeza.client.game.DropperGame;
import com.valdeza.client.game.FloodDrainTracker;
import com.valdeza.config.ValdeZaConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class ValdeZaClient implements ClientModInitializer {

	public static final Logger LOGGER = LoggerFactory.getLogger("donut_stream_games_client");

	@Override
	public void onInitializeClient() {
		LOGGER.info("Initializing Donut Stream Games client");
		// Loading runs first, so the three initialize calls below happen only after the config is
		// in place.
		ValdeZaConfig.load();

		AuctionHUD.initialize();
		DropperGame.initialize();
		FloodDrainTracker.initialize();
	}
}
