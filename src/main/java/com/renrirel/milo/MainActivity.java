/*
 * The main camera screen: onCreate builds the views and singletons, starts loading themes on a
 * background thread, and checks four runtime permissions before setupCamera attaches the camera
 * fragment. Theme and filter panels share one bottom container; picks made in them arrive through
 * the ComboView delegate methods and go into the camera fragment as content. Recording is gated by
 * startRecordingIfAllowed. The top buttons are toggled by setControlButtonsVisible, which reads
 * the flashHidden and flashOn fields that onClick and onPause also update. Finished theme archives
 * come back through onUnZIPResult, which registers the new theme and its foregrounds.
 */
package com.renrirel.milo;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.renrirel.cn.R;
import com.renrirel.milo.contentview.ContentView;
import com.renrirel.milo.contentview.comboviews.ComboView;
import com.renrirel.milo.dialog.ProgressDialog;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.enums.RecordingTipType;
import com.renrirel.milo.filterview.FilterView;
import com.renrirel.milo.limited.LimitedContent;
import com.renrirel.milo.limited.LimitedContentManager;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milo.mypage.MyPagesActivity;
import com.renrirel.milo.network.ServerProtocol;
import com.renrirel.milo.network.tasks.download.DownloadManager;
import com.renrirel.milo.util.ContentDataSource;
import com.renrirel.milo.util.UnZipUtil;
import com.renrirel.milo.view.ActionHintView;
import com.renrirel.milo.view.RecordButton;
import com.renrirel.milo.view.RecordStatusView;
import com.renrirel.milo.view.RecordTipView;
import com.renrirel.milo.view.ScreenTipView;
import com.renrirel.milo.view.TriggerHintView;
import com.renrirel.milo.view.bubble.BubbleEditView;
import com.renrirel.milo.view.detailfragment.DetailFragment;
import com.renrirel.milokit.accessory.MLAccessory3DView;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.foreground.MLForegroundDataPool;
import com.renrirel.milokit.record.MLCameraFragment;
import com.renrirel.milokit.utils.MLAsyncTask;
import com.renrirel.milokit.utils.MLFilePath;
import com.renrirel.milokit.utils.MLGlobalData;
import com.renrirel.milokit.utils.MLPreference;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener for the top buttons, as the delegate for picks in the combo content
 * view, and as the unzip listener that onCreate registers.
 */
public class MainActivity extends MLActivity implements View.OnClickListener, ComboView.Delegate, UnZipUtil.OnUnZIPResult {

    private final String tag = "MainActivity";

    /**
     * Assigned to the current instance in onCreate, so other code has a static handle to the
     * running main screen.
     */
    public static Activity mainActivity = null;

    /* Application base UI Variables */

    private FrameLayout rootView;
    public ImageView mainRedDot;
    RecordButton recordButton;
    RecordTipView recordTipView;
    ScreenTipView screenTipView;
    /**
     * Taken from the finger image's background in onCreate; setFingerView starts and stops it
     * together with that view's visibility.
     */
    public AnimationDrawable frameAnimation;
    public ImageView mFingerImageView;
    public ContentView contentView;
    public FilterView filterView;
    LinearLayout recordButtonContainer;
    public RelativeLayout bottomViewContainer;
    /**
     * Also gets the recording-time text view and a delegate in onCreate; every click resets its
     * delete status first.
     */
    public RecordStatusView mRecordStatusView;
    public TextView recordTimeTextView;
    BubbleEditView bubbleEditView;
    private Button themeButton, filterButton;
    Button switchCameraButton;
    private Button flashButton;
    public Button myPageButton;

    TriggerHintView triggerHintView;
    ActionHintView actionHintView;

    /* Application common Variables */

    private Animation slideUpAnimation;
    private Animation slideDownAnimation;

    /**
     * Null until setupCamera(true) runs, so it stays null while permissions are missing; onPause,
     * onNewIntent and stopRecordingIfActive check for null, the other callers do not.
     */
    public MLCameraFragment mCameraFragment;

    /**
     * Shown in onCreate, and again in onResume unless permission was denied; dismissed in onPause
     * and when setupCamera gets no permission.
     */
    ProgressDialog progressDialog;

