/*
 * Stand-in for the ad library's native key library (libadlatte.sdk.0.5.so): AESUtil.getEncKey
 * gives the AES-128 key for index 1, 2 or 3, and null for any other index. The ad server
 * stand-in reads the same keys through it.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_kr_co_ixmenex_api_AESUtil_getEncKey(JNIEnv *env, jclass cls, jint index)
{
    static const char *keys[] = { "standinKeyOne01!", "standinKeyTwo02!", "standinKeyThree3" };
    if (index < 1 || index > 3) return NULL;
    return (*env)->NewStringUTF(env, keys[index - 1]);
}
