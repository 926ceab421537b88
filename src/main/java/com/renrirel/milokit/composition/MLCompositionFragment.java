/*
 * Composes a sequence of recorded clips into an MP4 file. The MLPlayer replays the recorded frames
 * through a GPUImage filter chain and passes each rendered pixel buffer to gpuImageDidRendering.
 * The 3D accessory view renders stickers and content for the same frame indices and passes its
 * buffers to accessory3DrenderDidRendering. Both callbacks fill index-keyed frame maps, and once
 * one GPU buffer and sixty accessory buffers have arrived, startComposition shows a preview and
 * starts a FrameEncodeLoop thread. Bitmaps drawn onto the encoder's input surface become H.264
 * output, which drainEncoder moves into a temporary MP4, and encoderSucceeded joins that video
 * with a composed audio track.
 */
package com.renrirel.milokit.composition;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.amazingframework.utils.MLSize;
import com.renrirel.contentkit.R$drawable;
import com.renrirel.contentkit.R$id;
import com.renrirel.contentkit.R$layout;
import com.renrirel.gpuimage.GPUImage;
import com.renrirel.gpuimage.GPUImageFilter;
import com.renrirel.gpuimage.GPUImageFilterGroup;
import com.renrirel.gpuimage.GPUImageMaskFilter;
import com.renrirel.gpuimage.GPUImageModel;
import com.renrirel.gpuimage.GPUImageNativeLibrary;
import com.renrirel.gpuimage.MVVideoFaceSkinSandingFilter;
import com.renrirel.gpuimage.MVVideoFaceSlimFilter;
import com.renrirel.gpuimage.opengl.GLRenderer;
import com.renrirel.milokit.accessory.MLAccessory3DRender;
import com.renrirel.milokit.accessory.MLAccessory3DView;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.accessory.MLStickerImage;
import com.renrirel.milokit.clip.MLClipModel;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.filter.MLFilterDataPool;
import com.renrirel.milokit.player.MLPlayer;
import com.renrirel.milokit.player.MLPlayer.MLPlayerCompositionDelegate;
import com.renrirel.milokit.player.MLPlayer.MLPlayerDelegate;
import com.renrirel.milokit.record.MLRecordData;
import com.renrirel.milokit.record.MLSoundComposer;
import com.renrirel.milokit.utils.MLFilePath;
import com.renrirel.milokit.utils.MLGlobalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.materials.textures.TextureManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class MLCompositionFragment extends Fragment implements MLAccessory3DRender.Delegate, MLPlayer.MLPlayerCompositionDelegate, MLPlayer.MLPlayerDelegate {

    public MLCompositionFragment() {
    }

    // ml guys
    MLPlayer player;
    MLAccessory3DView accessoryView;
    protected GLSurfaceView glSurfacePreview;
    GPUImageModel gpuImageModel;
    GLRenderer renderer;

    // static value
    private final int videoWidth = 480;
    private final int videoHeight = 640;
    private int musicId = 0;
    /**
     * The audio composer receives 1.0 minus this value, so 0.5 stays 0.5 and 0.2 becomes 0.8.
     */
    private float musicVolume = 0.5f;
    private int pendingFilterIndex = -2;

    // fields
    String outputPath;
    int recordCount;
    int screenWidth;
    private FrameLayout compositionHolder;
    MLCompositionDelegate delegate;
    private MLAccessory3DView.MLAccessory3DViewDataSource dataSource;

    // media positional data
    int filterIndex = -1;
    int beautifyLevel = 0;
    int slimLevel = 0;
    private MLStickerData stickerData = null;

    // video encoder fields
    boolean encodeDone;
    MediaCodec videoEncoder;
    Surface inputSurface;
    MediaMuxer muxer;
    MediaCodec.BufferInfo bufferInfo;
    int videoTrackIndex;
    boolean muxerStarted;
    long presentationTimeBase;
    Bitmap lastBitmap;
    Thread composeThread;
    private int[] gpuFrameData;
    private int[] accessoryFrameData;
    private String tmpVideoPath;
    private Bitmap watermarkBitmap;
    /**
     * Key for the next stored accessory buffer. It also picks the record whose tracker data
     * calibrates the accessory view next.
     */
    private int accessoryFrameIndex = 0;
    /**
     * Frame index the player is asked to render next, and the key for the next stored GPU buffer.
     */
    private int nextFrameIndex = 0;
    /**
     * The first GPU buffer after a (re)start is not stored. It only triggers rendering of frame
     * nextFrameIndex.
     */
    private boolean firstFrame = true;
    /**
     * Set by startComposition. onPause reads it to choose between interrupting and pausing.
     */
    private boolean composing = false;
    /**
     * Set by pauseComposition and cleared by startComposition. encoderSucceeded muxes the final
     * file only while it is false.
     */
    boolean cancelled = false;
    ArrayList<MLRecordData> records;
    boolean maskPending = true;
    private MLAccessory3DView.MLAccessory3DViewMaskContentListener maskContentListener = new MaskContentHandler(this);
    /**
     * -1 means no clip has been reported by onPlaying since the last start.
     */
    private int currentClipIndex = -1;
    /**
     * Grows by 2 per applyBlurWatermark call and is held at 25, the largest radius
     * ScriptIntrinsicBlur accepts.
     */
    private int blurRadius = 1;
    /**
     * Buffers waiting to be combined, keyed by frame index. startComposition clears both maps.
     */
    HashMap<Integer, int[]> accessoryFrames = new HashMap<Integer, int[]>();
    HashMap<Integer, int[]> gpuFrames = new HashMap<Integer, int[]>();
    /**
     * Raised to the last record index by pauseComposition, which widens the gate on stored GPU
     * frames in gpuImageDidRendering.
     */
    int cancelIndex = 0;
    /**
     * Start gate: composition begins when gpuFrameCount reaches 1 and accessoryFrameCount reaches
     * 60.
     */
    private int gpuFrameCount = 0;
    private int accessoryFrameCount = 0;
    /**
     * Starts at -2 so the first comparison with currentClipIndex (-1) differs. That first pass
     * finds no clip to load.
     */
    int lastSeenClipIndex = -2;
    /**
     * Picks the record whose timestamp drainEncoder adds to each written sample's presentation
     * time.
     */
    int currentRecordIndex = 0;
    /**
     * Set while a frame is on its way to the encoder surface; FrameEncodeLoop waits until it
     * clears before it takes the next frame.
     */
    volatile boolean composeBusy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R$layout.fragment_composition, container, false);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Keeps a 3:4 portrait aspect, e.g. a width of 1080 gives 1440.
        int screenHeight = screenWidth * 4 / 3;
        this.screenWidth = screenWidth;

        // Maps a 640x480 source onto the screen-sized preview. Its render-to-UV matrix is passed
        // to the filter data pool later.
        gpuImageModel = new GPUImageModel(new MLSize(640 , 480), new MLSize(screenWidth, screenHeight), GPUImage.CameraPosition.Front);

        Thread createVideoDirectoryThread = new Thread(new VideoDirectoryCreator(this));
        createVideoDirectoryThread.start();

        // At least one clip must exist. Clip 0's settings seed the fields before onPlaying reports
        // any clip.
        MLClipModel firstClip = (MLClipModel) MLGlobalData.getInstance().getClips().get(0);
        filterIndex = firstClip.getFilterIndex();
        beautifyLevel = firstClip.getBeautifyLevel();
        slimLevel = firstClip.getSlimLevel();

        musicId = MLGlobalData.getInstance().getMusicID();
        musicVolume = MLGlobalData.getInstance().getMusicVolume();
        recordCount = MLGlobalData.getInstance().getAllRecordData().size();
        records = MLGlobalData.getInstance().getAllRecordData();

        player = new MLPlayer(getActivity());
        // Composition mode makes the player report rendered buffers through gpuImageDidRendering
        // rather than only display them.
        player.setCompositionMode(this);
        player.setLayoutParams(new FrameLayout.LayoutParams(videoWidth, videoHeight, Gravity.CENTER));
        player.setDelegate(this);
        // This local shadows the field but reads the same clip 0 value, so the player starts with
        // clip 0's filter.
        int filterIndex = ((MLClipModel) MLGlobalData.getInstance().getClips().get(0)).getFilterIndex();

        if(filterIndex >= 0) {
            player.getGpuImage().setFilter(MLFilterDataPool.getInstance(getActivity()).getItems().get(filterIndex).getFilter(getActivity()));
        }

        compositionHolder = (FrameLayout) view.findViewById(R$id.ml_composition_holder);
        compositionHolder.setLayoutParams(new FrameLayout.LayoutParams(-1, getResources().getDisplayMetrics().widthPixels * 4 / 3));
        compositionHolder.addView(player);

        accessoryView = new MLAccessory3DView(getActivity(), MLAccessory3DView.MLAccessoryViewMode.COMPOSITION);
        // setDataSource must be called before this view is created, or the accessory view receives
        // a null data source.
        accessoryView.setDataSource(dataSource);
        accessoryView.setMaskContentListener(maskContentListener);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = width * 4 / 3;
        accessoryView.viewFrame = new MLRect(0, 0, width, height);
        compositionHolder.addView(accessoryView, new FrameLayout.LayoutParams(videoWidth, videoHeight, Gravity.CENTER));
        compositionHolder.bringChildToFront(accessoryView);
        // Puts the accessory surface above the player surface, so stickers render over the video
        // frames.
        accessoryView.setZOrderMediaOverlay(true);
        accessoryView.render.setDelegate(this);

        // Creates inputSurface and the muxer up front. startComposition releases and rebuilds them
        // before encoding.
        setupEncoder();

        glSurfacePreview = new GLSurfaceView(getActivity());
        glSurfacePreview.setEGLContextClientVersion(2);
        // The preview surface is stacked above everything and shows the bitmap handed to
        // renderer.changeTexture in startComposition.
        renderer = new GLRenderer(getActivity(), R$drawable.abc_ab_share_pack_mtrl_alpha);
        glSurfacePreview.setRenderer(renderer);
        glSurfacePreview.setZOrderOnTop(true);
        compositionHolder.addView(glSurfacePreview, new FrameLayout.LayoutParams(-1, getResources().getDisplayMetrics().widthPixels * 4 / 3));

        return view;
    }

    /* composition functions */
    private Bitmap applyBlurWatermark(Bitmap raw) {

        // Loaded once from assets and cached. If decoding fails, the field stays null and a later
        // call tries again.
        if(watermarkBitmap == null) {
            try {
                InputStream open = getActivity().getAssets().open("watermark.png");
                watermarkBitmap = BitmapFactory.decodeStream(open);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Each call blurs harder. Radii run 1, 3, 5 up to 25, then stay at 25.
        Bitmap blur = setBlurEffect(raw, blurRadius);
        blurRadius += 2;
        if(blurRadius > 25) blurRadius = 25;

        // The blurred copy is drawn over the raw frame, then the watermark on top of both.
        Bitmap overlay = overlayBitmaps(raw, blur);
        overlay = overlayBitmaps(overlay, watermarkBitmap);
        return overlay;
    }

    private static Bitmap overlayBitmaps(Bitmap raw, Bitmap blur) {
        // The output is always 480x640 and sources are drawn unscaled at the top-left, so larger
        // inputs are cropped and smaller ones leave transparent area.
        Bitmap bm = Bitmap.createBitmap(480, 640, raw.getConfig());
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(raw, matrix, paint);
        canvas.drawBitmap(blur, matrix, paint);
        return bm;
    }

    // builds one frame from both pixel buffers, flipped vertically
    static Bitmap mergeFrames(int[] gpuPixels, int[] accessoryPixels) {
        // copyPixelsFromBuffer needs at least 480*640 ints in each array, and it copies raw
        // ARGB_8888 words without colour conversion.
        Bitmap gpuBitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        gpuBitmap.copyPixelsFromBuffer(IntBuffer.wrap(gpuPixels));
        Bitmap accessoryBitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        accessoryBitmap.copyPixelsFromBuffer(IntBuffer.wrap(accessoryPixels));

        Bitmap bm = Bitmap.createBitmap(480, 640, gpuBitmap.getConfig());
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Matrix matrix = new Matrix();
        // Scaling y by -1 then shifting down by 640 maps row y to 640 - y. This turns bottom-up GL
        // read-back rows the right way up.
        matrix.postScale(1.0f, -1.0f);
        matrix.postTranslate(0.0f, 640.0f);
        canvas.drawBitmap(gpuBitmap, matrix, paint);
        // The accessory layer is drawn second, so its opaque pixels cover the GPU frame.
        canvas.drawBitmap(accessoryBitmap, matrix, paint);
        // The temporary bitmaps are recycled at once. Only the merged bitmap is returned to the
        // caller.
        gpuBitmap.recycle();
        accessoryBitmap.recycle();
        return bm;
    }

    private void setupEncoder() {

        // Any earlier temp video is removed first, because the muxer below writes to the same
        // path.
        MLFilePath.deleteTMPVideo();
        tmpVideoPath = MLFilePath.getInstance().MILO_TMP_VIDEO_MP4;

        // video encoder setup
        bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat videoEncodeFormat = MediaFormat.createVideoFormat("video/avc", videoWidth, videoHeight);

        // Surface colour format means frames enter through inputSurface rather than through input
        // byte buffers.
        videoEncodeFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoEncodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2500000);
        videoEncodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // One keyframe per second at 30 fps and 2.5 Mbit/s.
        videoEncodeFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            videoEncoder = MediaCodec.createEncoderByType("video/avc");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // createInputSurface must come after configure and before start, as MediaCodec requires.
        videoEncoder.configure(videoEncodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        videoEncoder.getCodecInfo();

        inputSurface = videoEncoder.createInputSurface();
        videoEncoder.start();

        // setup up mp4 muxer
        try {
            muxer = new MediaMuxer(tmpVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException ioe) {
            throw new RuntimeException("MediaMuxer creation failed", ioe);
        }

        // There is no track until drainEncoder sees the first output format change, which adds the
        // track and starts the muxer.
        videoTrackIndex = -1;
        muxerStarted = false;
    }

    /**
     * Synchronized on the fragment, so samples written from several threads reach the muxer one at
     * a time.
     */
    final synchronized void writeSampleData(int index, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        muxer.writeSampleData(index, byteBuf, bufferInfo);
    }

    // rebuilds the player's filter chain from the current filter, beautify and slim settings
    static void applyFilters(MLCompositionFragment fragment, Bitmap maskBitmap) {
        MVVideoFaceSlimFilter slimFilter = null;
        GPUImageFilterGroup group = new GPUImageFilterGroup();

        GPUImageFilter baseFilter;
        // A negative index means no pool filter, and a pass-through GPUImageFilter is used
        // instead.
        if(fragment.filterIndex >= 0) {
            baseFilter = MLFilterDataPool.getInstance(fragment.getActivity()).getItems().get(fragment.filterIndex)
                    .getFilter(fragment.getActivity().getApplicationContext());
        } else {
            baseFilter = new GPUImageFilter();
        }

        GPUImageMaskFilter maskFilter;
        if(maskBitmap != null) {
            maskFilter = new GPUImageMaskFilter(maskBitmap);
            // The new mask, beautify and slim filters are published on the shared pool, or cleared
            // to null when off, so the pool matches the chain built here.
            if(MLFilterDataPool.getInstance(fragment.getActivity()).maskFilter != maskFilter) {
                MLFilterDataPool.getInstance(fragment.getActivity()).maskFilter = maskFilter;
            }
        } else {
            MLFilterDataPool.getInstance(fragment.getActivity()).maskFilter = null;
            maskFilter = null;
        }

        MVVideoFaceSkinSandingFilter beautifyFilter;
        if(fragment.beautifyLevel > 0) {
            beautifyFilter = new MVVideoFaceSkinSandingFilter();
            if(MLFilterDataPool.getInstance(fragment.getActivity()).beautifyFilter != beautifyFilter) {
                MLFilterDataPool.getInstance(fragment.getActivity()).beautifyFilter = beautifyFilter;
            }
            // Clip levels are 1-based with 0 meaning off, so level 1 becomes filter level 0.
            beautifyFilter.setBeautifyLevel(fragment.beautifyLevel - 1);
        } else {
            MLFilterDataPool.getInstance(fragment.getActivity()).beautifyFilter = null;
            beautifyFilter = null;
        }

        if(fragment.slimLevel > 0) {
            slimFilter = new MVVideoFaceSlimFilter();
            MLFilterDataPool.getInstance(fragment.getActivity()).slimFilter = slimFilter;
            if(MLFilterDataPool.getInstance(fragment.getActivity()).slimFilter != slimFilter) {
                MLFilterDataPool.getInstance(fragment.getActivity()).slimFilter = slimFilter;
            }
            slimFilter.setSlimLevel(fragment.slimLevel - 1);
        } else {
            MLFilterDataPool.getInstance(fragment.getActivity()).slimFilter = null;
        }

        // Chain order: mask first, then the colour filter, then skin smoothing, then face
        // slimming.
        if(maskFilter != null) {
            group.addFilter(maskFilter);
        }
        if(baseFilter != null) {
            group.addFilter(baseFilter);
        }
        if(beautifyFilter != null) {
            group.addFilter(beautifyFilter);
        }
        if(slimFilter != null) {
            group.addFilter(slimFilter);
        }

        // With no filters added, the player gets a plain pass-through filter instead of an empty
        // group.
        if(group.getFilters().size() == 0) {
            fragment.player.getGpuImage().setFilter(new GPUImageFilter());
        } else {
            fragment.player.getGpuImage().setFilter(group);
        }
    }

    static void handleFrameBitmap(MLCompositionFragment fragment, Bitmap bitmap, int index) {
        // Frame index 10 is kept in lastBitmap. Every frame, including this one, goes on to a
        // TextureUpdateTask.
        if(index == 10) {
            fragment.lastBitmap = bitmap;
        }
        new TextureUpdateTask(fragment, bitmap, index).execute();
    }

    // moves encoded output from the encoder into the muxer
    static void drainEncoder(MLCompositionFragment fragment, boolean endOfStream) {
        // At end of stream the encoder is told no more input comes, and the loop below then runs
        // until the EOS-flagged buffer appears.
        if(endOfStream) {
            fragment.videoEncoder.signalEndOfInputStream();
        }

        ByteBuffer[] encoderOutputBuffers = fragment.videoEncoder.getOutputBuffers();
        while(true) {
            // Waits up to 10000 microseconds (10 ms) for output.
            int encoderStatus = fragment.videoEncoder.dequeueOutputBuffer(fragment.bufferInfo, 10000L);
            if(encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without end of stream, an empty dequeue ends this drain. At end of stream the
                // loop keeps polling.
                if(!endOfStream) {
                    break;
                }
            } else if(encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = fragment.videoEncoder.getOutputBuffers();
            } else if(encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if(fragment.muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = fragment.videoEncoder.getOutputFormat();
                fragment.videoTrackIndex = fragment.muxer.addTrack(newFormat);
                fragment.muxer.start();
                fragment.muxerStarted = true;
            } else if(encoderStatus >= 0) {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if(encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }

                // Codec-config buffers carry setup data the muxer already has from the output
                // format. Zeroing the size skips writing them.
                if((fragment.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    fragment.bufferInfo.size = 0;
                }

                if(fragment.bufferInfo.size != 0) {
                    if(!fragment.muxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }
                    ((Buffer) encodedData).position(fragment.bufferInfo.offset);
                    ((Buffer) encodedData).limit(fragment.bufferInfo.offset + fragment.bufferInfo.size);
                    // Timestamps accumulate. If the current record's timestamp is 33, each sample
                    // adds 33000, giving 33000, 66000, 99000 and so on.
                    fragment.presentationTimeBase += fragment.records.get(fragment.currentRecordIndex).getTimeStamp() * 1000;
                    fragment.bufferInfo.presentationTimeUs = fragment.presentationTimeBase;
                    fragment.writeSampleData(fragment.videoTrackIndex, encodedData, fragment.bufferInfo);
                }

                // Each dequeued buffer must be returned, or the encoder runs out of output
                // buffers.
                fragment.videoEncoder.releaseOutputBuffer(encoderStatus, false);

                if((fragment.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    private void setStickerData(MLStickerData stickerData) {
        // A null sticker clears any foreground sticker left over from the previous clip.
        if(stickerData == null) {
            accessoryView.removeForeground();
        } else {
            MLStickerImage image = new MLStickerImage(stickerData);
            accessoryView.setForeground(image);
        }
    }

    static Bitmap blurAndWatermark(MLCompositionFragment fragment, Bitmap raw) {
        return fragment.applyBlurWatermark(raw);
    }

    @Override
    public void accessory3DRenderDidReadyCreateScene() {

        MLClipModel firstClip = (MLClipModel) MLGlobalData.getInstance().getClips().get(0);
        // Renders frame 0 so the player produces its first buffer once the 3D scene exists.
        player.renderFrame(0);

        accessoryView.setStickerLocation1(firstClip.getStickerLocation1());
        accessoryView.setStickerLocation2(firstClip.getStickerLocation2());
        accessoryView.setAccOffsets(firstClip.getAccOffsets());
        // Aligns the 3D content with the face data recorded for frame 0.
        accessoryView.calibrateByComposition(records.get(0).getTrackerFrameData());

        MLContentData contentData = firstClip.getContentData().clone(getActivity());
        // A clip without content clears mask content through the listener instead.
        if(contentData.size() > 0) {
            accessoryView.addContent(contentData, false, false);
            accessoryView.setBubbleText(((MLClipModel) MLGlobalData.getInstance().getClips().get(0)).getBubbleText());
        } else {
            maskContentListener.shouldRemoveMaskContent();
        }

        int filterIndex = firstClip.getFilterIndex();
        int beautifyLevel = firstClip.getBeautifyLevel();
        int slimLevel = firstClip.getSlimLevel();

        // The pool recomputes its filter data only when needCalculate reports the settings require
        // it.
        boolean needCalculate = MLFilterDataPool.needCalculate(filterIndex, beautifyLevel, slimLevel);
        if(needCalculate) {
            Context context = getActivity();
            int fIndex = filterIndex;
            int width = getResources().getDisplayMetrics().widthPixels;
            MLFilterDataPool.setFilterSizeByComposition(context, fIndex, width);
            MLFilterDataPool.filterManageComposition(getActivity(), records.get(0).getTrackerFrameData(),
                    gpuImageModel.getRenderToUVMatrix(), fIndex, beautifyLevel, slimLevel, screenWidth, records.get(0).isFromFrontCamera());
        }
    }

    @Override
    public void accessory3DrenderDidRendering(int[] buf) {

        boolean needCalculate;

        // Counts the first 60 accessory buffers and keeps the latest for the preview composed in
        // startComposition.
        if(accessoryFrameCount < 60) {
            accessoryFrameCount++;
            accessoryFrameData = buf;

            // start composition when gpu image ready data
            if(gpuFrameCount == 1 && accessoryFrameCount == 60) {
                startComposition();
            }
        }

        // An accessory buffer is stored only when the accessory map is no larger than the GPU map.
        // With 3 GPU and 3 accessory buffers the next one is stored as index 3, and the following
        // call is skipped.
        if(accessoryFrames.size() - gpuFrames.size() <= 0) {
            accessoryFrames.put(accessoryFrameIndex, buf);
            accessoryFrameIndex++;
        }

        // Prepares the accessory view for the next frame index using that record's tracker data.
        if(accessoryFrameIndex < records.size() && MLGlobalData.getInstance().getClips().size() > 0) {
            accessoryView.calibrateByComposition(records.get(accessoryFrameIndex).getTrackerFrameData());
            // On a clip change, the clip's settings are copied into the fields and its foreground
            // sticker is swapped.
            if(lastSeenClipIndex != currentClipIndex) {
                lastSeenClipIndex = currentClipIndex;

                if(currentClipIndex >= 0) {
                    MLClipModel clip = (MLClipModel) MLGlobalData.getInstance().getClips().get(currentClipIndex);
                    filterIndex = clip.getFilterIndex();
                    beautifyLevel = clip.getBeautifyLevel();
                    slimLevel = clip.getSlimLevel();
                    setStickerData(clip.getFgFilter());
                }
            }

            // These locals shadow the fields. They fall back to no filter, no beautify and no slim
            // while no clip has been seen.
            int filterIndex = -1;
            int beautifyLevel = 0;
            int slimLevel = 0;

            if(currentClipIndex >= 0) {
                MLClipModel clip = (MLClipModel) MLGlobalData.getInstance().getClips().get(currentClipIndex);
                filterIndex = clip.getFilterIndex();
                beautifyLevel = clip.getBeautifyLevel();
                slimLevel = clip.getSlimLevel();
            }

            needCalculate = MLFilterDataPool.needCalculate(filterIndex, beautifyLevel, slimLevel);
            if(needCalculate) {
                Context context = getActivity();
                int fIndex = filterIndex;
                int width = getResources().getDisplayMetrics().widthPixels;
                MLFilterDataPool.setFilterSizeByComposition(context, fIndex, width);
                MLFilterDataPool.filterManageComposition(getActivity(), records.get(accessoryFrameIndex).getTrackerFrameData(),
                        gpuImageModel.getRenderToUVMatrix(), filterIndex, beautifyLevel, slimLevel, screenWidth, records.get(accessoryFrameIndex).isFromFrontCamera());
            }
        }
    }

    public void cancelComposition() {
        pauseComposition();
    }

    public void encoderSucceeded() {
        if(!cancelled) {
            Movie video;
            String audioStuffID = MLFilePath.getInstance().MILO_SOUND_MP3;
            try {
                MLSoundComposer audioGenerator = new MLSoundComposer(getActivity());
                // Music ID 0 means voice only. Otherwise the voice is mixed with the music track.
                if(musicId == 0) {
                    audioGenerator.composeAudio(MLFilePath.getInstance().MILO_VOICE_PCM);
                } else {
                    audioGenerator.composeAudio(MLFilePath.getInstance().MILO_VOICE_PCM, musicId, 1.0f - musicVolume);
                }
                long timeStamp = System.currentTimeMillis();   //获取当前时间戳
                Date date = new Date(timeStamp);
                // The output name is the current time in the form
                // year-month-day_hour-minute-second, with .mp4 added under VIDEO_FILE_PATH.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
                outputPath =  simpleDateFormat.format(date);
                outputPath = MLFilePath.VIDEO_FILE_PATH + outputPath + ".mp4";
                // Only the first track of each input is used: video from the temp MP4, audio from
                // the composed sound file.
                Track videoTrack = MovieCreator.build(tmpVideoPath).getTracks().get(0);
                Track audioTrack = MovieCreator.build(audioStuffID).getTracks().get(0);
                video = new Movie();
                video.addTrack(videoTrack);
                video.addTrack(audioTrack);
                Container out = new DefaultMp4Builder().build(video);
                FileChannel fc = new FileOutputStream(new File(outputPath)).getChannel();
                out.writeContainer(fc);
                fc.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Drops the pool's beautify filter so it does not leak into a later session.
            MLFilterDataPool.getInstance(getActivity()).beautifyFilter = null;
            getActivity().runOnUiThread(new CompositionFinisher(this));
        } else {
            getActivity().runOnUiThread(new CompositionInterrupter(this));
        }
    }

    @Override
    public void gpuImageDidRendering(int[] buf) {

        // Only the first GPU buffer is counted and kept for the preview.
        if(gpuFrameCount <= 0) {
            gpuFrameCount++;
            gpuFrameData = buf;

            // start composition when gpu image ready data
            if(gpuFrameCount == 1 && accessoryFrameCount == 60) {
                startComposition();
            }
        }

        // The first callback after a (re)start is discarded, and frame nextFrameIndex (0 after
        // startComposition) is requested.
        if(firstFrame) {
            firstFrame = false;
            player.renderFrame(nextFrameIndex);
        } else {
            // A buffer is stored and the index advanced only below cancelIndex + 3. With
            // cancelIndex 0 that admits indices 0, 1 and 2. After that the same index is requested
            // again on each callback.
            if(nextFrameIndex < cancelIndex + 3) {
                gpuFrames.put(nextFrameIndex, buf);
                nextFrameIndex++;
            }

            // Rendering stops once every record has been requested.
            if(nextFrameIndex < records.size()) {
                player.renderFrame(nextFrameIndex);
            }
        }
    }

    /* encoding functions */
    private void startComposition() {

        boolean start = true;
        int[] finaldata = new int[videoHeight*videoWidth];
        // The native call combines the first GPU and accessory buffers into finaldata for the
        // preview texture.
        GPUImageNativeLibrary.YUVCompose(gpuFrameData, accessoryFrameData, finaldata);

        Bitmap temp = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        IntBuffer pixels = IntBuffer.wrap(finaldata);
        temp.copyPixelsFromBuffer(pixels);
        renderer.changeTexture(temp);
        glSurfacePreview.requestRender();

        // The start buffers are dropped. The counters stay at their limits, so this path does not
        // run again.
        gpuFrameData = null;
        accessoryFrameData = null;

        Log.d("composition", "start composition");

        composing = true;
        player.bgmStart();
        accessoryFrames.clear();
        gpuFrames.clear();

        // Encoding starts only when the player has moved past frame 0. Then the clip tracking and
        // first-frame flag are reset and composition mode is set again.
        if(player.getCurrentFrame() != 0) {
            encodeDone = false;
            currentClipIndex = -1;
            player.setCompositionMode(this);
            firstFrame = true;

        } else {
            start = false;
        }

        cancelled = false;
        cancelIndex = 0;
        accessoryFrameIndex = 0;
        nextFrameIndex = 0;

        if(start) {
            // The encoder from onCreateView is torn down and a fresh codec, surface and muxer are
            // built before the encode thread starts.
            releaseEncoder(this);
            setupEncoder();
            encodeDone = false;
            composeThread = new Thread(new FrameEncodeLoop(this));
            composeThread.start();
        }

        // to next
        if(delegate != null) {
            // The delegate is notified on the UI thread, and only when one is set.
            getActivity().runOnUiThread(new ReadyNotifier(this));
        }
    }

    static void drawToEncoderSurface(MLCompositionFragment fragment, Bitmap bitmap) {
        Canvas canvas;
        try {
            // Locking the encoder's input surface yields a canvas. unlockCanvasAndPost then
            // submits what was drawn as one input frame.
            canvas = fragment.inputSurface.lockCanvas(null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            canvas = null;
        } catch (Surface.OutOfResourcesException e) {
            e.printStackTrace();
            canvas = null;
        }
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        fragment.inputSurface.unlockCanvasAndPost(canvas);
    }

    static boolean clearMaskPending(MLCompositionFragment fragment) {
        fragment.maskPending = false;
        // Always returns false after clearing the flag.
        return false;
    }

    static void setComposeBusy(MLCompositionFragment fragment, boolean busy) {
        fragment.composeBusy = busy;
    }

    static boolean markEncodeDone(MLCompositionFragment fragment) {
        fragment.encodeDone = true;
        // Always returns true after setting the flag.
        return true;
    }

    /**
     * Order matters: stop the codec before releasing its input surface, and stop the muxer last.
     * Muxer.stop throws if it never started, so a muxer that got no track is only released.
     */
    static void releaseEncoder(MLCompositionFragment fragment) {
        if(fragment.videoEncoder != null) {
            fragment.videoEncoder.stop();
            fragment.videoEncoder.release();
            // Nulling each handle makes a repeat call skip that block. startComposition relies on
            // this when it releases before setting up again.
            fragment.videoEncoder = null;
        }
        if(fragment.inputSurface != null) {
            fragment.inputSurface.release();
            fragment.inputSurface = null;
        }
        if(fragment.muxer != null) {
            if(fragment.muxerStarted) {
                fragment.muxer.stop();
            }
            fragment.muxer.release();
            fragment.muxer = null;
        }
    }

    private void pauseComposition() {
        player.pausePlayer();
        // Playback stops and cancelled tells encoderSucceeded to run the interrupt path instead of
        // muxing.
        cancelled = true;
        // With N records this becomes N - 1, raising the GPU storing gate to N + 2.
        cancelIndex = records.size() - 1;
    }

    public Bitmap setBlurEffect(Bitmap bmp, int radius) {
        // ScriptIntrinsicBlur needs API 17. Older devices get the input back unblurred.
        if(android.os.Build.VERSION.SDK_INT > 16)
        {
            // The blur writes into a mutable copy, so the caller's bitmap is left unchanged.
            Bitmap bitmap = bmp.copy(bmp.getConfig(), true);
            // A RenderScript context is created and destroyed on every call, along with its
            // allocations and script.
            RenderScript rs = RenderScript.create(getActivity());
            Allocation input = Allocation.createFromBitmap(rs, bmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius (radius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(bitmap);
            script.destroy();
            input.destroy();
            output.destroy();
            rs.destroy();
            return bitmap;
        }
        return bmp;
    }

    @Override
    public void onPlaying(int frameIndex, int clipIndex) {

        // While a clip is active, its sticker positions and offsets are reapplied on every played
        // frame.
        if(currentClipIndex != -1) {
            accessoryView.setStickerLocation1(((MLClipModel) MLGlobalData.getInstance().getClips().get(currentClipIndex)).getStickerLocation1());
            accessoryView.setStickerLocation2(((MLClipModel) MLGlobalData.getInstance().getClips().get(currentClipIndex)).getStickerLocation2());
            accessoryView.setAccOffsets(((MLClipModel) MLGlobalData.getInstance().getClips().get(currentClipIndex)).getAccOffsets());
        }

        if(clipIndex != currentClipIndex) {
            currentClipIndex = clipIndex;

            MLClipModel clip = (MLClipModel) MLGlobalData.getInstance().getClips().get(currentClipIndex);

            // On a clip change, the camera side follows the record at frameIndex, and the clip's
            // settings and content replace the previous ones.
            player.setCameraPosition(records.get(frameIndex).isFromFrontCamera());
            filterIndex = clip.getFilterIndex();
            beautifyLevel = clip.getBeautifyLevel();
            slimLevel = clip.getSlimLevel();

            MLContentData contentData = clip.getContentData().clone(getActivity());
            if(contentData.size() == 0) {
                accessoryView.removeAll(false, false);
                maskContentListener.shouldRemoveMaskContent();
            } else {
                // The view is forced hidden while new content is added, then shown again once
                // positions and bubble text are set.
                accessoryView.setForcedVisible(false);
                accessoryView.setStickerLocation1(clip.getStickerLocation1());
                accessoryView.setStickerLocation2(clip.getStickerLocation2());
                accessoryView.setAccOffsets(clip.getAccOffsets());
                accessoryView.addContent(contentData, false, false);
                accessoryView.setBubbleText(clip.getBubbleText());
                accessoryView.setForcedVisible(true);
            }

            setStickerData(clip.getFgFilter());
        }
    }

    @Override
    public void onFinishPlayer() {

    }

    public void release() {
        // Clears all accessory content and the callbacks, then resets the shared Rajawali texture
        // and material managers.
        accessoryView.removeForeground();
        accessoryView.removeAll(false, false);
        delegate = null;
        dataSource = null;
        TextureManager.getInstance().reset();
        MaterialManager.getInstance().reset();
    }

    public void setDelegate(MLCompositionDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDataSource(MLAccessory3DView.MLAccessory3DViewDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Outside composition the delegate is told the composition was interrupted. During
        // composition, the first pause cancels it.
        if(!composing) {
            delegate.onInterruptComposition();
        } else {
            if(!cancelled) {
                pauseComposition();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // accessoryView exists only after onCreateView, hence the null check.
        if(accessoryView != null) {
            accessoryView.onResume();
        }
    }

    public interface MLCompositionDelegate {

        void onFinishComposition(String path, Bitmap cover);
        void onProgress(int count);
        void onInterruptComposition();
        void didReadyForStartComposition();
    }
}
