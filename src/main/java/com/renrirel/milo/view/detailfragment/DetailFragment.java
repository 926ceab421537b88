/*
 * Shows the detail screen of one theme, in one of two modes picked from the hosting activity in
 * onCreateView. Hosted by MainActivity, it shows installed themes from the ThemeManager singleton,
 * lets the category strip switch themes and fills the combo and content grids with
 * ComboGridViewAdapter and ContentGridViewAdapter. Hosted by StoreActivity, it requests theme info
 * over HTTP, hides the category strip and sets the download button from installed theme IDs and
 * the DownloadManager task state. themeIndex is shared state read by bindThemeInfo and the
 * adapters, and -1 means no arguments were passed.
 */
package com.renrirel.milo.view.detailfragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milo.contentview.categoryview.CategoryView;
import com.renrirel.milo.contentview.categoryview.OnCategoryClick;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.enums.CategoryType;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.network.callback.DownloadStatusCallback;
import com.renrirel.milo.network.tasks.download.DownloadManager;
import com.renrirel.milo.network.tasks.download.DownloadStatus;
import com.renrirel.milo.network.tasks.download.DownloadTask;
import com.renrirel.milo.reorder.ReorderActivity;
import com.renrirel.milo.store.StoreActivity;
import com.renrirel.milo.store.model.StoreModel;
import com.renrirel.milo.util.ViewHolder;
import com.renrirel.milo.util.XMLPullParserHandlerForStore;
import com.renrirel.milo.view.TriggerHintView;
import com.renrirel.milokit.utils.MLGlobalData;

import java.util.ArrayList;

/**
 * Implements OnCategoryClick so the category view can report header, item and footer taps back to
 * this fragment.
 */
public class DetailFragment extends Fragment implements OnCategoryClick {

    private ImageView bigThumbView;
    private TextView titleView;
    private TextView descriptionView;
    private Button backButton;
    private Button downloadButton;
    DetailHintView hintView;
    private View rootView;

    // 콤보를 표시할 그리드뷰이다.
    ExpandableHeightGridView comboGridView;
    // 콘텐츠를 표시할 그리드뷰이다.
    ExpandableHeightGridView contentsGridView;

    CategoryView categoryView;

    /**
     * Declared as BaseAdapter; in main mode comboAdapter holds a ComboGridViewAdapter, and
     * onCategoryItemClick relies on that when it casts it.
     */
    BaseAdapter comboAdapter;
    BaseAdapter contentAdapter;

    /**
     * Reset and shown or hidden by setDownloadButtonUI according to the download status.
     */
    ProgressBar progressBar;
    ProgressBar storeProgressBar; // 상점용 콤보 썸네일 로딩 프로그레스 바.

    // 상점에서 처리될 데이터들
    XMLPullParserHandlerForStore storeParser;
    /**
     * title, description and thumb come from the fragment arguments and are displayed only in
     * store mode.
     */
    private String title;
    private String description;
    private String thumb;
    /**
     * Argument theme ID; in store mode it is the key under which a download progress listener is
     * registered.
     */
    String themeId;

    // 선택된 테마 인덱스
    int themeIndex;

    // 다운로드 상태를 받아 이부분을 처리할 리스너.
    DownloadStatusCallback downloadStatusCallback;

    /**
     * Both grid listeners are built at field initialization around this fragment, so they already
     * exist when onCreateView attaches them.
     */
    private AdapterView.OnItemClickListener comboItemClickListener = new ComboItemClickListener(this);

    private AdapterView.OnItemClickListener contentItemClickListener = new ContentItemClickListener(this);

    /**
     * Uses the context field, which is set only in onCreateView, so it works only after the view
     * has been created.
     */
    final void launchActivity(Class className) {
        Intent intent;

        intent = new Intent(context, className);
        context.startActivity(intent);
    }


