/*
 * Holds the app's working file paths as static strings, filled by createInstance from a Context,
 * plus helpers that delete them.
 */
package com.renrirel.milokit.utils;

import android.content.Context;
import android.os.Environment;

public class MLFilePath {
    public static String MILO_RECORD;
    public static String MILO_VOICE_PCM;
    public static String MILO_TMP_VIDEO_MP4;
    public static String MILO_MIXED_PCM;
    public static String MILO_SOUND_MP3;
    public static String MILO_MUSIC_PCM;

    /**
     * Directory under external storage, set at class load, independently of createInstance.
     */
    public static String VIDEO_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/milo/";

    private static MLFilePath instance;

    /**
     * Each of the six paths is the files-directory string with a file name appended.
     */
    private MLFilePath(Context context) {
        MILO_RECORD = context.getFilesDir() + "milo.record";
        MILO_VOICE_PCM = context.getFilesDir() + "milo_voice.pcm";
        MILO_TMP_VIDEO_MP4 = context.getFilesDir() + "tmp_video.mp4";
        MILO_MIXED_PCM = context.getFilesDir() + "mlmixed.pcm";
        MILO_SOUND_MP3 = context.getFilesDir() + "mlsound.mp3";
        MILO_MUSIC_PCM = context.getFilesDir() + "mlmusic.pcm";
    }

    /**
     * Only the first call builds the instance and sets the paths; later calls do nothing, even
     * with another Context. Call it before any path or delete helper is used.
     */
    public static void createInstance(Context context) {
        if (instance == null) {
            instance = new MLFilePath(context);
        }
    }

    public static MLFilePath getInstance() {
        return instance;
    }

    /**
     * Deletes each of the six files through MLDeleteFile; deleteTMPVideo removes only the
     * temporary MP4.
     */
    public static void deleteAll() {
        MLDeleteFile.deleteFile(MILO_RECORD);
        MLDeleteFile.deleteFile(MILO_VOICE_PCM);
        MLDeleteFile.deleteFile(MILO_TMP_VIDEO_MP4);
        MLDeleteFile.deleteFile(MILO_MIXED_PCM);
        MLDeleteFile.deleteFile(MILO_SOUND_MP3);
        MLDeleteFile.deleteFile(MILO_MUSIC_PCM);
    }

    public static void deleteTMPVideo() {
        MLDeleteFile.deleteFile(MILO_TMP_VIDEO_MP4);
    }

}
