/*
 * Stand-in for the native SSO library libGaiaSsoLogic, which can't be had here: the stand-in
 * servers use no SSO vectors, so each answers an empty string.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jstring JNICALL Java_com_tellelio_gaia_android_sdk_KeyManager_getShopVector(JNIEnv *env, jobject self) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_tellelio_gaia_android_sdk_KeyManager_getMallVector(JNIEnv *env, jobject self) { return empty(env); }
JNIEXPORT jstring JNICALL Java_com_tellelio_gaia_android_sdk_KeyManager_getSsoVector(JNIEnv *env, jobject self) { return empty(env); }
