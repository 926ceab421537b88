/*
 * Integer resource IDs from 0x7F0C0000 to 0x7F0C0004; each is a key for looking up an int stored
 * in resources, not the int itself.
 */
package com.renrirel.contentkit;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131492865;
    public static final int abc_config_activityShortDur = 2131492866;
    public static final int abc_max_action_buttons = 2131492864;
    public static final int cancel_button_image_alpha = 2131492867;
    public static final int status_bar_notification_info_maxnum = 2131492868;
}
