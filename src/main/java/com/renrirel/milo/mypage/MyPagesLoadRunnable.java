/*
 * Runs off the UI thread. It lists the files, reads each video's duration with one shared
 * MediaMetadataRetriever, and formats it as m:ss. The results are then handed to the UI thread,
 * where both arrays are published and the grid is refreshed. Images and unreadable videos leave
 * null entries in durations.
 */
package com.renrirel.milo.mypage;

import android.media.MediaMetadataRetriever;

final class MyPagesLoadRunnable implements Runnable
{
    final MyPagesActivity mActivity;

    MyPagesLoadRunnable(MyPagesActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public final void run()
    {
        final String[] fileNames = mActivity.listVideoFiles();
        // Filled by index, so durations[i] always belongs to fileNames[i].
        final String[] durations = new String[fileNames.length];

        MediaMetadataRetriever mediaMetadataRetriever = null;
        long videoDuration = 0;
        try
        {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            for (int i = 0; i < durations.length; i++)
            {
                if (fileNames[i].endsWith(".jpg") || fileNames[i].endsWith(".png"))
                {
                    continue;
                }
                try
                {
                    mediaMetadataRetriever.setDataSource(mActivity.videoPath + fileNames[i]);
                    // extractMetadata gives the length in milliseconds as text. A null result
                    // makes Integer.valueOf throw a NumberFormatException, which the catch below
                    // handles.
                    videoDuration = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                }
                catch (RuntimeException e)
                {
                    // Unreadable videos get no duration either.
                    continue;
                }
                // Hours are dropped. For example, 125000 ms gives minute 2 and second 5, which is
                // "2:05", while 3725000 ms (1h02m05s) also gives "2:05".
                int minute = (int) ((videoDuration % (1000 * 60 * 60)) / (1000 * 60));
                int second = (int) (((videoDuration % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
                durations[i] = String.format("%01d", minute) + ":" + String.format("%02d", second);
            }
            mediaMetadataRetriever.release();
        }
        catch (Throwable th)
        {
            // Any other failure escapes on the background thread, and the UI update below never
            // runs.
            throw new RuntimeException(th);
        }

        // Assigning on the UI thread means the adapter never reads a new fileNames with an old
        // durations.
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mActivity.fileNames = fileNames;
                mActivity.durations = durations;
                new MyPagesUpdateRunnable(MyPagesLoadRunnable.this).run();
            }
        });
    }
}
