/*
 * Stand-in for chat's native library (libchatnative.so), which
 * com.welrirex.teltavia.chat.NativeLoader loads at app start. Its one native, init(filesDir),
 * keeps the directory it is given and reports the library ready.
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *            -o libchatnative.so libchatnative.c
 */
#include <jni.h>
#include <string.h>

static char files_dir[4096];

JNIEXPORT jboolean JNICALL
Java_com_welrirex_teltavia_chat_NativeLoader_init(JNIEnv *env, jclass clazz, jstring filesDir) {
    const char *dir;
    (void) clazz;
    if (filesDir == NULL) {
        return JNI_FALSE;
    }
    dir = (*env)->GetStringUTFChars(env, filesDir, NULL);
    if (dir == NULL) {
        return JNI_FALSE;
    }
    strncpy(files_dir, dir, sizeof(files_dir) - 1);
    files_dir[sizeof(files_dir) - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, filesDir, dir);
    return JNI_TRUE;
}
