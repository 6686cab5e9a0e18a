/*
 * Hosts the main screen: a bottom radio-button bar whose tabs switch between a settings fragment
 * and a gallery fragment inside R.id.container. onCreate applies the chosen language's layout
 * direction, reads the tab list from the "home_frags" preference as comma-separated ids, builds a
 * tab for each known id and shows the first one. Checking a tab goes through onCheckedChanged into
 * showFragment, which adds or shows the selected fragment and hides the others in a single
 * transaction. currentFragment, kept up to date by showFragment, receives back presses and
 * permission results.
 */
package com.briviren.torderia.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.utils.ServiceActivity;
import com.briviren.torderia.app.TouchService;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.gallery.GalleryFragment;

import app.lifecycle.ActivityTracker;
import app.lifecycle.PrefsStore;
import app.lifecycle.BaseActivity;
import app.chooser.FloatDotManager;
import app.settings.listeners.BackHandler;
import app.screenrecord.recorder.ScreenRecorder;
import app.settings.AppSettings;
import app.upgrade.UpgradeManager;

import java.util.Locale;

/**
 * 主界面，包含设置tab、相册tab
 */
public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Maps each tab id to the tag its fragment is stored under, so showFragment can find an
     * existing instance instead of creating another; ids 0 and 1 are the only ones with a fragment
     * class.
     */
    public static final SparseArray<String> fragmentTags = new SparseArray<>();

    static {
        fragmentTags.put(0, "settings");
        fragmentTags.put(1, "gallery");
    }

    /**
     * Tab list used when "home_frags" is not set: only the settings tab, which also means the nav
     * bar is hidden.
     */
    public static final int[] defaultFragmentIds = {0};
    /**
     * Filled in by ButterKnife.bind in onCreate; the tabs themselves are added to this group at
     * runtime.
     */
    @BindView(R.id.nav_group)
    public RadioGroup mNavGroup;

    public Handler handler;
    /**
     * Ids in tab order, as parsed in onCreate; showFragment only adds, shows or hides fragments
     * whose id is in this array.
     */
    public int[] fragmentIds;
    /**
     * Id of the checked tab, compared in onCheckedChanged so that checking the same tab again does
     * not run another transaction.
     */
    public int selectedFragmentId;
    /**
     * Set by showFragment to the fragment it just showed; stays null if the selected id has no
     * fragment class.
     */
    public Fragment currentFragment;

    /**
     * The target fragment is shown, or created and added on first use, and every other listed
     * fragment that already exists is hidden. Fragments keep their views and are only toggled;
     * they are found again on later calls through their tags.
     */
    public final void showFragment(int fragmentId) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        String tag;
        Fragment fragment;
        FragmentTransaction ft = fm.beginTransaction();
        for (int id : fragmentIds) {
            tag = fragmentTags.get(id);
            fragment = fm.findFragmentByTag(fragmentTags.get(id));
            if (id == fragmentId) {
                if (fragment == null) {
                    if (id == 0) {
                        fragment = new SettingsFragment();
                    } else if (id == 1) {
                        fragment = new GalleryFragment();
                    }
                    if (fragment != null) {
                        // The fragment is placed in R.id.container under its tag, so the next call
                        // finds it instead of creating a second copy.
                        ft.add(R.id.container, fragment, tag);
                    }
                } else {
                    // A fragment found by tag but owned by another FragmentManager cannot take
                    // part in this transaction, so it is rejected before show.
                    FragmentManager manager = fragment.getFragmentManager();
                    if (manager != null && manager != fm) {
                        throw new IllegalStateException("Cannot show Fragment attached to a different FragmentManager. Fragment "
                                + fragment.toString() + " is already attached to a FragmentManager.");
                    }
                    ft.show(fragment);
                }
                currentFragment = fragment;
            } else {
                if (fragment != null) {
                    FragmentManager manager = fragment.getFragmentManager();
                    if (manager != null && manager != fm) {
                        throw new IllegalStateException("Cannot hide Fragment attached to a different FragmentManager. Fragment "
                                + fragment.toString() + " is already attached to a FragmentManager.");
                    }
                    ft.hide(fragment);
                }
            }
        }
        // commit is asynchronous, so the fragment changes are applied on a later main-thread pass,
        // not before this method returns.
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // The visible fragment gets first chance; if it implements BackHandler and returns true,
        // the activity stays open.
        if (currentFragment != null && currentFragment instanceof BackHandler) {
            if (((BackHandler) currentFragment).handleBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A RadioGroup also fires this for the button that becomes unchecked, so only the newly
        // checked tab acts.
        if (!isChecked) return;
        // The tag is the fragment id boxed by setTag in onCreate.
        int fragmentId = (Integer) buttonView.getTag();
        if (fragmentId == selectedFragmentId) {
            return;
        }
        showFragment(fragmentId);
        selectedFragmentId = fragmentId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        String language = AppSettings.getLanguage();
        Locale locale;
        // "auto" follows the system locale; "zh" and "zh-rCN" give simplified and "zh-rTW"
        // traditional Chinese; any other value keeps only the part before the first dash, e.g.
        // "pt-rBR" becomes "pt".
        if ("auto".equals(language)) {
            locale = Resources.getSystem().getConfiguration().locale;
        } else if ("zh-rCN".equals(language) || ("zh".equals(language))) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("zh-rTW".equals(language)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            String[] countryAndLang = language.split("-");
            locale = new Locale(countryAndLang[0]);
        }
        // The direction is applied to the decor view before setContentView, so a right-to-left
        // language such as "ar" mirrors the whole layout.
        int dir = TextUtils.getLayoutDirectionFromLocale(locale);
        getWindow().getDecorView().setLayoutDirection(dir);
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);
        // "home_frags" holds tab ids separated by commas, e.g. "1,0" puts the gallery tab first
        // and opens it at start.
        String fragIds = PrefsStore.getStringPref("home_frags", null);
        int[] fragmentIds;
        if (fragIds != null) {
            String[] split = fragIds.split(",");
            if (split.length > 0) {
                fragmentIds = new int[split.length];
                int i = 0;
                for (String s : split) {
                    try {
                        // The index is taken before parsing, so a non-numeric entry leaves its
                        // slot at the int default 0, e.g. "1,x" gives {1, 0}: a gallery tab, then
                        // a settings tab.
                        fragmentIds[i++] = Integer.parseInt(s);
                    } catch (NumberFormatException e) {

                    }
                }
            } else {
                fragmentIds = defaultFragmentIds;
            }

        } else {
            fragmentIds = defaultFragmentIds;
        }
        this.fragmentIds = fragmentIds;
        for (int i = 0; i < fragmentIds.length; i++) {
            int fragmentId = fragmentIds[i];
            RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.item_home_nav, null);
            tab.setTag(fragmentId);
            tab.setOnCheckedChangeListener(this);
            int icon;
            int title;
            if (fragmentId == 0) {
                title = R.string.nav_settings;
                icon = R.drawable.home_nav_settings;
                tab.setText(title);
                tab.setId(R.id.nav_settings);
                tab.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(icon), null, null);
            } else if (fragmentId == 1) {
                title = R.string.nav_gallery;
                icon = R.drawable.home_nav_gallery;
                tab.setText(title);
                tab.setId(R.id.nav_gallery);
                tab.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(icon), null, null);
            } else {
                // Ids with no known fragment get no tab, but they still count toward
                // fragmentIds.length.
                tab = null;
            }
            if (tab != null) {
                // selectedFragmentId is set before setChecked because the listener is already
                // attached. The listener then sees the tab as selected and does not commit twice.
                if (i == 0) {
                    selectedFragmentId = fragmentId;
                    tab.setChecked(true);
                    showFragment(fragmentId);
                }
                // Width 0 with weight 1 splits the bar evenly among the tabs.
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                lp.gravity = Gravity.CENTER_VERTICAL;
                mNavGroup.addView(tab, lp);
            }
        }
        // The bar is hidden when exactly one id is configured; the count includes ids that got no
        // tab.
        if (fragmentIds.length == 1) {
            mNavGroup.setVisibility(View.GONE);
        } else {
            mNavGroup.setVisibility(View.VISIBLE);
        }
        TouchService.ensureRunning(getApplicationContext());
        // The upgrade check runs 2000 ms after creation, through the handler created at the start
        // of onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UpgradeManager.checkUpgrade();
            }
        }, 2000);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The visible fragment receives the result as well as the activity.
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Float dot visibility is re-evaluated on every resume rather than once at creation.
        FloatDotManager.Holder.instance.updateVisibility();
    }

    @Override
    public void onStart() {
        ActivityTracker lifecycles = ActivityTracker.Holder.instance;
        Class lastStarted = lifecycles.lastStarted;
        Class lastStopped = lifecycles.lastStopped;

        super.onStart();
        if (currentFragment instanceof SettingsFragment) {
            if ((lastStarted != ServiceActivity.class) && (lastStopped == ServiceActivity.class)) {
            }
            if ((lastStarted == MainActivity.class) && (lastStopped == MainActivity.class)) {
            }
            if (ScreenRecorder.Holder.instance.recording) {
            }
        }
    }
}
