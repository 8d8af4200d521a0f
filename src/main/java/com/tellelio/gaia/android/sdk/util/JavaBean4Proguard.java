/*
 * Declares an empty public class with no fields or methods.
 */
package com.tellelio.gaia.android.sdk.util;

public class JavaBean4Proguard {}
