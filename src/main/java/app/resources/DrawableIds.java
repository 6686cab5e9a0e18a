/*
 * Holds int identifiers as public static constants, one per named field, which callers read
 * directly; nothing here computes, checks or groups them.
 */
package app.resources;

public final class DrawableIds {
    /**
     * No initializer here, so the static block below sets it; such a field is not a compile-time
     * constant, and other classes read it at run time instead of copying its value.
     */
    public static final int account_icon;
    public static final int ic_notify;

    /**
     * Fields initialized with a literal are compile-time constants, so javac copies the value into
     * every class that reads them, and changing one means recompiling those readers.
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
    public static final int wallpaper_thumb = 2131165841;


    static {
        account_icon = 2131165270;
        ic_notify = 2131165463;
    }
}
