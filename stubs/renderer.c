/*
 * Stand-in for the device's native renderer (libInAirCommon.so and libInAirGui.so), which can't be
 * had here. It draws nothing: once the surface is opened, a daemon thread counts about 60 frames a
 * second and calls inair.gui.NativeHelper.onFrame() once a frame. The build compiles this file into
 * both libraries.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <time.h>

static JavaVM *vm;
/* The class that opened the surface, held globally: FindClass on the frame thread would find
 * another class loader's copy of NativeHelper. */
static jclass helper;
static jmethodID on_frame;
static volatile long frames;
static volatile int z_index;
static int started;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void *draw_frames(void *unused) {
    JNIEnv *env;
    struct timespec frame_time = {0, 1000000000L / 60};
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    for (;;) {
        nanosleep(&frame_time, NULL);
        frames++;
        (*env)->CallStaticVoidMethod(env, helper, on_frame);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    }
    return NULL;
}

JNIEXPORT void JNICALL Java_inair_gui_NativeHelper_initializeSurfaceWithZIndex(JNIEnv *env, jclass cls, jint z) {
    pthread_t thread;
    z_index = z;
    pthread_mutex_lock(&lock);
    if (!started) {
        (*env)->GetJavaVM(env, &vm);
        helper = (*env)->NewGlobalRef(env, cls);
        on_frame = (*env)->GetStaticMethodID(env, cls, "onFrame", "()V");
        started = pthread_create(&thread, NULL, draw_frames, NULL) == 0;
        if (started) pthread_detach(thread);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_inair_gui_NativeHelper_dumpProfilingData(JNIEnv *env, jclass cls, jstring filename) {
    const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
    FILE *out = fopen(path, "w");
    (*env)->ReleaseStringUTFChars(env, filename, path);
    if (out == NULL) return JNI_FALSE;
    int written = fprintf(out, "frames %ld\nzIndex %d\n", frames, z_index) > 0;
    return fclose(out) == 0 && written ? JNI_TRUE : JNI_FALSE;
}
