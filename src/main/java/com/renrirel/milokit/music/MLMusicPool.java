/*
 * A lazily created singleton that builds one MLMusicModel per track from MLMusicList's tables on
 * first use. Name and ID lookups read the static tables directly, while thumbnail lookups read the
 * built models, so both rely on the same indexes.
 */
package com.renrirel.milokit.music;

import java.util.ArrayList;

public class MLMusicPool
{
    private ArrayList models = null;

    private static MLMusicPool instance = null;

    private MLMusicPool()
    {
        models = new ArrayList();
        getDefaultPool();
    }

    public static MLMusicPool getInstance()
    {
        if (instance == null)
            instance = new MLMusicPool();
        return instance;
    }

    public ArrayList getModel()
    {
        // Returns the pool's own list, so any change a caller makes shows up for every other user.
        return models;
    }

    public String getMusicName(int iIndex)
    {
        return MLMusicList.MUSIC_NAMES[iIndex];
    }

    public int getID(int iIndex)  { return MLMusicList.MUSIC_ID[iIndex]; }

    public int getThumbnailID(int iIndex)
    {
        return ((MLMusicModel) models.get(iIndex)).mMusicThumbnailID;
    }

    private void getDefaultPool()
    {
        // Bounded by MUSIC_ID's length and reads the other two arrays at the same index.
        for (int i = 0; i < MLMusicList.MUSIC_ID.length; i++)
        {
            MLMusicModel model = new MLMusicModel(
                MLMusicList.MUSIC_NAMES[i],
                MLMusicList.MUSIC_STYLE[i],
                MLMusicList.MUSIC_ID[i]
            );
            models.add(model);
        }
    }
}
