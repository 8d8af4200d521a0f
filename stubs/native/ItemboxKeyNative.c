/*
 * Stand-in for the native key library libItemboxKeyNative, which can't be had here. It answers
 * the stand-in Itembox server's own signing secret ("standin-itembox-secret", see
 * standin.ItemboxHandler), Base64- and then URL-encoded, the form AuthenticationLogic decodes.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_qualefen_itembox_sdk_auth_logic_AuthenticationLogic_getItemboxSecretKey(JNIEnv *env, jobject self) {
	return (*env)->NewStringUTF(env, "c3RhbmRpbi1pdGVtYm94LXNlY3JldA%3D%3D");
}
