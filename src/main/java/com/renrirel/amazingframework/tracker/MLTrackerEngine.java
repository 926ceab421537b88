/*
 * Java side of a native tracking engine. The static block loads seven native libraries when the
 * class is initialized, and all processing runs through the native methods. One shared engine
 * object is created on demand by getInstance, and its constructor registers a weak reference to
 * itself with the native side. releaseInstance frees the native engine and instance and clears the
 * shared object, so the next getInstance builds a fresh one.
 */
package com.renrirel.amazingframework.tracker;

import android.util.Log;

import java.lang.ref.WeakReference;

public class MLTrackerEngine {
    /**
     * Off by default and switched by showLog; it gates only logDebug, not the println in
     * createEngine.
     */
    private static boolean logEnabled = false;
    /**
     * The 26 constants give each value from 0 to 25 exactly one name, with YS_SUCCEED at 0.
     */
    public static final int YS_ACTIVATION_FAILED = 16;
    public static final int YS_ACTIVATION_NEEDED = 17;
    public static final int YS_BAD_IMAGE = 3;
    public static final int YS_BIG_ANGLE_X = 4;
    public static final int YS_BIG_ANGLE_Y = 5;
    public static final int YS_BIG_ANGLE_Z = 6;
    public static final int YS_BIG_FACE = 7;
    public static final int YS_CLOSE_TO_EDGE = 9;
    public static final int YS_DETECT_FAIL = 1;
    public static final int YS_FILE_NOT_FOUND = 14;
    public static final int YS_INVALID_ARG = 12;
    public static final int YS_INVALID_LICENSE = 15;
    public static final int YS_NOT_IMPLEMENTED = 13;
    public static final int YS_NO_FACE = 2;
    public static final int YS_OUT_OF_MEMORY = 11;
    public static final int YS_SDKID_INVALID = 19;
    public static final int YS_SERIAL_NUMBER_EXPIRED = 18;
    public static final int YS_SMALL_FACE = 8;
    public static final int YS_SRV_RESPONSE_PARAMS_WRONG = 20;
    public static final int YS_SUCCEED = 0;
    public static final int YS_TRACK_FAIL = 10;
    public static final int YS_VERIFY_APP_CERTIFICATION_ID_INVALID = 25;
    public static final int YS_VERIFY_DEVELOPERID_INVALID = 24;
    public static final int YS_VERIFY_HARDWARE_ID_INVALID = 23;
    public static final int YS_VERIFY_PARTNER_ID_EXPIRED = 22;
    public static final int YS_VERIFY_PARTNER_ID_INVALID = 21;
    /**
     * Set by getInstance and cleared by releaseInstance.
     */
    private static MLTrackerEngine instance = null;

    /**
     * The methods declared native are implemented in the libraries loaded by the static block;
     * Java only declares their signatures.
     */
    public final native int GetFaceSkinContour(byte[] bArr, int i, MLFaceSkinContour mLFaceSkinContour, float[] fArr, float[] fArr2);

    public final native void Mapping3D2Tracking(float f, float f2, float f3, float[] fArr, float[] fArr2);

    public final native int ProcessFrame(byte[] bArr, int i);

    public final native void RenderFrame();

    public final native void SetAlwaysDetectFace(boolean z, int i);

    public final native void SetDetectMinimumSize(int i);

    public final native int SetFormat(int i, int i2, int i3, int i4, int i5);

    public final native void SetTextureID(int i);

    public final native void StartTrackFace(boolean z);

    public final native void StartTrackObjectAtPosition(float f, float f2, float f3, boolean z);

    public final native int UpdateTrackingData(MLFacialFeature mLFacialFeature, MLFaceModel3D mLFaceModel3D, int[] iArr, int[] iArr2);

    public final native int ysFTECreateEngine(int i, int i2);

    public final native int ysFTECreateInstance(Object obj);

    public final native void ysFTEGetVersion(MLVersionInfo mLVersionInfo);

    public final native void ysFTERelaseEngine();

    public final native void ysFTEReleaseInstance();

    public native void Argb2Gray(int[] iArr, int i, int i2, byte[] bArr);
    public native void Argb2Rgb(int[] iArr, int i, int i2, byte[] bArr);

    /**
     * Passes the image size straight to the native call and returns its int result; the println
     * always runs, whatever the log setting is.
     */
    public int createEngine(int imageWidth, int imageHeight) {
        System.out.println("van createEngine111:");
        return ysFTECreateEngine(imageWidth, imageHeight);
    }

    private static void logDebug(String msg) {
        if (logEnabled) {
            // Every debug message uses the tag YSFTE.
            Log.d("YSFTE", msg);
        }
    }

    private MLTrackerEngine() {
        // Passes a WeakReference, which by itself does not keep this engine reachable from the
        // native side.
        ysFTECreateInstance(new WeakReference<>(this));
    }

    public static MLTrackerEngine getInstance() {
        // Created on first call; the same object is returned until releaseInstance clears it.
        if (instance == null) {
            instance = new MLTrackerEngine();
        }
        return instance;
    }

    public String getVersion() {
        logDebug("getVersion...");
        MLVersionInfo info = new MLVersionInfo();
        logDebug("mobiFTEGetVersion...");
        ysFTEGetVersion(info);
        // Joins the three fields that ysFTEGetVersion set; fields 2, 1 and 0 give "2.1.0".
        String result = info.majorVer + "." + info.minorVer + "." + info.maintenance;
        logDebug("mobiFTEGetVersion return: " + result);
        return result;
    }

    public static void showLog(boolean enable) {
        logEnabled = enable;
    }

    public void releaseInstance() {
        // The engine is released before the instance, and the shared field is then cleared;
        // System.gc only requests a collection.
        ysFTERelaseEngine();
        ysFTEReleaseInstance();
        instance = null;
        System.gc();
    }

    static {
        // Runs once when the class is initialized and loads the libraries in this order; if any
        // library cannot be loaded, UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("YSCV");
        System.loadLibrary("YSFD");
        System.loadLibrary("YSFFT");
        System.loadLibrary("YSFDWrapper");
        System.loadLibrary("YSFFTWrapper");
        System.loadLibrary("YSFTE");
        System.loadLibrary("YSVOT");
    }
}
