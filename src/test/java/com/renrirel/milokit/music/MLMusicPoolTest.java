/*
 * Checks that each of the 20 music pool indices agrees across name, raw resource, model ID and
 * style thumbnail, and that the first and last styles pin the list's order.
 */
package com.renrirel.milokit.music;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MLMusicPoolTest {

    /** Pool index i names, plays and shows the same track: its raw file and its style's picture. */
    @Test
    public void indexMapsToTrackResourceAndStyleThumbnail() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        MLMusicPool pool = MLMusicPool.getInstance();
        assertEquals(20, pool.getModel().size());
        for (int i = 0; i < 20; i++) {
            // A name such as "Ab Cd" becomes "ab_cd", which must match the raw resource entry
            // "renrirel_bgm_ab_cd".
            String name = pool.getMusicName(i).toLowerCase().replace(' ', '_');
            assertEquals("renrirel_bgm_" + name, res.getResourceEntryName(pool.getID(i)));
            MLMusicModel model = (MLMusicModel) pool.getModel().get(i);
            assertEquals(pool.getID(i), model.mMusicID);
            // The thumbnail's entry name is "music_" plus the style enum's name in lower case.
            assertEquals("music_" + model.mMusicStyle.name().toLowerCase(), res.getResourceEntryName(pool.getThumbnailID(i)));
        }
        assertEquals(MLMusicStyle.Happy, ((MLMusicModel) pool.getModel().get(0)).mMusicStyle);
        assertEquals(MLMusicStyle.Beats, ((MLMusicModel) pool.getModel().get(19)).mMusicStyle);
    }
}
