/*
 * Turns a list of content data models into one MLContentData bundle, adding a sticker item or an
 * accessory item for each model in list order, chosen by the prefix of its uuid.
 */
package com.renrirel.milokit.utils;

import android.content.Context;

import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.data.MLContentDataModel;
import com.renrirel.milokit.data.accessory.MLAccessoryData;
import com.renrirel.milokit.data.sticker.MLStickerData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * {@link MLContentDataModel} 목록으로부터 스티커/악세사리 아이템 데이터 생성.<br>
 * 이를 번들링하여 {@link MLContentData } 객체 반환
 * */
public class MLContentDataCreator {

    public static MLContentData createContentData(Context context, ArrayList contentDataModels){

        MLContentData allThemes =  new MLContentData();

        for(Iterator iterator = contentDataModels.iterator(); iterator.hasNext(); )
        {
            MLContentDataModel data = (MLContentDataModel) iterator.next();

            String uuid = data.getUuid();
            String themeID = data.getThemeID();
            // The model's store flag is passed to the item constructors as their isLocal argument.
            boolean isLocal = data.getIsStore();

            // Uuids starting with 00, 04 or 05 become stickers; any other prefix, for example 01,
            // becomes an accessory.
            if (uuid.startsWith("00") || uuid.startsWith("05")
                || uuid.startsWith("04")) {
                // 스티커

                MLStickerData stickerData = new MLStickerData(context,uuid,themeID, isLocal);
                allThemes.addItem(stickerData);
            }else{
                MLAccessoryData contentData = new MLAccessoryData(context,uuid,themeID, isLocal);
                allThemes.addItem(contentData);
            }
        }

        // An empty list gives an empty bundle.
        return allThemes;
    }
}
