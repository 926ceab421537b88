/*
 * Holds the settings of one theme animation (type, looping, reversible, name, optional trigger)
 * and the ordered frame file names, and turns those names into Bitmaps. Each loader builds a path
 * from themeID, the first two characters of contentID and contentID itself. That path is rooted
 * either in the app's files directory or in a "contents/" asset folder, and is passed to MLBitmap
 * for a plain or reflected decode. getImageList decodes each distinct name once and shares the
 * Bitmap among repeats, while getReflectedImageList decodes every entry. The Context comes from
 * the Rajawali TextureManager singleton, and the external branch dereferences it directly.
 */
package com.renrirel.milokit.animation;

import android.content.Context;
import android.graphics.Bitmap;

import com.renrirel.milokit.utils.MLBitmap;
import com.renrirel.milokit.utils.MLFacialPart;

import java.util.ArrayList;

import org.rajawali3d.materials.textures.TextureManager;

public class MLAnimation {

    private String themeID;
    private String type;
    private boolean looping;
    private boolean reversible;
    private MLAnimationTriggle triggle;
    private String name;
    /**
     * Raw list whose order is the frame order; entries are cast to String when read, so anything
     * else added here fails with ClassCastException at load time.
     */
    public ArrayList imageNameList;

    /**
     * Only themeID is set here; type, name and triggle start null, both flags start false, and the
     * name list starts empty.
     */
    public MLAnimation(String themeID) {
        this.themeID = themeID;
        imageNameList = new ArrayList();
    }

    private String getImageAssetPath(String fileName, String contentID) {
        // contentID needs at least two characters or substring throws; e.g. theme "t1", contentID
        // "ab12", file "f.png" gives "contents/t1/ab/ab12/f.png".
        return "contents/" + themeID + "/" + contentID.substring(0, 2) + "/" + contentID + "/" + fileName;
    }

    private String getStickerAssetPath(String fileName, String contentID) {
        return "contents/" + themeID + "/" + contentID.substring(0, 2) + "/" + contentID + "/" + fileName;
    }

    /**
     * Chooses the root from isExternal and the decode style from isReflect; all four combinations
     * pass the same path and isExternal flag on to MLBitmap.
     */
    public Bitmap getImage(String fileName, String contentID, boolean isExternal, boolean isReflect) {
        Bitmap bmp;
        if (isExternal) {
            Context context = TextureManager.getInstance().getContext();
            // The external path sits under the files directory and has no "contents/" prefix,
            // unlike the asset path.
            String path = context.getFilesDir() + "/" + themeID + "/" + contentID.substring(0, 2) + "/" + contentID + "/" + fileName;
            if(isReflect){
                bmp = new MLBitmap().createReflectedBitmap(path,context,isExternal);
            }else{
                bmp = new MLBitmap().createBitmap(path,context,isExternal);
            }
        } else {
            Context context = TextureManager.getInstance().getContext();
            String path = getImageAssetPath(fileName,contentID);
            if(isReflect){
                bmp = new MLBitmap().createReflectedBitmap(path,context,isExternal);
            }else{
                bmp = new MLBitmap().createBitmap(path,context,isExternal);
            }
        }
        return bmp;
    }

    public Bitmap getImageFromList(MLFacialPart part, String contentID, boolean isExternal, int index)
    {
        // part does not affect the result; the frame always goes through getImage without
        // reflection, and index must be within imageNameList.
        return getImage((String)imageNameList.get(index),contentID,isExternal,false);
    }

