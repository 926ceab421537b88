/*
 * Loads one face accessory's definition. The constructor opens its config.xml, from the app's
 * files directory for store items or from the bundled assets otherwise, and copies the parsed
 * name, image name, facial part, eye points, model offset and scale, and animations into fields.
 * The parsed image name and facial part later decide the bitmap path and the thumbnail folder.
 */
package com.renrirel.milokit.data.accessory;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.renrirel.milokit.data.ContentData;
import com.renrirel.milokit.data.ContentType;
import com.renrirel.milokit.data.MLInformation;
import com.renrirel.milokit.utils.MLBitmap;
import com.renrirel.milokit.utils.MLFacialPart;
import com.renrirel.milokit.utils.MLXMLPullParserHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MLAccessoryData extends ContentData {
    private MLFacialPart facialPart;

    public MLAccessoryData(Context context, String assetName, String themeID, boolean isStore) {
        super(context, ContentType.ACC, themeID);
        this.info = new MLInformation();
        this.isStore = isStore;
        this.info.assetName = assetName;
        InputStream stream = null;
        try {
            // Store configs live at filesDir/themeID/xx/assetName/config.xml, where xx is the
            // first two characters of assetName; for example, asset "02glasses" in theme "t1"
            // reads filesDir/t1/02/02glasses/config.xml. An assetName shorter than two characters
            // makes substring throw an exception that the IOException catch does not handle.
            if (isStore) {
                stream = new FileInputStream(context.getFilesDir() + SLASH
                        + themeID + SLASH + assetName.substring(0, 2) + SLASH
                        + assetName + SLASH + CONFIG);
            } else {
                stream = context.getAssets().open(makeAssetName(assetName));
            }

            MLXMLPullParserHandler parser = new MLXMLPullParserHandler(stream,
                    MLXMLPullParserHandler.XMl_TYPE.ACC, themeID);

            this.facialPart = parser.getFacialPart();
            this.info.name = parser.getName();
            this.info.uuid = parser.getUUID();
            this.info.type = parser.getType();
            this.info.thumb = parser.getThumb();
            this.info.description = parser.getDescription();
            this.imageName = parser.getImageName();
            this.lEyeX = parser.getlEyeX();
            this.lEyeY = parser.getlEyeY();
            this.rEyeX = parser.getREyeX();
            this.rEyeY = parser.getREyeY();
            this.modelOffsetX = parser.getModelOffsetX();
            this.modelOffsetY = parser.getModelOffsetY();
            this.modelOffsetZ = parser.getModelOffsetZ();
            this.modelScaleX = parser.getModelScaleX();
            this.modelScaleY = parser.getModelScaleY();
            this.modelScaleZ = parser.getModelScaleZ();
            this.facialPart = parser.getFacialPart();
            this.animations = parser.getAnimations();
            this.imageVisible = parser.isImageVisible();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("AccessoryData", "error!!!");
        }

    }

    public MLFacialPart getFacialPart() {
        return facialPart;
    }


    @Override
    public Bitmap getImage() {
        MLBitmap bitmap = new MLBitmap();
        return bitmap.createBitmap(makeBitmapName(imageName), context, isStore);
    }

    @Override
    public String getThumbPath() {
        // The thumbnail folder comes from the facial part, not from the asset name: Nose maps to
        // 03, Eye to 02, and any other part, or null, to 01.
        String prefix = "01";
        if (facialPart == MLFacialPart.Nose) {
            prefix = "03";
        } else if (facialPart == MLFacialPart.Eye) {
            prefix = "02";
        }
        if (isStore) {
            return (context.getFilesDir() + SLASH + themeID + SLASH + prefix
                    + SLASH + info.assetName + SLASH + info.thumb);
        } else {
            // Bundled thumbnails are returned as an android_asset file URL, while store thumbnails
            // are plain file-system paths.
            return "file:///android_asset/" + CONTENTS + SLASH + themeID + SLASH
                    + prefix + SLASH + info.assetName + SLASH + info.thumb;
        }

    }

    @Override
    public boolean hasAnimations() {
        return (this.animations != null);
    }

    @Override
    protected String makeAssetName(String assetName) {
        // Builds contents/themeID/xx/assetName/config.xml relative to the asset root, with xx the
        // first two characters of assetName.
        String path = CONTENTS + SLASH + themeID + SLASH
                + assetName.substring(0, 2) + SLASH + assetName + SLASH
                + CONFIG;
        return path;
    }

    @Override
    protected String makeBitmapName(String assetName) {
        // The parameter is the image file name and the folder comes from info.assetName, so image
        // "a.png" for asset "02glasses" resolves to themeID/02/02glasses/a.png under filesDir or
        // under contents.
        if (isStore) {
            return (context.getFilesDir() + SLASH + themeID + SLASH
                    + info.assetName.substring(0, 2) + SLASH + info.assetName
                    + SLASH + assetName);
        } else {
            return CONTENTS + SLASH + themeID + SLASH
                    + info.assetName.substring(0, 2) + SLASH + info.assetName
                    + SLASH + assetName;
        }

    }

    /**
     * Eye anchor points and model offset and scale read from the config; they stay 0 if loading
     * failed.
     */
    public float lEyeX;
    public float lEyeY;
    public float rEyeX;
    public float rEyeY;
    public float modelOffsetX;
    public float modelOffsetY;
    public float modelOffsetZ;
    public float modelScaleX;
    public float modelScaleY;
    public float modelScaleZ;
}
