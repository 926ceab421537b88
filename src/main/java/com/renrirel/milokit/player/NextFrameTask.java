/*
 * One step of the replay timer chain. Each step renders at most one frame and then asks the player
 * to schedule the following step.
 */
package com.renrirel.milokit.player;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer step of the replay: shows the frame after the current one and schedules the next step.
 * After the last frame has had its time, the player stops and the delegate hears onFinishPlayer
 * on the main thread. A step that fires after a pause draws nothing and ends the chain.
 */
final class NextFrameTask extends TimerTask {
    final MLPlayer player;

    NextFrameTask(MLPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.playing) {
            int nextFrame = player.currentFrame + 1;
            // A nextFrame past the last index means the last frame has finished. For example, with
            // 30 records, frame 29 gives nextFrame 30 > 29, so the player stops.
            if (nextFrame > player.recordDatas.size() - 1) {
                player.stopPlayer();
                // The delegate is read once into a final local, so the posted runnable calls the
                // delegate that was set at stop time, even if the field changes afterwards.
                final MLPlayer.MLPlayerDelegate delegate = player.delegate;
                if (delegate != null) {
                    new Handler(player.context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            delegate.onFinishPlayer();
                        }
                    });
                }
                // Returning here skips scheduleNextFrame, which ends the chain.
                return;
            }
            player.renderFrame(nextFrame);
        }
        // This is reached both after a render and when playing is false.
        player.scheduleNextFrame();
    }
}
