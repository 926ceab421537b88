/*
 * Describes what starts an animation: either an expression type with a threshold, or a list of
 * hold image names, plus a repeat count and a type string. getHoldImageList first records the
 * given themeID and then decodes the hold images, reusing one Bitmap for repeated names. Hat, Eye
 * and Nose go through getImage and other parts through getStickerImage. Both loaders use the same
 * directory layout as MLAnimation and take their Context from TextureManager. holdImageNames stays
 * null until initHoldImageNames runs, which is what hasHold checks.
 */
package com.renrirel.milokit.animation;

import android.content.Context;
import android.graphics.Bitmap;

import com.renrirel.amazingframework.tracker.MLExpressionType;
import com.renrirel.milokit.utils.MLBitmap;
import com.renrirel.milokit.utils.MLFacialPart;

import java.util.ArrayList;

import org.rajawali3d.materials.textures.TextureManager;

public class MLAnimationTriggle {

    /**
     * 动画的触发有2种方式：
     * 1.表情触发：有threshold和expression
     * 2.hold触发：有holdImageNames
     */

    private MLExpressionType expression;    //表情触发类型的枚举类型
    private float threshold;                        //阈值
    private int repeatTimes;                       //播放轮数
    private ArrayList holdImageNames;         //静止触发类型贴纸所有图片的文件名。
    /**
     * Assigned only by getHoldImageList; before that call, string concatenation puts "null" into
     * every path the loaders build.
     */
    private String themeID;
    private String type;

    private String getImageAssetPath(String fileName, String contentID) {
        return "contents/" + themeID + "/" + contentID.substring(0, 2) + "/" + contentID + "/" + fileName;
    }

    private String getStickerAssetPath(String fileName, String contentID) {
        return "contents/" + themeID + "/" + contentID.substring(0, 2) + "/" + contentID + "/" + fileName;
    }


    public MLExpressionType getExpression() {
        return expression;
    }

    /**
     * Needs holdImageNames initialised first (a null list throws on size()) and a contentID of at
     * least two characters; themeID is stored before loading because both loaders read the field.
     */
    public ArrayList getHoldImageList(String themeID, MLFacialPart part, String contentID, boolean isExternal) {
        this.themeID = themeID;
        ArrayList list = new ArrayList();
        if (part == MLFacialPart.Hat || part == MLFacialPart.Eye || part == MLFacialPart.Nose) {
            for (int i = 0; i < holdImageNames.size(); i++) {
                if (i > 0) {
                    boolean equal = false;
                    for (int j = 0; j < i; j++) {
                        // For names [x, x], x is decoded once and the second entry is the same
                        // Bitmap object.
                        if (holdImageNames.get(i).equals(holdImageNames.get(j))) {
                            equal = true;
                            // Index j in list matches name j because each outer pass appends
                            // exactly one Bitmap.
                            list.add(list.get(j));
                            break;
                        }
                    }
                    if (!equal) {
                        list.add(getImage((String) holdImageNames.get(i), contentID, isExternal, false));
                    }
                } else {
                    list.add(getImage((String)holdImageNames.get(i), contentID, isExternal, false));
                }
            }
        }else {
            for (int i = 0; i < holdImageNames.size(); i++) {
                if (i > 0) {
                    boolean equal = false;
                    for (int j = 0; j < i; j++) {
                        if (holdImageNames.get(i).equals(holdImageNames.get(j))) {
                            equal = true;
                            list.add(list.get(j));
                            break;
                        }
                    }
                    if (!equal) {
                        list.add(getStickerImage((String) holdImageNames.get(i), contentID, isExternal, false));
                    }
                } else {
                    list.add(getStickerImage((String) holdImageNames.get(i), contentID, isExternal, false));
                }
            }
        }
        return list;
    }

    public ArrayList getHoldImageNames() {
        return holdImageNames;
    }

    /**
     * Uses the themeID field, not a parameter, so results depend on the last getHoldImageList
     * call.
     */
    public Bitmap getImage(String fileName, String contentID, boolean isExternal, boolean isReflect) {
        Bitmap bmp;
        if (isExternal) {
            Context context = TextureManager.getInstance().getContext();
            String path = context.getFilesDir() + "/" + themeID + "/" + contentID.substring(0, 2) + "/" + contentID + "/" + fileName;
            if (isReflect) {
                bmp = new MLBitmap().createReflectedBitmap(path, context, isExternal);
            } else {
                bmp = new MLBitmap().createBitmap(path, context, isExternal);
            }
        } else {
            Context context = TextureManager.getInstance().getContext();
            String path = getImageAssetPath(fileName, contentID);
            if (isReflect) {
                bmp = new MLBitmap().createReflectedBitmap(path, context, isExternal);
            } else {
                bmp = new MLBitmap().createBitmap(path, context, isExternal);
            }
        }
        return bmp;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public Bitmap getStickerImage(String fileName, String contentID, boolean isExternal, boolean isReflect) {
        Bitmap bmp;
        if (isExternal) {
            Context context = TextureManager.getInstance().getContext();
            String path = TextureManager.getInstance().getContext().getFilesDir() + "/" + themeID + "/" + contentID.substring(0, 2) + "/" + contentID + "/" + fileName;
            if (isReflect) {
                bmp = new MLBitmap().createReflectedBitmap(path, context, isExternal);
            } else {
                bmp = new MLBitmap().createBitmap(path, context, isExternal);
            }
        } else {
            Context context = TextureManager.getInstance().getContext();
            String path = getStickerAssetPath(fileName, contentID);
            if (isReflect) {
                bmp = new MLBitmap().createReflectedBitmap(path, context, isExternal);
            } else {
                bmp = new MLBitmap().createBitmap(path, context, isExternal);
            }
        }
        return bmp;
    }

    public float getThreshold() {
        return threshold;
    }

    public String getType() {
        return type;
    }

    /**
     * Distinguishes the hold form from the expression form only by whether the name list exists.
     */
    public boolean hasHold() {
        return holdImageNames != null;
    }

    /**
     * Discards any earlier names, so call this before filling the list, not after.
     */
    public void initHoldImageNames() {
        holdImageNames = new ArrayList();
    }

    public void setExpression(MLExpressionType expression) {
        this.expression = expression;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setType(String type) {
        this.type = type;
    }
}
