/*
 * Publishes fixed int values under layout-style names as public static final fields, some set
 * inline and the rest assigned in the static initializer. Inline ones are compile-time constants
 * that are inlined wherever they are read. The others are read from this class at run time, and
 * reading one makes the class initialize first. No method or instance state takes part.
 */
package app.lifecycle;

@SuppressWarnings("WeakerAccess")
public final class LayoutIds {
    public static final int act_audio_picker = 0x7f0b001c;
    public static final int act_dlg = 0x7f0b0026;
    /**
     * Declared without a value, so it is a blank final: the static initializer below must assign
     * it exactly once, or the class fails to compile.
     */
    public static final int act_media_picker;
    public static final int color_picker_custom;
    public static final int color_picker_preset;
    public static final int cpv_color_item_circle;
    public static final int cpv_color_item_circle2;
    public static final int cpv_color_item_square;
    public static final int cpv_dialog_color_picker;
    public static final int cpv_dialog_presets;
    public static final int float_dlg;
    public static final int frag_local_audio = 0x7f0b0080;
    public static final int item_audio_picker_album;
    public static final int item_icon_label;
    public static final int item_icon_label3;
    public static final int item_md_dlg_singchoice;
    public static final int item_music_picker = 0x7f0b00a6;
    public static final int item_picker_album;
    public static final int item_picker_media;
    public static final int item_summery_singlechoice;
    public static final int md_dlg;
    public static final int md_dlg_msg;
    public static final int msg_dlg;
    public static final int notification_action = 0x7f0b00d1;
    public static final int notification_action_tombstone = 0x7f0b00d2;
    public static final int notification_template_custom_big = 0x7f0b00d9;
    public static final int notification_template_icon_group = 0x7f0b00da;
    public static final int notification_template_part_chronometer = 0x7f0b00de;
    public static final int notification_template_part_time = 0x7f0b00df;
    public static final int share_dlg;

    static {
        // Runs once when the class initializes; each assignment here fills one blank final
        // declared above, so adding a field without an initializer needs a matching line here.
        act_media_picker = 0x7f0b0033;
        color_picker_custom = 0x7f0b005d;
        color_picker_preset = 0x7f0b005e;
        cpv_color_item_circle = 0x7f0b0060;
        cpv_color_item_circle2 = 0x7f0b0061;
        cpv_color_item_square = 0x7f0b0062;
        cpv_dialog_color_picker = 0x7f0b0063;
        cpv_dialog_presets = 0x7f0b0064;
        float_dlg = 0x7f0b007e;
        item_audio_picker_album = 0x7f0b0085;
        item_icon_label = 0x7f0b0095;
        item_icon_label3 = 0x7f0b0096;
        item_md_dlg_singchoice = 0x7f0b009e;
        item_picker_album = 0x7f0b00ad;
        item_picker_media = 0x7f0b00ae;
        item_summery_singlechoice = 0x7f0b00b4;
        md_dlg = 0x7f0b00c5;
        md_dlg_msg = 0x7f0b00c6;
        msg_dlg = 0x7f0b00cb;
        share_dlg = 0x7f0b00ec;
    }

    /**
     * Has no body and the class has no instance fields, so an instance carries nothing; the
     * constants are reached through the class name.
     */
    public LayoutIds() {
    }
}
