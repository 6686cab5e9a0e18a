/*
 * Holds int identifiers for strings as static final fields, all distinct and ascending in
 * declaration order. Fields given a value in their declaration are compile-time constants, copied
 * into using classes when those classes compile. Six fields are blank finals filled in by the
 * static initializer instead, so they stay ordinary field reads at run time.
 */
package app.imagecapture;

public final class StringIds {

    /**
     * Like every field initialised inline, this value can appear as a switch case label, and every
     * user needs recompiling after it changes.
     */
    public static final int audio_picker_all = 2131689530;
    public static final int boot_guide_btn_go = 2131689556;
    public static final int boot_guide_btn_got = 2131689557;
    public static final int cap_menu_exclude_both = 2131689578;
    public static final int cap_menu_exclude_nav = 2131689579;
    public static final int cap_menu_exclude_st = 2131689580;
    public static final int cap_menu_full = 2131689581;
    public static final int capture_denied = 2131689586;
    public static final int click_view = 2131689590;
    public static final int cnt_audio_str = 2131689593;
    public static final int cnt_str = 2131689594;
    public static final int cnt_video_str = 2131689595;
    public static final int cpv_custom = 2131689618;
    public static final int cpv_default_title = 2131689619;
    public static final int cpv_presets = 2131689620;
    public static final int cpv_select = 2131689621;
    public static final int cpv_transparency = 2131689622;
    public static final int delete = 2131689631;
    /**
     * Set in the static initializer, so it is not a constant expression and cannot be used as a
     * switch case label.
     */
    public static final int detail_info;
    public static final int doodle_style_eraser = 2131689640;
    public static final int doodle_style_pen = 2131689641;
    public static final int doodle_style_pen_bold = 2131689642;
    public static final int doodle_style_pen_color = 2131689643;
    public static final int doodle_style_pen_cuscolor = 2131689644;
    public static final int doodle_style_pen_precolor = 2131689645;
    /**
     * dot_action_edit and dot_action_save are blank finals whose values come just after
     * doodle_style_pen_precolor's, which keeps the ascending order.
     */
    public static final int dot_action_edit;
    public static final int dot_action_save;
    public static final int double_click_tip = 2131689649;
    public static final int edit_exit_confirm = 2131689655;
    public static final int failed_to_get_record_permission = 2131689659;
    public static final int float_permission_guide_msg = 2131689680;
    public static final int grant_now = 2131689693;
    public static final int hide_dot_when_screenrecord = 2131689695;
    public static final int lang = 2131689702;
    public static final int never_remind = 2131689783;
    public static final int no_audio = 2131689789;
    public static final int no_photo = 2131689792;
    /**
     * A blank final; its value falls between no_photo and no_video.
     */
    public static final int no_record_counter;
    public static final int no_video = 2131689795;
    public static final int picker_all_image = 2131689807;
    public static final int picker_all_video = 2131689808;
    public static final int picker_done = 2131689809;
    public static final int picker_max_cnt_tip = 2131689810;
    public static final int picker_photo_title = 2131689811;
    public static final int picker_video_title = 2131689812;
    public static final int player_delete = 2131689814;
    public static final int player_delete_confirm = 2131689815;
    public static final int player_rotation = 2131689817;
    public static final int read_dir_error = 2131689827;
    public static final int record_counter = 2131689829;
    public static final int record_with_audio = 2131689830;
    public static final int save_done = 2131689859;
    public static final int save_failed = 2131689860;
    public static final int sd_permission_denied_tip = 2131689870;
    public static final int sd_req_not_root = 2131689871;
    public static final int sd_req_tip = 2131689872;
    public static final int settings_dot_click = 2131689878;
    public static final int settings_save_format = 2131689879;
    public static final int settings_save_quality = 2131689880;
    public static final int shake_h = 2131689881;
    public static final int shake_l = 2131689882;
    public static final int shake_m = 2131689883;
    public static final int shake_stop_screenrecord = 2131689884;
    /**
     * A blank final; its value is one below share_cap.
     */
    public static final int share;
    public static final int share_cap = 2131689886;
    public static final int sr_continue_screenoff = 2131689899;
    public static final int sr_disable_shake_stop = 2131689901;
    public static final int sr_hide_dots_tip = 2131689903;
    public static final int sr_no_record_permission = 2131689914;
    public static final int sr_result_title = 2131689915;
    public static final int status_bar_notification_info_overflow = 2131689934;
    public static final int switch_nc = 2131689936;
    public static final int switch_sound = 2131689937;
    public static final int tip = 2131689944;
    public static final int video_bit_rate = 2131690063;
    public static final int video_frame_rate = 2131690064;
    /**
     * A blank final whose value lies between video_frame_rate and video_resolution, matching its
     * declared place.
     */
    public static final int video_params_auto;
    public static final int video_resolution = 2131690066;
    public static final int vinfo_duration = 2131690068;
    public static final int vinfo_path = 2131690069;
    public static final int vinfo_resolution = 2131690070;
    public static final int vinfo_size = 2131690071;
    public static final int vinfo_time = 2131690072;
    public static final int vinfo_type = 2131690073;

    static {
        // Each of the six blank finals must be assigned exactly once here; removing or repeating
        // an assignment is a compile error.
        detail_info = 2131689638;
        dot_action_edit = 2131689646;
        dot_action_save = 2131689647;
        no_record_counter = 2131689793;
        share = 2131689885;
        video_params_auto = 2131690065;
    }
}
