/*
 * Names fixed int values for widgets, views and tags as public static final fields of a final
 * class, with no methods beyond an empty constructor. Fields that carry a value on their
 * declaration are compile-time constants inlined into any code that reads them. Fields declared
 * bare are blank finals filled in by the static initializer; they are read from this class at run
 * time and cannot serve as switch labels or annotation arguments. Names keep mixed spellings such
 * as ChasingDots and action_container, and callers depend on them exactly.
 */
package app.lifecycle;

public final class WidgetIds {
    /**
     * Names from ChasingDots to Wave start with a capital letter, unlike the lowercase names after
     * them; renaming any of them breaks every caller that refers to it.
     */
    public static final int ChasingDots = 0x7f080002;
    public static final int Circle = 0x7f080003;
    public static final int CubeGrid = 0x7f080005;
    public static final int DoubleBounce = 0x7f080006;
    public static final int FadingCircle = 0x7f080008;
    public static final int FoldingCube = 0x7f08000b;
    public static final int MultiplePulse = 0x7f08000f;
    public static final int MultiplePulseRing = 0x7f080010;
    public static final int Pulse = 0x7f080012;
    public static final int PulseRing = 0x7f080013;
    public static final int RotatingCircle = 0x7f080014;
    public static final int RotatingPlane = 0x7f080015;
    public static final int ThreeBounce = 0x7f08001c;
    public static final int WanderingCubes = 0x7f08001e;
    public static final int Wave = 0x7f08001f;
    public static final int action_container = 0x7f08004a;
    public static final int action_divider = 0x7f08004c;
    public static final int action_image = 0x7f08004d;
    public static final int action_text = 0x7f080053;
    public static final int actions = 0x7f080054;
    /**
     * album_name is assigned at run time while album_name_layout is inline, even though their
     * values sit next to each other: 0x7f08005e and 0x7f08005f.
     */
    public static final int album_name;
    public static final int album_name_layout = 0x7f08005f;
    public static final int async = 0x7f080076;
    public static final int auto = 0x7f08007f;
    public static final int bg_root;
    public static final int blocking = 0x7f080093;
    public static final int bottom = 0x7f080097;
    public static final int bottom_bar;
    public static final int bottom_text;
    /**
     * btnNegative, btnNeutral and btnPositive hold consecutive values 0x7f0800a7 to 0x7f0800a9
     * and, as blank finals, get their values only when this class initializes.
     */
    public static final int btnNegative;
    public static final int btnNeutral;
    public static final int btnPositive;
    public static final int btn_layout;
    public static final int btn_radio;
    public static final int chronometer = 0x7f0800ca;
    public static final int circle = 0x7f0800cb;
    public static final int close = 0x7f0800d2;
    /**
     * Every color_picker_ and cpv_ field is a blank final; none of them can serve as a case label
     * in a switch.
     */
    public static final int color_picker_cancel1;
    public static final int color_picker_cancel2;
    public static final int color_picker_custom;
    public static final int color_picker_ok1;
    public static final int color_picker_ok2;
    public static final int color_picker_preset;
    public static final int cpv_arrow_right;
    public static final int cpv_color_image_view;
    public static final int cpv_color_panel_new;
    public static final int cpv_color_panel_old;
    public static final int cpv_color_panel_view;
    public static final int cpv_color_picker_view;
    public static final int cpv_hex;
    public static final int dim;
    public static final int empty;
    /**
     * empty_view is inline but empty above is a blank final, so code comparing against both sees
     * one inlined value and one read from this class.
     */
    public static final int empty_view = 0x7f08012f;
    public static final int end = 0x7f080131;
    public static final int forever = 0x7f08014f;
    public static final int glide_custom_view_target_tag = 0x7f080159;
    public static final int gridView;
    public static final int icon = 0x7f08016a;
    public static final int icon_group = 0x7f08016b;
    public static final int indicator;
    public static final int info = 0x7f08017e;
    public static final int italic = 0x7f080181;
    public static final int left = 0x7f0801cc;
    public static final int line1 = 0x7f0801d3;
    public static final int line3 = 0x7f0801d4;
    public static final int location = 0x7f0801de;
    public static final int msg = 0x7f0801fe;
    public static final int none = 0x7f080219;
    public static final int normal = 0x7f08021a;
    public static final int notification_background = 0x7f08021c;
    public static final int notification_main_column = 0x7f08021d;
    public static final int notification_main_column_container = 0x7f08021e;
    public static final int ok;
    public static final int pager;
    public static final int photo_grid;
    public static final int pick = 0x7f080236;
    public static final int play = 0x7f080237;
    public static final int positive_btn = 0x7f080241;
    public static final int red_point = 0x7f080256;
    public static final int right = 0x7f080265;
    public static final int right_icon = 0x7f080267;
    public static final int right_side = 0x7f080268;
    public static final int root = 0x7f08026c;
    public static final int roundRect = 0x7f080270;
    public static final int search = 0x7f080283;
    public static final int set;
    public static final int shades_divider;
    public static final int shades_layout;
    public static final int square = 0x7f0802b2;
    public static final int st_fake;
    public static final int start = 0x7f0802bf;
    public static final int statusbarutil_fake_status_bar_view = 0x7f0802c9;
    public static final int statusbarutil_translucent_view = 0x7f0802ca;
    /**
     * tag_data, tag_pos and tag_vh are blank finals, while tag_transition_group and the two
     * tag_unhandled_ fields between them are inline compile-time constants.
     */
    public static final int tag_data;
    public static final int tag_pos;
    public static final int tag_transition_group = 0x7f0802f9;
    public static final int tag_unhandled_key_event_manager = 0x7f0802fa;
    public static final int tag_unhandled_key_listeners = 0x7f0802fb;
    public static final int tag_vh;
    public static final int text = 0x7f0802ff;
    public static final int text2 = 0x7f080300;
    public static final int time = 0x7f08030d;
    public static final int title = 0x7f080310;
    public static final int title_btn;
    public static final int title_divider;
    public static final int title_layout;
    public static final int to_top = 0x7f08031c;
    public static final int top = 0x7f080320;
    /**
     * The four transparency_ fields run consecutively from 0x7f08032f to 0x7f080332 and are all
     * assigned in the static block.
     */
    public static final int transparency_layout;
    public static final int transparency_seekbar;
    public static final int transparency_text;
    public static final int transparency_title;
    /**
     * video_icon, assigned 0x7f080420, is the largest value in this class; the next largest is
     * transparency_title at 0x7f080332.
     */
    public static final int video_icon;

