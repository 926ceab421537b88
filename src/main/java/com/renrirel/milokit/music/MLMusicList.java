/*
 * Parallel static tables for the 20 built-in background tracks, where one index gives a track's
 * display name, mood style and raw resource ID. MLMusicPool walks them by index up to MUSIC_ID's
 * length, so all three arrays must keep the same length and matching order.
 */
package com.renrirel.milokit.music;

import com.renrirel.cn.R;

public class MLMusicList
{
    public static String[] MUSIC_NAMES = {
        "New Life",        "Backspin",       "Holiday", "Memory",
        "Snow",            "Skipping",       "Pet Day", "Idea",
        "Cupcake",         "Beach",          "With U",  "Peaceful",
        "Teatime",         "Love letter",    "Childhood", "Creep",
        "Ghost",           "Fantasy",        "Trance",    "Funky" };

    /**
     * Four entries per row: Happy is 0–3, Cute 4–7, Relax 8–9, Romantic 10–13, Funny 14–16 and
     * Beats 17–19.
     */
    public static MLMusicStyle[] MUSIC_STYLE = {
        MLMusicStyle.Happy,   MLMusicStyle.Happy,    MLMusicStyle.Happy,    MLMusicStyle.Happy,
        MLMusicStyle.Cute,    MLMusicStyle.Cute,     MLMusicStyle.Cute,     MLMusicStyle.Cute,
        MLMusicStyle.Relax,   MLMusicStyle.Relax,    MLMusicStyle.Romantic, MLMusicStyle.Romantic,
        MLMusicStyle.Romantic,MLMusicStyle.Romantic, MLMusicStyle.Funny,    MLMusicStyle.Funny,
        MLMusicStyle.Funny,   MLMusicStyle.Beats,    MLMusicStyle.Beats,     MLMusicStyle.Beats
    };

    /**
     * Raw audio resources; entry i must be the track named by MUSIC_NAMES[i].
     */
    public static int[] MUSIC_ID = {
        R.raw.renrirel_bgm_new_life, R.raw.renrirel_bgm_backspin, R.raw.renrirel_bgm_holiday, R.raw.renrirel_bgm_memory,
        R.raw.renrirel_bgm_snow,     R.raw.renrirel_bgm_skipping, R.raw.renrirel_bgm_pet_day, R.raw.renrirel_bgm_idea,
        R.raw.renrirel_bgm_cupcake,  R.raw.renrirel_bgm_beach,    R.raw.renrirel_bgm_with_u,  R.raw.renrirel_bgm_peaceful,
        R.raw.renrirel_bgm_teatime,  R.raw.renrirel_bgm_love_letter, R.raw.renrirel_bgm_childhood,R.raw.renrirel_bgm_creep,
        R.raw.renrirel_bgm_ghost,    R.raw.renrirel_bgm_fantasy,  R.raw.renrirel_bgm_trance, R.raw.renrirel_bgm_funky
    };
}
