/*
 * Edit-screen fragment that stacks an MLPlayer and an MLAccessory3DView in a 3:4 holder and keeps
 * stickers, accessories and face filters in step with the frame being played. When the 3D render
 * reports that its scene is ready, the first clip's stickers, content and filter levels are
 * applied and playback starts. Each onPlaying callback then recalibrates the accessories against
 * that frame's tracker data, re-runs filter management and loads clip content when the clip
 * changes. onPause saves the accessory state and sets needRecover; onResume replays the
 * scene-ready callback after 500 ms, which restores that saved state instead of reloading clip 0.
 */
package com.renrirel.milokit.player;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renrirel.amazingframework.tracker.MLTrackerFrameData;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.contentkit.R$id;
import com.renrirel.contentkit.R$layout;
import com.renrirel.gpuimage.GPUImageFilter;
import com.renrirel.gpuimage.GPUImageFilterGroup;
import com.renrirel.gpuimage.GPUImageMaskFilter;
import com.renrirel.gpuimage.MVVideoFaceSkinSandingFilter;
import com.renrirel.gpuimage.MVVideoFaceSlimFilter;
import com.renrirel.milokit.accessory.MLAccessory3DRender;
import com.renrirel.milokit.accessory.MLAccessory3DView;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.accessory.MLStickerImage;
import com.renrirel.milokit.clip.MLClipModel;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.data.sticker.MLStickerLocation;
import com.renrirel.milokit.filter.MLFilterDataPool;
import com.renrirel.milokit.music.MLMusicPool;
import com.renrirel.milokit.record.MLRecordData;
import com.renrirel.milokit.utils.MLAsyncTask;
import com.renrirel.milokit.utils.MLGlobalData;

import java.util.ArrayList;

