/*
 * Final class of int constants with no methods. Values ascend in declaration order, from
 * 2131099727 to 2131099836, with gaps. Four fields are blank finals assigned in the static block,
 * and they interleave with the initialized ones by value: cpv_item_horizontal_padding (2131099756)
 * and cpv_required_padding (2131099758) surround cpv_item_size (2131099757).
 */
package app.lifecycle;

public final class DimenIds {
    public static final int action_text_size = 2131099727;
    public static final int button_height = 2131099734;
    public static final int circle2_size = 2131099743;
    public static final int circle_size = 2131099744;
    public static final int circle_size_m = 2131099745;
    /**
     * The compat_ and cpv_ constants run one apart from 2131099746 to 2131099758, counting the
     * ones set in the static block.
     */
    public static final int compat_button_inset_horizontal_material = 2131099746;
    public static final int compat_button_inset_vertical_material = 2131099747;
    public static final int compat_button_padding_horizontal_material = 2131099748;
    public static final int compat_button_padding_vertical_material = 2131099749;
    public static final int compat_control_corner_material = 2131099750;
    public static final int compat_notification_large_icon_max_height = 2131099751;
    public static final int compat_notification_large_icon_max_width = 2131099752;
    public static final int cpv_column_width = 2131099753;
    public static final int cpv_dialog_preview_height = 2131099754;
    public static final int cpv_dialog_preview_width = 2131099755;
    public static final int cpv_item_horizontal_padding;
    public static final int cpv_item_size = 2131099757;
    public static final int cpv_required_padding;
    /**
     * Blank finals: not constant expressions, so they cannot label a switch case and are read from
     * this class at run time rather than copied into callers.
     */
    public static final int default_circle_indicator_radius;
    public static final int default_circle_indicator_stroke_width;

    public static final int dialog_btn_textsize = 2131099764;
    public static final int dialog_title_textsize = 2131099765;
    public static final int media_picker_bottombar = 2131099797;
    /**
     * The notification_ constants are consecutive, from 2131099806 to 2131099820.
     */
    public static final int notification_action_icon_size = 2131099806;
    public static final int notification_action_text_size = 2131099807;
    public static final int notification_big_circle_margin = 2131099808;
    public static final int notification_content_margin_start = 2131099809;
    public static final int notification_large_icon_height = 2131099810;
    public static final int notification_large_icon_width = 2131099811;
    public static final int notification_main_column_padding_top = 2131099812;
    public static final int notification_media_narrow_margin = 2131099813;
    public static final int notification_right_icon_size = 2131099814;
    public static final int notification_right_side_padding_top = 2131099815;
    public static final int notification_small_icon_background_padding = 2131099816;
    public static final int notification_small_icon_size_as_large = 2131099817;
    public static final int notification_subtext_size = 2131099818;
    public static final int notification_top_pad = 2131099819;
    public static final int notification_top_pad_large_text = 2131099820;
    public static final int status_bar_height = 2131099836;

    static {
        cpv_item_horizontal_padding = 2131099756;
        cpv_required_padding = 2131099758;
        default_circle_indicator_radius = 2131099760;
        default_circle_indicator_stroke_width = 2131099761;
    }
}
