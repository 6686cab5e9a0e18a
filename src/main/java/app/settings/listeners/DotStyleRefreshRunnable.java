/*
 * Runnable that calls DotStyleSettingActivity.showIconPicker with the activity, RecyclerView and
 * view captured at construction, so the call can be posted and run later.
 */
package app.settings.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.ui.DotStyleSettingActivity;

public class DotStyleRefreshRunnable implements Runnable {
    public final DotStyleSettingActivity activity;
    public final RecyclerView recyclerView;
    public final View view;

    public DotStyleRefreshRunnable(DotStyleSettingActivity activity, RecyclerView recyclerView, View view) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.view = view;
    }

    @Override
    public void run() {
        DotStyleSettingActivity.showIconPicker(activity, recyclerView,view);
    }
}