public class MLEditFragment
        extends Fragment
        implements MLAccessory3DRender.Delegate, MLPlayer.MLPlayerDelegate
{
    /**
     * Only read in onCreateView, so it must be set before the view is created to reach the
     * accessory view.
     */
    private MLAccessory3DView.MLAccessory3DViewDataSource dataSource;
    private Delegate delegate;

    private FrameLayout holder;
    MLPlayer player;
    MLAccessory3DView accessoryView;

    private ArrayList recordDatas;
    /**
     * Indexed by the same frame index the player reports, so trackerDatas.get(index) matches the
     * frame on screen.
     */
    ArrayList trackerDatas;
    int clipIndex = 0;

    /**
     * Set once the 3D scene exists; onPause only saves accessory state, and sets needRecover, when
     * this is true.
     */
    private boolean sceneReady = false;
    private boolean needRecover = false;

    /**
     * Level 0 means off; updateFilterGroup passes level minus 1 to the filter, so level 3 becomes
     * setBeautifyLevel(2).
     */
    int beautifyLevel = 0;
    int slimLevel = 0;
    /**
     * -1 selects no color filter; values of 0 or more index into the filter pool's items.
     */
    int filterIndex = -1;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Filled in onPause from the accessory view and put back by the recover branch of
     * accessory3DRenderDidReadyCreateScene.
     */
    public MLContentData recoverContentData = null;
    public MLStickerLocation recoverStickerLocation1 = null;
    public MLStickerLocation recoverStickerLocation2 = null;
    public MLPoint recoverAccOffsets[] = null;

    /**
     * A null sticker clears the foreground; otherwise the sticker data is wrapped in an
     * MLStickerImage and shown.
     */
    final void applyForegroundSticker( MLStickerData stickerData )
    {
        if( stickerData == null )
            accessoryView.removeForeground();
        else
        {
            MLStickerImage stickerImage = new MLStickerImage( stickerData );
            accessoryView.setForeground(stickerImage);
        }
    }

    // builds the mask, color, beautify and slim filter chain and sets it on the player
    static void updateFilterGroup( MLEditFragment fragment, Bitmap maskBitmap )
    {
        // Stays null unless slimLevel is positive, so the slim filter is only added to the group
        // when it is enabled.
        MVVideoFaceSlimFilter slimFilter = null;
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        // color filter
        GPUImageFilter colorFilter;
        // Index -1 means no color filter, so a pass-through GPUImageFilter is used.
        if( fragment.filterIndex >= 0 )
            colorFilter = MLFilterDataPool.getInstance(fragment.getActivity()).getItems().get(fragment.filterIndex)
                    .getFilter(fragment.getActivity().getApplicationContext());
        else
            colorFilter = new GPUImageFilter();

        // mask filter
        GPUImageMaskFilter maskFilter;
        if( maskBitmap != null )
        {
            maskFilter = new GPUImageMaskFilter(maskBitmap);
            // Stores the new mask filter in the shared pool so the pool holds the filter now in
            // use.
            if( MLFilterDataPool.getInstance(fragment.getActivity()).maskFilter != maskFilter )
                MLFilterDataPool.getInstance(fragment.getActivity()).maskFilter = maskFilter;
        }
        else
        {
            MLFilterDataPool.getInstance(fragment.getActivity()).maskFilter = null;
            maskFilter = null;
        }

        // beautify filter
        MVVideoFaceSkinSandingFilter beautifyFilter;
        // Beautify and slim filters are built fresh on each call and registered in the pool,
        // replacing any earlier instance.
        if( fragment.beautifyLevel > 0 )
        {
            beautifyFilter = new MVVideoFaceSkinSandingFilter();
            if( MLFilterDataPool.getInstance(fragment.getActivity()).beautifyFilter != beautifyFilter )
                MLFilterDataPool.getInstance(fragment.getActivity()).beautifyFilter = beautifyFilter;
            beautifyFilter.setBeautifyLevel(fragment.beautifyLevel - 1);
        }
        else
        {
            MLFilterDataPool.getInstance(fragment.getActivity()).beautifyFilter = null;
            beautifyFilter = null;
        }

        // slim filter
        if( fragment.slimLevel > 0 )
        {
            slimFilter = new MVVideoFaceSlimFilter();
            MLFilterDataPool.getInstance(fragment.getActivity()).slimFilter = slimFilter;
            if( MLFilterDataPool.getInstance(fragment.getActivity()).slimFilter != slimFilter )
                MLFilterDataPool.getInstance(fragment.getActivity()).slimFilter = slimFilter;
            slimFilter.setSlimLevel(fragment.slimLevel - 1);
        }
        else
            MLFilterDataPool.getInstance(fragment.getActivity()).slimFilter = null;

        // Filters are added in a fixed order: mask first, then color, beautify and slim, which
        // sets the order the group applies them in.
        if( maskFilter != null )
            filterGroup.addFilter(maskFilter);
        if( colorFilter != null )
            filterGroup.addFilter(colorFilter);
        if( beautifyFilter != null )
            filterGroup.addFilter(beautifyFilter);
        if( slimFilter != null )
            filterGroup.addFilter(slimFilter);

        // An empty group is swapped for a plain GPUImageFilter so the player still has a filter to
        // draw with.
        if( filterGroup.getFilters().size() == 0 )
            fragment.player.getGpuImage().setFilter(new GPUImageFilter());
        else
            fragment.player.getGpuImage().setFilter(filterGroup);
    }

    @Override
    public void accessory3DRenderDidReadyCreateScene()
    {
        // Runs both from the render delegate and from ReadyCreateSceneTask after a resume;
        // needRecover picks between restoring saved state and first-time setup.
        sceneReady = true;
        if( needRecover )
        {
            // Cleared first so the restore runs only once for each pause.
            needRecover = false;

            // set location
            if( recoverContentData != null )
                accessoryView.addContent(recoverContentData, false, false);
            // Each saved value is applied only if onPause captured it.
            if( recoverStickerLocation1 != null )
                accessoryView.setStickerLocation1(recoverStickerLocation1);
            if( recoverStickerLocation2 != null )
                accessoryView.setStickerLocation2(recoverStickerLocation2);
            if( recoverAccOffsets != null )
                accessoryView.setAccOffsets(recoverAccOffsets);

            // currentFrame is the last frame onPlaying reported.
            accessoryView.calibrate( (MLTrackerFrameData)trackerDatas.get(currentFrame) );

            // reset filters
            if( MLFilterDataPool.needCalculate( filterIndex, beautifyLevel, slimLevel ))
                MLFilterDataPool.filterManage(getActivity(),
                        (MLTrackerFrameData)trackerDatas.get(currentFrame),
                        player.getGpuImage().getRenderer().getmModel().getRenderToUVMatrix(),
                        filterIndex,
                        beautifyLevel,
                        slimLevel,
                        screenWidth,
                        ((MLRecordData)((MLClipModel)MLGlobalData.getInstance().getClips().get(clipIndex)).getRecordDatas().get(0)).isFromFrontCamera());
        }
        else
        {
            // set sticker location 1,2 of the first clip
            accessoryView.setStickerLocation1(((MLClipModel)MLGlobalData.getInstance().getClips().get(0)).getStickerLocation1());
            // First-time setup always uses clip 0, since playback starts at frame 0.
            accessoryView.setStickerLocation2(((MLClipModel)MLGlobalData.getInstance().getClips().get(0)).getStickerLocation2());
            accessoryView.setAccOffsets(((MLClipModel)MLGlobalData.getInstance().getClips().get(0)).getAccOffsets());

            // calibrate content with first frame
            accessoryView.calibrate( (MLTrackerFrameData)((MLClipModel)MLGlobalData.getInstance().getClips().get(0)).getTrackerFrameDatas().get(0) );

            // set filter values for first clip
            MLClipModel clipModel = ((MLClipModel) MLGlobalData.getInstance().getClips().get(0));
            // These set the fields, which the restore branch later passes to filterManage;
            // onPlaying uses locals of the same names and leaves these fields unchanged.
            slimLevel = clipModel.getSlimLevel();
            beautifyLevel = clipModel.getBeautifyLevel();
            filterIndex = clipModel.getFilterIndex();


            // set first clip as the editing object
            MLContentData contentData = ((MLClipModel)MLGlobalData.getInstance().getClips().get(0)).getContentData().clone(getActivity());
            // The clone is edited, not the clip's stored content. An empty clone clears the view
            // and tells the mask listener to drop its mask content.
            if( contentData.size() == 0 )
            {
                accessoryView.removeAll(false, false);
                maskListener.shouldRemoveMaskContent();
            }
            else
            {
                accessoryView.addContent(contentData, false, false);
                // Bubble text is only applied when the clip has content to carry it.
                String bubbleText = ( (MLClipModel)MLGlobalData.getInstance().getClips().get(0) ).getBubbleText();
                accessoryView.setBubbleText(bubbleText);
            }

            // Clip 0's foreground filter becomes the foreground sticker; a null value clears it.
            applyForegroundSticker(clipModel.getFgFilter());

            // reset filters
            if( MLFilterDataPool.needCalculate( filterIndex, beautifyLevel, clipModel.getSlimLevel() ))
                MLFilterDataPool.filterManage(getActivity(),
                        (MLTrackerFrameData)trackerDatas.get(0),
                        player.getGpuImage().getRenderer().getmModel().getRenderToUVMatrix(),
                        filterIndex,
                        beautifyLevel,
                        slimLevel,
                        screenWidth,
                        ((MLRecordData)clipModel.getRecordDatas().get(0)).isFromFrontCamera());

            // Only the first-time branch starts playback; the restore branch leaves the player as
            // onPause left it.
            startPlayer();
        }
    }

    /**
     * Created with the fragment, so it already exists when onCreateView passes it to the accessory
     * view.
     */
    MLAccessory3DView.MLAccessory3DViewMaskContentListener maskListener = new EditMaskContentListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The music pool is loaded on a background thread so the view can be returned without
        // waiting for it.
        View view = inflater.inflate(R$layout.fragment_edit, container, false);

        // preload music pool
        new Thread( new MusicPoolPreloader(this) ).start();

        // get all required data
        trackerDatas = MLGlobalData.getInstance().getAllTrackerData();
        recordDatas = MLGlobalData.getInstance().getAllRecordData();

        try
        {
            // resize to match record video, 3:4
            holder = (FrameLayout) view.findViewById(R$id.ml_edit_holder);
            // The height is width times 4 / 3 in integer math; for example, a width of 1080 px
            // gives 1440 px.
            holder.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 4 / 3;

            // view port size
            int viewWidth = getResources().getDisplayMetrics().widthPixels;
            int viewHeight = viewWidth * 4 / 3;

            // The MLPlayer constructor already renders frame 0, so the first frame shows before
            // playback starts.
            player = new MLPlayer(getActivity());
            player.setDelegate(this);
            holder.addView(player);

            accessoryView = new MLAccessory3DView(getActivity(), MLAccessory3DView.MLAccessoryViewMode.EDIT);
            // Touch input on the overlay is turned off.
            accessoryView.setEnableListener(false);
            accessoryView.setDataSource(dataSource);
            accessoryView.setMaskContentListener(maskListener);
            accessoryView.viewFrame = new MLRect(0, 0, viewWidth, viewHeight);
            holder.addView(accessoryView, new FrameLayout.LayoutParams(viewWidth, viewHeight));
            // The overlay is raised and marked as a media overlay so its surface draws above the
            // player's GL surface.
            holder.bringChildToFront(accessoryView);
            accessoryView.setZOrderMediaOverlay(true);
            // Registering this as the render delegate is what later calls
            // accessory3DRenderDidReadyCreateScene.
            accessoryView.render.setDelegate( this );
        }
        catch (Exception e)
        {
            // A failure is only printed; the inflated view is still returned, possibly without the
            // player or accessory view attached.
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onFinishPlayer()
    {
        // Forwards the player's end-of-playback signal to the host delegate, if one is set.
        if( delegate != null )
            delegate.finishPlayer();
    }

    @Override
    public void onPause()
    {
        // The player is paused before the accessory state is read, so the saved state matches the
        // paused frame.
        super.onPause();

        // pause player
        pausePlayer();

        // save stickers
        if( sceneReady )
        {
            if( accessoryView != null )
            {
                // keep current data for onResume, then remove all
                recoverContentData = accessoryView.getContentData();
                recoverStickerLocation1 = accessoryView.getStickerLocation1();
                recoverStickerLocation2 = accessoryView.getStickerLocation2();
                recoverAccOffsets = accessoryView.getAccOffsets();
                // The saved state is read before the content is removed; otherwise there would be
                // nothing to restore.
                accessoryView.removeForeground();
                accessoryView.removeAll(false, false);
            }

            // set recover flag
            needRecover = true;
        }

        // release beautify filters
        MLFilterDataPool.getInstance(getActivity()).beautifyFilter = null;
        // Both face filters are removed from the shared pool while the fragment is paused.
        MLFilterDataPool.getInstance(getActivity()).slimFilter = null;
    }

    /**
     * The last frame index reported by onPlaying; the restore branch calibrates and manages
     * filters from this frame.
     */
    int currentFrame;
    /**
     * Zero means not read yet. It is filled on the first onPlaying call, so a restore before any
     * frame was played passes 0 to filterManage.
     */
    int screenWidth = 0;

    @Override
    public void onPlaying(int index, int clip)
    {
        // Stored before anything else so a later restore uses this frame.
        currentFrame = index;
        if( screenWidth == 0 )
            screenWidth = getResources().getDisplayMetrics().widthPixels;

        // recalibrate
        if( accessoryView != null )
        {
            // calibrate
            accessoryView.calibrate( (MLTrackerFrameData)trackerDatas.get(index) );

            // reset filters
            MLClipModel clipModel = (MLClipModel) MLGlobalData.getInstance().getClips().get(clip);
            // These locals hide the fields of the same names, so per-frame values come from the
            // playing clip without changing the fields.
            int filterIndex = clipModel.getFilterIndex();
            int beautifyLevel = clipModel.getBeautifyLevel();
            int slimLevel = clipModel.getSlimLevel();
            boolean isFromFrontCamera = ((MLRecordData)clipModel.getRecordDatas().get(0)).isFromFrontCamera();
            if( MLFilterDataPool.needCalculate( filterIndex, beautifyLevel, clipModel.getSlimLevel() ))
                MLFilterDataPool.filterManage(getActivity(),
                        (MLTrackerFrameData)trackerDatas.get(index),
                        player.getGpuImage().getRenderer().getmModel().getRenderToUVMatrix(),
                        filterIndex,
                        beautifyLevel,
                        slimLevel,
                        screenWidth,
                        isFromFrontCamera );
        }

        // update new clip content
        if( clipIndex != -1 )
        {
            // clipIndex is still the previous clip here, because it is only updated below. On the
            // frame where the clip changes, the sticker locations still come from the old clip.
            MLClipModel tmpClip = (MLClipModel) MLGlobalData.getInstance().getClips().get(clipIndex);

            // update sticker location 1,2 of the current clip
            accessoryView.setStickerLocation1( tmpClip.getStickerLocation1() );
            accessoryView.setStickerLocation2(tmpClip.getStickerLocation2());
            accessoryView.setAccOffsets(tmpClip.getAccOffsets());
        }

        // only update when index change
        if( clip != clipIndex )
        {
            // Set before the loader thread starts, so the loader sees the new index and later
            // frames of the same clip do not start it again.
            clipIndex = clip;
            new Thread( new ClipContentLoader(this) ).start();
        }
    }

    @Override
    public void onResume()
    {
        // The scene rebuild is delayed by 500 ms and then runs the recover branch of the
        // scene-ready callback.
        super.onResume();

        // rebuild the scene after pause
        if( needRecover )
            MLAsyncTask.after(getActivity(), 500, new ReadyCreateSceneTask(this));
    }

    @Override
    public void accessory3DrenderDidRendering( int[] rgba )
    {

    }

    /**
     * Unlike pausePlayer and resumePlayer, this method and startPlayer do not check player for
     * null.
     */
    public void restartPlayer()
    {
        player.restartPlayer();
    }

    public void startPlayer()
    {
        player.startPlayer();
    }

    public void pausePlayer()
    {
        // Only pauses a playing player and only resumes a stopped one, so repeated calls do
        // nothing.
        if( player != null && player.isPlaying() )
            player.pausePlayer();
    }

    public void resumePlayer()
    {
        if( player != null && !player.isPlaying() )
            player.resumePlayer();
    }

    public void setMusic( int musicIndex )
    {
        // Converts the list position into the pool's music id, stores it globally, and makes the
        // player read it for the next music playback.
        musicIndex = MLMusicPool.getInstance().getID(musicIndex);
        MLGlobalData.getInstance().setMusicID(musicIndex);
        player.setBackgroundMusic();
    }

    public void removeBgm()
    {
        // An id of 0 makes MLMediaPlayer.play skip music, so clearing the id and then stopping
        // leaves no background music.
        MLGlobalData.getInstance().setMusicID(0);
        player.setBackgroundMusic();
        player.bgmStop();
    }

    public void setVolume(float volume)
    {
        // Passed through MLPlayer, which also records the value in MLGlobalData.
        player.setVolume(volume);
    }

    public void setDataSource(MLAccessory3DView.MLAccessory3DViewDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Implemented by the host to learn when playback has finished.
     */
    public interface Delegate
    {
        void finishPlayer();
    }
}
