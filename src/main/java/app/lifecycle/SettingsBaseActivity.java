/*
 * Settings-style base activity that styles the system bars in onCreate and wraps the layout given
 * to setContentView(int) in a vertical frame under a new toolbar. Every choice comes from an
 * overridable hook read at that moment: bar colours, light-bar and inset flags, useToolbar and
 * getToolbarColor. Only the toolbar path fills toolbar and contentFrame and installs the toolbar
 * as the action bar; the other paths leave both null.
 */
package app.lifecycle;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.torderia.cn.R;

/**
 * Base of the settings-style screens. setContentView(int) puts a BeyondToolBar above the layout
 * and makes it the action bar (Up + title), unless useToolbar() is false, the window already has
 * an action bar from its theme, or the layout brings its own BeyondToolBar (id toolbar), which the
 * subclass sets up itself. Up behaves like back. The status and navigation bar colours come from
 * getStatusBarColor / getNavigationBarColor, -1 keeping the theme's colour.
 */
public class SettingsBaseActivity extends BaseActivity implements BeyondToolBar.InsetsListener {

    public BeyondToolBar toolbar;

    /** Request code given by the subclass (ImagePageActivity: 12, the storage access request). */
    public int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // -1 is 0xFFFFFFFF, opaque white, so that exact colour cannot be applied through this
        // hook; it always means keep the theme's colour.
        int statusBarColor = getStatusBarColor();
        if (statusBarColor != -1) {
            window.setStatusBarColor(statusBarColor);
        }
        int navigationBarColor = getNavigationBarColor();
        if (navigationBarColor != -1) {
            window.setNavigationBarColor(navigationBarColor);
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // The light-bar flags exist only from API 23 (status) and API 26 (navigation), so older
        // versions skip them even when the hook says true.
        if (useLightStatusBar() && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (useLightNavigationBar() && Build.VERSION.SDK_INT >= 26) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        // The layout extends behind the system bars and gets their insets itself.
        if (usesWindowInsets()) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        decorView.setSystemUiVisibility(flags);
    }

    @Override
    public void setContentView(int layoutResID) {
        Window window = getWindow();
        // Installs the decor, so the theme's window features are known.
        window.getDecorView();
        // Activity.setActionBar throws when the window already has an action bar from its theme,
        // so such windows take the plain layout.
        if (!useToolbar() || window.hasFeature(Window.FEATURE_ACTION_BAR)) {
            super.setContentView(layoutResID);
            return;
        }
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        // Inflating against frame without attaching gives the layout's root LinearLayout
        // parameters from its XML attributes before it is added below the toolbar.
        View content = getLayoutInflater().inflate(layoutResID, frame, false);
        // On this path neither toolbar nor contentFrame is set and no action bar is installed, so
        // the subclass wires up its own toolbar.
        if (content.findViewById(R.id.toolbar) instanceof BeyondToolBar) {
            super.setContentView(content);
            return;
        }
        toolbar = new BeyondToolBar(this);
        toolbar.setBackgroundColor(getToolbarColor());
        toolbar.setInsetsListener(this);
        frame.addView(toolbar, new LinearLayout.LayoutParams(-1, -2));
        frame.addView(content);
        contentFrame = frame;
        super.setContentView(frame);
        // setActionBar comes after the frame is the content view, and the display options after
        // setActionBar, because getActionBar has nothing to return before then and the options
        // would be dropped.
        setActionBar(toolbar);
        setActionBarDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    }

    /**
     * ActionBar display options, e.g. 12 = DISPLAY_HOME_AS_UP | DISPLAY_SHOW_TITLE.
     */
    public void setActionBarDisplayOptions(int options) {
        // setDisplayOptions replaces every display option with options, so passing a single flag
        // clears the others; with no action bar the call does nothing.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(options);
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean useToolbar() {
        return true;
    }

    /** The theme's colorPrimary. */
    public int getToolbarColor() {
        TypedValue value = new TypedValue();
        // With resolveRefs true a colour reference is followed to its value; if the theme lacks
        // colorPrimary, data keeps its initial 0, which is fully transparent.
        getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        return value.data;
    }

    public int getStatusBarColor() {
        return getToolbarColor();
    }

    public int getNavigationBarColor() {
        return -1;
    }

    public boolean useLightStatusBar() {
        return false;
    }

    public boolean useLightNavigationBar() {
        return false;
    }

    public boolean usesWindowInsets() {
        return false;
    }
}
