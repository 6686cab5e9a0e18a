/*
 * Maps string-style names to fixed int values held as public static final fields. Values written
 * on the declaration are compile-time constants that switch labels and annotations can use. Those
 * assigned in the static initializer are not, and reading one forces this class to initialize.
 */
package app.lifecycle;

public final class StringIds {
    public static final int audio_picker_all = 0x7f0f003a;
    /**
     * Blank final: its value arrives in the static block, so a switch case label cannot name it.
     */
    public static final int boot_guide_btn_go;
    public static final int capture_denied;
    public static final int cnt_audio_str;
    public static final int cnt_str;
    public static final int cnt_video_str;
    public static final int cpv_custom;
    public static final int cpv_default_title;
    public static final int cpv_presets;
    public static final int cpv_select;
    public static final int cpv_transparency = 0x7f0f0096;
    public static final int delete = 0x7f0f009f;
    public static final int no_audio = 0x7f0f013d;
    public static final int no_photo;
    public static final int no_video;
    public static final int picker_all_image;
    public static final int picker_all_video;
    public static final int picker_done = 0x7f0f0151;
    public static final int picker_max_cnt_tip;
    public static final int picker_photo_title;
    public static final int picker_video_title;
    public static final int read_dir_error;
    public static final int sd_permission_denied_tip;
    public static final int sd_req_not_root;
    public static final int sd_req_tip;
    public static final int share = 0x7f0f019d;
    public static final int status_bar_notification_info_overflow = 0x7f0f01ce;
    public static final int tip;

    static {
        // Every blank final declared above gets its single assignment here; a second assignment to
        // any of them, or a missing one, is a compile error.
        boot_guide_btn_go = 0x7f0f0054;
        capture_denied = 0x7f0f0072;
        cnt_audio_str = 0x7f0f0079;
        cnt_str = 0x7f0f007a;
        cnt_video_str = 0x7f0f007b;
        cpv_custom = 0x7f0f0092;
        cpv_default_title = 0x7f0f0093;
        cpv_presets = 0x7f0f0094;
        cpv_select = 0x7f0f0095;
        no_photo = 0x7f0f0140;
        no_video = 0x7f0f0143;
        picker_all_image = 0x7f0f014f;
        picker_all_video = 0x7f0f0150;
        picker_max_cnt_tip = 0x7f0f0152;
        picker_photo_title = 0x7f0f0153;
        picker_video_title = 0x7f0f0154;
        read_dir_error = 0x7f0f0163;
        sd_permission_denied_tip = 0x7f0f018e;
        sd_req_not_root = 0x7f0f018f;
        sd_req_tip = 0x7f0f0190;
        tip = 0x7f0f01d8;
    }

    /**
     * Empty public constructor; since the class has no instance fields, an instance holds no data.
     */
    public StringIds() {
    }
}
