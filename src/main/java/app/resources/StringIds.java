/*
 * Holds int identifiers as public static constants, some set inline and some in a static
 * initializer; the class has no methods.
 */
package app.resources;

public final class StringIds {

    public static final int wallpaper_desc = 2131690106;
    public static final int service_process_name = 2131689875;
    public static final int daemon_process_name = 2131689628;
    public static final int status_bar_notification_info_overflow = 2131689934;
    public static final int app_name = 2131689518;
    /**
     * These three are set in the static block, so they are read at run time rather than inlined
     * into callers.
     */
    public static final int sync_account_name;
    public static final int sync_account_type;
    public static final int sync_authority;
    public static final int account_label = 2131689501;

    static {
        sync_account_name = 2131689938;
        sync_account_type = 2131689939;
        sync_authority = 2131689940;
    }
}
