/*
 * Holds int identifiers for layouts as static final fields, all distinct and ascending in
 * declaration order. Most are set in their declarations, so they are compile-time constants: their
 * values are copied into any class that uses them when that class compiles, and changing one means
 * rebuilding those classes. The rest are blank finals set once in the static initializer. These
 * are read at run time and cannot serve as switch case labels.
 */
package app.imagecapture;

public final class LayoutIds {

    /**
     * A constant expression, so callers keep this number compiled in until they are rebuilt.
     */
    public static final int act_audio_picker = 2131427356;
    public static final int act_cap_edit = 2131427361;
    public static final int act_cap_save = 2131427362;
    public static final int act_dlg = 2131427366;
    public static final int act_media_picker = 2131427379;
    public static final int cap_edit_bottom_layout = 2131427415;
    public static final int cap_edit_topbar = 2131427416;
    public static final int cb_confirm_dlg = 2131427420;
    public static final int color_picker_custom = 2131427421;
    public static final int color_picker_preset = 2131427422;
    public static final int cpv_color_item_circle = 2131427424;
    public static final int cpv_color_item_circle2 = 2131427425;
    public static final int cpv_color_item_square = 2131427426;
    public static final int cpv_dialog_color_picker = 2131427427;
    public static final int cpv_dialog_presets = 2131427428;
    public static final int crop_image_activity = 2131427429;
    /**
     * A blank final, so the static initializer must assign it exactly once or the class fails to
     * compile.
     */
    public static final int crop_image_view;
    public static final int dlg_info;
    public static final int doodle_style_menu;
    public static final int doodle_style_pen;
    public static final int doodle_toolbar = 2131427444;
    public static final int float_dlg = 2131427454;
    public static final int float_record_counter;
    public static final int frag_local_audio = 2131427456;
    public static final int item_audio_picker_album = 2131427461;
    public static final int item_icon_label = 2131427477;
    public static final int item_icon_label3 = 2131427478;
    public static final int item_md_dlg_singchoice = 2131427486;
    public static final int item_music_picker = 2131427494;
    public static final int item_picker_album = 2131427501;
    public static final int item_picker_media = 2131427502;
    public static final int item_summery_singlechoice = 2131427508;
    public static final int md_dlg = 2131427525;
    public static final int md_dlg_msg = 2131427526;
    public static final int mosaic_style_menu;
    public static final int mosaic_toolbar = 2131427530;
    public static final int msg_dlg = 2131427531;
    public static final int notification_action = 2131427537;
    public static final int notification_action_tombstone = 2131427538;
    public static final int notification_template_custom_big = 2131427545;
    public static final int notification_template_icon_group = 2131427546;
    public static final int notification_template_part_chronometer = 2131427550;
    public static final int notification_template_part_time = 2131427551;
    public static final int player;
    public static final int popup_loading_dlg;
    public static final int popup_share_dlg;
    public static final int share_dlg = 2131427564;
    public static final int sr_result_delete_menu = 2131427571;

    static {
        // Assigns all nine blank finals declared above, each keeping the ascending order of its
        // neighbours; for example, crop_image_view is one above crop_image_activity.
        crop_image_view = 2131427430;
        dlg_info = 2131427437;
        doodle_style_menu = 2131427442;
        doodle_style_pen = 2131427443;
        float_record_counter = 2131427455;
        mosaic_style_menu = 2131427529;
        player = 2131427552;
        popup_loading_dlg = 2131427555;
        popup_share_dlg = 2131427556;
    }
}
