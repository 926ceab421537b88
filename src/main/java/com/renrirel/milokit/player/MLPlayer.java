/*
 * GLSurfaceView that plays back recorded frames through GPUImage, with recorded audio
 * (MLAudioPlayer) and background music (MLMediaPlayer) kept in step by the start, pause, resume
 * and stop calls. Frame timing comes from a shared Timer: scheduleNextFrame queues a NextFrameTask
 * using the next frame's timestamp. renderFrame decodes a frame's pixel buffer, draws it and posts
 * a notification for the delegate to the main thread. The playing and continuePlaying flags track
 * state: pausing clears continuePlaying, and the next scheduleNextFrame call ends the chain and
 * resets it.
 */
package com.renrirel.milokit.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.renrirel.gpuimage.GPUImage;
import com.renrirel.milokit.record.MLAudioRecord;
import com.renrirel.milokit.record.MLRecordData;
import com.renrirel.milokit.utils.MLAsyncTask;
import com.renrirel.milokit.utils.MLGlobalData;

import java.util.ArrayList;
import java.util.Timer;

public class MLPlayer
        extends GLSurfaceView
{
    public void setDelegate(MLPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Records the value globally and sends it to both players; the recorded audio uses it directly
     * and the music uses its complement.
     */
    public void setVolume(float volume)
    {
        MLGlobalData.getInstance().setMusicVolume(volume);
        mediaPlayer.setVolume(volume);
        audioPlayer.setVolume(volume);
    }

    /**
     * The music id is read before composition starts, and GPUImage's composition callbacks are
     * routed through a CompositionForwarder to the new delegate.
     */
    public void setCompositionMode(MLPlayerCompositionDelegate compositionDelegate)
    {
        setBackgroundMusic();
        this.compositionDelegate = compositionDelegate;
        compositionMode = true;
        gpuImage.setCompositionDelegate(new CompositionForwarder(this));
    }

    // composition mode flag
    boolean compositionMode = false;

    /**
     * GPUImage member
     *
     */
    private GPUImage gpuImage;
    /**
     * Chosen in setCameraPosition from the first record's camera.
     */
    private GPUImage.CameraPosition cameraPosition;
    public GPUImage getGpuImage() {return gpuImage;}

    /**
     * Audio members
     *
     */
    MLAudioPlayer audioPlayer;
    MLMediaPlayer mediaPlayer;

    private boolean prepared = true;

    int currentFrame;
    int clipIndex = 0;

    // is playing
    boolean playing = false;
    /**
     * Cleared by pausePlayer. When scheduleNextFrame sees it false, it sets it back to true and
     * marks the player as not playing.
     */
    private boolean continuePlaying = true;
    /**
     * A single Timer shared by every scheduled frame task.
     */
    private final Timer frameTimer = new Timer();

    // pointer to record manager
    ArrayList recordDatas;
    MLPlayerDelegate delegate;
    MLPlayerCompositionDelegate compositionDelegate;
    Context context;

    /**
     * Each frame schedules the next on the shared frame timer; pausePlayer clears continuePlaying, which ends
     * the chain.
     */
    final void scheduleNextFrame()
    {
        if( continuePlaying )
        {
            // next frame, stop at end
            int nextFrame = currentFrame + 1;
            // Clamped to the last index; with 120 frames and currentFrame 119, nextFrame stays
            // 119.
            if( nextFrame > recordDatas.size()-1 )
                nextFrame = recordDatas.size()-1;

            // schedule next time
            long scheduleTime = ((MLRecordData)recordDatas.get(nextFrame)).getTimeStamp();
            // The timestamp is passed to Timer.schedule as a delay in milliseconds from now.
            frameTimer.schedule( new NextFrameTask(this), scheduleTime);
        }
        else
        {
            // set status to not playing
            continuePlaying = true;
            playing = false;
        }
    }

    public void renderFrame( final int frameIndex )
    {
        currentFrame = frameIndex;
        // The clip index is found from the frame index, so delegates get both values.
        clipIndex = MLGlobalData.getInstance().getClipIndex(frameIndex);


        byte[] jpegData;

        // The frame index is used both to pick the record and as the argument to getPixelBuffer.
        jpegData = ( (MLRecordData)(recordDatas.get(frameIndex)) ).getPixelBuffer(frameIndex);

        // draw gpu image
        gpuImage.getRenderer().renderFrame( jpegData, 640, 480 );
        // The GL thread is asked to redraw after the renderer receives the new frame data.
        gpuImage.requestRender();

        // notify delegate
        if( delegate != null )
        {
            // Posting to the main looper makes the FrameNotifier run on the UI thread, whichever
            // thread renderFrame was called on.
            final Handler handler = new Handler(this.context.getMainLooper());
            handler.post(new FrameNotifier(this, frameIndex));
        }
    }

    /**
     * constructor
     */
    public MLPlayer(Context newContext)
    {
        super(newContext);
        context = newContext;

        // get all required data
        recordDatas = MLGlobalData.getInstance().getAllRecordData();

        // GPUImage must exist before it is attached to this view and before the camera position is
        // set, since both call into it.
        gpuImage = new GPUImage(context);

        // setup audio
        audioPlayer = new MLAudioPlayer(MLAudioRecord.FILE_PATH);
        // The recorded audio comes from the file path MLAudioRecord records to.
        mediaPlayer = new MLMediaPlayer(context);

        gpuImage.setGLSurfaceView(this);
        setCameraPosition(((MLRecordData)MLGlobalData.getInstance().getAllRecordData().get(0)).isFromFrontCamera());

        // draw first frame
        renderFrame(0);

        continuePlaying = true;

        // Logs every record's timestamp for debugging.
        for( Object obj : MLGlobalData.getInstance().getAllRecordData() )
        {
            MLRecordData data = (MLRecordData)obj;
            Log.d("robin", "data.getTimeStamp() : "+data.getTimeStamp());
        }
    }

    // when player is paused
    @Override
    public void onPause()
    {
        // Both audio players are released; the audio track is rebuilt on the next play, while the
        // music keeps its saved position.
        super.onPause();
        pausePlayer();
        audioPlayer.release();
        mediaPlayer.release();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void pausePlayer()
    {
        // Both flags are cleared so that isPlaying turns false at once and the next
        // scheduleNextFrame call does not queue another frame.
        playing = false;
        continuePlaying = false;
        audioPlayer.pause();
        mediaPlayer.playPause();
    }

    public void resumePlayer()
    {
        // Same as startPlayer except that the music resumes at its saved position instead of being
        // rebuilt through play().
        if( !playing )
        {
            playing = true;
            continuePlaying = true;
            scheduleNextFrame();
            audioPlayer.play();
            mediaPlayer.playResume();
        }
    }

    public void restartPlayer()
    {
        // Stops and shows frame 0 now, then runs a RestartTask after 100 ms.
        stopPlayer();
        MLAsyncTask.after(context, 100, new RestartTask(this));
    }

    public void startPlayer()
    {
        if( !playing )
        {
            playing = true;
            continuePlaying = true;
            scheduleNextFrame();
            audioPlayer.play();
            // play() builds a new MediaPlayer at the saved position, which playStop resets to 0.
            mediaPlayer.play();
        }
    }

    public void stopPlayer()
    {
        // After pausing, the audio track is released, the music position is reset and frame 0 is
        // redrawn.
        pausePlayer();
        audioPlayer.stop();
        mediaPlayer.playStop();
        renderFrame(0);
    }

    public boolean isPlaying() { return playing; }

    // set background music position
    public void setBGMPosition( float timePosition )
    {
        mediaPlayer.setPosition(timePosition);
    }

    // seek audio
    public void seekToAudio( int timePosition )
    {
        // trigger audio pool to allocate memory
        audioPlayer.play();
        // play() creates the track if needed and starts it; pausing straight away leaves a track
        // that can be repositioned. The value is taken by MLAudioPlayer.seekTo as a percentage.
        audioPlayer.pause();

        // seek
        audioPlayer.seekTo(timePosition);
    }

    public void setBackgroundMusic()
    {
        mediaPlayer.setMusic();
    }

    public void bgmStart()
    {
        // The global volume is applied again after play() has created the player.
        mediaPlayer.play();
        mediaPlayer.setVolume(MLGlobalData.getInstance().getMusicVolume());
    }

    public void stopBackgroundMusic()
    {
        mediaPlayer.playStop();
    }

    public void bgmStop()
    {
        // Same as stopBackgroundMusic.
        mediaPlayer.playStop();
    }

    public void setCameraPosition(boolean isFromFrontCamera)
    {
        // A front camera is switched to a separate device-specific front position when the global
        // data's device check returns true.
        cameraPosition = isFromFrontCamera ? GPUImage.CameraPosition.Front : GPUImage.CameraPosition.Back;
        if(cameraPosition == GPUImage.CameraPosition.Front && MLGlobalData.getInstance().isNexus6p())
            cameraPosition = GPUImage.CameraPosition.Nexus6PFront;
        gpuImage.prepareRenderForCamera(cameraPosition);
        // Image scaling is recalculated after the camera position changes.
        gpuImage.getRenderer().adjustImageScaling();
    }

    public int getCurrentFrame()
    {
        return currentFrame;
    }

    /**
     * MLPlayer Delegate protocol
     *
     */
    public interface MLPlayerDelegate
    {
        void onFinishPlayer();
        void onPlaying(int frameIndex, int clipIndex);
    }

    /**
     * MLPlayer Composition Delegate protocol
     *
     */
    public interface MLPlayerCompositionDelegate
    {
        void gpuImageDidRendering( int[] rgba );
    }
}
