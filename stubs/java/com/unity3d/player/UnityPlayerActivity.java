/*
 * Stand-in for the Unity engine's player activity (the engine can't be had here): a plain screen
 * where the game would run, showing which expansion file the player would load.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setText("Unity player: " + Environment.getExternalStorageDirectory() + "/Android/obb/" + getPackageName());
		setContentView(view);
	}
}
