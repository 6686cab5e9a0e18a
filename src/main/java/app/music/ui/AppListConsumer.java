/*
 * Receives a list of package names from an Rx stream and fills the media apps screen's recycler
 * view with it. A fixed entry of type 2 is placed first and each package follows as a type 1 item.
 * The adapter is then attached with clicks enabled, and the loading view is swapped for the list.
 */
package app.music.ui;

import android.view.View;

import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.ListItem;

import com.briviren.torderia.music.MediaAppsActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AppListConsumer implements Consumer {
    public final MediaAppsActivity activity;
    public AppListConsumer(MediaAppsActivity activity){
        this.activity=activity;
    }
    @Override
    public void accept(Object apps) throws Exception {
        List<ListItem> items=new ArrayList<>();
        ListItem autoItem=new ListItem("touch://auto",2);
        items.add(autoItem);
        // The argument must be a List of String; if wrapping yields null or nothing, only the
        // fixed entry is shown.
        List<ListItem> appItems= ListItem.wrapCollectionWithType((List<String>) apps,1);
        if (appItems!=null&&!appItems.isEmpty()) {
            items.addAll(appItems);
        }
        BaseRecyclerAdapter adapter= activity.new AppListAdapter(items);
        adapter.clickEnabled=true;
        activity.mRecyclerView.setAdapter(adapter);
        activity.mLoadingView.setVisibility(View.GONE);
        activity.mRecyclerView.setVisibility(View.VISIBLE);
    }
}
