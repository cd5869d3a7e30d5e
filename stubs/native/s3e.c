/*
 * Stand-in for the game engine's native side. Each native method that SKT and LGT call logs its
 * name and arguments through android.util.Log with the tag "s3e", as the engine would receive
 * the event.
 */
#include <jni.h>
#include <stdio.h>

static void s3e_log(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "s3e");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
}

static const char *chars(JNIEnv *env, jstring s)
{
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
}

static void release(JNIEnv *env, jstring s, const char *c)
{
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void log_plain(JNIEnv *env, const char *name)
{
    s3e_log(env, name);
}

static void log_ints(JNIEnv *env, const char *name, int a, int b)
{
    char text[256];
    snprintf(text, sizeof text, "%s %d %d", name, a, b);
    s3e_log(env, text);
}

static void log_strings(JNIEnv *env, const char *name, jstring a, jstring b, const char *tail)
{
    char text[1024];
    const char *ca = chars(env, a), *cb = chars(env, b);
    snprintf(text, sizeof text, "%s %s %s%s", name, ca ? ca : "null", cb ? cb : "null", tail);
    release(env, a, ca);
    release(env, b, cb);
    s3e_log(env, text);
}

#define PLAIN(cls, name) \
    JNIEXPORT void JNICALL Java_com_solsavo_dev_##cls##_##name(JNIEnv *env, jobject self) { log_plain(env, #name); }

PLAIN(SKT, NativeDlgError)
PLAIN(SKT, NativeDlgPurchaseCancel)
PLAIN(SKT, NativeItemPurchaseComplete)
PLAIN(SKT, NativeItemQueryComplete)
PLAIN(SKT, NativeonJuminNumberDlgCancel)
PLAIN(SKT, NativeonPurchaseDismiss)
PLAIN(SKT, NativeonDlgAutoPurchaseInfoCancel)
PLAIN(SKT, NativeonJoinDialogCancel)
PLAIN(LGT, NativelguIABonItemPurchaseComplete)
PLAIN(LGT, NativelguIABonDestroy)
PLAIN(LGT, NativelguIABonDlgPurchaseCancel)

JNIEXPORT void JNICALL Java_com_solsavo_dev_SKT_NativeError(JNIEnv *env, jobject self, jint what, jint extra)
{
    log_ints(env, "NativeError", what, extra);
}

JNIEXPORT void JNICALL Java_com_solsavo_dev_LGT_NativelguIABonError(JNIEnv *env, jobject self, jint code, jint status)
{
    log_ints(env, "NativelguIABonError", code, status);
}

JNIEXPORT void JNICALL Java_com_solsavo_dev_SKT_NativeItemAuthInfo(JNIEnv *env, jobject self, jint count, jstring expire, jstring token)
{
    char tail[32];
    snprintf(tail, sizeof tail, " %d", count);
    log_strings(env, "NativeItemAuthInfo", expire, token, tail);
}

JNIEXPORT void JNICALL Java_com_solsavo_dev_SKT_NativeItemUseQuery(JNIEnv *env, jobject self, jstring id, jstring name, jint count)
{
    char tail[32];
    snprintf(tail, sizeof tail, " %d", count);
    log_strings(env, "NativeItemUseQuery", id, name, tail);
}

JNIEXPORT void JNICALL Java_com_solsavo_dev_SKT_NativeWholeQuery(JNIEnv *env, jobject self, jstring id, jstring name)
{
    log_strings(env, "NativeWholeQuery", id, name, "");
}
