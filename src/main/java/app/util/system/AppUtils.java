/*
 * Stateless static helpers shared across the app: analytics events sent through
 * ActionHelper.trackEvent with small Bundles, measurement and gravity offset math for views,
 * keyboard control, screen size, activity labels and activity launching. startComponent and
 * launchActivity both end in startIntentSafely. That method starts directly from an Activity
 * context and sends a PendingIntent from any other context. accessibilityServiceIntent reads the
 * MiuiUtils flags to choose between the generic accessibility settings screen and a Settings
 * fragment for one service.
 */
package app.util.system;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.briviren.torderia.cn.R;

import app.action.ActionHelper;
import app.util2.ViewStringUtils;

import java.util.Collection;

public class AppUtils {
    public static void logActiveAction(int source) {
        Bundle b = new Bundle();
        b.putInt("source", source);
        ActionHelper.trackEvent("active_action", b);
    }

    public static void logFaqClick(String faqItemName) {
        Bundle b = new Bundle();
        b.putString("item_name", faqItemName);
        ActionHelper.trackEvent("faqBtnClick", b);
    }

    /**
     * The method does nothing when the view has no layout params yet. Otherwise it writes the new
     * width and height, which may be pixels or MATCH_PARENT/WRAP_CONTENT, and sets the params
     * again so that a new layout pass is requested.
     */
    public static void setViewSize(View targetView, int width, int height) {
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = width;
        lp.height = height;
        targetView.setLayoutParams(lp);
    }

