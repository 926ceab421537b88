/*
 * Keeps an ordered list of content items, each built as sticker data or accessory data depending
 * on its asset name. clone does not copy the objects; it rebuilds a new collection through
 * MLContentDataCreator from each item's uuid, store flag and theme id. equals compares two
 * collections item by item by uuid, in list order.
 */
package com.renrirel.milokit.accessory;

import android.content.Context;

import com.renrirel.milokit.data.ContentData;
import com.renrirel.milokit.data.MLContentDataModel;
import com.renrirel.milokit.data.accessory.MLAccessoryData;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.utils.MLContentDataCreator;

import java.util.ArrayList;

public class MLContentData {
    private ArrayList items = new ArrayList();
    public MLContentData() {
    }

    public void addItem(Context context, String assetName, String themeId, boolean isStore) {
        // Asset names beginning with "00", "05" or "04" become sticker data; any other name
        // becomes accessory data.
        if (assetName.startsWith("00") || assetName.startsWith("05") || assetName.startsWith("04")) {
            addItem(new MLStickerData(context, assetName, themeId, isStore));
        } else {
            addItem(new MLAccessoryData(context, assetName, themeId, isStore));
        }
    }

    public void addItem(ContentData item) {
        items.add(item);
    }

    public MLContentData clone(Context context) {
        ArrayList itemModels = new ArrayList();
        for (Object item : this.items) {
            ContentData contentData = (ContentData)item;
            // Only the uuid, store flag and theme id are carried over, so any other state on an
            // item is rebuilt by the creator rather than copied.
            MLContentDataModel model = new MLContentDataModel(contentData.info.uuid, contentData.isStore, contentData.themeID);
            itemModels.add(model);
        }
        return MLContentDataCreator.createContentData(context, itemModels);
    }

    /**
     * Overloads Object.equals rather than overriding it, so collections and calls through an
     * Object reference do not use it. The lists match only if their sizes match and each pair at
     * the same index has non-null, equal uuids; two null uuids count as different.
     */
    public boolean equals(MLContentData contentData) {
        boolean isEqual = true;

        if (contentData == null || contentData.size() != size()) {
            return false;
        }

        for (int i = 0; i < this.getList().size(); i++) {
            String itemUuid = ((ContentData) this.getList().get(i)).info.uuid;
            String targetItemUuid = ((ContentData) contentData.getList().get(i)).info.uuid;

            if (itemUuid == null || targetItemUuid == null || !itemUuid.equals(targetItemUuid)) {
                isEqual = false;
                break;
            }
        }

        return isEqual;
    }

    public ArrayList getList() {
        return items;
    }
    
    public int size() {
    	return items.size();
    }
}
