/*
 * Builds one theme's description from its info.xml, read either from the bundled assets under
 * contents/ (two-argument constructor) or from the app's internal files directory (store
 * constructor). The parser's scalar values are copied into fields, and each combo and content
 * asset name it lists becomes a data/model object. Those objects and the thumbnail getters all
 * read the store flag, so the flag has to be set before the asset lists are built. If the file
 * cannot be opened, the constructor swallows the exception, the fields stay null and both lists
 * stay empty.
 */
package com.renrirel.milo.model.theme;

import android.content.Context;
import android.util.Log;

import com.renrirel.milo.util.XMLPullParserHandler;
import com.renrirel.milo.util.XMLPullParserHandlerForStore;
import com.renrirel.milokit.data.MLContentModel;
import com.renrirel.milokit.data.accessory.MLAccessoryData;
import com.renrirel.milokit.data.accessory.MLAccessoryModel;
import com.renrirel.milokit.data.combo.MLComboData;
import com.renrirel.milokit.data.combo.MLComboModel;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.data.sticker.MLStickerModel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ThemeModel
{
    /**
     * Log tag for the asset-name traces below.
     */
    private final String tag = "ThemeModel";
    /**
     * Android file URL for the APK assets folder. It matches the contents/ folder the asset
     * constructor opens, and the thumbnail getters use it as the prefix for non-store themes.
     */
    private final String assetBasePath = "file:///android_asset/contents/";
    private Context context;
    /**
     * False unless the store constructor reaches its assignment. It picks the thumbnail path root
     * and is passed into every combo, sticker and accessory object built here.
     */
    private Boolean store = false;

    private String id;                    //테마id
    private String name;                //테마명
    private String description;    //테마설명
    private String bigThumbName;            //썸네일 큰이미지
    private String smallThumbName;            //썸네일 작은 이미지

    private ArrayList<MLComboModel> comboModels = new ArrayList<>();
    private ArrayList<MLContentModel> accessoryModels = new ArrayList<>();
    /**
     * Only the store parser supplies foreground names, so asset themes keep this empty list.
     */
    private ArrayList<String> foregroundNames = new ArrayList<>();

    public ThemeModel(Context context, String dirPath)
    {
        this.context = context;
        Log.d(tag,dirPath + "/info.xml");

        XMLPullParserHandler parser = new XMLPullParserHandler(context);
        try
        {
            // The path is relative to the assets root, so dirPath must be the folder name below
            // contents/.
            InputStream is = context.getAssets().open("contents/" + dirPath + "/info.xml");
            parser.parseTheme(is);

            id = parser.getId();    //테마id
            name = parser.getName();   //테마명
            description = parser.getDescription();    //테마설명
            bigThumbName = parser.getBigThumbName(); //썸네일 큰이미지
            smallThumbName = parser.getSmallThumbName();    //썸네일 작은 이미지
            // The id is read first because both builders tag every created object with it as the
            // theme id.
            setComboModels(id, parser.getComboAssetNames());
            setAccessoryModels(id, parser.getContentAssetNames());
        }
        catch (IOException e1)
        {
            e1.getMessage();
        }
    }

    public ThemeModel(Context context, String dirPath, Boolean store)
    {
        this.context = context;
        Log.d(tag,"for store.." + dirPath + "/info.xml");

        XMLPullParserHandlerForStore parser = new XMLPullParserHandlerForStore(context);
        try
        {

            // This opens the file directly under getFilesDir(), which is also the root
            // getBigThumbName and getSmallThumbName use for store themes.
            FileInputStream fis = new FileInputStream(context.getFilesDir()+ "/" + dirPath + "/info.xml");

            parser.parseTheme(fis);

            id = parser.getId();
            name = parser.getName();
            description = parser.getDescription();
            bigThumbName = parser.getBigThumbName();
            smallThumbName = parser.getSmallThumbName();
            foregroundNames = parser.getForegroundNames();

            Log.d("morgan", "mID: " + id + "  mName: " + name);

            // Set after parsing but before the two builders run, because they read isStore() for
            // every object they create. If the file is missing, this line is skipped and the flag
            // stays false.
            this.store = store;

            setComboModels(id, parser.getComboAssetNames());
            setAccessoryModels(id, parser.getContentAssetNames());
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }
    }

    public ArrayList<MLContentModel> getAccessoryModels()
    {
        return accessoryModels;
    }

    public String getBigThumbName()
    {
        return (isStore()) ? context.getFilesDir() + "/" + getID() + "/" + bigThumbName : assetBasePath + getID() + "/" + bigThumbName;
    }

    public ArrayList<MLComboModel> getComboModels()
    {
        return comboModels;
    }

    public String getDescription()
    {
        return description;
    }

    public ArrayList<String> getForegroundNames() { return foregroundNames;}

    public String getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getSmallThumbName()
    {
        return (isStore()) ? context.getFilesDir() + "/" + getID() + "/" + smallThumbName : assetBasePath + getID() + "/" + smallThumbName;
    }

    public Boolean isStore()
    {
        return store;
    }

    /**
     * Appends to the existing list, so a second call duplicates entries. A null list throws
     * NullPointerException, and a non-String element throws ClassCastException at the loop.
     */
    public void setAccessoryModels(String themeID, ArrayList contentAssetNames)
    {
        for (String assetName : (ArrayList<String>) contentAssetNames)
        {
            Log.d(tag, "accessory asset name: " + assetName);

            MLContentModel accessoryModel;

            // The name prefix alone picks the type: names starting "00", "04" or "05" become
            // sticker models, and every other name becomes an accessory model. Both are built with
            // false as the second argument.
            if (assetName.startsWith("00") || assetName.startsWith("04") || assetName.startsWith("05"))
            {
                MLStickerData accessoryData = new MLStickerData(context, assetName, themeID, isStore());
                accessoryModel = new MLStickerModel(accessoryData, false);
            }
            else
            {
                MLAccessoryData accessoryData = new MLAccessoryData(context, assetName, themeID, isStore());
                accessoryModel = new MLAccessoryModel(accessoryData, false);
            }

            accessoryModels.add(accessoryModel);
        }
    }

    /**
     * Each name becomes one combo model with "0" and the store flag. Entries are appended, so
     * calling this again adds duplicates.
     */
    public void setComboModels(String themeID,  ArrayList comboAssetNames)
    {
        for (String assetName : (ArrayList<String>) comboAssetNames)
        {
            Log.d(tag, "combo asset name: " + assetName);

            MLComboData comboData = new MLComboData(context, assetName, themeID, isStore());

            MLComboModel comboModel = new MLComboModel(comboData, "0", isStore());
            comboModels.add(comboModel);
        }
    }

    /**
     * Reports only the sizes of the two model lists, not their contents.
     */
    public String toString()
    {
        return "ThemeModel{" +
                ", mID='" + id + '\'' +
                ", mName='" + name + '\'' +
                ", mDescription='" + description + '\'' +
                ", mBigThumbName='" + bigThumbName + '\'' +
                ", mSmallThumbName='" + smallThumbName + '\'' +
                ", mComboModels=" + comboModels.size() +
                ", mAccessoryModels=" + accessoryModels.size() +
                '}';
    }
}
