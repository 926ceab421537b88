/*
 * Shows the theme store list. On start it checks the network, requests the list and fills a
 * StoreAdapter when the response arrives. The activity acts as DownloadStatusCallback for both the
 * adapter and the detail fragment, and onProgress, onSuccess and onFailure restyle the visible row
 * at a given adapter position. Tapping a row opens a DetailFragment on the back stack, and the
 * back key pops that fragment before it leaves the store. On destroy, the shared DownloadManager's
 * listeners are cleared, because they lead back to this activity through the adapter.
 */
package com.renrirel.milo.store;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.renrirel.cn.R;
import com.renrirel.milo.MLActivity;
import com.renrirel.milo.dialog.ProgressDialog;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.network.callback.DownloadStatusCallback;
import com.renrirel.milo.network.helper.NetworkStatusUtils;
import com.renrirel.milo.network.tasks.StoreTask;
import com.renrirel.milo.network.tasks.download.DownloadManager;
import com.renrirel.milo.store.model.StoreData;
import com.renrirel.milo.store.model.StoreModel;
import com.renrirel.milo.view.detailfragment.DetailFragment;
import com.renrirel.milokit.utils.MLPreference;
import com.umeng.analytics.MobclickAgent;

/**
 * Store 앱스토어 액티비티
 *
 */
public class StoreActivity extends MLActivity implements AdapterView.OnItemClickListener, DownloadStatusCallback {

    /** Tag depends on purpose of class */
    private final String TAG = "STORE";

    /** Element linked in View */
    private ListView storeList = null;

    /** Store Adapter */
    StoreAdapter adapter = null;

    /** Progress Dialog */
    ProgressDialog progressDialog = null;

    /** Warning Dialog */
    private WarningDialog warningDialog = null;


