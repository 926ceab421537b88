/*
 * Used when listing the video folder. It keeps only names ending in ".mp4", ".jpg" or ".png", and
 * endsWith is case-sensitive, so "CLIP.MP4" is left out.
 */
package com.renrirel.milo.mypage;

import java.io.File;
import java.io.FilenameFilter;

final class VideoFileFilter implements FilenameFilter
{
    final MyPagesActivity mActivity;

    VideoFileFilter(MyPagesActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public final boolean accept(File dir, String filename)
    {
        if (filename.endsWith(".mp4")) return true;
        if (filename.endsWith(".jpg")) return true;
        if (filename.endsWith(".png")) return true;
        return false;
    }
}