    /**
     * Set to a RecordTipPositioner in onCreate and added to the root view's tree observer;
     * removeGlobalLayoutListener is the matching static helper.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;
    boolean listenerTriggered = false;


    /* Start SubActivity PostActivity */

    MLIndexPath lastIndexPath;
    /**
     * Read for the NEW_CONTENT_v2_3 flag, which defaults to true, so the red dot shows until
     * something stores false.
     */
    MLPreference preferences;

    /**
     * Logs the analytics event and starts PostActivity, then shows the progress dialog over this
     * screen; onPause dismisses it once the new activity covers this one.
     */
    final void openPostActivity() {
        MobclickAgent.onEvent(this, "24_take_video");
        Intent postIntent = new Intent(getBaseContext(), PostActivity.class);
        startActivity(postIntent);
        progressDialog.show();

    }

    /**
     * Brings the chosen panel in front of its sibling inside the shared container. The slide-up
     * animation runs only when the container was hidden, so switching panels while it is open just
     * changes which one is in front.
     */
    private void showBottomView(View contentView) {
        contentView.bringToFront();
        if (bottomViewContainer.getVisibility() != View.VISIBLE) {
            bottomViewContainer.setVisibility(View.VISIBLE);
            bottomViewContainer.startAnimation(slideUpAnimation);
        }
    }

