/*
 * Final class of int constants with no methods. Declaration order does not follow value, so do not
 * assume the list is sorted. For example, ic_show_title (2131165501) is declared before ic_info_66
 * (2131165416), while ic_picker_album_check (2131165467) and ic_location (2131165426) come after
 * ic_to_top (2131165528).
 */
package app.lifecycle;

public final class DrawableIds {
    public static final int actionbar_back = 2131165271;
    public static final int audio_picker_arrow = 2131165284;
    public static final int bg_selectable = 2131165286;
    public static final int bg_selectable2 = 2131165287;
    /**
     * The three btn_bg_green constants are consecutive, 2131165296 to 2131165298.
     */
    public static final int btn_bg_green = 2131165296;
    public static final int btn_bg_green_normal = 2131165297;
    public static final int btn_bg_green_pressed = 2131165298;
    /**
     * Blank final assigned in the static block, like the other seven declared without a value;
     * these are not compile-time constants and are read from this class at run time.
     */
    public static final int common_bg;
    public static final int common_bg2;
    public static final int cpv_alpha;
    public static final int cpv_preset_checked;

    public static final int float_dlg_bg = 2131165344;

    public static final int ic_actionbar_back;
    public static final int ic_actionbar_search = 2131165352;

    public static final int ic_audiopicker_pause = 2131165361;
    public static final int ic_audiopicker_pick = 2131165362;
    public static final int ic_audiopicker_play = 2131165363;
    public static final int ic_close;

    public static final int ic_delete_66 = 2131165388;
    public static final int ic_delete_red = 2131165389;
    /**
     * ic_picker_check (2131165468) and ic_picker_check_checked (2131165469) follow
     * ic_picker_album_check (2131165467) by value, though that one is declared much later.
     */
    public static final int ic_picker_check;
    public static final int ic_picker_check_checked;

    public static final int ic_show_title = 2131165501;

    public static final int ic_info_66 = 2131165416;
    public static final int ic_mosaic_style = 2131165438;
    public static final int ic_rotation_66 = 2131165488;
    public static final int ic_share_66 = 2131165500;

    public static final int ic_stable_pos = 2131165518;

    public static final int ic_to_top = 2131165528;
    public static final int ic_picker_album_check = 2131165467;

    public static final int ic_location = 2131165426;
    /**
     * The notification_ and notify_panel_ constants run one apart, from 2131165663 to 2131165674.
     */
    public static final int notification_action_background = 2131165663;
    public static final int notification_bg = 2131165664;
    public static final int notification_bg_low = 2131165665;
    public static final int notification_bg_low_normal = 2131165666;
    public static final int notification_bg_low_pressed = 2131165667;
    public static final int notification_bg_normal = 2131165668;
    public static final int notification_bg_normal_pressed = 2131165669;
    public static final int notification_icon_background = 2131165670;
    public static final int notification_template_icon_bg = 2131165671;
    public static final int notification_template_icon_low_bg = 2131165672;
    public static final int notification_tile_bg = 2131165673;
    public static final int notify_panel_notification_icon_bg = 2131165674;
    public static final int picker_right_arrow = 2131165675;
    public static final int settings_item_fg = 2131165681;

    static {
        common_bg = 2131165317;
        common_bg2 = 2131165318;
        cpv_alpha = 2131165319;
        cpv_preset_checked = 2131165320;
        ic_actionbar_back = 2131165351;
        ic_close = 2131165375;
        ic_picker_check = 2131165468;
        ic_picker_check_checked = 2131165469;
    }
}
