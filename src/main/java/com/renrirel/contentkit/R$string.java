/*
 * Maps string resource names to the IDs that text lookups take, such as getString or setText,
 * which return or show the localized text for the current configuration. Every value has 0x7F07 in
 * its upper 16 bits and an entry from 0 to 220 below.
 */
package com.renrirel.contentkit;

public final class R$string {
    /**
     * 2131165184 is 0x7F070000, entry 0.
     */
    public static final int abc_action_bar_home_description = 2131165184;
    /**
     * Entry 199. The two _format names, abc_search_hint and abc_toolbar_collapse_description sit
     * at 199 to 202, apart from the other abc_ strings at 0 to 12.
     */
    public static final int abc_action_bar_home_description_format = 2131165383;
    public static final int abc_action_bar_home_subtitle_description_format = 2131165384;
    public static final int abc_action_bar_up_description = 2131165185;
    public static final int abc_action_menu_overflow_description = 2131165186;
    public static final int abc_action_mode_done = 2131165187;
    public static final int abc_activity_chooser_view_see_all = 2131165188;
    public static final int abc_activitychooserview_choose_application = 2131165189;
    public static final int abc_search_hint = 2131165385;
    public static final int abc_searchview_description_clear = 2131165190;
    public static final int abc_searchview_description_query = 2131165191;
    public static final int abc_searchview_description_search = 2131165192;
    public static final int abc_searchview_description_submit = 2131165193;
    public static final int abc_searchview_description_voice = 2131165194;
    public static final int abc_shareactionprovider_share_with = 2131165195;
    public static final int abc_shareactionprovider_share_with_application = 2131165196;
    public static final int abc_toolbar_collapse_description = 2131165386;
    public static final int app_name = 2131165214;
    public static final int milokit = 2131165393;
    public static final int status_bar_notification_info_overflow = 2131165397;
    /**
     * The five trigger_ strings hold consecutive entries 186 to 190, and tutorial_hat_eye_txt
     * follows at 191.
     */
    public static final int trigger_angry = 2131165370;
    public static final int trigger_happy = 2131165371;
    public static final int trigger_kiss = 2131165372;
    public static final int trigger_mouth_ah = 2131165373;
    public static final int trigger_surprise = 2131165374;
    /**
     * Unlike tutorial_hat_eye_txt at entry 191, the other tutorial_ strings hold entries 215 to
     * 220, so the tutorial texts do not form one numeric run.
     */
    public static final int tutorial_click_help_txt = 2131165399;
    public static final int tutorial_finish_txt = 2131165400;
    public static final int tutorial_hat_eye_txt = 2131165375;
    public static final int tutorial_mask_txt = 2131165401;
    public static final int tutorial_mouth_txt = 2131165402;
    public static final int tutorial_skip_txt = 2131165403;
    /**
     * Last field and highest entry, 220 (0xDC).
     */
    public static final int tutorial_swipe_txt = 2131165404;
}
