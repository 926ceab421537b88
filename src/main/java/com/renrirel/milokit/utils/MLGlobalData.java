/*
 * Holds one shared recording session: the ordered MLClipModel clips, the music id and volume, and
 * offsets into the record and voice PCM files. getAllRecordData flattens every clip's frames,
 * getClipIndex maps a flattened index back to its clip, and removeLastClip undoes the latest clip
 * by truncating both files. reset drops the shared instance and deletes the working files.
 */
package com.renrirel.milokit.utils;

import android.hardware.Camera;

import com.renrirel.milokit.clip.MLClipModel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class MLGlobalData {

    private static MLGlobalData instance;

    public int forStoreUseIndex;
    public int[] forThumb;
    public String forVideoName;
    public int forAudioBufferSize;

    private ArrayList clips;
    private int musicId;
    private float musicVolume;

    public int storeVersion;

    /**
     * Each entry is a file length after a clip and must be a Long, because removeLastClip casts
     * it; audioOffsets does the same for the voice PCM file.
     */
    public ArrayList videoOffsets;
    public ArrayList audioOffsets;

    private MLGlobalData() {
        this.forStoreUseIndex = -1;

        this.forAudioBufferSize = 0;

        this.storeVersion = -1;

        this.clips = new ArrayList();
        this.musicId = 0;
        this.musicVolume = 0.5f;

        this.videoOffsets = new ArrayList();
        this.audioOffsets = new ArrayList();
    }

    public static MLGlobalData getInstance() {
        if (instance == null) {
            instance = new MLGlobalData();
        }
        return instance;
    }

    public void addClip(MLClipModel clip) {
        this.clips.add(clip);
    }

    public void setMusicID(int musicId) {
        this.musicId = musicId;
    }

    public int getMusicID() {
        return this.musicId;
    }

    public void setMusicVolume(float volume) {
        this.musicVolume = volume;
    }

    public float getMusicVolume() {
        return this.musicVolume;
    }

    public ArrayList getClips() {
        return this.clips;
    }

    public int getClipsSize() {
        return this.clips.size();
    }

    /**
     * Keeps a running frame total. For example, with clips of 3 and 5 frames and frameIndex 4, the
     * total 3 is not above 4, but 3+5=8 is, so 1 is returned. Indexes past the total also return
     * 0.
     */
    public int getClipIndex(int frameIndex) {
        int sum = 0;
        for (int i = 0; i < clips.size(); i++) {
            MLClipModel clipModel = (MLClipModel) clips.get(i);

            if ((sum + clipModel.getRecordDatas().size()) > frameIndex) {
                return i;
            } else {
                sum += clipModel.getRecordDatas().size();
            }
        }

        return 0;
    }

    /**
     * Throws IndexOutOfBoundsException when there are no clips. Example: videoOffsets [100, 250]
     * loses 250 and the record file is cut to 100 bytes; [100] alone cuts it to 0.
     */
    public void removeLastClip() throws IOException {
        this.clips.remove(this.clips.size() - 1);

        if (this.videoOffsets.size() > 0) {
            this.videoOffsets.remove(this.videoOffsets.size() - 1);
        }

        long videoLength;
        long audioLength;

        if (this.videoOffsets.size() > 0) {
            videoLength = (long) this.videoOffsets.get(this.videoOffsets.size() - 1);
        } else {
            videoLength = 0;
        }

        File file = new File(MLFilePath.getInstance().MILO_RECORD);
        RandomAccessFile f = new RandomAccessFile(file, "rw");
        f.setLength(videoLength);
        f.close();

        if (this.audioOffsets.size() > 0) {
            this.audioOffsets.remove(this.audioOffsets.size() - 1);
        }

        if (this.audioOffsets.size() > 0) {
            audioLength = (long) this.audioOffsets.get(this.audioOffsets.size() - 1);
        } else {
            audioLength = 0;
        }

        File pcmFile = new File(MLFilePath.getInstance().MILO_VOICE_PCM);
        RandomAccessFile pcmF = new RandomAccessFile(pcmFile, "rw");
        pcmF.setLength(audioLength);
        pcmF.close();
    }

    /**
     * Clip order is kept, so positions match the indexes getClipIndex takes.
     */
    public ArrayList getAllRecordData() {
        ArrayList res = new ArrayList();

        for (int i = 0; i < clips.size(); i++) {
            MLClipModel clipModel = (MLClipModel) clips.get(i);
            res.addAll(clipModel.getRecordDatas());
        }

        return res;
    }

    public ArrayList getAllTrackerData() {
        ArrayList res = new ArrayList();

        for (int i = 0; i < clips.size(); i++) {
            MLClipModel clipModel = (MLClipModel) clips.get(i);
            res.addAll(clipModel.getTrackerFrameDatas());
        }

        return res;
    }

    /**
     * Only the static reference is cleared; the next getInstance builds a fresh object.
     */
    public void reset() {
        instance = null;
        MLFilePath.deleteAll();
    }

    /**
     * True only when the front camera reports orientation 90; a RuntimeException from the query
     * gives false.
     */
    public boolean isNexus6p() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
            if (info.orientation == 90) {
                return true;
            }
        } catch (RuntimeException ex) {
            return false;
        }
        return false;
    }
}
