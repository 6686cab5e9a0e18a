package app.settings.listeners;

import com.briviren.torderia.ui.ThanksActivity;

import java.util.List;

import app.recycler.touch.ListItem;

public class ThanksLoadErrorCallback implements i.a.h.b {

    private final ThanksActivity activity;

    public ThanksLoadErrorCallback(ThanksActivity activity) {
        this.activity = activity;
    }

    /**
     * The error itself is ignored; the list comes from ThanksActivity.getItems and is wrapped and
     * shown just like a successful load.
     */
    @Override
    public void a(Object t) throws Exception {
        activity.items = ThanksActivity.getItems(activity);
        List      list        = this.activity.items;
        list = ListItem.wrapCollection(list);
        ThanksActivity.ItemAdapter itemAdapter = this.activity.new ItemAdapter(list);
        this.activity.mRecyclerView.setAdapter(itemAdapter);
    }
}
