/*
 * Stand-in for the native key library libGaiaEntagKeyS, which can't be had here. It answers the
 * stand-in server's own OAuth consumer key and secret ("standin-consumer-key" and
 * "standin-consumer-secret"), AES-encrypted with the application id "100001" of res/values and
 * hex-encoded, the form GaiaEntagJp.initAll decodes; and the stand-in server's own Qualefen API
 * key, secret and application id. It holds no RSA key pair.
 */
#include <jni.h>

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

JNIEXPORT jint JNICALL Java_com_tellelio_gaia_android_sdk_KeyManager_setKeyString(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring JNICALL Java_com_tellelio_gaia_android_sdk_KeyManager_getConsumerKey(JNIEnv *env, jobject self) {
	return str(env, "cca97923b4012899533c6346c2962044243ccce6ce25396effae9c73c734e32b");
}
JNIEXPORT jstring JNICALL Java_com_tellelio_gaia_android_sdk_KeyManager_getSecretKey(JNIEnv *env, jobject self) {
	return str(env, "cca97923b4012899533c6346c2962044c690fccc78aff28c3a72052f2d0e2dd2");
}
JNIEXPORT jstring JNICALL Java_com_tellelio_gaia_android_sdk_KeyManager_getPublicKey(JNIEnv *env, jobject self) { return str(env, ""); }
JNIEXPORT jstring JNICALL Java_com_tellelio_gaia_android_sdk_KeyManager_getPrivateKey(JNIEnv *env, jobject self) { return str(env, ""); }
JNIEXPORT jstring JNICALL Java_com_tellelio_gaia_android_sdk_KeyManager_getQualefenKey(JNIEnv *env, jobject self) { return str(env, "standin-qualefen-key"); }
JNIEXPORT jstring JNICALL Java_com_tellelio_gaia_android_sdk_KeyManager_getQualefenSecret(JNIEnv *env, jobject self) { return str(env, "standin-qualefen-secret"); }
JNIEXPORT jstring JNICALL Java_com_tellelio_gaia_android_sdk_KeyManager_getQualefenAplId(JNIEnv *env, jobject self) { return str(env, "standin-aplid"); }
