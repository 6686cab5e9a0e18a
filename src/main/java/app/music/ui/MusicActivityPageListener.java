/*
 * Keeps the activity's page and options menu in step with the ViewPager: each page selection shows
 * that page, clears the menu and refills it from the current fragment's menu resource.
 */
package app.music.ui;

import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.briviren.torderia.music.MusicActivity;

public class MusicActivityPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final MusicActivity activity;

    public MusicActivityPageListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        MusicActivity.showPageFor(activity, position);
        Menu menu=activity.mMenu;
        if (menu != null) {
            menu.clear();
        }
        // A fragment that keeps MusicBaseFragment's default menu id of 0 leaves the menu empty
        // after the clear above.
        if (activity.mCurrentFragment != null && activity.mMenu != null && activity.mCurrentFragment.getMenuResId() != 0) {
            activity.getMenuInflater().inflate(activity.mCurrentFragment.getMenuResId(), activity.mMenu);
        }
    }
}
