/*
 * Adapts the accessory view's mask callbacks to MLEditFragment.updateFilterGroup. An added mask
 * passes its sticker image, and a removal passes null.
 */
package com.renrirel.milokit.player;

import com.renrirel.milokit.accessory.MLAccessory3DView;
import com.renrirel.milokit.data.sticker.MLStickerData;

/**
 * Rebuilds the player's filter chain when the accessory view adds or drops a mask sticker.
 */
final class EditMaskContentListener implements MLAccessory3DView.MLAccessory3DViewMaskContentListener {
    final MLEditFragment fragment;

    EditMaskContentListener(MLEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void shouldAddMaskContent(MLStickerData data) {
        MLEditFragment.updateFilterGroup(fragment, data.getImage());
    }

    @Override
    public final void shouldRemoveMaskContent() {
        // Null asks updateFilterGroup for a chain without a mask image. ClipContentLoader also
        // triggers this for a clip that has no content.
        MLEditFragment.updateFilterGroup(fragment, null);
    }
}