    static {
        // Runs once, the first time another class reads a blank final here or otherwise triggers
        // initialization; reading an inline field does not trigger it, because that value is
        // already inlined into the reader.
        album_name = 0x7f08005e;
        bg_root = 0x7f080091;
        bottom_bar = 0x7f080098;
        bottom_text = 0x7f08009e;
        btnNegative = 0x7f0800a7;
        btnNeutral = 0x7f0800a8;
        btnPositive = 0x7f0800a9;
        btn_layout = 0x7f0800ad;
        btn_radio = 0x7f0800af;
        color_picker_cancel1 = 0x7f0800d7;
        color_picker_cancel2 = 0x7f0800d8;
        color_picker_custom = 0x7f0800d9;
        color_picker_ok1 = 0x7f0800da;
        color_picker_ok2 = 0x7f0800db;
        color_picker_preset = 0x7f0800dc;
        cpv_arrow_right = 0x7f0800e8;
        cpv_color_image_view = 0x7f0800e9;
        cpv_color_panel_new = 0x7f0800ea;
        cpv_color_panel_old = 0x7f0800eb;
        cpv_color_panel_view = 0x7f0800ec;
        cpv_color_picker_view = 0x7f0800ed;
        cpv_hex = 0x7f0800ee;
        dim = 0x7f08010a;
        empty = 0x7f08012d;
        gridView = 0x7f080160;
        indicator = 0x7f08017d;
        ok = 0x7f080220;
        pager = 0x7f080229;
        photo_grid = 0x7f080235;
        set = 0x7f080294;
        shades_divider = 0x7f080297;
        shades_layout = 0x7f080298;
        st_fake = 0x7f0802bb;
        tag_data = 0x7f0802f2;
        tag_pos = 0x7f0802f7;
        tag_vh = 0x7f0802fc;
        title_btn = 0x7f080316;
        title_divider = 0x7f080318;
        title_layout = 0x7f080319;
        transparency_layout = 0x7f08032f;
        transparency_seekbar = 0x7f080330;
        transparency_text = 0x7f080331;
        transparency_title = 0x7f080332;
        video_icon = 0x7f080420;
    }

    /**
     * Empty public constructor; with no instance fields, an instance holds nothing and all values
     * are reached through the class name.
     */
    public WidgetIds() {
    }
}
