/*
 * Loads the native gpuimage-library once, when the class is first initialized, and exposes its YUV
 * conversion and compositing routines as static methods.
 */
package com.renrirel.gpuimage;

public class GPUImageNativeLibrary {

    static {
        System.loadLibrary("gpuimage-library");
    }

    public native static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);

    public native static void YUVtoARBG(byte[] yuv, int width, int height, int[] out);

    public native static void YUVCompose(int[] bgSrc, int[] ovSrc, int[] out);

    public native static void WatermarkCompose(int[] bgSrc, int[] ovSrc, int[] out,float alpha);


}
