/*
 * Grid screen listing the .mp4, .jpg and .png files in the video folder. onCreate creates the
 * folder if it is missing, wires the grid click and the settings button, and starts the load
 * runnable on a new thread. onResume shows the progress bar and starts another load, so a fresh
 * launch runs two loads, and each one replaces fileNames and durations together on the UI thread.
 * The adapter and the click listener read those package-private arrays, which stay null until the
 * first load publishes them.
 */
package com.renrirel.milo.mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renrirel.cn.R;
import com.renrirel.milo.MLActivity;
import com.renrirel.milo.setting.SettingActivity;
import com.renrirel.milokit.utils.MLFilePath;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class MyPagesActivity extends MLActivity implements View.OnClickListener
{
    final String videoPath = MLFilePath.VIDEO_FILE_PATH;

    /**
     * Published by the load runnable, and index-aligned with durations.
     */
    String[] fileNames = null;
    String[] durations = null;

    Context context;

    GridView gridView;

    LinearLayout progressBar;

    LinearLayout noVideoLayout;

    private Button mSettingButton;

    int screenWidth;

    private AdapterView.OnItemClickListener itemClickListener = new MyPagesItemClickListener(MyPagesActivity.this);

    private Runnable loadRunnable = new MyPagesLoadRunnable(MyPagesActivity.this);

    BaseAdapter adapter = new VideoGridAdapter(MyPagesActivity.this);

    /**
     * Sorts the names ascending and then reverses them, so ["a.mp4","b.jpg"] becomes
     * ["b.jpg","a.mp4"]. If listFiles returns null, the exception is caught and the empty array is
     * returned.
     */
    final String[] listVideoFiles()
    {
        String[] videoPathFiles = new String[0];
        try
        {
            VideoFileFilter videoFileFilter = new VideoFileFilter(MyPagesActivity.this);
            File dirVideoPath = new File(videoPath);
            File[] files = dirVideoPath.listFiles(videoFileFilter);
            videoPathFiles = new String[files.length];
            for (int i = 0; i < videoPathFiles.length; i++)
            {
                videoPathFiles[i] = files[i].getName();
            }

            Arrays.sort(videoPathFiles);
            // Arrays.asList is a view backed by the array, so reversing the list reverses
            // videoPathFiles itself.
            Collections.reverse(Arrays.asList(videoPathFiles));
        }
        catch (Exception e)
        {

        }

        return videoPathFiles;
    }

    public void myPageClose(View v)
    {
        finish();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.my_page_setting_button:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypage);
        File file = new File(videoPath);
        // mkdir creates only the last path level, so the parent directories must already exist.
        if (!file.exists())
            file.mkdir();
        context = this;
        // The adapter uses this width to size each grid cell.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // init buttons
        mSettingButton = (Button) findViewById(R.id.my_page_setting_button);

        progressBar = (LinearLayout) findViewById(R.id.my_page_progressbar);
        gridView = (GridView) findViewById(R.id.my_page_grid_view);

        noVideoLayout = (LinearLayout) findViewById(R.id.my_page_no_video_layout);

        gridView.setOnItemClickListener(itemClickListener);

        mSettingButton.setOnClickListener(this);

        new Thread(loadRunnable).start();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        // Shows the spinner and reloads, so the grid picks up files that changed while another
        // screen was open.
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
            new Thread(loadRunnable).start();
        }
    }

}