    public ArrayList getImageList(MLFacialPart part, String contentID, boolean isExternal) {
        ArrayList list = new ArrayList();
        // Hat, Eye and Nose frames load through getImage; every other part loads through
        // getStickerImage.
        if (part == MLFacialPart.Hat || part == MLFacialPart.Eye || part == MLFacialPart.Nose) {
            for (int i = 0; i < imageNameList.size(); i++) {
                if (i > 0) {
                    boolean equal = false;
                    for (int j = 0; j < i; j++) {
                        // Repeated names reuse the first Bitmap: for names [a, b, a], a and b are
                        // decoded, and index 2 adds the same object as index 0, giving three
                        // entries from two decodes.
                        if (((String)imageNameList.get(i)).equals(imageNameList.get(j))) {
                            equal = true;
                            // list.get(j) lines up with name j because every earlier pass of the
                            // outer loop appended exactly one element.
                            list.add(list.get(j));
                            break;
                        }
                    }
                    if (!equal) {
                        list.add(getImage((String)imageNameList.get(i), contentID, isExternal,false));
                    }
                } else {
                    list.add(getImage((String)imageNameList.get(i), contentID, isExternal,false));
                }
            }
        }else {
            for (int i = 0; i < imageNameList.size(); i++) {
                if (i > 0) {
                    boolean equal = false;
                    for (int j = 0; j < i; j++) {
                        if (((String)imageNameList.get(i)).equals(imageNameList.get(j))) {
                            equal = true;
                            list.add(list.get(j));
                            break;
                        }
                    }
                    if (!equal) {
                        list.add(getStickerImage((String)imageNameList.get(i), contentID, isExternal,false));
                    }
                } else {
                    list.add(getStickerImage((String)imageNameList.get(i), contentID, isExternal,false));
                }
            }
        }
        return list;
    }

    public String getName() {
        return name;
    }

    /**
     * No reuse here: every entry is decoded again, so repeated names yield separate reflected
     * Bitmaps.
     */
    public ArrayList getReflectedImageList(MLFacialPart part, String contentID, boolean isExternal) {
        ArrayList list = new ArrayList();
        if (part == MLFacialPart.Hat || part == MLFacialPart.Eye || part == MLFacialPart.Nose) {
            for (Object fileName : imageNameList) {
                list.add(getImage((String) fileName, contentID, isExternal,true));
            }
        }else {
            for (Object fileName : imageNameList) {
                list.add(getStickerImage((String) fileName, contentID, isExternal,true));
            }
        }
        return list;
    }

    public boolean getReversible() {
        return reversible;
    }

    /**
     * Builds the same two path shapes as getImage and differs only in which private helper forms
     * the asset path.
     */
    public Bitmap getStickerImage(String fileName, String contentID, boolean isExternal, boolean isReflect) {
        Bitmap bmp;
        if (isExternal) {
            Context context = TextureManager.getInstance().getContext();
            String path = TextureManager.getInstance().getContext().getFilesDir() + "/" + themeID + "/" + contentID.substring(0, 2) + "/" + contentID + "/" + fileName;
            if(isReflect){
                bmp = new MLBitmap().createReflectedBitmap(path,context,isExternal);
            }else{
                bmp = new MLBitmap().createBitmap(path,context,isExternal);
            }
        } else {
            Context context = TextureManager.getInstance().getContext();
            String path = getStickerAssetPath(fileName,contentID);
            if(isReflect){
                bmp = new MLBitmap().createReflectedBitmap(path,context,isExternal);
            }else{
                bmp = new MLBitmap().createBitmap(path,context,isExternal);
            }
        }
        return bmp;
    }

    public String getThemeID() {
        return themeID;
    }

    public MLAnimationTriggle getTriggle() {
        return triggle;
    }

    public String getType() {
        return type;
    }

    /**
     * True only after initTriggle, or after setTriggle with a non-null value.
     */
    public boolean hasTriggle() {
        return triggle != null;
    }

    /**
     * Replaces any existing trigger with a fresh one whose hold list is still null.
     */
    public void initTriggle() {
        triggle = new MLAnimationTriggle();
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReversible(boolean reversible) {
        this.reversible = reversible;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    public void setTriggle(MLAnimationTriggle triggle) {
        this.triggle = triggle;
    }

    public void setType(String type) {
        this.type = type;
    }
}
