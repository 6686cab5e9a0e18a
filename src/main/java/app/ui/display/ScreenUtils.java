/*
 * Static helpers that read display dimensions, system bar heights, rotation and orientation, and
 * that resize a view. Sizes come either from the context's DisplayMetrics or from
 * Display.getRealSize, which covers the full panel. navBarCache, minScreenSize and maxScreenSize
 * hold results for the whole process. They start at -1 for "not yet computed", and once set they
 * are never reset in this class.
 */
package app.ui.display;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;

import app.util.AppUtils;

/**
 * 系统屏幕工具类
 */
public class ScreenUtils {
    /**
     * -1 means unknown, 1 means a navigation bar is present, and 0 means none.
     */
    public static int navBarCache = -1;
    /**
     * Shorter edge of the real size in pixels. Taking the minimum makes it the same in either
     * orientation.
     */
    public static int minScreenSize = -1;
    /**
     * Longer edge of the real size in pixels, for example 2400 on a 1080x2400 panel.
     */
    public static int maxScreenSize = -1;

    /**
     * 设置View,宽高
     * @param view View
     * @param width 宽
     * @param height 高
     */
    public static void setViewSize(View view, int width, int height) {
        // The view must already have layout params. setLayoutParams then requests a new layout
        // with the new size.
        ViewGroup.LayoutParams param = view.getLayoutParams();
        param.width = width;
        param.height = height;
        view.setLayoutParams(param);
    }

    /**
     * 获取屏幕最大边
     *
     * @param context 上下文
     * @return int
     */
    public static int getMaxScreenSize(Context context) {
        if (maxScreenSize == -1) {
            // Computed on the first call and cached for every later call.
            Point point = getRealScreenSize(context);
            maxScreenSize = Math.max(point.x, point.y);
        }
        return maxScreenSize;
    }

    /**
     * 获取导航栏高度
     *
     * @param context Context
     * @return Height of navigation bar, 0 if navigation bar is not present.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework dimension by name. An id of 0 means it is not defined, and the
        // method returns 0.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");

        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 获取屏幕真实尺寸,包括被隐藏的菜单栏
     *
     * @param context 上下文
     * @return {@link Point#x Point.x}: screen width <br> {@link Point#y Point.y}: screen height
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Point getRealScreenSize(Context context) {
        Point point;

        // Returns null when there is no default display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return null;
        }

        point = new Point();
        // The real size includes areas covered by system bars.
        display.getRealSize(point);

        // If either dimension reads as zero, both fall back to the DisplayMetrics size.
        if (point.x == 0 || point.y == 0) {
            int[] size = getScreenSize(context);
            point.x = size[0];
            point.y = size[1];
        }

        return point;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context 上下文
     * @return 宽度(px) int
     */
    public static int getScreenWidth(Context context) {
        // Width in pixels for the current orientation, taken from the resources' metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return int
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕最小边
     *
     * @param context 上下文
     * @return int
     */
    public static int getMinScreenSize(Context context) {
        // A null real size returns 0 without caching, so a later call tries again.
        if (minScreenSize == -1) {
            Point point = getRealScreenSize(context);
            if (point == null) {
                return 0;
            }
            minScreenSize = Math.min(point.x, point.y);
        }
        return minScreenSize;
    }

    /**
     * 获取状态栏高度
     *
     * @param context Context
     * @return int
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");

        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 获得屏幕宽高
     *
     * @param context 上下文
     * @param size 存放宽高的数组, 1维2长度 int(2)[]
     */
    public static void fillScreenSize(Context context, int size[]) {
        // The caller supplies an array of at least length 2: index 0 receives the width and index
        // 1 the height.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
    }

    /**
     * 获得屏幕宽高
     *
     * @param context Context
     * @return int数组 -> 1维2长度, 0为宽, 1为高
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] {dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager, the default rotation ROTATION_0 is reported.
        if (wm == null) return Surface.ROTATION_0;

        return wm.getDefaultDisplay().getRotation();
    }

    /**
     * 检查是否存在 navigation bar
     */
    public static boolean hasNavigationBar(Context context) {
        // After the first call, the cached answer is returned.
        if (navBarCache != -1) {
            return (navBarCache == 1);
        }

        boolean hasNavigation = false;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            Display mDisplay = wm.getDefaultDisplay();
            // Returns false here without caching, so a later call checks again.
            if (mDisplay == null) return false;

            // Real metrics larger than the app metrics in either dimension mean part of the panel
            // is reserved. For example, a real height of 2400 against 2280 gives true.
            mDisplay.getRealMetrics(dm);

            DisplayMetrics dm2 = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm2);

            // 'navbar' height now should be > 0
            if (dm.heightPixels > dm2.heightPixels || dm.widthPixels > dm2.widthPixels )
                hasNavigation = true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // ask the window manager service through the hidden service API
            try {
                // Without a window manager on releases before P, the window service binder is
                // fetched by reflection and asked hasNavigationBar. Any exception leaves false,
                // which is then cached.
                Class serviceManagerClass = Class.forName("android.os.ServiceManager");
                Method getService = serviceManagerClass.getMethod("getService", String.class);
                IBinder retbinder = (IBinder) getService.invoke(serviceManagerClass, "window");

                Class pStub = Class.forName("android.view.IWindowManager$Stub");
                Method asInterface = pStub.getMethod("asInterface", IBinder.class);

                Object IWindowObject = asInterface.invoke(pStub, retbinder);

                Method hasNav = IWindowObject.getClass().getMethod("hasNavigationBar");
                hasNavigation = (boolean) hasNav.invoke(IWindowObject);
            } catch (Exception ex) {
            }
        } else {
            // On P and later without a window manager, the answer is true if the framework flag is
            // set, or if the device has neither a permanent menu key nor a back key.
            Resources resources = context.getResources();

            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();

            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean hasOnScreenNavBar = id != 0 && resources.getBoolean(id);

            hasNavigation = hasOnScreenNavBar || (!hasMenuKey && !hasBackKey);
        }

        // Caches the answer, including a false that came from a failed check.
        navBarCache = hasNavigation ? 1 : 0;

        return hasNavigation;
    }

    public static boolean isLandscape(Context context) {
        // Reads the current configuration, so the answer follows the orientation at the time of
        // the call.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 设置Activity屏幕方向
     *
     * @param activity Activity
     * @param orientation int
     */
    public static void setScreenOrientation(Activity activity, int orientation) {
        // A null activity is ignored. Failures are logged through AppUtils.logErrorWithCaller
        // instead of being thrown.
        if (activity != null) {
            try {
                activity.setRequestedOrientation(orientation);
            } catch (Throwable e) {
                AppUtils.logErrorWithCaller("", e);
            }
        }
    }
}
