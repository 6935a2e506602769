/*
 * Stand-in for the native software-key licence library SKCL_Ifc that security/SWKey loads through
 * JNI. A licence library is not rebuilt: every answer here refuses. The library self-test fails,
 * no licence file opens, no computer number or trigger code is ever valid and no day is left, so
 * the program runs unlicensed.
 */
#include <jni.h>

#define SWKEY(name) Java_com_selvetra_smartlabel_security_SWKey_##name

JNIEXPORT jlong JNICALL SWKEY(ppIs64Bit)(JNIEnv *env, jobject self) { return 0; }

/* Self-test: non-zero means the library failed its validation. */
JNIEXPORT jint JNICALL SWKEY(ppLibtest)(JNIEnv *env, jobject self, jlong seed1, jlong seed2) { return -1; }

/* A zero handle means the licence file could not be opened. */
JNIEXPORT jint JNICALL SWKEY(ppLFOpen)(JNIEnv *env, jobject self, jstring file, jstring pwd) { return 0; }

JNIEXPORT jint JNICALL SWKEY(ppLFClose)(JNIEnv *env, jobject self, jlong lf) { return -1; }

JNIEXPORT jlong JNICALL SWKEY(ppCompNo)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jlong JNICALL SWKEY(ppCompNoDEP)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jlong JNICALL SWKEY(ppCeNum)(JNIEnv *env, jobject self) { return 0; }

/* Non-zero: this computer fails the copy check. */
JNIEXPORT jint JNICALL SWKEY(ppCopyCheckTH)(JNIEnv *env, jobject self, jlong lf, jlong comp) { return -1; }

/* No trigger code decodes to a valid one. */
JNIEXPORT jlong JNICALL SWKEY(ppTCode)(JNIEnv *env, jobject self, jlong code, jlong key1, jlong key2, jlong seed) { return -1; }

/* Negative: the trigger data failed to decrypt. */
JNIEXPORT jlong JNICALL SWKEY(ppTData)(JNIEnv *env, jobject self, jlong data, jlong seed) { return -1; }

JNIEXPORT jstring JNICALL SWKEY(ppGetUserStr)(JNIEnv *env, jobject self, jlong lf) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jint JNICALL SWKEY(ppSetUserStr)(JNIEnv *env, jobject self, jlong lf, jstring s) { return -1; }

JNIEXPORT jint JNICALL SWKEY(ppSetExpDate)(JNIEnv *env, jobject self, jlong lf, jlong days) { return -1; }

JNIEXPORT jint JNICALL SWKEY(ppSetExpType)(JNIEnv *env, jobject self, jlong lf, jstring type) { return -1; }

JNIEXPORT jint JNICALL SWKEY(ppCopyAdd)(JNIEnv *env, jobject self, jlong lf, jlong comp) { return -1; }

JNIEXPORT jint JNICALL SWKEY(ppValDate)(JNIEnv *env, jobject self, jlong lf) { return -1; }

JNIEXPORT jint JNICALL SWKEY(ppUpdDate)(JNIEnv *env, jobject self, jlong lf) { return -1; }

/* Non-zero: expired. */
JNIEXPORT jint JNICALL SWKEY(ppExpired)(JNIEnv *env, jobject self, jlong lf) { return 1; }

JNIEXPORT jlong JNICALL SWKEY(ppDaysLeft)(JNIEnv *env, jobject self, jlong lf) { return 0; }
