/*
 * Stand-in for the Unity engine's player bridge (the engine can't be had here). The game's
 * scripts would receive each message; here it is logged and kept in order, so a run shows what
 * Unity was sent.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	/** Each delivered message as {gameObject, method, message}, oldest first. */
	public static final List<String[]> messages = new ArrayList<String[]>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
		synchronized (messages) {
			messages.add(new String[] {gameObject, method, message});
		}
	}
}
