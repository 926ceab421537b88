/*
 * Listener the accessory 3D view calls when a sticker's mask content is added or removed. Adding
 * passes the sticker image to MLCompositionFragment.applyFilters, and removing passes null. The
 * first add while maskPending is set also clears that flag and, if MLFilterDataPool reports that
 * the first clip's filter, beautify and slim levels need it, sizes and prepares the composition
 * filter from the first record's tracker data.
 */
package com.renrirel.milokit.composition;

import com.renrirel.milokit.accessory.MLAccessory3DView;
import com.renrirel.milokit.clip.MLClipModel;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.filter.MLFilterDataPool;
import com.renrirel.milokit.utils.MLGlobalData;

final class MaskContentHandler implements MLAccessory3DView.MLAccessory3DViewMaskContentListener {
    final MLCompositionFragment fragment;

    MaskContentHandler(MLCompositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void shouldAddMaskContent(MLStickerData stickerData) {
        MLCompositionFragment.applyFilters(fragment, stickerData.getImage());
        // The flag is cleared before the filter work, so later add calls skip this block until the
        // fragment sets it again.
        if (fragment.maskPending) {
            MLCompositionFragment.clearMaskPending(fragment);
            // Only the first clip and the first record are read, so both lists must be non-empty
            // here.
            MLClipModel clip = (MLClipModel) MLGlobalData.getInstance().getClips().get(0);
            int filterIdx = clip.getFilterIndex();
            int beautifyLevel = clip.getBeautifyLevel();
            int slimLevel = clip.getSlimLevel();
            if (MLFilterDataPool.needCalculate(filterIdx,
                    beautifyLevel, slimLevel)) {
                MLFilterDataPool.setFilterSizeByComposition(
                        fragment.getActivity(), filterIdx, fragment
                                .getResources().getDisplayMetrics().widthPixels);

                MLFilterDataPool.filterManageComposition(fragment.getActivity(),
                        fragment.records.get(0).getTrackerFrameData(),
                        fragment.gpuImageModel.getRenderToUVMatrix(),
                        filterIdx,
                        beautifyLevel, slimLevel, fragment.screenWidth,
                        fragment.records.get(0).isFromFrontCamera());
            }
        }
    }

    @Override
    public final void shouldRemoveMaskContent() {
        MLCompositionFragment.applyFilters(fragment, null);
    }
}
