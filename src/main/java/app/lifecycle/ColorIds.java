/*
 * Final class of int constants with no methods; values ascend in declaration order from 2131034178
 * to 2131034243. The three default_circle_indicator_ colors (2131034180 to 2131034182) are blank
 * finals assigned in the static block. Unlike the others, they are not compile-time constants and
 * are read from this class at run time.
 */
package app.lifecycle;

public final class ColorIds {
    public static final int common_divider_color = 2131034178;
    public static final int default_circle_indicator_fill_color;
    public static final int default_circle_indicator_page_color;
    public static final int default_circle_indicator_stroke_color;
    public static final int dialog_btn_color_dark = 2131034184;
    public static final int dialog_title_color_dark = 2131034185;
    public static final int media_picker_st_color = 2131034217;
    public static final int media_picker_st_color2 = 2131034218;
    public static final int notification_action_color_filter = 2131034224;
    public static final int notification_icon_bg_color = 2131034225;
    public static final int ripple_material_light = 2131034236;
    public static final int secondary_text_default_material_light = 2131034238;
    public static final int summery_dark = 2131034243;

    static {
        default_circle_indicator_fill_color = 2131034180;
        default_circle_indicator_page_color = 2131034181;
        default_circle_indicator_stroke_color = 2131034182;
    }
}
