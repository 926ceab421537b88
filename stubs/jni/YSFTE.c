/* Stand-in for the face tracker engine libYSFTE.so (not the real library, which is not to be
 * had). It answers as an engine without a licence: creating the engine and processing a frame
 * give YS_INVALID_LICENSE, so nothing is ever tracked and no tracking data is written. Only the
 * natives that the app calls are here. */
#include <jni.h>

#define YS_INVALID_LICENSE 15 /* MLTrackerEngine.YS_INVALID_LICENSE */

#define ENGINE(name) Java_com_renrirel_amazingframework_tracker_MLTrackerEngine_##name

JNIEXPORT jint JNICALL ENGINE(ysFTECreateInstance)(JNIEnv *env, jobject self, jobject ref) {
    return 0;
}

JNIEXPORT jint JNICALL ENGINE(ysFTECreateEngine)(JNIEnv *env, jobject self, jint width, jint height) {
    return YS_INVALID_LICENSE;
}

JNIEXPORT jint JNICALL ENGINE(SetFormat)(JNIEnv *env, jobject self, jint width, jint height,
        jint format, jint rotation, jint mirror) {
    return YS_INVALID_LICENSE;
}

JNIEXPORT jint JNICALL ENGINE(ProcessFrame)(JNIEnv *env, jobject self, jbyteArray frame, jint size) {
    return YS_INVALID_LICENSE;
}

/* Nothing was tracked, so the caller's feature, model, box and mode are left as they are. */
JNIEXPORT jint JNICALL ENGINE(UpdateTrackingData)(JNIEnv *env, jobject self, jobject feature,
        jobject model3D, jintArray box, jintArray mode) {
    return YS_INVALID_LICENSE;
}

/* Without a tracked face there is no pose to map through; the outputs are left as they are. */
JNIEXPORT void JNICALL ENGINE(Mapping3D2Tracking)(JNIEnv *env, jobject self, jfloat x, jfloat y,
        jfloat z, jfloatArray screenXs, jfloatArray screenYs) {
}

JNIEXPORT void JNICALL ENGINE(SetAlwaysDetectFace)(JNIEnv *env, jobject self, jboolean always,
        jint framesInterval) {
}

JNIEXPORT void JNICALL ENGINE(StartTrackObjectAtPosition)(JNIEnv *env, jobject self, jfloat x,
        jfloat y, jfloat size, jboolean start) {
}
