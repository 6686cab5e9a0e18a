/*
 * Reads the floating dot and menu settings, each with a fixed default returned when nothing is
 * stored. Most values come from PrefsStore and the double-click timeout from AppSettings. Menu
 * style names are turned into drawable ids through the app's resources. The last two methods
 * convert a value to and from a resource name by kind.
 */
package app.chooser;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;

import app.lifecycle.PrefsStore;
import app.menu.ActionType;
import app.settings.AppSettings;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.cn.R;

public class TouchSettings {

    public static int getDotStyle(){
        return PrefsStore.getIntPref("dot_style", 1);
    }

    public static int getDotSize() {
        // The default size is the dot_size_dft dimension converted to whole pixels.
        return PrefsStore.getIntPref("dot_size",
                TouchApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.dot_size_dft));
    }

    public static int getDotColor() {
        // The default is opaque black in ARGB.
        return PrefsStore.getIntPref("dot_color", 0xff000000);
    }

    public static int getDotAlpha() {
        return PrefsStore.getIntPref("dot_alpha", 120);
    }

    /**
     * The dot colour with the dot alpha applied, as the dot is drawn when not recording.
     */
    public static int getDotOption() {
        // For example, the colour 0xff000000 with the default alpha 120 gives 0x78000000.
        return ColorUtils.setAlphaComponent(getDotColor(), getDotAlpha());
    }

    public static boolean isStablePos() {
        return PrefsStore.getBooleanPref("stable_pos", false);
    }

    public static int getDotFeedback() {
        return PrefsStore.getIntPref("dot_feedback", 0);
    }

    public static String getDotTapAction() {
        return PrefsStore.getStringPref("dot_tap_action", ActionType.FLOAT_MENU.name());
    }

    public static String getClickAction() {
        // Unlike the other action getters, this one has no default and returns null when unset.
        return PrefsStore.getStringPref("click_app", null);
    }

    public static String getDotDoubleAction() {
        return PrefsStore.getStringPref("dot_double_action", ActionType.NONE.name());
    }

    public static String getDotLongAction() {
        return PrefsStore.getStringPref("dot_long_action", ActionType.NONE.name());
    }

    public static float getDoubleClickTimeout(){
        return AppSettings.getFloatSetting("doubleclick_timeout",0.2f);
    }

    public static boolean isAppSwitchEnabled() {
        return PrefsStore.getBooleanPref("app_switch",true);
    }

    public static int getMenuBgAlpha() {
        return PrefsStore.getIntPref("menu_bg_alpha", 237);
    }

    public static int getMenuStyleRes() {
        // Stored as a drawable entry name. getIdentifier returns 0 for an unknown name, so both an
        // empty and an unmatched name fall back to menu_bg10.
        String resName = PrefsStore.getStringPref("menu_style_res", "");
        if (!TextUtils.isEmpty(resName)) {
            Context context = TouchApp.getAppContext();
            int resId = context.getResources().getIdentifier(resName, "drawable",
                    TouchApp.getAppContext().getPackageName());
            if (resId > 0) {
                return resId;
            }
        }
        return R.drawable.menu_bg10;
    }

    public static int getMenuLongClickType() {
        return PrefsStore.getIntPref("menu_longclick_type", 2);
    }

    public static boolean isShowMenuTitle() {
        return PrefsStore.getBooleanPref("show_menu_title", true);
    }

    public static boolean isDragHide() {
        return PrefsStore.getBooleanPref("drag_hide", false);
    }


    // kind 2: value is a string; kind 3: value is a drawable resource id
    public static String resolveResourceName(int kind, Object value) {
        // Any kind other than 2 or 3 yields null.
        switch (kind) {
            case 2:
                return (String) value;
            case 3:
                Resources resources = TouchApp.getAppContext().getResources();
                try {
                    // The value must be an Integer. The returned name is fully qualified as
                    // package:type/entry, and a missing id gives null instead of an exception.
                    return resources.getResourceName((Integer) value);
                } catch (Resources.NotFoundException e) {
                    return null;
                }
        }
        return null;
    }

    /**
     * Reverses resolveResourceName: kind 2 returns the string as is, and kind 3 looks the name up
     * as a drawable in this package. Other kinds, or a name that matches nothing, give null.
     */
    public static Object resolveResourceValue(int type, String resName) {
        switch (type) {
            case 2:
                return resName;
            case 3:
                // getIdentifier also accepts the fully qualified name that resolveResourceName
                // produces, so an id turned into a name and back gives the same id.
                int resId = TouchApp.getAppContext().getResources().getIdentifier(resName, "drawable",
                        TouchApp.getAppContext().getPackageName());
                // Zero means no such resource, so the code falls through to null.
                if (resId > 0) {
                    return resId;
                }
                break;
        }
        return null;
    }
}
