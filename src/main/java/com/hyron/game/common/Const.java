package com.hyron.game.common;

/**
 * The game's settings for this channel's build.
 */
public class Const {

	/** Base URL of the game's own server: the stand-in server on this machine. */
	public static final String SERVER_ADDRESS = "http://localhost:47180/game/";

	/** This channel's code, sent to the server as platformType. */
	public static final String PLATFORM_CODE = "XIAOMI";

	/** Check the OBB data before Unity starts. */
	public static final boolean isCheckObb = true;
}
