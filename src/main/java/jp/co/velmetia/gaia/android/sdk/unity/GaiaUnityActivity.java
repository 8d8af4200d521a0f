package jp.co.velmetia.gaia.android.sdk.unity;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The screen that hosts the Unity player; it reads the OBB data that the launcher made sure of.
 */
public class GaiaUnityActivity extends UnityPlayerActivity {
}