    /**
     * A null observer is ignored. Otherwise the listener is removed with whichever method the
     * running API level provides.
     */
    static void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer != null) {
            // removeGlobalOnLayoutListener is the only variant before API 16
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeGlobalOnLayoutListener(listener);
            } else {
                observer.removeOnGlobalLayoutListener(listener);
            }
        }
    }

    /**
     * Does nothing while already recording. With fewer than 10 clips and time left, it hides the
     * controls, starts recording and shows the status indicator. If the time is used up, it goes
     * to the post screen instead. With 10 clips it shows a centred toast; for example, 9 clips may
     * still record, but a 10th finished clip blocks the next start.
     */
    void startRecordingIfAllowed() {
        if (!mCameraFragment.isRecording) {
            if (MLGlobalData.getInstance().getClips().size() < maxClipCount) {
                if (!mRecordStatusView.isRecordingMaxTime()) {
                    setControlButtonsVisible(false);
                    mCameraFragment.startRecording();
                    mRecordStatusView.setVisibility(View.VISIBLE);
                    mRecordStatusView.startIndicator();
                } else {
                    // recording time is used up, continue to the post screen
                    recordButton.onPause();
                    openPostActivity();
                }
            } else {
                Toast toast = Toast.makeText(this, getString(R.string.main_record_tip_maximum), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // No recording started, so the record button is reset to its paused state.
                recordButton.onPause();
            }
        }
    }

    /* configure Fragments */

    private void setupCamera(boolean cameraPermission) {

        // With permission, it hides the splash image, sizes the container, configures the camera
        // fragment and attaches it. Without permission, it shows a warning dialog and drops the
        // progress dialog.
        if (cameraPermission) {

            findViewById(R.id.main_splash_image).setVisibility(View.GONE);

            // 카메라 세팅
            View camera = findViewById(R.id.camera_container);
            // Height is width × 4/3, a 3:4 portrait frame; a 1080 px wide screen gives a 1440 px
            // tall container, and the tracker gets the same 1080 × 1440 size.
            camera.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 4 / 3;
            mCameraFragment = MLCameraFragment.createInstance();
            mCameraFragment.initTracker(
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().widthPixels * 4 / 3
            );
            // All delegates, monitors and the data source are set before the transaction below
            // adds the fragment.
            mCameraFragment.setDelegate(cameraDelegate);
            mCameraFragment.setAccessoryMonitor(accessoryMonitor);
            mCameraFragment.setDataSource(ContentDataSource.getInstance(this));
            mCameraFragment.setTrackerManager(trackerManager);
            mCameraFragment.setTriggerMonitor(triggerMonitor);
            mCameraFragment.setScreenInteractionGestureListener(gestureListener);

            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.camera_container, mCameraFragment).commit();

        } else {

            // Keeps onResume from showing the progress dialog again, since no camera will load to
            // clear it.
            permissionDenied = true;

            WarningDialog warningDialog = new WarningDialog(this);
            warningDialog.setOnRequestResultListener(new PermissionDialogListener(this));
            warningDialog.show();
            // Called after show(); false leaves only the cancel button, whose text is set below.
            warningDialog.confirmButtonExist(false);
            warningDialog.setContentText("", "can not use application. please check setting->app->permission.");
            warningDialog.setButtonText("", getString(R.string.dialog_network_warning_cancel));

            progressDialog.dismiss();
        }


    }

    /* Application Delegate Method */

    boolean needFirstContent = true;
    /** Set by ThemeLoadRunnable off the UI thread, used once the camera scene is ready. */
    volatile MLContentData firstContent;

    /**
     * Only two statuses are handled. A failed download is retried. Downloaded content of type
     * combo_item is built by LimitedContentManager.makeCombo. Any other type becomes a one-item
     * MLContentData under LimitedContentManager.themeName. Other statuses do nothing.
     */
    @Override
    public void comboViewLimitedContentSelected(LimitedContent content) {

        switch (content.status) {

            case FailedToDownload:
                content.downLoad();
                break;

            case Downloaded:

                MLContentData contentData;
                if (content.type.equals("combo_item")) {
                    contentData = LimitedContentManager.getInstance().makeCombo
                            (this, content).toContentData();
                } else {
                    contentData = new MLContentData();
                    contentData.addItem(this, content.uuid, LimitedContentManager.themeName, true);
                }
                mCameraFragment.addContent(contentData, true, true);

                break;
        }
    }

    /**
     * Looks up the filter index for the picked path and stores it on the fragment, records the
     * path as the current selection, and only then asks the fragment to add that content.
     */
    @Override
    public void comboViewSelectedItem(MLIndexPath indexPath) {

        int filterIndex =
                ThemeManager
                        .getInstance()
                        .getFilterIndexByIndexPath(indexPath);
        mCameraFragment.tempFilterIndex = filterIndex;
        selectedIndexPath = indexPath;
        mCameraFragment.addContent(selectedIndexPath, true);

    }

    /**
     * (-1, -1) marks that nothing has been picked yet; comboViewSelectedItem replaces it.
     */
    MLIndexPath selectedIndexPath = new MLIndexPath(-1, -1);

    /**
     * Hides the container at once. The slide-down animation plays only when the close follows a
     * combo selection; other closes have no animation.
     */
    public void hideSubView(boolean isComboSelect) {
        bottomViewContainer.setVisibility(View.INVISIBLE);
        if (isComboSelect) {
            bottomViewContainer.startAnimation(slideDownAnimation);
        }
    }

    /**
     * Every click first clears any pending clip-delete state, then dispatches on the view id.
     */
    @Override
    public void onClick(View v) {

        mRecordStatusView.resetDeleteStatus();
        switch (v.getId()) {

            // Opening the theme panel disables the my-page button and removes it from the layout
            // until setControlButtonsVisible(true) restores it. The filter panel's tune button is
            // hidden because that panel now sits behind.
            case R.id.main_theme_btn:
                showBottomView(contentView);
                myPageButton.setEnabled(false);
                myPageButton.setVisibility(View.GONE);
                contentView.checkRedDot();
                filterView.hideTuneButton();
                break;

            case R.id.main_filter_btn:

                showBottomView(filterView);
                myPageButton.setEnabled(false);
                myPageButton.setVisibility(View.GONE);

                // page 2 holds the tuning view
                if (filterView.viewPager.getCurrentItem() == 2) {
                    filterView.showTuneButton();
                }

                break;

            // With recorded clips, leaving for my pages goes through a warning dialog whose
            // listener decides whether to discard them. With no clips, my pages opens directly.
            case R.id.main_my_page_button:
                if (MLGlobalData.getInstance().getClipsSize() > 0) {
                    WarningDialog warningDialog = new WarningDialog(this);
                    warningDialog.setOnRequestResultListener(new MyPagesWarningListener(this, warningDialog));
                    warningDialog.show();
                    warningDialog.confirmButtonExist(true);
                    warningDialog.setContentText("", getString(R.string.dialog_video_clips_warning));
                    warningDialog.setButtonText(getString(R.string.dialog_video_delete_discard), getString(R.string.dialog_video_delete_cancel));
                } else {
                    Intent myPagesIntent = new Intent(this, MyPagesActivity.class);
                    startActivity(myPagesIntent);
                }
                break;

            case R.id.main_switch_flash_button:
                // setFlashMode returns the new flash state. It is kept in flashOn so
                // setControlButtonsVisible and onPause pick the matching icon later.
                flashOn = mCameraFragment.setFlashMode();
                if (flashOn) {
                    flashButton.setBackgroundResource(R.drawable.selector_switch_flash_off);
                } else {
                    flashButton.setVisibility(View.VISIBLE);
                    flashButton.setBackgroundResource(R.drawable.selector_switch_flash);
                }
                break;

            case R.id.main_switch_camera_button:
                // flashHidden flips on every camera switch. Because it starts true, the flash
                // button is hidden on the initial camera and shown on the other.
                if (flashHidden) {
                    flashHidden = false;
                    flashButton.setVisibility(View.VISIBLE);
                    flashButton.setBackgroundResource(R.drawable.selector_switch_flash);
                } else {
                    flashButton.setVisibility(View.GONE);
                    flashHidden = true;
                }

                switchCameraButton.setBackgroundResource(R.drawable.top_camera02);
                // Switch and record buttons are disabled before toggling, and a
                // CameraButtonUpdater is scheduled 2000 ms later.
                switchCameraButton.setEnabled(false);
                recordButton.setEnabled(false);
                MLAsyncTask.after(this, 2000, new CameraButtonUpdater(this));
                mCameraFragment.toggleCamera();
                break;
        }

    }

    /**
     * Clip limit checked in startRecordingIfAllowed.
     */
    private final int maxClipCount = 10;
    /**
     * Set only by setupCamera(false); read by onResume.
     */
    private boolean permissionDenied = false;

    /* implement Application Life Cycle Methods */

    private boolean flashHidden = true;
    /**
     * Reset to false in onPause whenever the flash button is hidden.
     */
    private boolean flashOn = false;

    /**
     * Order matters here: MLFilePath is created before VIDEO_FILE_PATH is read, and
     * ContentDataSource and ThemeManager are initialised before setupCamera hands the data source
     * to the fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        needFirstContent = new MLPreference(this).getValue("NEED_FIRST_CONTENT", true);
        progressDialog = new ProgressDialog(this);
        progressDialog.show();

        // On first run the splash is hidden and the intro opens on top, while this activity keeps
        // setting itself up underneath.
        if (new MLPreference(this).getValue("FIRST_RUN_v2_3", true)) {
            findViewById(R.id.main_splash_image).setVisibility(View.GONE);
            Intent intro = new Intent(getBaseContext(), IntroActivity.class);
            startActivity(intro);
        }

        mainActivity = this;
        MLFilePath.createInstance(this);

        preferences = new MLPreference(this);
        MLForegroundDataPool.getInstance(this);
        ThemeManager.getInstance().initThemeModels(this);
        ContentDataSource.getInstance(this);

        // Theme loading runs off the UI thread so onCreate can continue building views.
        new Thread(new ThemeLoadRunnable(this)).start();

        File userdatapath = new File(MLFilePath.VIDEO_FILE_PATH);
        // mkdir creates only the last directory level; saveBitmapToFile uses mkdirs instead.
        if (!userdatapath.exists()) userdatapath.mkdir();

        rootView = (FrameLayout) findViewById(R.id.main_root_view);

        mRecordStatusView = (RecordStatusView) findViewById(R.id.record_status_view);

        bottomViewContainer = (RelativeLayout) findViewById(R.id.main_content_filter_container);

        recordTimeTextView = (TextView) findViewById(R.id.main_record_time_text);
        themeButton = (Button) findViewById(R.id.main_theme_btn);
        filterButton = (Button) findViewById(R.id.main_filter_btn);
        switchCameraButton = (Button) findViewById(R.id.main_switch_camera_button);
        flashButton = (Button) findViewById(R.id.main_switch_flash_button);
        myPageButton = (Button) findViewById(R.id.main_my_page_button);

        triggerHintView = (TriggerHintView) findViewById(R.id.main_hint_triggle_view);

        bubbleEditView = (BubbleEditView) findViewById(R.id.main_bubble_edit_view);
        mainRedDot = (ImageView) findViewById(R.id.main_reddot);
        actionHintView = (ActionHintView) findViewById(R.id.main_action_hint_view);
        recordTipView = (RecordTipView) findViewById(R.id.main_record_tip_view);
        screenTipView = (ScreenTipView) findViewById(R.id.main_screen_tip_view);
        mFingerImageView = (ImageView) findViewById(R.id.main_finger_image_view);
        // The cast requires the finger image's background in the layout to be an
        // AnimationDrawable.
        frameAnimation = (AnimationDrawable) mFingerImageView.getBackground();
        recordButtonContainer = (LinearLayout) findViewById(R.id.record_button_container_view);
        globalLayoutListener = new RecordTipPositioner(this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        themeButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        myPageButton.setOnClickListener(this);

        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        // Registers this activity so onUnZIPResult receives each finished theme archive.
        UnZipUtil.getInstance(this).setOnUnZIPResultListener(this);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.onAppStart();

        String device_token = UmengRegistrar.getRegistrationId(this);
        Log.d(tag, "device token: " + device_token);

        recordButton = (RecordButton) findViewById(R.id.main_record_button);
        recordButton.setDelegate(new ActivityHolder(this));

        mRecordStatusView.setTimeTextView(recordTimeTextView);
        mRecordStatusView.setDelegate(new RecordStatusDelegate(this));

        // Both panels go into the same container; showBottomView decides which one is in front.
        contentView = new ThemeContentView(this, this);
        bottomViewContainer.addView(contentView);

        filterView = new FilterView(this);
        bottomViewContainer.addView(filterView);

        // All four permissions must be granted to set up the camera now. If any is missing, all
        // four are requested with request code 0, and the answer arrives in
        // onRequestPermissionsResult.
        int cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int recordAudioPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int readPhonePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int readStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (cameraPermission == PackageManager.PERMISSION_GRANTED && recordAudioPermission == PackageManager.PERMISSION_GRANTED &&
                readPhonePermission == PackageManager.PERMISSION_GRANTED && readStoragePermission == PackageManager.PERMISSION_GRANTED) {
            setupCamera(true);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }

        updateRedDot();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The version query is specific to the system language; VersionResponseHandler handles the
        // reply.
        String url = "http://api.photoapp.example/v2/api/store/version/os/android/lang/" + ServerProtocol.getSystemLanguage();

        client.get(url, params, new VersionResponseHandler(this));

        setControlButtonsVisible(true);

        // With no window background, only the layout's own views are drawn.
        getWindow().setBackgroundDrawable(null);

        LimitedContentManager.getInstance().checkLimitContents(this, new LimitedContentCallback(this));

    }

    /**
     * Clears the shared clip data when this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        MLGlobalData.getInstance().reset();
    }

    /**
     * Created at field initialisation and handed to the camera fragment in setupCamera.
     */
    private MLAccessory3DView.MLAccessory3DViewMonitor accessoryMonitor = new AccessoryMonitorListener(this);
    private MLCameraFragment.MLCameraDelegate cameraDelegate = new MainCameraDelegate(this);
    private MLCameraFragment.MLCameraTrackerManager trackerManager = new MainTrackerManager(this);
    private MLCameraFragment.ScreenInteractionGestureListener gestureListener = new MainGestureListener(this);
    private MLAccessory3DView.MLTriggerMonitor triggerMonitor = new MainTriggerMonitor(this);

    /**
     * A new intent starts a fresh session: global clips, the clip views in the status bar and, if
     * the fragment exists, its contents are all cleared.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MLGlobalData.getInstance().reset();
        mRecordStatusView.removeAllClipView();
        if (mCameraFragment != null) {
            mCameraFragment.resetContents();
        }
    }

    /**
     * Stops any recording and puts controls, the record button and the status indicator back to
     * idle before the screen leaves.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Log.d(tag, "------------------onPause---------------------");
        MobclickAgent.onPause(this);

        stopRecordingIfActive();
        bubbleEditView.bubbleKeyboardOnPause();
        setControlButtonsVisible(true);
        recordButton.onPause();
        mRecordStatusView.resetDeleteStatus();
        mRecordStatusView.stopIndicator();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // While the flash button is hidden, flashOn is forced to false so the icon is not left in
        // the on state.
        if (flashHidden) {
            flashButton.setVisibility(View.GONE);
            flashOn = false;
        } else {
            flashButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before the camera fragment exists or when it is not recording.
     */
    void stopRecordingIfActive() {
        if (mCameraFragment != null && mCameraFragment.isRecording) {
            this.setControlButtonsVisible(true);
            mCameraFragment.stopRecording();
            mRecordStatusView.stopIndicator();
            recordTipView.setRecordingTip(RecordingTipType.STOP);
        }
    }

    /**
     * true restores the idle controls and their normal selector backgrounds. false hides every
     * control during recording and swaps in the "02" drawables.
     */
    void setControlButtonsVisible(boolean set) {
        if (set) {
            // this is the code for applying layout width / height to button
            int w = (int) getResources().getDimension(R.dimen.activity_navigation_w_h);
            // A fresh w × w params object with a 10 px left margin is applied each time.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w);
            lp.setMargins(10, 0, 0, 0);
            myPageButton.setVisibility(View.VISIBLE);
            myPageButton.setLayoutParams(lp);
            myPageButton.requestLayout();

            themeButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);

            // The flash button stays hidden while either bottom panel is open, so it never
            // overlaps the panel, and while the camera in use has no flash.
            if (bottomViewContainer.getVisibility() == View.VISIBLE || flashHidden) {
                flashButton.setVisibility(View.GONE);
            } else {
                flashButton.setVisibility(View.VISIBLE);
            }

            // Same red-dot rule as updateRedDot.
            if (preferences.getValue("NEW_CONTENT_v2_3", true)) {
                mainRedDot.setVisibility(View.VISIBLE);
            } else {
                mainRedDot.setVisibility(View.INVISIBLE);
            }

            myPageButton.setBackgroundResource(R.drawable.selector_my_page_button);
            themeButton.setBackgroundResource(R.drawable.selector_theme_button);
            filterButton.setBackgroundResource(R.drawable.selector_effect_button);
            switchCameraButton.setBackgroundResource(R.drawable.selector_switch_camera);
            if (flashOn) {
                flashButton.setBackgroundResource(R.drawable.selector_switch_flash_off);
            } else {
                flashButton.setBackgroundResource(R.drawable.selector_switch_flash);
            }

        } else {

            // INVISIBLE rather than GONE, so the hidden buttons keep their space and the layout
            // does not shift while recording.
            myPageButton.setVisibility(View.INVISIBLE);
            themeButton.setVisibility(View.INVISIBLE);
            filterButton.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            flashButton.setVisibility(View.INVISIBLE);
            mainRedDot.setVisibility(View.INVISIBLE);

            myPageButton.setBackgroundResource(R.drawable.top_btn_my02);
            themeButton.setBackgroundResource(R.drawable.main_btn_combo02);
            filterButton.setBackgroundResource(R.drawable.main_btn_filter02);
            switchCameraButton.setBackgroundResource(R.drawable.top_btn_camera02);

            if (flashOn) {
                flashButton.setBackgroundResource(R.drawable.top_btn_flash02);
            } else {
                flashButton.setBackgroundResource(R.drawable.top_btn_noflash02);
            }

        }
    }

    /**
     * Shows the red dot unless the NEW_CONTENT_v2_3 preference holds false.
     */
    void updateRedDot() {

        if (preferences.getValue("NEW_CONTENT_v2_3", true)) {
            mainRedDot.setVisibility(View.VISIBLE);
        } else {
            mainRedDot.setVisibility(View.INVISIBLE);
        }
    }

    void showMinimumRecordTip() {
        Toast toast = Toast.makeText(this, getString(R.string.main_record_tip_minimum), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Any non-granted entry means setupCamera(false). For example, results {GRANTED, GRANTED,
     * DENIED, GRANTED} stop at the third entry. All granted means setupCamera(true). An empty
     * result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0) {

            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    setupCamera(false);
                    return;
                }
            }

            setupCamera(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

        // Shows the progress dialog again on return unless permission was denied or it is already
        // up.
        if (!permissionDenied && progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        updateRedDot();
        Log.d(tag, "------------------onResume---------------------");

        // no pending downloads and a store theme chosen: hide accessories, close the top fragment
        // and put the theme's first item on the camera
        if (DownloadManager.getInstance().isTaskEmpty() && MLGlobalData.getInstance().forStoreUseIndex != -1) {
            Log.d(tag, "------------------ true && true ---------------------");
            mCameraFragment.setAccessoryVisiblity(false);
            getFragmentManager().popBackStackImmediate();
            mCameraFragment.addContent(new MLIndexPath(MLGlobalData.getInstance().forStoreUseIndex, 0), true);
            // Reset to -1 so the store pick is applied only once.
            MLGlobalData.getInstance().forStoreUseIndex = -1;
        }

        if (recordTipView != null) {
            recordTipView.onPause();
        }

    }

    /**
     * A failed unzip does nothing. On success the fragment's listener is turned off while the new
     * theme is registered, and turned back on only when no downloads remain, so with several
     * downloads queued it stays off until the last archive is handled.
     */
    @Override
    public void onUnZIPResult(boolean success, String unzipPath) {

        if (success) {

            mCameraFragment.setEnabledListener(false);

            if (getFragmentManager().getBackStackEntryCount() > 0) {
                // Only a DetailFragment on top of the back stack is refreshed to show the new
                // theme.
                Fragment fragment = getFragmentManager().findFragmentById(R.id.main_container_for_fragment);
                if (fragment instanceof DetailFragment) {
                    ((DetailFragment) fragment).refresh();
                }
            }

            ThemeModel tempTheme = new ThemeModel(this, unzipPath, true);
            ThemeManager.getInstance().addModel(tempTheme);
            contentView.refresh();

            boolean isEmpty = DownloadManager.getInstance().isTaskEmpty();

            if (isEmpty) {
                mCameraFragment.setEnabledListener(true);
            }

            // Each foreground name in the theme becomes a sticker in the shared pool, and the
            // filter panel is refreshed after each insert.
            for (String name : tempTheme.getForegroundNames()) {
                MLStickerData tempForeground = new MLStickerData(this, name, tempTheme.getID(), true);
                MLForegroundDataPool.getInstance(this).insertData(tempForeground);
                filterView.refreshForeground();
            }

        }
    }

    /**
     * Hides the bottom panels without animation and rebuilds the theme content list.
     */
    public void reloadSubViews() {
        bottomViewContainer.setVisibility(View.INVISIBLE);
        contentView.refresh();
    }

    /**
     * Names the file after the current time, in the pattern yyyy-MM-dd_HH-mm-ss plus .jpg,
     * appended to VIDEO_FILE_PATH with no separator added. Two saves in the same second produce
     * the same name, and the second overwrites the first. The name is returned and the full path
     * is not.
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        String path = MLFilePath.VIDEO_FILE_PATH;
        long dateTaken = System.currentTimeMillis();
        String filename = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date(dateTaken)) + ".jpg";
        String filePath = path + filename;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            File file = new File(filePath);
            file.createNewFile();
            FileOutputStream os = new FileOutputStream(file);
            // Quality 100 is the best JPEG setting. The media scanner broadcast afterwards adds
            // the file to the device's media index.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();

            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            scanIntent.setData(uri);
            sendBroadcast(scanIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return filename;
    }

    /**
     * Shows or hides the finger hint and runs or stops its frame animation to match.
     */
    public void setFingerView(boolean visible) {
        if (visible) {
            mFingerImageView.setVisibility(View.VISIBLE);
            frameAnimation.start();
        } else {
            mFingerImageView.setVisibility(View.GONE);
            frameAnimation.stop();
        }
    }
}
