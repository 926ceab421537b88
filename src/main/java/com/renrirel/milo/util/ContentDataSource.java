/*
 * Answers the 3D accessory view's data-source queries by forwarding each one to the ThemeManager
 * singleton, so the view always sees whatever ThemeManager currently holds. Instances form a
 * lazily created singleton, and only the context from the first getInstance call is kept.
 */
package com.renrirel.milo.util;

import android.content.Context;

import com.renrirel.milo.enums.ItemType;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milokit.accessory.MLAccessory3DView.MLAccessory3DViewDataSource;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.data.ContentType;

public class ContentDataSource implements  MLAccessory3DViewDataSource {

    private static ContentDataSource instance = null;

    private Context context = null;

    private ContentDataSource(Context context) {
        this.context = context;
    }

    public static ContentDataSource getInstance(Context context)
    {
        if (instance == null) {
            instance = new ContentDataSource(context);
        }

        return instance;
    }

    @Override
    public ContentType getContentType(MLIndexPath indexPath) {
        ThemeManager tm = ThemeManager.getInstance();
        ItemType type =  tm.getTypeByIndexPath(indexPath);

        // Only COMBO maps to ContentType.COMBO; every other ItemType value is reported as ACC.
        switch (type)
        {
            case COMBO:
               return ContentType.COMBO;
            default:
                return ContentType.ACC;
        }
    }

    @Override
    public MLContentData getItem(MLIndexPath indexPath) {
        ThemeManager tm = ThemeManager.getInstance();

        // The content comes straight from ThemeManager on each call; nothing is cached here.
        return tm.getContentsFromIndexPath(indexPath);
    }

    @Override
    public int getPackageSize(int section) {
        ThemeManager tm = ThemeManager.getInstance();
        return tm.getPackageSize(section);
    }

    @Override
    public int getItemSize(MLIndexPath section) {
        ThemeManager tm = ThemeManager.getInstance();
        return tm.getItemSize(section);
    }
}