    /**
     * Returns the top offset of content inside a view for the vertical bits of gravity; any other
     * value, including no vertical gravity, centers. Example: view 100, content 40 gives TOP 0,
     * BOTTOM 60, center 30. Integer division rounds toward zero, so 101 and 40 center at 30, and
     * content taller than the view gives a negative offset.
     */
    public static int verticalOffset(int gravity, int viewHeight, int
            contentHeight) {
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                return 0;
            case Gravity.BOTTOM:
                return viewHeight - contentHeight;
            case Gravity.CENTER_VERTICAL:
                return (viewHeight - contentHeight) / 2;
            default:
                return (viewHeight - contentHeight) / 2;
        }
    }

    /**
     * Resolves a size for onMeasure from the parent's spec and the view's desired size. Example
     * with desired 300: AT_MOST 200 gives 200, EXACTLY 200 gives 200, UNSPECIFIED gives 300, and
     * AT_MOST 500 gives 300.
     */
    public static int measureSize(int measureSpec, int desiredSize) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
            default:
                /* Parent says we can be as big as we want. */
                result = desiredSize;
                break;
            case View.MeasureSpec.AT_MOST:
                // Choose the smaller of the desired size and the max size
                result = Math.min(desiredSize, specSize);
                break;
            case View.MeasureSpec.EXACTLY:
                // Parent says we must be this size.
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * The horizontal counterpart of verticalOffset, with the same centering default and rounding.
     * START and END reduce to LEFT and RIGHT under this mask, so they are not mirrored for
     * right-to-left layouts.
     */
    public static int horizontalOffset(int gravity, int viewWidth, int
            contentWidth) {
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                return 0;
            case Gravity.RIGHT:
                return viewWidth - contentWidth;
            case Gravity.CENTER_HORIZONTAL:
                return (viewWidth - contentWidth) / 2;
            default:
                return (viewWidth - contentWidth) / 2;
        }
    }

    /**
     * The event name is the fixed prefix plus tag. A null throwable sends the event with no
     * parameters. Otherwise the content is the class simple name and message, followed by " caused
     * by " and the direct cause's class and message. Deeper causes are not included, and a null
     * message appears as the text "null".
     */
    public static void logScreenRecordError(String tag, Throwable e) {

        if (e == null) {
            ActionHelper.trackEvent("screenrecord_error_" + tag, null);
            return;
        }
        String msg = e.getClass().getSimpleName() + " " + e.getMessage();
        Throwable cause = e.getCause();
        if (cause != null) {
            msg = ViewStringUtils.newBuilderWithTwo(msg, " caused by ").append(cause.getClass().getSimpleName
                    ()).append(" ").append(cause
                    .getMessage()).toString();
        }
        // The content is capped at its first 512 characters, so a long message or cause text is
        // truncated.
        final int len = 512;
        if (len < msg.length()) {
            msg = msg.substring(0, len);
        }
        Bundle bundle = null;
        if (msg != null) {
            bundle = new Bundle();
            bundle.putString("content", msg);
        }
        ActionHelper.trackEvent("screenrecord_error_" + tag, bundle);
    }


    public static void logFloatGuideClose() {
        ActionHelper.trackEvent("float_guide_close", null);
    }

    public static void logFloatGuideConfirm() {
        ActionHelper.trackEvent("float_guide_click_ok", null);
    }

    public static Intent accessibilityServiceIntent(Context context, Class
            serviceCls) {
        // non23 is true on devices without a MIUI version and on MIUI V6. Any other non-empty
        // version name, such as V5 or V8, takes the else branch.
        boolean non23 = MiuiUtils.isMiuiV6 || !MiuiUtils.isMiui;
        Intent intentAccess;
        if (non23) {
            intentAccess = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        } else {
            intentAccess = new Intent(Intent.ACTION_MAIN);
            String packName = context.getPackageName();
            intentAccess.setComponent(new ComponentName
                    ("com.android.settings","com.android.settings.Settings"));
            // On MIUI (other than V6), open the service's own toggle page directly
            Bundle v1v2Bundle = new Bundle();
            // The preference key is the package name, a slash, and the service's fully qualified
            // class name.
            v1v2Bundle.putString("preference_key",
                    ViewStringUtils.newBuilderWithTwo(packName, "/").append(serviceCls.getName()).toString());

            v1v2Bundle.putParcelable("component_name",
                    new ComponentName(packName, serviceCls.getName()));

            v1v2Bundle.putString("title", context.getString(R.string
                    .app_name));

            v1v2Bundle.putString("summary", context.getString
                    (com.briviren.torderia.cn.R.string.acc_desc));

            intentAccess.putExtra(":android:show_fragment",
                    "com.android.settings.accessibility.ToggleAccessibilityServicePreferenceFragment");
            intentAccess.putExtra(":android:show_fragment_args", v1v2Bundle);
        }
        return intentAccess;
    }

    /**
     * id must be a flattened component string that ComponentName.unflattenFromString accepts. The
     * method returns null when id is null or the activity is not found. loadLabel falls back to
     * the application label when the activity declares no label of its own.
     */
    public static CharSequence getActivityLabel(Context context, String id) {
        if (id == null) {
            return null;
        }
        ComponentName comp = ComponentName.unflattenFromString(id);
        try {
            ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(comp, 0);
            if (activityInfo != null) {
                return activityInfo.loadLabel(context.getPackageManager());
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * A null collection counts as empty, so callers can size optional collections without their
     * own null check.
     */
    public static int sizeOf(Collection s) {
        if (s == null) {
            return 0;
        }
        return s.size();
    }

    /**
     * Pixel size comes from the resources' current display metrics, so the height and width swap
     * when the device rotates.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * bind is the window token of a view in the focused window, for example view.getWindowToken().
     * Flags 0 hide the keyboard however it was shown.
     */
    public static void hideKeyboard(Context context, IBinder bind) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(bind, 0);
        }
    }

    /**
     * With SHOW_FORCED the keyboard stays open until it is explicitly hidden; who should be the
     * view that currently has focus.
     */
    public static void showKeyboard(Context context, View who) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(who, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 当context为activity时直接调用startActivity否则通过PendingIntent
     */
    public static boolean startIntentSafely(Context context, Intent intent) {
        // From an Activity the intent is started directly. Only ActivityNotFoundException turns
        // into false; other exceptions, such as SecurityException, propagate to the caller.
        if (context instanceof Activity) {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
        // A non-Activity context needs NEW_TASK to start an activity. The flag is added to the
        // caller's own intent before both paths below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with no update flag means a matching existing PendingIntent for the same intent
        // is reused.
        try {
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            pi.send();
            return true;
        } catch (Throwable e) {
            // If creating or sending the PendingIntent throws anything, including
            // CanceledException, the intent falls back to a plain startActivity that still carries
            // NEW_TASK.
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e2) {
                // Only an unresolved activity yields false here; other failures from the fallback
                // propagate.
                return false;
            }
        }
    }

    /**
     * Builds an explicit intent for a class in the caller's package. The intent is started as an
     * activity, so componentClz should name an activity class.
     */
    public static boolean startComponent(Context context, Class componentClz) {
        Intent intent = new Intent(context, componentClz);
        return startIntentSafely(context, intent);
    }

    /**
     * Same as startComponent; kept as a separate entry point for activity classes.
     */
    public static boolean launchActivity(Context context, Class activityClass) {
        return startComponent(context, activityClass);
    }
}
