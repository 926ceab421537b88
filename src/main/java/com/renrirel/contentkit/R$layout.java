/*
 * Maps layout resource names to the IDs that inflation takes, as in LayoutInflater.inflate or
 * setContentView, which build a view tree from the matching XML. Every value has 0x7F04 in its
 * upper 16 bits and an entry from 0 to 100 below. Like all fields here, they are compile-time
 * constants inlined into callers, so a changed value reaches only recompiled classes.
 */
package com.renrirel.contentkit;

public final class R$layout {
    /**
     * 2130968576 is 0x7F040000, entry 0.
     */
    public static final int abc_action_bar_title_item = 2130968576;
    public static final int abc_action_bar_up_container = 2130968577;
    public static final int abc_action_bar_view_list_nav_layout = 2130968578;
    public static final int abc_action_menu_item_layout = 2130968579;
    public static final int abc_action_menu_layout = 2130968580;
    public static final int abc_action_mode_bar = 2130968581;
    public static final int abc_action_mode_close_item_material = 2130968582;
    public static final int abc_activity_chooser_view = 2130968583;
    public static final int abc_activity_chooser_view_list_item = 2130968584;
    public static final int abc_alert_dialog_material = 2130968585;
    public static final int abc_dialog_title_material = 2130968586;
    public static final int abc_expanded_menu_layout = 2130968587;
    public static final int abc_list_menu_item_checkbox = 2130968588;
    public static final int abc_list_menu_item_icon = 2130968589;
    public static final int abc_list_menu_item_layout = 2130968590;
    public static final int abc_list_menu_item_radio = 2130968591;
    public static final int abc_popup_menu_item_layout = 2130968592;
    public static final int abc_screen_content_include = 2130968593;
    public static final int abc_screen_simple = 2130968594;
    public static final int abc_screen_simple_overlay_action_mode = 2130968595;
    public static final int abc_screen_toolbar = 2130968596;
    public static final int abc_search_dropdown_item_icons_2line = 2130968597;
    public static final int abc_search_view = 2130968598;
    public static final int abc_select_dialog_material = 2130968599;
    public static final int abc_simple_dropdown_hint = 2130968600;
    /**
     * Entry 58, a jump from 24 on the line above; fragment_edit then skips to 60, so neighbouring
     * names do not imply neighbouring IDs.
     */
    public static final int fragment_composition = 2130968634;
    public static final int fragment_edit = 2130968636;
    /**
     * Not interchangeable with R$id.fragment_main (2131624231): this value names a whole layout
     * file to inflate, while the other names an element inside one.
     */
    public static final int fragment_main = 2130968637;
    public static final int fragment_tutorial = 2130968638;
    /**
     * The notification_ layouts occupy consecutive entries 83 to 90.
     */
    public static final int notification_media_action = 2130968659;
    public static final int notification_media_cancel_action = 2130968660;
    public static final int notification_template_big_media = 2130968661;
    public static final int notification_template_big_media_narrow = 2130968662;
    public static final int notification_template_lines = 2130968663;
    public static final int notification_template_media = 2130968664;
    public static final int notification_template_part_chronometer = 2130968665;
    public static final int notification_template_part_time = 2130968666;
    public static final int select_dialog_item_material = 2130968673;
    public static final int select_dialog_multichoice_material = 2130968674;
    public static final int select_dialog_singlechoice_material = 2130968675;
    /**
     * Last field and highest entry, 100 (2130968676 − 2130968576).
     */
    public static final int support_simple_spinner_dropdown_item = 2130968676;
}
