/*
 * Common entry point: it defines the mod identifier, creates a logger named with it, and logs one
 * line when initialized.
 */
package com.valdeza;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValdeZa implements ModInitializer {

	public static final String MOD_ID = "donut_stream_games";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Donut Stream Games initialized.");
	}
}
