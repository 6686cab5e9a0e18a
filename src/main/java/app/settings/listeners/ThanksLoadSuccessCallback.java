/*
 * On a successful load, keeps the raw list in activity.items, wraps it with
 * ListItem.wrapCollection and installs a new ItemAdapter on mRecyclerView.
 */
package app.settings.listeners;

import com.briviren.torderia.ui.ThanksActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

import app.recycler.touch.ListItem;

public class ThanksLoadSuccessCallback implements Consumer {

    private final ThanksActivity activity;

    public ThanksLoadSuccessCallback(ThanksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object t) throws Exception {
        // The emitted value must be a List, and anything else throws ClassCastException.
        List list = (List) t;
        activity.items = list;
        list = ListItem.wrapCollection(list);
        ThanksActivity.ItemAdapter itemAdapter = activity.new ItemAdapter(list);
        activity.mRecyclerView.setAdapter(itemAdapter);
    }
}
