/*
 * Stand-in for the app's native pixel library "gpuimage-library" (not served; not the real
 * library): its four JNI functions for com.renrirel.gpuimage.GPUImageNativeLibrary, doing the
 * pixel work in plain C. An int pixel is read as bytes in memory order R, G, B, A, as GL reads
 * them back and Bitmap.copyPixelsFromBuffer takes them.
 */
#include <jni.h>
#include <stdint.h>

static int clamp8(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }

/* NV21: a full-size Y plane, then a half-size plane of interleaved V, U pairs (BT.601). */
static void nv21_to_rgb(const uint8_t *yuv, int width, int height, int i, int *r, int *g, int *b) {
    int x = i % width, y = i / width;
    const uint8_t *vu = yuv + width * height + (y >> 1) * width + (x & ~1);
    int c = yuv[i] - 16, d = vu[1] - 128, e = vu[0] - 128;
    if (c < 0) c = 0;
    *r = clamp8((298 * c + 409 * e + 128) >> 8);
    *g = clamp8((298 * c - 100 * d - 208 * e + 128) >> 8);
    *b = clamp8((298 * c + 516 * d + 128) >> 8);
}

static void convert(JNIEnv *env, jbyteArray yuv, jint width, jint height, jintArray out, int argb) {
    jbyte *in = (*env)->GetPrimitiveArrayCritical(env, yuv, 0);
    jint *px = (*env)->GetPrimitiveArrayCritical(env, out, 0);
    for (int i = 0; i < width * height; i++) {
        int r, g, b;
        nv21_to_rgb((const uint8_t *) in, width, height, i, &r, &g, &b);
        if (argb) {
            px[i] = (jint) (0xff000000u | (uint32_t) r << 16 | (uint32_t) g << 8 | (uint32_t) b);
        } else {
            uint8_t *p = (uint8_t *) &px[i];
            p[0] = (uint8_t) r; p[1] = (uint8_t) g; p[2] = (uint8_t) b; p[3] = 255;
        }
    }
    (*env)->ReleasePrimitiveArrayCritical(env, out, px, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, yuv, in, JNI_ABORT);
}

/* out = overlay over background by the overlay's alpha times alpha (0..1); fits the shortest array. */
static void compose(JNIEnv *env, jintArray bgSrc, jintArray ovSrc, jintArray out, float alpha) {
    jsize n = (*env)->GetArrayLength(env, out);
    if ((*env)->GetArrayLength(env, bgSrc) < n) n = (*env)->GetArrayLength(env, bgSrc);
    if ((*env)->GetArrayLength(env, ovSrc) < n) n = (*env)->GetArrayLength(env, ovSrc);
    jint *bg = (*env)->GetPrimitiveArrayCritical(env, bgSrc, 0);
    jint *ov = (*env)->GetPrimitiveArrayCritical(env, ovSrc, 0);
    jint *px = (*env)->GetPrimitiveArrayCritical(env, out, 0);
    for (jsize i = 0; i < n; i++) {
        const uint8_t *b = (const uint8_t *) &bg[i], *o = (const uint8_t *) &ov[i];
        uint8_t *p = (uint8_t *) &px[i];
        int a = (int) (o[3] * alpha + 0.5f);
        for (int c = 0; c < 3; c++) {
            p[c] = (uint8_t) ((o[c] * a + b[c] * (255 - a) + 127) / 255);
        }
        p[3] = (uint8_t) (a + (b[3] * (255 - a) + 127) / 255);
    }
    (*env)->ReleasePrimitiveArrayCritical(env, out, px, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, ovSrc, ov, JNI_ABORT);
    (*env)->ReleasePrimitiveArrayCritical(env, bgSrc, bg, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_renrirel_gpuimage_GPUImageNativeLibrary_YUVtoRBGA(
        JNIEnv *env, jclass cls, jbyteArray yuv, jint width, jint height, jintArray out) {
    convert(env, yuv, width, height, out, 0);
}

JNIEXPORT void JNICALL Java_com_renrirel_gpuimage_GPUImageNativeLibrary_YUVtoARBG(
        JNIEnv *env, jclass cls, jbyteArray yuv, jint width, jint height, jintArray out) {
    convert(env, yuv, width, height, out, 1);
}

JNIEXPORT void JNICALL Java_com_renrirel_gpuimage_GPUImageNativeLibrary_YUVCompose(
        JNIEnv *env, jclass cls, jintArray bgSrc, jintArray ovSrc, jintArray out) {
    compose(env, bgSrc, ovSrc, out, 1.0f);
}

JNIEXPORT void JNICALL Java_com_renrirel_gpuimage_GPUImageNativeLibrary_WatermarkCompose(
        JNIEnv *env, jclass cls, jintArray bgSrc, jintArray ovSrc, jintArray out, jfloat alpha) {
    compose(env, bgSrc, ovSrc, out, alpha);
}
