/*
 * Holds one shared list of foreground sticker entries. The first getInstance(Context) call builds
 * one MLStickerData per bundled asset name, in array order, and later calls return the same pool.
 * Entries can be inserted at the front, skipping any whose asset name is already present, and
 * removed by theme ID.
 */
package com.renrirel.milokit.foreground;

import android.content.Context;

import com.renrirel.milokit.data.sticker.MLStickerData;

import java.util.ArrayList;

public class MLForegroundDataPool
{
    private ArrayList dataList;
    /**
     * Bundled foreground asset folders; their order sets the starting list order and so the
     * indexes getData uses.
     */
    private String assetNames[] =
            {
                "04_000003.scnassets",
                "04_000001.scnassets",
                "04_000004.scnassets",
                "04_000002.scnassets",
                "04_000005.scnassets",
                "04_000008.scnassets",
                "04_000009.scnassets",
                "04_000010.scnassets",
                "04_000011.scnassets",
                "04_000012.scnassets"
            };

    private Context context;

    private static MLForegroundDataPool instance = null;

    private MLForegroundDataPool(Context context)
    {
        this.context = context;
        loadData();
    }

    private void loadData()
    {
        dataList = new ArrayList();

        for (String assetName : assetNames)
        {
            MLStickerData sticker = new MLStickerData(context, assetName, "foregrounds", false);
            dataList.add(sticker);
        }
    }

    /**
     * Returns null until getInstance(Context) has been called once.
     */
    public static MLForegroundDataPool getInstance()
    {
        return instance;
    }

    public static MLForegroundDataPool getInstance(Context iContext)
    {
        // Only the context passed on the first call is kept; later contexts are ignored.
        if (instance == null)
        {
            instance = new MLForegroundDataPool(iContext);
        }
        return instance;
    }

    public MLStickerData getData(int index)
    {
        return (MLStickerData) dataList.get(index);
    }

    public int getSize()
    {
        return dataList.size();
    }

    public void insertData(MLStickerData iData)
    {
        boolean hasID = false;

        // The new entry is skipped if any existing entry has the same asset name, so an asset
        // appears only once.
        for (MLStickerData data : (ArrayList<MLStickerData>)dataList)
            if (iData.info.assetName.equals(data.info.assetName))
                hasID = true;

        if (hasID == false)
        {
            // New entries go to index 0, which moves every earlier entry up by one index.
            dataList.add(0, iData);
        }
    }

    public boolean removeData(String iThemeID)
    {
        boolean isRemove = false;

        for (int i = 0; i < dataList.size(); i++)
            if (((MLStickerData) dataList.get(i)).themeID.equalsIgnoreCase(iThemeID))
            {
                isRemove = true;
                dataList.remove(dataList.get(i));
                // Stepping back rechecks the entry that moved into slot i, so adjacent matches are
                // all removed.
                i--;
            }
        return isRemove;
    }

}
