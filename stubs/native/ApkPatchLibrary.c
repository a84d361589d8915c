/*
 * Stand-in for the incremental-update library's native part, libApkPatchLibrary.so: it only lets
 * System.loadLibrary("ApkPatchLibrary") succeed. The patch itself is done in Java by the
 * com.cundong.utils.PatchUtils stand-in.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	return JNI_VERSION_1_6;
}
