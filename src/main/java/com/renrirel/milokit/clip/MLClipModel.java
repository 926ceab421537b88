/*
 * Bundles the state of one recorded clip, from content and sticker placement to timing, tracker
 * data, filter choice, retouch levels and bubble text, passed in once through the constructor.
 * Getters fill defaults lazily: missing sticker locations and accessory offsets are created on
 * first read and kept, so later reads return the same objects. Bubble text is turned into an empty
 * string on every write and is never null. getFrameLength derives a frame count from totalTime.
 */
package com.renrirel.milokit.clip;

import android.util.Log;

import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.data.sticker.MLStickerLocation;

import java.util.ArrayList;

public class MLClipModel {

    private MLContentData contentData;
    private MLStickerLocation stickerLocation1;
    private MLStickerLocation stickerLocation2;
    /**
     * The default array holds three points; a caller-supplied array is kept as given, whatever its
     * length.
     */
    private MLPoint[] accOffsets;
    private float totalTime;
    /**
     * Both lists are stored by reference, so later changes by the caller show through the getters.
     */
    private ArrayList trackerFrameDatas;
    private ArrayList recordDatas;
    private int filterIndex = -1;
    private MLStickerData fgFilter;
    private int beautifyLevel = 0; // 磨皮等级
    private int slimLevel = 0; // 瘦脸等级
    private String bubbleText;

    /**
     * Null sticker locations or offsets are accepted here and replaced with defaults on first get.
     */
    public MLClipModel(MLContentData contentData, MLStickerLocation stickerLocation1, MLStickerLocation stickerLocation2, MLPoint[] offsets, float totalTime, ArrayList trackerFrameDatas, ArrayList recordDatas, int filter, MLStickerData fgFilter, int beautifyLevel, int slimLevel, String bubbleText) {
        this.contentData = contentData;
        this.stickerLocation1 = stickerLocation1;
        this.stickerLocation2 = stickerLocation2;
        this.accOffsets = offsets;
        this.totalTime = totalTime;
        this.trackerFrameDatas = trackerFrameDatas;
        this.recordDatas = recordDatas;
        this.filterIndex = filter;
        this.fgFilter = fgFilter;
        this.beautifyLevel = beautifyLevel;
        this.slimLevel = slimLevel;
        // Normalising the parameter keeps the field non-null, which the logging getter relies on.
        if (bubbleText == null) {
            bubbleText = "";
        }
        this.bubbleText = bubbleText;
    }

    public MLPoint[] getAccOffsets() {
        if (accOffsets == null) {
            accOffsets = new MLPoint[3];
            accOffsets[0] = new MLPoint();
            accOffsets[1] = new MLPoint();
            accOffsets[2] = new MLPoint();
        }
        return accOffsets;
    }

    public int getBeautifyLevel() {
        return beautifyLevel;
    }

    public String getBubbleText() {
        // Logs on every read; the message is never null because both writers normalise it.
        Log.d("acc bubble", bubbleText);
        return bubbleText;
    }

    public MLContentData getContentData() {
        return contentData;
    }

    public MLStickerData getFgFilter() {
        return fgFilter;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public int getFrameLength() {
        // 25 frames per unit of totalTime, sign dropped and truncated: 2.5 gives 62, and -1.2
        // gives 30.
        return (int)(25F * Math.abs(totalTime));
    }

    public ArrayList getRecordDatas() {
        return recordDatas;
    }

    public int getSlimLevel() {
        return slimLevel;
    }

    public MLStickerLocation getStickerLocation1() {
        // Created on first read and stored, so callers can change the returned object in place.
        if (stickerLocation1 == null) {
            stickerLocation1 = new MLStickerLocation();
        }
        return stickerLocation1;
    }

    public MLStickerLocation getStickerLocation2() {
        if (stickerLocation2 == null) {
            stickerLocation2 = new MLStickerLocation();
        }
        return stickerLocation2;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public ArrayList getTrackerFrameDatas() {
        return trackerFrameDatas;

    }

    /**
     * Passing null makes the next getAccOffsets build a fresh set of three default points.
     */
    public void setAccOffsets(MLPoint[] accOffsets) {
        this.accOffsets = accOffsets;
    }

    public void setBubbleText(String text) {
        if (text == null) {
            text = "";
        }
        bubbleText = text;
    }

    public void setStickerLocation1(MLStickerLocation stickerLocation1) {
        this.stickerLocation1 = stickerLocation1;
    }

    public void setStickerLocation2(MLStickerLocation stickerLocation2) {
        this.stickerLocation2 = stickerLocation2;
    }
}
