/*
 * Base activity whose onCreate asks two overridable hooks whether to make the status and
 * navigation bars translucent. Both hooks default to false, so a plain subclass gets no extra
 * window flags, and contentFrame is left for subclasses to fill.
 */
package app.lifecycle;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

/**
 * Common base of the app's activities. A subclass that returns true from isTranslucentStatusBar /
 * isTranslucentNavigationBar draws behind that bar; BeyondToolBar then moves contentFrame below
 * the status bar inset.
 */
public class BaseActivity extends FragmentActivity {

    /** The view holding the toolbar and the screen's layout; null when the base added none. */
    public ViewGroup contentFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks are read once, right after super.onCreate; a subclass that changes its answer
        // later does not change the window.
        if (isTranslucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isTranslucentNavigationBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public boolean isTranslucentStatusBar() {
        return false;
    }

    public boolean isTranslucentNavigationBar() {
        return false;
    }
}
