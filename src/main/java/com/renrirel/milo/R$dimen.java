/*
 * Holds integer handles for the app's dimension resources, one public static final int per named
 * size, so code can ask the Android resource system for a size by handle instead of by name. The
 * class keeps no state and runs no logic. A caller passes one of these values to a Resources
 * lookup, which returns the size defined in the resource files for the current device
 * configuration. Each value follows the standard packed resource ID layout: 0x7f in the top byte
 * marks the app's own package, 0x08 in the next byte is the type shared by every entry here, and
 * the low 16 bits index the entry.
 */
package com.renrirel.milo;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it.
 * If a handle changes here, code built against the old number keeps that number until it is
 * rebuilt, and it then points at a different resource or at none.
 */
public final class R$dimen {
    /**
     * The 268 handles are all distinct and together fill 0x7f080000 to 0x7f08010b with no gaps. A
     * new entry therefore needs a value outside that range, since two names sharing one value
     * would make both lookups resolve to the same resource. A handle that matches no resource in
     * the installed package makes the lookup throw Resources.NotFoundException rather than return
     * zero.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f08000c;
    public static final int abc_action_bar_default_height_material = 0x7f080001;
    public static final int abc_action_bar_default_padding_material = 0x7f080002;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f080011;
    public static final int abc_action_bar_navigation_padding_start_material = 0x7f08000d;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f08000e;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f080012;
    public static final int abc_action_bar_progress_bar_size = 0x7f080003;
    public static final int abc_action_bar_stacked_max_height = 0x7f080013;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f080014;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f080015;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f080016;
    public static final int abc_action_button_min_height_material = 0x7f080017;
    public static final int abc_action_button_min_width_material = 0x7f080018;
    public static final int abc_action_button_min_width_overflow_material = 0x7f080019;
    /**
     * This entry holds the lowest handle, 0x7f080000, yet it sits sixteenth in name order. The 20
     * entries numbered 0x00 to 0x13 are scattered through the list, while from 0x14 onward the
     * index rises with the names. A handle therefore can't be worked out from a field's position.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f080000;
    public static final int abc_button_inset_horizontal_material = 0x7f08001a;
    public static final int abc_button_inset_vertical_material = 0x7f08001b;
    public static final int abc_button_padding_horizontal_material = 0x7f08001c;
    public static final int abc_button_padding_vertical_material = 0x7f08001d;
    public static final int abc_config_prefDialogWidth = 0x7f080006;
    public static final int abc_control_corner_material = 0x7f08001e;
    public static final int abc_control_inset_material = 0x7f08001f;
    public static final int abc_control_padding_material = 0x7f080020;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f080021;
    public static final int abc_dialog_min_width_major = 0x7f080022;
    public static final int abc_dialog_min_width_minor = 0x7f080023;
    public static final int abc_dialog_padding_material = 0x7f080024;
    public static final int abc_dialog_padding_top_material = 0x7f080025;
    /**
     * The handle carries no unit or rounding rule; the Resources method chosen decides that.
     * getDimension returns the raw float in pixels, getDimensionPixelOffset truncates it, and
     * getDimensionPixelSize rounds it and lifts any nonzero result to at least one pixel. For a
     * stored 0.3 px, the three calls give 0.3, 0 and 1.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f080026;
    public static final int abc_disabled_alpha_material_light = 0x7f080027;
    public static final int abc_dropdownitem_icon_width = 0x7f080028;
    public static final int abc_dropdownitem_text_padding_left = 0x7f080029;
    public static final int abc_dropdownitem_text_padding_right = 0x7f08002a;
    public static final int abc_edit_text_inset_bottom_material = 0x7f08002b;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f08002c;
    public static final int abc_edit_text_inset_top_material = 0x7f08002d;
    public static final int abc_floating_window_z = 0x7f08002e;
    public static final int abc_list_item_padding_horizontal_material = 0x7f08002f;
    public static final int abc_panel_menu_list_width = 0x7f080030;
    public static final int abc_search_view_preferred_width = 0x7f080031;
    public static final int abc_search_view_text_min_width = 0x7f080007;
    public static final int abc_switch_padding = 0x7f08000f;
    public static final int abc_text_size_body_1_material = 0x7f080032;
    public static final int abc_text_size_body_2_material = 0x7f080033;
    public static final int abc_text_size_button_material = 0x7f080034;
    public static final int abc_text_size_caption_material = 0x7f080035;
    public static final int abc_text_size_display_1_material = 0x7f080036;
    public static final int abc_text_size_display_2_material = 0x7f080037;
    public static final int abc_text_size_display_3_material = 0x7f080038;
    public static final int abc_text_size_display_4_material = 0x7f080039;
    public static final int abc_text_size_headline_material = 0x7f08003a;
    public static final int abc_text_size_large_material = 0x7f08003b;
    public static final int abc_text_size_medium_material = 0x7f08003c;
    public static final int abc_text_size_menu_material = 0x7f08003d;
    public static final int abc_text_size_small_material = 0x7f08003e;
    public static final int abc_text_size_subhead_material = 0x7f08003f;
    /**
     * This handle and the title toolbar one two lines down, 0x04 and 0x05, belong to the early
     * low-numbered block rather than following their alphabetical neighbours.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f080004;
    public static final int abc_text_size_title_material = 0x7f080040;
    public static final int abc_text_size_title_material_toolbar = 0x7f080005;
    public static final int about_milo_bottom_layout_margin = 0x7f080041;
    public static final int about_milo_image_bottomMargin = 0x7f080042;
    public static final int about_milo_image_topMargin = 0x7f080043;
    public static final int about_milo_image_w_h = 0x7f080044;
    public static final int about_milo_info_top_margin = 0x7f080045;
    public static final int about_milo_title_bottomMargin = 0x7f080046;
    /**
     * Its vertical partner further down has handle 0x7f080073, far from this 0x7f080010, so paired
     * names don't imply neighbouring handles.
     */
    public static final int activity_horizontal_margin = 0x7f080010;
    public static final int activity_main_bottom_area_h = 0x7f080047;
    public static final int activity_main_bottom_area_w = 0x7f080048;
    public static final int activity_main_bottom_margin = 0x7f080049;
    public static final int activity_main_bottom_side_menu = 0x7f08004a;
    public static final int activity_main_record_button_area = 0x7f08004b;
    public static final int activity_my_page_default_user_image = 0x7f08004c;
    public static final int activity_my_page_grid_view_horizontal_spacing = 0x7f08004d;
    public static final int activity_my_page_grid_view_item_marginBottom = 0x7f08004e;
    public static final int activity_my_page_grid_view_item_marginRight = 0x7f08004f;
    public static final int activity_my_page_grid_view_marinTop = 0x7f080050;
    public static final int activity_my_page_grid_view_offset_size = 0x7f080051;
    public static final int activity_my_page_grid_view_padding = 0x7f080052;
    public static final int activity_my_page_grid_view_vertical_spacing = 0x7f080053;
    public static final int activity_my_page_image_margin = 0x7f080054;
    public static final int activity_my_page_info_area_h = 0x7f080055;
    public static final int activity_my_page_no_video_image_h = 0x7f080056;
    public static final int activity_my_page_no_video_image_w = 0x7f080057;
    public static final int activity_my_page_no_video_margin = 0x7f080058;
    public static final int activity_my_page_user_name_margin = 0x7f080059;
    public static final int activity_my_video_bottom_padding = 0x7f08005a;
    public static final int activity_my_video_button_margin = 0x7f08005b;
    public static final int activity_my_video_button_w_h = 0x7f08005c;
    public static final int activity_my_video_play_view_h = 0x7f08005d;
    public static final int activity_my_video_seekBar_area_h = 0x7f08005e;
    public static final int activity_my_video_seekBar_area_padding = 0x7f08005f;
    public static final int activity_my_video_seekBar_padding = 0x7f080060;
    public static final int activity_my_video_seekBar_thumbOffset = 0x7f080061;
    public static final int activity_navigation_margin = 0x7f080062;
    public static final int activity_navigation_w_h = 0x7f080063;
    public static final int activity_post_music_margin = 0x7f080064;
    public static final int activity_post_music_w_h = 0x7f080065;
    public static final int activity_post_share_margin = 0x7f080066;
    public static final int activity_post_share_w_h = 0x7f080067;
    public static final int activity_share_button_area_h = 0x7f080068;
    public static final int activity_share_button_h = 0x7f080069;
    public static final int activity_share_button_w = 0x7f08006a;
    public static final int activity_share_save_icon_margin = 0x7f08006b;
    public static final int activity_share_save_icon_w_h = 0x7f08006c;
    public static final int activity_share_sns_button_layout_h = 0x7f08006d;
    public static final int activity_share_sns_button_margin_left = 0x7f08006e;
    public static final int activity_share_sns_button_w = 0x7f08006f;
    public static final int activity_share_sns_text_h = 0x7f080070;
    public static final int activity_share_sns_text_margin_top = 0x7f080071;
    public static final int activity_share_sns_text_size = 0x7f080072;
    public static final int activity_vertical_margin = 0x7f080073;
    public static final int anim_circle = 0x7f080074;
    public static final int anim_line = 0x7f080075;
    public static final int category_view_height = 0x7f080076;
    /**
     * The com_facebook_ and com_kakao_ entries carry the same 0x7f package byte as the rest, so
     * they are read through this class and the app's Resources just like the app's own sizes.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 0x7f080077;
    public static final int com_facebook_likeboxcountview_border_width = 0x7f080078;
    public static final int com_facebook_likeboxcountview_caret_height = 0x7f080079;
    public static final int com_facebook_likeboxcountview_caret_width = 0x7f08007a;
    public static final int com_facebook_likeboxcountview_text_padding = 0x7f08007b;
    public static final int com_facebook_likeboxcountview_text_size = 0x7f08007c;
    public static final int com_facebook_likeview_edge_padding = 0x7f08007d;
    public static final int com_facebook_likeview_internal_padding = 0x7f08007e;
    public static final int com_facebook_likeview_text_size = 0x7f08007f;
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f080080;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f080081;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f080082;
    public static final int com_facebook_share_button_compound_drawable_padding = 0x7f080083;
    public static final int com_facebook_share_button_padding_bottom = 0x7f080084;
    public static final int com_facebook_share_button_padding_left = 0x7f080085;
    public static final int com_facebook_share_button_padding_right = 0x7f080086;
    public static final int com_facebook_share_button_padding_top = 0x7f080087;
    public static final int com_facebook_share_button_text_size = 0x7f080088;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f080089;
    public static final int com_kakao_padding = 0x7f08008a;
    public static final int com_kakao_profile_property_margin = 0x7f08008b;
    public static final int com_kakao_profile_property_text = 0x7f08008c;
    public static final int detail_big_thumbnail_margin = 0x7f08008d;
    public static final int detail_big_thumbnail_w_h = 0x7f08008e;
    public static final int detail_combo_area_h = 0x7f08008f;
    public static final int detail_combo_area_padding = 0x7f080090;
    public static final int detail_combo_area_w = 0x7f080091;
    public static final int detail_combo_gridView_h = 0x7f080092;
    public static final int detail_combo_gridView_thumbnail = 0x7f080093;
    public static final int detail_combo_gridView_thumbnail_rightMargin = 0x7f080094;
    public static final int detail_combo_gridView_triggerImage_bottomMargin = 0x7f080095;
    public static final int detail_combo_gridView_triggerImage_rightMargin = 0x7f080096;
    public static final int detail_combo_gridView_triggerImage_w = 0x7f080097;
    public static final int detail_combo_gridView_triggerText_w = 0x7f080098;
    public static final int detail_combo_gridView_trigger_h = 0x7f080099;
    public static final int detail_combo_gridView_vertical_spacing = 0x7f08009a;
    public static final int detail_combo_gridView_w = 0x7f08009b;
    public static final int detail_content_area_padding_LR = 0x7f08009c;
    public static final int detail_content_area_padding_TB = 0x7f08009d;
    public static final int detail_content_cell_padding = 0x7f08009e;
    public static final int detail_content_gridView_horizontal_spacing = 0x7f08009f;
    public static final int detail_content_gridView_vertical_spacing = 0x7f0800a0;
    public static final int detail_description_bottomMargin = 0x7f0800a1;
    public static final int detail_description_leftMargin = 0x7f0800a2;
    public static final int detail_description_lineSpacing = 0x7f0800a3;
    public static final int detail_description_rightMargin = 0x7f0800a4;
    public static final int detail_description_topMargin = 0x7f0800a5;
    public static final int detail_download_button_h = 0x7f0800a6;
    public static final int detail_download_button_margin = 0x7f0800a7;
    public static final int detail_download_button_w = 0x7f0800a8;
    public static final int detail_fragment_information_area_h = 0x7f0800a9;
    public static final int detail_hint_h = 0x7f0800aa;
    public static final int detail_hint_trigger_description_margin = 0x7f0800ab;
    public static final int detail_hint_trigger_image_bottomMargin = 0x7f0800ac;
    public static final int detail_hint_trigger_image_h = 0x7f0800ad;
    public static final int detail_hint_trigger_image_topMargin = 0x7f0800ae;
    public static final int detail_hint_trigger_image_w = 0x7f0800af;
    public static final int detail_hint_trigger_small_image_between = 0x7f0800b0;
    public static final int detail_hint_trigger_small_image_marginBottom = 0x7f0800b1;
    public static final int detail_hint_trigger_small_image_marginSide = 0x7f0800b2;
    public static final int detail_hint_trigger_small_image_w_h = 0x7f0800b3;
    public static final int detail_hint_trigger_title_topMargin = 0x7f0800b4;
    public static final int detail_hint_w = 0x7f0800b5;
    public static final int detail_section_line_h = 0x7f0800b6;
    public static final int detail_section_line_margin = 0x7f0800b7;
    public static final int detail_title_leftMargin = 0x7f0800b8;
    public static final int detail_title_rightMargin = 0x7f0800b9;
    public static final int dialog_delete_confirm_button_h = 0x7f0800ba;
    public static final int dialog_delete_confirm_button_w = 0x7f0800bb;
    public static final int dialog_delete_text_h = 0x7f0800bc;
    public static final int dialog_delete_text_margin = 0x7f0800bd;
    public static final int dialog_delete_theme_h = 0x7f0800be;
    public static final int dialog_delete_theme_w = 0x7f0800bf;
    public static final int dialog_delete_video_area_padding = 0x7f0800c0;
    public static final int dialog_delete_video_button_margin = 0x7f0800c1;
    public static final int dialog_delete_video_text_area_h = 0x7f0800c2;
    /**
     * These four dialog_fixed_ handles, 0x08 to 0x0b, are part of the scattered low block, so they
     * sit apart from the dialog_delete_ entries just above in numeric order.
     */
    public static final int dialog_fixed_height_major = 0x7f080008;
    public static final int dialog_fixed_height_minor = 0x7f080009;
    public static final int dialog_fixed_width_major = 0x7f08000a;
    public static final int dialog_fixed_width_minor = 0x7f08000b;
    /**
     * This is a separate entry from the abc_-prefixed one of the same suffix, with its own handle,
     * so the two lookups are independent and each can resolve to its own value.
     */
    public static final int disabled_alpha_material_dark = 0x7f0800c3;
    public static final int disabled_alpha_material_light = 0x7f0800c4;
    public static final int dot = 0x7f0800c5;
    public static final int edit_item_line_height = 0x7f0800c6;
    public static final int edit_item_margin = 0x7f0800c7;
    public static final int edit_item_view_group_right_margin = 0x7f0800c8;
    public static final int edit_item_view_group_width = 0x7f0800c9;
    public static final int edit_item_width_height = 0x7f0800ca;
    public static final int edit_scroll_view_height = 0x7f0800cb;
    public static final int edit_sub_view_left_margin = 0x7f0800cc;
    public static final int edit_sub_view_right_margin = 0x7f0800cd;
    public static final int feedback_edit_text_area_bottomMargin = 0x7f0800ce;
    public static final int feedback_edit_text_area_h = 0x7f0800cf;
    public static final int feedback_edit_text_area_leftMargin = 0x7f0800d0;
    public static final int feedback_edit_text_area_padding = 0x7f0800d1;
    public static final int feedback_edit_text_area_rightMargin = 0x7f0800d2;
    public static final int feedback_edit_text_area_topMargin = 0x7f0800d3;
    public static final int feedback_result_margin = 0x7f0800d4;
    public static final int feedback_send_button_h = 0x7f0800d5;
    public static final int feedback_send_button_margin = 0x7f0800d6;
    public static final int filter_view_none_size = 0x7f0800d7;
    public static final int hint_icon_small_height = 0x7f0800d8;
    public static final int hint_icon_small_width = 0x7f0800d9;
    public static final int item_reorder_height = 0x7f0800da;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0800db;
    public static final int main_activity_controller_linear_layout_height = 0x7f0800dc;
    public static final int main_activity_record_button_height = 0x7f0800dd;
    public static final int main_activity_record_button_width = 0x7f0800de;
    public static final int main_record_button_bg_height = 0x7f0800df;
    public static final int main_record_button_height = 0x7f0800e0;
    public static final int main_record_button_width = 0x7f0800e1;
    public static final int music_bottom_dummy = 0x7f0800e2;
    public static final int music_view_none_size = 0x7f0800e3;
    public static final int no_face_hint_size = 0x7f0800e4;
    public static final int notification_large_icon_height = 0x7f0800e5;
    public static final int notification_large_icon_width = 0x7f0800e6;
    public static final int notification_subtext_size = 0x7f0800e7;
    public static final int page_indicator_height = 0x7f0800e8;
    public static final int page_indicator_view_height = 0x7f0800e9;
    public static final int page_indicator_width = 0x7f0800ea;
    public static final int post_item_view_group_right_margin = 0x7f0800eb;
    public static final int post_scroll_view_height = 0x7f0800ec;
    /**
     * The start and stop variants are two distinct handles, so code that switches between the two
     * states has to choose the handle for each state and look it up again.
     */
    public static final int record_status_bar_height_start_status = 0x7f0800ed;
    public static final int record_status_bar_height_stop_status = 0x7f0800ee;
    public static final int record_status_clip_bar_width = 0x7f0800ef;
    public static final int record_status_clip_view_width = 0x7f0800f0;
    public static final int record_status_four_second_view_padding = 0x7f0800f1;
    public static final int record_status_four_second_view_width = 0x7f0800f2;
    public static final int record_status_ndicator_margin_left = 0x7f0800f3;
    public static final int record_status_view_height = 0x7f0800f4;
    public static final int record_tip_view_position = 0x7f0800f5;
    public static final int record_tip_view_position_up = 0x7f0800f6;
    public static final int seek_voice_margin_left = 0x7f0800f7;
    public static final int seek_voice_margin_right = 0x7f0800f8;
    public static final int setting_cell_h = 0x7f0800f9;
    public static final int setting_cell_line = 0x7f0800fa;
    public static final int setting_next_button_w = 0x7f0800fb;
    public static final int setting_text_leftMargin = 0x7f0800fc;
    public static final int setting_toggle_button_h = 0x7f0800fd;
    public static final int setting_toggle_button_rightMargin = 0x7f0800fe;
    public static final int setting_toggle_button_w = 0x7f0800ff;
    public static final int share_bottom_button_h = 0x7f080100;
    public static final int test2 = 0x7f080101;
    public static final int view_control_area = 0x7f080102;
    public static final int view_grid_view_padding = 0x7f080103;
    public static final int view_highlight_area_h = 0x7f080104;
    public static final int view_thumb_offset = 0x7f080105;
    public static final int view_thumbnail_area_h = 0x7f080106;
    public static final int view_thumbnail_area_w = 0x7f080107;
    public static final int view_thumbnail_area_w2 = 0x7f080108;
    public static final int view_thumbnail_item_area_w = 0x7f080109;
    public static final int view_thumbnail_margin = 0x7f08010a;
    /**
     * Holds the highest handle, 0x7f08010b. Since 0x10b is 267, the low 16 bits across all entries
     * run from 0 to 267, one index per field.
     */
    public static final int view_thumbnail_name_h = 0x7f08010b;
}
