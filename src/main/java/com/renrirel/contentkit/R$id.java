/*
 * Maps ID-type resource names to ints that tie layout elements to code: a layout marks an element
 * with one of these IDs, and code looks it up with the same int, for example through findViewById.
 * The class holds only constants. Every value has 0x7F0E in its upper 16 bits and an entry index
 * from 0 to 369 below. An ID is only a key; its value means nothing beyond naming a resource
 * entry.
 */
package com.renrirel.contentkit;

/**
 * These ints are compile-time constants that javac inlines into callers, so a renumbered ID takes
 * effect only in classes recompiled after the change.
 */
public final class R$id {
    /**
     * 2131623948 is 0x7F0E000C, entry 12, and RENDER_WHEN_DIRTY follows at entry 13. Both are
     * resource IDs in the two-billion range, so neither equals any small mode number that a
     * renderer API might take.
     */
    public static final int RENDER_CONTINUOUS = 2131623948;
    public static final int RENDER_WHEN_DIRTY = 2131623949;
    public static final int accessoryViewHolder = 2131624233;
    public static final int action0 = 2131624293;
    public static final int action_bar = 2131624027;
    /**
     * Lowest ID in the class: 2131623936 is 0x7F0E0000, entry 0.
     */
    public static final int action_bar_activity_content = 2131623936;
    public static final int action_bar_container = 2131624026;
    public static final int action_bar_root = 2131624022;
    public static final int action_bar_spinner = 2131623937;
    public static final int action_bar_subtitle = 2131623999;
    public static final int action_bar_title = 2131623998;
    public static final int action_context_bar = 2131624028;
    public static final int action_divider = 2131624297;
    public static final int action_menu_divider = 2131623938;
    public static final int action_menu_presenter = 2131623939;
    public static final int action_mode_bar = 2131624024;
    public static final int action_mode_bar_stub = 2131624023;
    public static final int action_mode_close_button = 2131624000;
    public static final int activity_chooser_view_content = 2131624001;
    public static final int alertTitle = 2131624011;
    /**
     * always, collapseActionView, ifRoom, never and withText hold consecutive entries 32 to 36 in
     * that alphabetical order, even though their fields are scattered through the list.
     */
    public static final int always = 2131623968;
    public static final int beginning = 2131623965;
    public static final int buttonPanel = 2131624017;
    public static final int cancel_action = 2131624294;
    public static final int checkbox = 2131624019;
    public static final int chronometer = 2131624300;
    public static final int collapseActionView = 2131623969;
    public static final int contentPanel = 2131624012;
    public static final int coverage = 2131623946;
    public static final int custom = 2131624016;
    public static final int customPanel = 2131624015;
    public static final int decor_content_parent = 2131624025;
    public static final int default_activity_button = 2131624004;
    public static final int dialog = 2131623973;
    public static final int disableHome = 2131623953;
    public static final int dropdown = 2131623974;
    public static final int edit_query = 2131624029;
    public static final int end = 2131623966;
    /**
     * Highest entry in the class, 369 (0x171), even though the list is sorted by name.
     */
    public static final int end_padder = 2131624305;
    public static final int expand_activities_button = 2131624002;
    public static final int expanded_menu = 2131624018;
    /**
     * Shares its name with R$layout.fragment_main but holds a different int (2131624231 here,
     * 2130968637 there). This one identifies an element inside a layout and cannot be passed where
     * a layout ID is expected, nor the reverse.
     */
    public static final int fragment_main = 2131624231;
    /**
     * Distinct from tutorial_glSurfaceView (2131624235), so a lookup by this ID does not find a
     * view tagged with the tutorial one. The same holds for accessoryViewHolder and
     * tutorial_accessoryViewHolder.
     */
    public static final int glSurfaceView = 2131624232;
    public static final int home = 2131623940;
    public static final int homeAsUp = 2131623954;
    public static final int icon = 2131624006;
    public static final int ifRoom = 2131623970;
    public static final int image = 2131624003;
    public static final int info = 2131624304;
    public static final int line1 = 2131624298;
    public static final int line3 = 2131624302;
    public static final int listMode = 2131623950;
    public static final int list_item = 2131624005;
    public static final int media_actions = 2131624296;
    public static final int middle = 2131623967;
    public static final int ml_composition_holder = 2131624216;
    public static final int ml_edit_holder = 2131624230;
    public static final int multiply = 2131623976;
    public static final int multisample = 2131623947;
    public static final int never = 2131623971;
    public static final int none = 2131623955;
    public static final int normal = 2131623951;
    public static final int parentPanel = 2131624008;
    public static final int progress_circular = 2131623942;
    public static final int progress_horizontal = 2131623943;
    public static final int radio = 2131624021;
    public static final int screen = 2131623977;
    public static final int scrollView = 2131624013;
    public static final int search_badge = 2131624031;
    public static final int search_bar = 2131624030;
    public static final int search_button = 2131624032;
    public static final int search_close_btn = 2131624037;
    public static final int search_edit_frame = 2131624033;
    public static final int search_go_btn = 2131624039;
    public static final int search_mag_icon = 2131624034;
    public static final int search_plate = 2131624035;
    public static final int search_src_text = 2131624036;
    public static final int search_voice_btn = 2131624040;
    public static final int select_dialog_listview = 2131624041;
    public static final int shortcut = 2131624020;
    public static final int showCustom = 2131623956;
    public static final int showHome = 2131623957;
    public static final int showTitle = 2131623958;
    public static final int split_action_bar = 2131623944;
    public static final int src_atop = 2131623978;
    public static final int src_in = 2131623979;
    public static final int src_over = 2131623980;
    public static final int status_bar_latest_event_content = 2131624295;
    public static final int submit_area = 2131624038;
    public static final int tabMode = 2131623952;
    public static final int text = 2131624303;
    public static final int text2 = 2131624301;
    public static final int textSpacerNoButtons = 2131624014;
    public static final int time = 2131624299;
    public static final int title = 2131624007;
    public static final int title_template = 2131624010;
    public static final int topPanel = 2131624009;
    /**
     * The tutorial_ IDs are consecutive, from entry 298 (tutorial_top_view_group) to 309
     * (tutorial_skip_button), but their fields here follow alphabetical order, not numeric order.
     */
    public static final int tutorial_accessoryViewHolder = 2131624236;
    public static final int tutorial_glSurfaceView = 2131624235;
    public static final int tutorial_hint_all_view = 2131624242;
    public static final int tutorial_hint_eye_head_view = 2131624241;
    public static final int tutorial_hint_mouth_view = 2131624240;
    public static final int tutorial_hint_text_area_relative = 2131624243;
    public static final int tutorial_hint_textview = 2131624244;
    public static final int tutorial_hint_view_group = 2131624237;
    public static final int tutorial_mask_red_nose_imageview = 2131624239;
    public static final int tutorial_mask_view_group = 2131624238;
    public static final int tutorial_skip_button = 2131624245;
    public static final int tutorial_top_view_group = 2131624234;
    public static final int up = 2131623945;
    public static final int useLogo = 2131623959;
    public static final int withText = 2131623972;
    /**
     * Last field by name, at entry 39 (2131623975 − 2131623936).
     */
    public static final int wrap_content = 2131623975;
}
