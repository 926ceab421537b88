/*
 * Copies the recorded settings of one clip into the edit fragment, its player and its accessory
 * view. The clip is the one at fragment.clipIndex, read when run executes rather than when the
 * loader is created, so the index must already point at the new clip. The content branch either
 * clears the view and the mask or rebuilds the view from the clip's saved placement. The
 * foreground sticker is applied in both cases.
 */
package com.renrirel.milokit.player;

import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.clip.MLClipModel;
import com.renrirel.milokit.record.MLRecordData;
import com.renrirel.milokit.utils.MLGlobalData;

/**
 * Loads the clip that replay has just entered: its camera side, filter levels, 3D content,
 * stickers and foreground.
 */
final class ClipContentLoader implements Runnable {
    final MLEditFragment fragment;

    ClipContentLoader(MLEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The clip is looked up in the global clip list by the fragment's current index.
        MLClipModel clip = (MLClipModel) MLGlobalData.getInstance().getClips().get(fragment.clipIndex);

        // The camera side comes from the clip's first record only, so every record of a clip is
        // treated as coming from the same camera.
        fragment.player.setCameraPosition(((MLRecordData) clip.getRecordDatas().get(0)).isFromFrontCamera());
        fragment.filterIndex = clip.getFilterIndex();
        fragment.beautifyLevel = clip.getBeautifyLevel();
        fragment.slimLevel = clip.getSlimLevel();

        MLContentData contentData = clip.getContentData().clone(fragment.getActivity());
        // With an empty content set, the view is cleared without animation and the mask listener
        // rebuilds the filter chain without a mask image.
        if (contentData.size() == 0) {
            fragment.accessoryView.removeAll(false, false);
            fragment.maskListener.shouldRemoveMaskContent();
        } else {
            // The view is held hidden while placement, offsets and content are swapped in, and is
            // shown again only after the bubble text is set, so the steps in between are not
            // drawn.
            fragment.accessoryView.setForcedVisible(false);
            fragment.accessoryView.setStickerLocation1(clip.getStickerLocation1());
            fragment.accessoryView.setStickerLocation2(clip.getStickerLocation2());
            fragment.accessoryView.setAccOffsets(clip.getAccOffsets());
            // Both flags are false, so the content is added without animation and at the saved
            // placement set just above instead of a random one.
            fragment.accessoryView.addContent(contentData, false, false);
            fragment.accessoryView.setBubbleText(clip.getBubbleText());
            fragment.accessoryView.setForcedVisible(true);
        }

        // This runs in both branches, so the foreground follows every new clip, including one with
        // no content.
        fragment.applyForegroundSticker(clip.getFgFilter());
    }
}
