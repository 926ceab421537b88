/*
 * Reacts to the 3D accessory view's events on the main screen. It moves the theme panel's
 * highlight and trigger hints to the content shown and steps to the next item on a face tap. It
 * restores the tips when content is removed and opens the bubble editor on a long press. The last
 * shown position lives in the activity's lastIndexPath, which contentChanged writes and
 * changeToNextContent reads.
 */
package com.renrirel.milo;

import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milokit.accessory.MLAccessory3DView;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.accessory.MLStickerImage;
import com.renrirel.milokit.data.sticker.MLStickerData;

/**
 * Keeps the theme panel's highlight and the trigger hints in step with what the camera shows.
 */
final class AccessoryMonitorListener implements MLAccessory3DView.MLAccessory3DViewMonitor {
    final MainActivity activity;

    AccessoryMonitorListener(MainActivity activityP){
        activity = activityP;
    }

    /**
     * A tap on the tracked face steps to the next item of the theme last shown, wrapping to its
     * first item; with none shown yet, the first theme's first item is used.
     */
    @Override
    public void changeToNextContent() {
        MLIndexPath last = activity.lastIndexPath;
        MLIndexPath next = new MLIndexPath(0, 0);
        if (last != null && last.category >= 0) {
            ThemeModel theme = ThemeManager.getInstance().themeModels.get(last.category);
            // Items count the combos and then the accessories; for example, 2 combos and 3
            // accessories make 5, so from index 4 the next is (4 + 1) % 5 = 0.
            int itemCount = theme.getComboModels().size() + theme.getAccessoryModels().size();
            next = new MLIndexPath(last.category, (last.index + 1) % itemCount);
        }
        activity.comboViewSelectedItem(next);
    }

    @Override
    public void contentChanged(MLContentData data, boolean left) {
        MLIndexPath indexPath = ThemeManager.getInstance().getIndexPathByContentData(data);
        // Saved so that a later tap on the face steps on from this position.
        activity.lastIndexPath = indexPath;
        activity.contentView.showHighlight(indexPath);
        activity.triggerHintView.showTrigger(indexPath);
        // A bubble sticker in the new content brings the bubble tip.
        for (Object item : data.getList()) {
            if (item instanceof MLStickerData && ((MLStickerData) item).isBubbleSticker()) {
                activity.screenTipView.showBubbleTipText();
                break;
            }
        }
    }

    @Override
    public void contentRemoved() {
        activity.triggerHintView.removeHint();
        activity.contentView.hideHighlight();
        activity.screenTipView.showScreenTapTip();
    }

    @Override
    public void onLongPressBubbleSticker(MLStickerImage stickerImage) {
        // The editor opens with the sticker's current bubble text.
        activity.bubbleEditView.showBubbleEditView(stickerImage.data.bubbleInfo.text);
    }
}
