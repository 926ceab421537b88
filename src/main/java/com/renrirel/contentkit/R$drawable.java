/*
 * Maps each drawable resource name to the int ID that Android resource lookups take, and holds
 * nothing but constants: no methods, no state, no required call order. Callers pass a field such
 * as ic_launcher to a method like getDrawable or setImageResource, and the platform finds the
 * image or XML drawable with that ID in the packaged resource table. Every value here has 0x7F02
 * in its upper 16 bits and the entry index in its lower 16 bits, with entries running from 0 to
 * 396.
 */
package com.renrirel.contentkit;

/**
 * These fields are static final ints set from literals, so they are compile-time constants that
 * javac copies into each class that reads them. Editing a number here therefore changes nothing
 * for classes already compiled against it until they are rebuilt. Each number must also equal the
 * ID assigned to that name in the packaged resources, or a lookup returns a different drawable or
 * throws Resources.NotFoundException.
 */
public final class R$drawable {
    /**
     * For example, 2130837504 is 0x7F020000: package byte 0x7F, type byte 0x02 and entry 0, the
     * lowest ID in the class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
    public static final int abc_btn_borderless_material = 2130837505;
    public static final int abc_btn_check_material = 2130837506;
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
    public static final int abc_btn_default_mtrl_shape = 2130837509;
    public static final int abc_btn_radio_material = 2130837510;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
    public static final int abc_cab_background_internal_bg = 2130837517;
    public static final int abc_cab_background_top_material = 2130837518;
    public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
    public static final int abc_dialog_material_background_dark = 2130837520;
    public static final int abc_dialog_material_background_light = 2130837521;
    public static final int abc_edit_text_material = 2130837522;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
    public static final int abc_ic_clear_mtrl_alpha = 2130837524;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
    public static final int abc_item_background_holo_dark = 2130837535;
    public static final int abc_item_background_holo_light = 2130837536;
    public static final int abc_list_divider_mtrl_alpha = 2130837537;
    public static final int abc_list_focused_holo = 2130837538;
    public static final int abc_list_longpressed_holo = 2130837539;
    public static final int abc_list_pressed_holo_dark = 2130837540;
    public static final int abc_list_pressed_holo_light = 2130837541;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
    public static final int abc_list_selector_background_transition_holo_light = 2130837543;
    public static final int abc_list_selector_disabled_holo_dark = 2130837544;
    public static final int abc_list_selector_disabled_holo_light = 2130837545;
    public static final int abc_list_selector_holo_dark = 2130837546;
    public static final int abc_list_selector_holo_light = 2130837547;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
    public static final int abc_popup_background_mtrl_mult = 2130837549;
    public static final int abc_ratingbar_full_material = 2130837550;
    public static final int abc_spinner_mtrl_am_alpha = 2130837551;
    public static final int abc_spinner_textfield_background_material = 2130837552;
    public static final int abc_switch_thumb_material = 2130837553;
    public static final int abc_switch_track_mtrl_alpha = 2130837554;
    public static final int abc_tab_indicator_material = 2130837555;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
    public static final int abc_text_cursor_mtrl_alpha = 2130837557;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
    public static final int abc_textfield_default_mtrl_alpha = 2130837559;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
    public static final int abc_textfield_search_material = 2130837562;
    /**
     * Values skip here, from entry 58 on the line above to entry 83 (2130837587 − 2130837504), so
     * a field's position in this list says nothing about its ID; read each one from its own field.
     */
    public static final int content_add = 2130837587;
    public static final int content_eliminate = 2130837600;
    public static final int content_hl_bg = 2130837601;
    public static final int hint_noface = 2130837657;
    public static final int hint_small_noface = 2130837658;
    public static final int ic_launcher = 2130837659;
    public static final int limit_download_combo = 2130837674;
    public static final int limit_download_single = 2130837675;
    /**
     * The ten limit_progress fields are consecutive: combo01 through combo05 hold entries 172 to
     * 176, and single01 through single05 hold 177 to 181, so single03 equals combo01 + 7. Code
     * that picks a frame by adding an offset to combo01 depends on that ordering, which holds only
     * while these exact numbers stand. Indexing an array built from the fields themselves stays
     * correct even if the numbers move.
     */
    public static final int limit_progress_combo01 = 2130837676;
    public static final int limit_progress_combo02 = 2130837677;
    public static final int limit_progress_combo03 = 2130837678;
    public static final int limit_progress_combo04 = 2130837679;
    public static final int limit_progress_combo05 = 2130837680;
    public static final int limit_progress_single01 = 2130837681;
    public static final int limit_progress_single02 = 2130837682;
    public static final int limit_progress_single03 = 2130837683;
    public static final int limit_progress_single04 = 2130837684;
    public static final int limit_progress_single05 = 2130837685;
    public static final int lookup_amatorka = 2130837686;
    public static final int lookup_miss_etikate = 2130837687;
    public static final int lookup_soft_elegance_1 = 2130837688;
    public static final int lookup_soft_elegance_2 = 2130837689;
    public static final int mask05_000031 = 2130837711;
    public static final int music_beats = 2130837721;
    public static final int music_cute = 2130837722;
    public static final int music_funny = 2130837723;
    public static final int music_happy = 2130837724;
    public static final int music_relax = 2130837726;
    public static final int music_romantic = 2130837729;
    /**
     * Fields are sorted by name, not by value. This one holds entry 396 (0x18C), the highest in
     * the class, yet it sits between entries 225 and 246.
     */
    public static final int notification_template_icon_bg = 2130837900;
    public static final int pre_record_btn = 2130837750;
    public static final int pre_record_btn_hl = 2130837751;
    public static final int selector_main_record_btn = 2130837767;
    public static final int th_000012_t = 2130837840;
    public static final int tutorial_black70 = 2130837886;
    public static final int tutorial_icon_newitem_all = 2130837887;
    public static final int tutorial_icon_newitem_eyehead = 2130837888;
    public static final int tutorial_icon_newitem_mouth = 2130837889;
    public static final int tutorial_mask_black = 2130837890;
    public static final int tutorial_red_hint = 2130837891;
    public static final int tutorial_red_nose = 2130837892;
    public static final int tutorial_uphint_points = 2130837893;
    public static final int tx_lomo = 2130837894;
    public static final int tx_portraitbeauty = 2130837895;
    public static final int tx_qingxiheibai = 2130837896;
    /**
     * Last field by name, at entry 393 (0x189). The class has no size or count constant, so code
     * cannot loop over its drawables.
     */
    public static final int tx_share_film = 2130837897;
}
