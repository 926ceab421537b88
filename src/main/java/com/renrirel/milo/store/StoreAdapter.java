/*
 * Supplies store list rows from the StoreModel singleton. The row count is the model's total, and
 * each row shows a title, a description and a thumbnail loaded with Glide. Each bind attaches a
 * fresh DownloadClickListener and re-registers an ItemDownloadListener when a task exists for the
 * row's theme. It then derives the button state from the installed themes and the task's status.
 * updateButtonState is the shared styling routine that DownloadClickListener also calls.
 * statusCallback is set by the activity and receives the events those listeners relay.
 */
package com.renrirel.milo.store;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrirel.cn.R;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milo.network.callback.DownloadStatusCallback;
import com.renrirel.milo.network.tasks.download.DownloadManager;
import com.renrirel.milo.network.tasks.download.DownloadStatus;
import com.renrirel.milo.network.tasks.download.DownloadTask;
import com.renrirel.milo.store.model.StoreData;
import com.renrirel.milo.store.model.StoreModel;

public class StoreAdapter extends BaseAdapter {

    private final String TAG = "STORE_ADAPTER";

    /**
     * This context is used for inflation, strings, colors and Glide, and DownloadClickListener
     * casts it to Activity, so it must be an Activity.
     */
    Context context = null;
    /**
     * This stays null until setDownloadStatusCallbackListener is called. The listeners check it
     * only before relaying progress.
     */
    DownloadStatusCallback statusCallback= null;

    public StoreAdapter(Context context) {
        this.context = context;
    }

    protected void finalize() throws Throwable {
        super.finalize();
        Log.d(TAG, "--------- FINALIZE ADAPTER ----------");
    }

    @Override
    public int getCount() {
        return StoreModel.getInstance().getStoreListTotalCount();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, and rows read their data from StoreModel by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final StoreViewHolder holder;

        // Recycled rows reuse the holder kept in the view's tag, which avoids repeated
        // findViewById calls. New rows inflate item_store and store a fresh holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store, parent, false);

            holder = new StoreViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.store_title);
            holder.description = (TextView) convertView.findViewById(R.id.store_description);
            holder.bigThumbImageView = (ImageView) convertView.findViewById(R.id.store_big_thumb_imageview);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.store_progressBar);
            holder.dummyDownloadButton = (Button)convertView.findViewById(R.id.store_download_dummy_button);
            holder.downloadButton = (Button)convertView.findViewById(R.id.store_download_button);

            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }

        holder.title.setText(StoreModel.getInstance().getStoreData(position).getTitle());
        holder.description.setText(StoreModel.getInstance().getStoreData(position).getDescription());

        StoreData data = StoreModel.getInstance().getStoreData(position);
        // The thumbnail URL is built as host + theme ID + "/" + file name. The image is loaded as
        // a bitmap, fitted centrally and drawn through ThumbnailTarget.
        Glide.with(context).load(StoreModel.getInstance().getThumbnailBigHostURL() +
                data.getThemeID() + "/" + data.getBigThumbFileName())
                .asBitmap()
                .fitCenter()
                .into(new ThumbnailTarget(this, holder.bigThumbImageView));

        // A new listener is set on every bind, because a recycled button would otherwise keep the
        // position of the row it showed before.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, position, holder));
        // For an in-flight task, this hands the task's events a listener that carries the row's
        // current position.
        if (DownloadManager.getInstance().getTask(StoreModel.getInstance().getStoreData(position).getThemeID()) != null) {
            DownloadManager.getInstance().setListener(StoreModel.getInstance().getStoreData(position).getThemeID(),
                    new ItemDownloadListener(this, position));
        }

        DownloadTask task = DownloadManager.getInstance().getTask(StoreModel.getInstance().getStoreData(position).getThemeID());
        // Button Normal State
        DownloadStatus currentStatus = DownloadStatus.ready;
        // An installed theme wins over any task, so a theme in ThemeManager's ID list shows done.
        // Otherwise only a task in the downloading state shows downloading. Anything else,
        // including having no task, stays ready.
        if(ThemeManager.getInstance().getThemeIDList().contains(StoreModel.getInstance().getStoreData(position).getThemeID())) {
            currentStatus = DownloadStatus.done;
        } else if (task != null && DownloadStatus.downloading == task.getDownloadStatus()) {
            currentStatus = DownloadStatus.downloading;
        }
        updateButtonState(currentStatus, holder, position);
        return convertView;
    }

    /**
     * Update Download Button UI
     *
     * @param statusType      indicates download status
     * @param holder    View Holder
     * @param position  indicates index of list adapter
     */
    final void updateButtonState(DownloadStatus statusType, StoreViewHolder holder, int position) {

        // Download task is not exist. - Will be Downloaded
        if (DownloadStatus.ready == statusType) {
            // The ready state resets the bar to 0, hides it, shows the download label and keeps
            // the button tappable. This branch does not read position.
            holder.progressBar.setProgress(0);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.dummyDownloadButton.setBackgroundResource(R.drawable.shop_download);
            holder.dummyDownloadButton.setText(context.getString(R.string.store_download_button_text));
            holder.dummyDownloadButton.setTextColor(ContextCompat.getColor(context, R.color.download_progress));
            holder.downloadButton.setEnabled(true);
        }
        // Download already exist. - Will be Downloading.
        else if (DownloadStatus.downloading == statusType) {
            // The downloading state restores the progress saved in StoreData, so a rebound row
            // shows the last stored value instead of 0. The button is disabled, so a second tap
            // cannot start another task.
            int existProgress = StoreModel.getInstance().getStoreData(position).getProgress();
            holder.progressBar.setProgress(existProgress);
            holder.progressBar.setVisibility(View.VISIBLE);

            holder.dummyDownloadButton.setBackgroundResource(R.drawable.shop_download);
            holder.dummyDownloadButton.setText(context.getString(R.string.store_download_button_text_waiting));
            holder.dummyDownloadButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            holder.downloadButton.setEnabled(false);
        }
        else if(DownloadStatus.done == statusType) {
            // The done state hides the bar and shows the use style. The button stays enabled
            // because tapping an installed theme selects it in DownloadClickListener.
            holder.progressBar.setProgress(0);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.dummyDownloadButton.setBackgroundResource(R.drawable.shop_use);
            holder.dummyDownloadButton.setText(context.getString(R.string.store_download_button_text_success));
            holder.dummyDownloadButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            holder.downloadButton.setEnabled(true);
        }
    }


    /**
     * Set the callback notified of download status changes
     *
     * @param listener download status callback
     */
    public void setDownloadStatusCallbackListener(DownloadStatusCallback listener) {
        this.statusCallback = listener;
    }
}