    /**
     * Show progress dialog and finish Activity
     */
    private void showProgressAndFinish() {
        // The dialog is created lazily here because onCreate builds it only when the network check
        // passes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(StoreActivity.this);
        }
        progressDialog.show();
        // finish() runs right after show(), and onDestroy dismisses the dialog if it is still
        // showing.
        finish();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.d(TAG,"--------- FINALIZE ACTIVITY ----------");
    }

    /**
     * Go Back Button Tapped
     * @param view Back Button
     */
    public void goBack(View view) {
        showProgressAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        MobclickAgent.onEvent(StoreActivity.this, "24_store_show");
        MLPreference preference = new MLPreference(StoreActivity.this);
        // This flag is written as false on every opening, whether or not the network is available.
        preference.put("NEW_CONTENT_v2_3", false);

        // When the check fails, adapter, storeList and warningDialog stay null and no list request
        // is made, so only the network warning appears.
        if (NetworkStatusUtils.networkStatusCheck(this)) {
            progressDialog = new ProgressDialog(StoreActivity.this);
            progressDialog.show();

            // The dialog, adapter and list are built before the list request below, because
            // StoreListCallback dismisses progressDialog and notifies adapter when the request
            // answers.
            warningDialog = new WarningDialog(this);
            adapter = new StoreAdapter(this);
            // The callback is set before the list is bound, so every ItemDownloadListener created
            // in getView has a target for its events.
            adapter.setDownloadStatusCallbackListener(this);
            storeList = (ListView)findViewById(R.id.store_list);
            storeList.setAdapter(adapter);
            storeList.setOnItemClickListener(this);

            // request store list
            StoreTask.requestStoreList(new StoreListCallback(this));
        } else {
            NetworkStatusUtils.networkWarningDialog(this, true);
        }
    }


    protected void onDestroy() {
        super.onDestroy();

        // Registered listeners hold the adapter, whose status callback is this activity, so they
        // are removed here.
        DownloadManager.getInstance().removeAllListener();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }



    /*
     * Download Failed
     *
     * @param position contains information of index of adapter
     */
    @Override
    public void onFailure(int position) {
        // ListView keeps views only for visible rows, so the adapter position becomes a child
        // index by subtracting the first visible position. For example, position 7 with first
        // visible 5 gives child 2. A null child means the row is off screen, and nothing is drawn.
        View target = storeList.getChildAt(position - storeList.getFirstVisiblePosition());

        if (target != null) {
            Button dummyDownloadButton = (Button) target.findViewById(R.id.store_download_dummy_button);
            Button downloadButton = (Button) target.findViewById(R.id.store_download_button);
            ProgressBar progressBar = (ProgressBar) target.findViewById((R.id.store_progressBar));

            progressBar.setProgress(0);
            progressBar.setVisibility(View.INVISIBLE);
            // Resetting the stored progress makes the downloading branch of updateButtonState
            // start from 0 if this row is rebound later.
            StoreModel.getInstance().getStoreData(position).setProgress(0);

            dummyDownloadButton.setBackgroundResource(R.drawable.shop_download);
            dummyDownloadButton.setText(getString(R.string.store_download_button_text));
            dummyDownloadButton.setTextColor(ContextCompat.getColor(this, R.color.download_progress));
            downloadButton.setEnabled(true);

            // The warning is reached only for visible rows, because the whole block depends on
            // target being non-null.
            if (!this.isFinishing()) {
                warningDialog.show();
                warningDialog.confirmButtonExist(false);
                warningDialog.setContentText("", getString(R.string.dialog_network_warning_title));
                warningDialog.setButtonText("", getString(R.string.dialog_network_warning_ok));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        StoreData storeData = StoreModel.getInstance().getStoreData(position);
        Bundle bundle = new Bundle();
        // The bundle carries the row's index and store data to the DetailFragment. The thumb URL
        // joins the big-thumbnail host, the theme ID and the file name, for example host +
        // "t1/big.jpg".
        bundle.putInt("index", position);
        bundle.putString("themeID", storeData.getThemeID());
        bundle.putString("title", storeData.getTitle());
        bundle.putString("description", storeData.getDescription());
        bundle.putString("thumb", StoreModel.getInstance().getThumbnailBigHostURL() +
                storeData.getThemeID() + "/" + storeData.getBigThumbFileName());

        DetailFragment detailFragment = new DetailFragment();
        detailFragment.setArguments(bundle);
        // The activity is handed to the fragment as its download status delegate, the same role it
        // has for the adapter.
        detailFragment.setOnDownloadStatusDelegate(this);
        // Replacing store_container and adding a back-stack entry lets onKeyDown pop back to the
        // list.
        getFragmentManager().beginTransaction().replace(R.id.store_container, detailFragment).addToBackStack("store detail").commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    showProgressAndFinish();
                }
                break;
        }
        // Returning true for every key consumes keys other than back as well, and super.onKeyDown
        // is never called.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Download Progress
     *
     * @param position indicate index of adapter
     * @param progress indicate progress status
     */
    @Override
    public void onProgress(int position, int progress) {
        // This uses the same visible-row mapping as onFailure. Only the bar and the label change
        // here, and downloadButton keeps the enabled state that updateButtonState gave it.
        View target = storeList.getChildAt(position - storeList.getFirstVisiblePosition());
        if (target != null) {
            Button dummyDownloadButton = (Button) target.findViewById(R.id.store_download_dummy_button);
            ProgressBar progressBar = (ProgressBar) target.findViewById((R.id.store_progressBar));
            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);

            dummyDownloadButton.setBackgroundResource(R.drawable.shop_download);
            dummyDownloadButton.setText(getString(R.string.store_download_button_text_waiting));
            dummyDownloadButton.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Download Success
     *
     * @param position indicate index of adapter
     */
    @Override
    public void onSuccess(int position) {
        View target = storeList.getChildAt(position - storeList.getFirstVisiblePosition());
        if (target != null) {
            Button dummyDownloadButton = (Button) target.findViewById(R.id.store_download_dummy_button);
            Button downloadButton = (Button) target.findViewById(R.id.store_download_button);
            ProgressBar progressBar = (ProgressBar) target.findViewById((R.id.store_progressBar));
            progressBar.setProgress(0);
            progressBar.setVisibility(View.INVISIBLE);

            // Success hides the bar, shows the use style and re-enables the button, matching the
            // look of the done branch in updateButtonState.
            dummyDownloadButton.setBackgroundResource(R.drawable.shop_use);
            dummyDownloadButton.setText(getString(R.string.store_download_button_text_success));
            dummyDownloadButton.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            downloadButton.setEnabled(true);
        }
    }
}
