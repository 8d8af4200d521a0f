package com.tellelio.gaia.android.platform.entagjp.sdk.util.qualefen;

/**
 * Proguard対策用のクラス.
 *
 */
public class Json4Proguard {
}
