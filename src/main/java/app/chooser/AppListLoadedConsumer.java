/*
 * Takes a loaded app list and passes it to AppChooseActivity.resolveLabels. It then stores the
 * list, wrapped as ListItems, in activity.apps and calls showApps with the unwrapped list. The
 * incoming object must be a List, as it is cast without a check.
 */
package app.chooser;

import app.recycler.touch.ListItem;

import com.briviren.torderia.hover.AppChooseActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

public class AppListLoadedConsumer implements Consumer<Object> {
    public final AppChooseActivity activity;

    public AppListLoadedConsumer(AppChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        List apps = (List) obj;
        AppChooseActivity.resolveLabels(this.activity, apps);
        this.activity.apps = ListItem.wrapCollection(apps);
        AppChooseActivity.showApps(this.activity, apps);
    }
}
