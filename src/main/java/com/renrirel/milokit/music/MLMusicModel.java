/*
 * Holds one track's title, style and raw resource ID, and picks the thumbnail drawable from the
 * style in the constructor.
 */
package com.renrirel.milokit.music;

import com.renrirel.cn.R;

public class MLMusicModel
{

    public MLMusicModel(String iMusicTitle, MLMusicStyle iMusicStyle, int iMusicID)
    {
        mMusicTitle = iMusicTitle;
        mMusicStyle = iMusicStyle;
        mMusicID = iMusicID;

        // Each of the six styles maps to its own drawable; a style with no case leaves
        // mMusicThumbnailID at 0, and a null style makes the switch throw NullPointerException.
        switch (mMusicStyle)
        {
            case Happy:
                mMusicThumbnailID = R.drawable.music_happy;
                break;
            case Cute:
                mMusicThumbnailID = R.drawable.music_cute;
                break;
            case Relax:
                mMusicThumbnailID = R.drawable.music_relax;
                break;
            case Romantic:
                mMusicThumbnailID = R.drawable.music_romantic;
                break;
            case Funny:
                mMusicThumbnailID = R.drawable.music_funny;
                break;
            case Beats:
                mMusicThumbnailID = R.drawable.music_beats;
                break;
        }
    }

    // member variables.
    public String  mMusicTitle;
    public MLMusicStyle mMusicStyle;
    public int     mMusicID;
    public int     mMusicThumbnailID;
}
