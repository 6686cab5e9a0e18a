package app.music.ui;

import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.briviren.torderia.music.MusicActivity;

public class MusicActivityPageListener extends ViewPager.j_2 {
    public final MusicActivity activity;

    public MusicActivityPageListener(MusicActivity activity) {
        this.activity = activity;
    }

    /**
     * On every page change the menu is cleared and rebuilt. The current fragment's menu is
     * inflated only when its resource id is nonzero.
     */
    @Override
    public void c(int position) {
        MusicActivity.onPageChanged(activity, position);
        Menu menu=activity.menu;
        if (menu != null) {
            menu.clear();
        }
        if (activity.currentFragment != null && activity.menu != null && activity.currentFragment.getMenuResId() != 0) {
            activity.getMenuInflater().inflate(activity.currentFragment.getMenuResId(), activity.menu);
        }
    }
}
