/*
 * An RxJava Consumer that stores the received list on the activity as customIconNames. It then
 * posts a DotStyleRunnable to the RecyclerView, so the icon picker opens from that view's message
 * queue.
 */
package app.settings.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.ui.DotStyleSettingActivity;

import java.util.List;

import io.reactivex.functions.Consumer;

public class DotStyleEmojiCallback implements Consumer {
    public final DotStyleSettingActivity activity;
    public final RecyclerView recyclerView;
    public final View view;

    public DotStyleEmojiCallback(DotStyleSettingActivity activity, RecyclerView recyclerView, View view) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.view = view;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The value must be a List; any other type throws ClassCastException here.
        activity.customIconNames = (List) o;
        recyclerView.post(new DotStyleRunnable(this));
    }
}
