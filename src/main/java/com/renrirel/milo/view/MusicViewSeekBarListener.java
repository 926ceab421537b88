/*
 * Turns seek bar movement into a volume change on MusicView and swaps the voice and music adjust
 * icons to match the position.
 */
package com.renrirel.milo.view;

import android.widget.SeekBar;

import com.renrirel.cn.R;

final class MusicViewSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MusicView musicView;

    MusicViewSeekBarListener(MusicView musicView) {
        this.musicView = musicView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is scaled by 0.01; for example, 50 becomes a volume of 0.5.
        this.musicView.musicViewChangedVolume(((float) progress) * 0.01F);
        // At 0 only the voice icon changes, to muted, and at 100 only the music icon does. In
        // between, the voice icon is restored and the music icon depends on whether a music is
        // selected.
        if (progress == 0) {
            this.musicView.voiceAdjustImage.setImageResource(R.drawable.edit_music_adjust_voice_mute);
        } else if (progress == 100) {
            this.musicView.musicAdjustImage.setImageResource(R.drawable.edit_music_adjust_music_mute);
        } else {
            this.musicView.voiceAdjustImage.setImageResource(R.drawable.edit_music_adjust_voice);
            if (this.musicView.musicSelected) {
                this.musicView.musicAdjustImage.setImageResource(R.drawable.edit_music_adjust_music);
            } else {
                this.musicView.musicAdjustImage.setImageResource(R.drawable.edit_music_adjust_music_mute);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
