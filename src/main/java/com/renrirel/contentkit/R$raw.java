/*
 * Maps raw resource names to IDs for files packaged without processing. Callers read these files
 * as byte streams, for example through Resources.openRawResource, and get each file's bytes as
 * stored. Every value has 0x7F06 in its upper 16 bits and an entry from 0 to 30 below.
 */
package com.renrirel.contentkit;

public final class R$raw {
    /**
     * 2131099648 is 0x7F060000, entry 0.
     */
    public static final int blend_add_fragment_shader = 2131099648;
    public static final int blend_screen_fragment_shader = 2131099649;
    public static final int blur_fragment_shader = 2131099650;
    public static final int color_threshold_shader = 2131099651;
    public static final int copy_fragment_shader = 2131099652;
    public static final int fog_fragment_shader = 2131099653;
    public static final int grey_scale_fragment_shader = 2131099654;
    /**
     * Entry 8. Entry 7 has no field in this class, so counting fields from the top gives the wrong
     * ID.
     */
    public static final int renrirel_bgm_backspin = 2131099656;
    public static final int renrirel_bgm_beach = 2131099657;
    public static final int renrirel_bgm_childhood = 2131099658;
    public static final int renrirel_bgm_creep = 2131099659;
    public static final int renrirel_bgm_cupcake = 2131099660;
    public static final int renrirel_bgm_fantasy = 2131099661;
    public static final int renrirel_bgm_funky = 2131099662;
    public static final int renrirel_bgm_ghost = 2131099663;
    public static final int renrirel_bgm_holiday = 2131099664;
    public static final int renrirel_bgm_idea = 2131099665;
    public static final int renrirel_bgm_love_letter = 2131099666;
    public static final int renrirel_bgm_memory = 2131099667;
    public static final int renrirel_bgm_new_life = 2131099668;
    public static final int renrirel_bgm_peaceful = 2131099669;
    public static final int renrirel_bgm_pet_day = 2131099670;
    public static final int renrirel_bgm_skipping = 2131099671;
    public static final int renrirel_bgm_snow = 2131099672;
    public static final int renrirel_bgm_teatime = 2131099673;
    public static final int renrirel_bgm_trance = 2131099674;
    public static final int renrirel_bgm_with_u = 2131099675;
    /**
     * Entry 28, placed after the renrirel_bgm_ run because fields are sorted by name; here the
     * values still rise with that order.
     */
    public static final int minimal_vertex_shader = 2131099676;
    public static final int sepia_fragment_shader = 2131099677;
    /**
     * Last field and highest entry, 30.
     */
    public static final int vignette_fragment_shader = 2131099678;
}
