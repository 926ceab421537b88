/*
 * Opens the viewer for a tapped cell. The position indexes the same fileNames array the adapter
 * displays, and only the bare file name is passed; the viewer adds the folder path itself.
 */
package com.renrirel.milo.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MyPagesItemClickListener implements AdapterView.OnItemClickListener
{
    final MyPagesActivity mActivity;

    MyPagesItemClickListener(MyPagesActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(mActivity, MyVideoActivity.class);
        intent.putExtra("videoFileName", mActivity.fileNames[position]);
        mActivity.startActivity(intent);
    }
}