    /**
     * Set from getActivity() in onCreateView; the footer branch casts it to MainActivity.
     */
    Context context;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Loads the big thumbnail, name and description of the installed theme at themeIndex. With -1
     * it leaves the views as they are. It runs on creation in main mode, on a theme switch and on
     * refresh.
     */
    private void bindThemeInfo() {
        if (themeIndex != -1) {
            // 테마의 리스트 중 어떤것일지에 대한 인덱스 값을 사용하여 각각의 이미지와 타이틀, 디스크립션을 업데이트한다.
            Glide.with(getActivity())
                    .load(ThemeManager.getInstance().themeModels.get(themeIndex).getBigThumbName())
                    .into(bigThumbView);
            titleView.setText(ThemeManager.getInstance().themeModels.get(themeIndex).getName());
            descriptionView.setText(ThemeManager.getInstance().themeModels.get(themeIndex).getDescription());
        }
    }

    /**
     * Header taps open the store, item taps switch the shown theme to pos, and footer taps clear
     * the camera content and go to reordering, asking first when recorded clips exist.
     */
    @Override
    public void onCategoryItemClick(CategoryType type, int pos) {
        switch (type) {
            case HEADER:
                launchActivity(StoreActivity.class);
                break;

            case ITEM:
                // The content adapter reads themeIndex from this fragment, but the combo adapter
                // keeps its own copy, so that copy is updated before both adapters are notified.
                themeIndex = pos;
                ((ComboGridViewAdapter) comboAdapter).setThemeIndex(themeIndex);
                comboAdapter.notifyDataSetChanged();
                contentAdapter.notifyDataSetChanged();

                // Keeps the strip scrolled to the tapped item, then refreshes the header views for
                // the new theme.
                categoryView.setCategoryScrollToItem(pos);
                bindThemeInfo();
                break;

            case FOOTER:
                // Camera content is removed before the clip check, so it is gone even if the user
                // then cancels the dialog.
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.mCameraFragment.removeContent(true);

                // With clips recorded, a warning dialog offers discard or cancel, and
                // ReorderConfirmListener receives the choice; the text and button labels are set
                // after show().
                if(MLGlobalData.getInstance().getClipsSize() > 0) {
                    final WarningDialog dialog = new WarningDialog(context);
                    dialog.setOnRequestResultListener(new ReorderConfirmListener(this, dialog));
                    dialog.show();
                    dialog.confirmButtonExist(true);
                    dialog.setContentText("", context.getString(R.string.dialog_video_clips_warning));
                    dialog.setButtonText(context.getString(R.string.dialog_video_delete_discard), context.getString(R.string.dialog_video_delete_cancel));
                } else {
                    // With no clips, the bottom bar is hidden and the reorder screen opens
                    // directly.
                    MainActivity activity2 = (MainActivity) context;
                    activity2.bottomViewContainer.setVisibility(View.INVISIBLE);

                    launchActivity(ReorderActivity.class);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Removes this fragment in a transaction, then pops the back stack at once so the previous
     * state returns without waiting for a later frame.
     */
    void closeView() {
        getFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        getFragmentManager().popBackStackImmediate();
    }

    // 이 부분에서 들어온 프래그먼트 타입에 따라 다른 레이아웃을 쓰거나 한다.
    @Override public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container supplies layout parameters only; attachToRoot is false because the fragment
        // manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        // With no arguments bundle, getArguments() is null, and the caught NullPointerException
        // sets themeIndex to -1. A bundle without the "index" key gives 0 instead, since getInt
        // defaults to 0.
        try {
            themeIndex = getArguments().getInt("index"); // meta에 해당하는 데이터는 여기서 온다.
            themeId = getArguments().getString("themeID");
            title = getArguments().getString("title");
            description = getArguments().getString("description");
            thumb = getArguments().getString("thumb");
        } catch (NullPointerException e) {
            themeIndex = -1;
        }

        // The activity type checked below decides the mode: MainActivity, StoreActivity, or
        // neither, in which case no listeners or adapters are set up here.
        context = getActivity();

        bigThumbView = (ImageView) rootView.findViewById(R.id.detail_fragment_big_thumb_imageview);
        titleView = (TextView) rootView.findViewById(R.id.detail_fragment_title);
        descriptionView = (TextView) rootView.findViewById(R.id.detail_fragment_description);

        hintView = (DetailHintView) rootView.findViewById(R.id.detail_hint_view);

        downloadButton = (Button) rootView.findViewById(R.id.detail_fragment_download_button);

        categoryView = (CategoryView) rootView.findViewById(R.id.view_category_in_detail_fragment);

        backButton = (Button) rootView.findViewById(R.id.detail_fragment_back_button);

        progressBar = (ProgressBar) rootView.findViewById(R.id.detail_progressBar);

        // 2. combo쪽 변경
        comboGridView = (ExpandableHeightGridView) rootView.findViewById(R.id.detail_fragment_combo_grid_view);
        // 3. contents쪽 변경
        contentsGridView = (ExpandableHeightGridView) rootView.findViewById(R.id.detail_fragment_contents_grid_view);

        storeProgressBar = (ProgressBar) rootView.findViewById(R.id.detail_progress_store);

        // 백버튼 클릭 시 리스너.
        backButton.setOnClickListener(new DetailCloseClickListener(this));

        // Main mode: the theme data is already installed, so the header is bound directly from
        // ThemeManager.
        if (context instanceof MainActivity) {
            // Activity에 따라 리스너 부분과 레이아웃 요청 부분이 달라진다. (MainActivity 인 경우) 메인화면에서 호출된 경우.
            bindThemeInfo();
            setDownloadButtonUI(DownloadStatus.done); // 그냥 use상태로 고정
            // Both main-mode adapters index themeModels directly, so this mode needs a themeIndex
            // that is valid in ThemeManager.
            comboAdapter = new ComboGridViewAdapter(context, themeIndex, hintView); //comboGridView의 image 채워주는 부분
            contentAdapter = new ContentGridViewAdapter(); //contentsGridView의 image 채워주는 부분

            comboGridView.setOnItemClickListener(comboItemClickListener);
            contentsGridView.setOnItemClickListener(contentItemClickListener);
            categoryView.setOnCategoryItemClickListener(this);

            // Posting defers the scroll to the category view's message queue, so it runs after
            // this view hierarchy is built and attached.
            categoryView.post(new ScrollToItemRunnable(this));

            // Add Button 클릭 시
            downloadButton.setOnClickListener(new AddContentClickListener(this));
        } else if (context instanceof StoreActivity) { // 상점에서 호출된 경우.
            // Activity에 따라 리스너 부분과 레이아웃 요청 부분이 달라진다. (StoreActivity인 경우) 스토어화면에서 호출된 경우.
            AsyncHttpClient client = new AsyncHttpClient();

            // The info request is asynchronous and its result goes to ThemeResponseHandler.
            // getStoreData(themeIndex) is called before the -1 check, so store mode expects a
            // valid store index.
            client.get(StoreModel.getInstance().getStoreData(themeIndex).getInfoURL(), null, new ThemeResponseHandler(this)); // 테마 정보를 받아온다.
            if (themeIndex != -1) {
                // 전달받은 썸네일과 타이틀, 디스크립션을 표시한다.
                Glide.with(getActivity())
                        .load(thumb)
                        .into(bigThumbView);
                titleView.setText(title);
                descriptionView.setText(description);
            }

            // Download Button 클릭 시
            downloadButton.setOnClickListener(new DownloadClickListener(this));
            // 카테고리를 안보이게 처리했다.
            categoryView.setVisibility(View.GONE);
            progressBar = (ProgressBar) rootView.findViewById(R.id.detail_progressBar);

            // The first match wins: installed gives done, then a running task gives downloading,
            // else ready. For example, a theme already in getThemeIDList shows done even while a
            // task for it still exists.
            DownloadStatus downloadStatus;
            int index = themeIndex;

            // The task is looked up by the store entry's theme ID; it is null when no download was
            // ever started for it.
            DownloadTask task = DownloadManager.getInstance().getTask(StoreModel.getInstance().getStoreData(index).getThemeID());

            if (ThemeManager.getInstance().getThemeIDList().contains(StoreModel.getInstance().getStoreData(index).getThemeID())) {
                downloadStatus = DownloadStatus.done;
            } else if (task != null && task.getDownloadStatus() == DownloadStatus.downloading) {
                downloadStatus = DownloadStatus.downloading;
                // 다운로드 진행 상태를 받을 리스너를 등록한다.
                DownloadManager.getInstance().setListener(themeId, new FragmentDownloadListener(this));
            } else {
                downloadStatus = DownloadStatus.ready;
            }
            // 테마 ID를 이용해서 다운로드 여부를 판별하고 버튼 UI를 변경한다.
            setDownloadButtonUI(downloadStatus);
        }
        // Adapters are attached after both branches, then both grids are set to expanded.
        comboGridView.setAdapter(comboAdapter);
        contentsGridView.setAdapter(contentAdapter);

        comboGridView.setExpanded(true);
        contentsGridView.setExpanded(true);

        // 타이틀 영역 터치 리스너.
        rootView.findViewById(R.id.detail_fragment_title_layout).setOnTouchListener(new ConsumeTouchListener(this));

        return rootView;
    } // onCreateView()


    @Override
    public void onDestroy() {
        super.onDestroy();
    } // onDestroy()

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    } // onDestroyView()

    /**
     * Switches back to the first installed theme, index 0, and builds new adapters so the combo
     * adapter's own copy of the index is 0 too. It assumes themeModels has at least one entry,
     * then rebuilds the category strip.
     */
    public void refresh() {
        themeIndex = 0;
        bindThemeInfo();
        comboAdapter = new ComboGridViewAdapter(context, themeIndex, hintView);
        contentAdapter = new ContentGridViewAdapter();

        comboGridView.setAdapter(comboAdapter);
        contentsGridView.setAdapter(contentAdapter);
        comboGridView.setExpanded(true);
        contentsGridView.setExpanded(true);

        comboAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();

        categoryView.setRefreshCategoryView();
    }

    /**
     * Maps a status to the button and progress bar: ready shows an enabled download button,
     * downloading shows the bar and a disabled waiting button, and done shows an enabled use
     * button. Each branch resets progress to 0, and any other value leaves the views untouched.
     */
    public void setDownloadButtonUI(DownloadStatus downloadStatus) {
        if (DownloadStatus.ready == downloadStatus) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.INVISIBLE);

            downloadButton.setBackgroundResource(R.drawable.shop_download);
            downloadButton.setText(context.getString(R.string.store_download_button_text));
            downloadButton.setTextColor(ContextCompat.getColor(context, R.color.download_progress));
            downloadButton.setEnabled(true);
        } else if (DownloadStatus.downloading == downloadStatus) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);

            downloadButton.setBackgroundResource(R.drawable.shop_download);
            downloadButton.setText(context.getString(R.string.store_download_button_text_waiting));
            downloadButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            downloadButton.setEnabled(false);
        } else if (DownloadStatus.done == downloadStatus) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.INVISIBLE);

            downloadButton.setBackgroundResource(R.drawable.shop_use);
            downloadButton.setText(context.getString(R.string.store_download_button_text_success));
            downloadButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            downloadButton.setEnabled(true);
        }
    }

    public void setOnDownloadStatusDelegate(DownloadStatusCallback downloadStatusCallback) {
        this.downloadStatusCallback = downloadStatusCallback;
    }

    /**
     * Store-mode combo grid backed by storeParser, which must be filled before the grid asks for
     * items; with themeIndex -1 it reports zero items.
     */
    public class ComboGridViewAdapterForStore extends BaseAdapter {
    final DetailFragment owner;

    public ComboGridViewAdapterForStore() {
        super();
        owner = DetailFragment.this;
    }

    @Override
    public int getCount() {
        if(owner.themeIndex != -1) {
            return owner.storeParser.getComboAssetNames().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        // The store progress bar is made visible on every bind; StoreImageTarget is given this
        // adapter along with the image view.
        owner.storeProgressBar.setVisibility(View.VISIBLE);
        if(view == null) {
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_detail_combo_grid_view, null);
        }
        final ImageView comboImageView = (ImageView) ViewHolder.get(view, R.id.detail_combo_image_view);
        TriggerHintView triggerHintView = (TriggerHintView) ViewHolder.get(view, R.id.detail_triggles_view);
        View triggerArea = ViewHolder.get(view, R.id.detail_triggle_area);

        // The thumbnail name is the asset name up to its first dot plus "_t.png", e.g. "cb01.zip"
        // gives "cb01_t.png". A name without a dot makes indexOf return -1 and substring throw.
        int comboNameSpring = ((String) owner.storeParser.getComboAssetNames().get(index)).indexOf(".");
        String fileName = ((String) owner.storeParser.getComboAssetNames().get(index)).substring(0, comboNameSpring) + "_t.png";

        // The URL joins the parser's package id, the fixed "cb" folder, the asset name and the
        // thumbnail name; the image is decoded as a bitmap, fitted with fitCenter and delivered to
        // StoreImageTarget rather than straight into the view.
        Glide.with(owner.getActivity())
                .load("http://tool.contentstore.example/contents/android/v2/package/"
                        + owner.storeParser.getId() + "/" + "cb"
                        + "/" + (String) owner.storeParser.getComboAssetNames().get(index)
                        + "/" + fileName)
                .asBitmap()
                .fitCenter()
                .into(new StoreImageTarget(this, comboImageView));

        // Hint types for combo index come from getExpressionType() at the same index. Without hint
        // items the listener is cleared, so a recycled cell does not keep the previous row's
        // handler.
        triggerHintView.showTriggerHint((ArrayList<Integer>) owner.storeParser.getExpressionType().get(index));

        if(triggerHintView.getItemCount() > 0) {
            triggerArea.setOnClickListener(new StoreHintClickListener(this));
        } else {
            triggerArea.setOnClickListener(null);
        }

        return view;

    }
    }

    /**
     * Main-mode content grid that reads the accessories of the outer fragment's themeIndex on
     * every call, so changing themeIndex and notifying is enough to switch themes.
     */
    public class ContentGridViewAdapter extends BaseAdapter {
    final DetailFragment owner;

    public ContentGridViewAdapter() {
        super();
        owner = DetailFragment.this;
    }

    @Override
    public int getCount() {
        return ThemeManager.getInstance().themeModels.get(owner.themeIndex).getAccessoryModels().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_detail_contents_grid_view, null);
        }
        ImageView itemView = (ImageView) ViewHolder.get(view, R.id.detail_contents_item);
        // Thumbnails load asynchronously, so a recycled cell can show its previous image until the
        // new one arrives.
        Glide.with(owner.getActivity())
                .load(ThemeManager.getInstance().themeModels.get(owner.themeIndex)
                        .getAccessoryModels().get(i).getData().getThumbPath())
                .into(itemView);

        return view;
    }
    }

    /**
     * Store-mode content grid backed by storeParser's content asset names; with themeIndex -1 it
     * reports zero items.
     */
    public class ContentGridViewAdapterForStore extends BaseAdapter {
    final DetailFragment owner;

    public ContentGridViewAdapterForStore() {
        super();
        owner = DetailFragment.this;
    }

    @Override
    public int getCount() {
        if(owner.themeIndex != -1) {
            return owner.storeParser.getContentAssetNames().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup) {
        if(view == null) {
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_detail_contents_grid_view, null);
        }
        ImageView itemView = (ImageView) ViewHolder.get(view, R.id.detail_contents_item);

        // The first two characters of the asset name choose its folder in the URL, e.g. "ac12.png"
        // gives folder "ac" and thumbnail "ac12_t.png"; names shorter than two characters, or
        // without a dot, throw.
        String contentType = ((String) owner.storeParser.getContentAssetNames().get(index)).substring(0,2);

        int comboNameSpring = ((String) owner.storeParser.getContentAssetNames().get(index)).indexOf(".");
        String fileName = ((String) owner.storeParser.getContentAssetNames().get(index)).substring(0, comboNameSpring) + "_t.png";

        // Unlike the store combo grid, this loads straight into the view and does not touch the
        // store progress bar.
        Glide.with(owner.getActivity())
                .load(
                        "http://tool.contentstore.example/contents/android/v2/package/"
                                + owner.storeParser.getId() + "/" + contentType + "/" + (String) owner.storeParser.getContentAssetNames().get(index)
                                + "/" + fileName
                )
                .into(itemView);

        return view;
    }
    }
}
