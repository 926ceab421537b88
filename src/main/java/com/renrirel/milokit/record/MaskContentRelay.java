/*
 * Forwards the 3D view's mask content callbacks to the fragment: an added sticker's image becomes
 * the fragment's mask content, and a removal clears it.
 */
package com.renrirel.milokit.record;

import com.renrirel.milokit.accessory.MLAccessory3DView.MLAccessory3DViewMaskContentListener;
import com.renrirel.milokit.data.sticker.MLStickerData;

// MLAccessory3DViewMaskContentListener 구현, 마스크 컨텐츠 변경을 MLCameraFragment 에 전달
final class MaskContentRelay implements MLAccessory3DViewMaskContentListener {
    final    MLCameraFragment fragment;

    MaskContentRelay(MLCameraFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final  void shouldAddMaskContent(MLStickerData sticker) {
        fragment.setMaskContent( sticker.getImage() );
    }

    @Override
    public final void shouldRemoveMaskContent() {
        fragment.removeMaskContent();
    }
}
