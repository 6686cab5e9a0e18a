package app.settings.listeners;

import com.briviren.torderia.ui.ThanksActivity;

import io.reactivex.functions.Consumer;

import java.util.List;

import app.recycler.touch.ListItem;

public class ThanksLoadErrorCallback implements Consumer {

    private final ThanksActivity activity;

    public ThanksLoadErrorCallback(ThanksActivity activity) {
        this.activity = activity;
    }

    /**
     * The error itself is ignored; the list comes from ThanksActivity.getDefaultItems and is wrapped and
     * shown just like a successful load.
     */
    @Override
    public void accept(Object t) throws Exception {
        activity.items = ThanksActivity.getDefaultItems(activity);
        List      list        = this.activity.items;
        list = ListItem.wrapCollection(list);
        ThanksActivity.ItemAdapter itemAdapter = this.activity.new ItemAdapter(list);
        this.activity.mRecyclerView.setAdapter(itemAdapter);
    }
}
