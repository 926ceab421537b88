/*
 * Forwards a tap on a music row to MusicView, which selects that music, remembers the tapped row
 * view and sets the selection type to music.
 */
package com.renrirel.milo.view;

import android.view.View;
import android.widget.AdapterView;

import com.renrirel.milo.enums.MusicSelectedType;

final class MusicViewItemClickListener implements AdapterView.OnItemClickListener {
    final MusicView musicView;

    MusicViewItemClickListener(MusicView musicView) {
        this.musicView = musicView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.musicView.musicViewSelectedMusic(position);
        // This is stored after the selection call, so musicViewSelectedMusic still sees the
        // previously tapped row.
        this.musicView.currentItemView = view;
        this.musicView.setSelectedType(MusicSelectedType.MUSIC);
    }
}
