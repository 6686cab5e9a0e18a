/*
 * RxJava consumer that shows a loaded app list on the process list screen. It updates the
 * running-process count, puts the list into the recycler view, then switches the screen from its
 * loading state to an enabled boost button.
 */
package app.boost.ui;

import com.briviren.torderia.boost.model.RunningApp;
import android.view.View;

import com.briviren.torderia.boost.ProcessListActivity;
import com.briviren.torderia.cn.R;

import java.util.List;
import java.util.Locale;

import app.recycler.touch.ListItem;

public class ProcessListConsumer implements io.reactivex.functions.Consumer<List<RunningApp>> {

    public final ProcessListActivity activity;

    /**
     * Instantiate a new instance.
     *
     * @param activity The value for activity.
     */
    public ProcessListConsumer(final ProcessListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void accept(final List<RunningApp> items) throws Exception {
        // A null or empty list hides the count instead of showing zero.
        if (items == null || items.isEmpty()) {
            this.activity.mNumView.setVisibility(View.GONE);
        } else {
            this.activity.mNumView.setVisibility(View.VISIBLE);
            this.activity.mNumView.setText(String.format(Locale.US, this.activity.getString(R.string.running_process), items.size()));
        }
        final List<ListItem> list = ListItem.wrapCollection(items);
        // The adapter is created, made clickable and attached on the first delivery only. Later
        // deliveries swap the items into the same adapter.
        if (this.activity.adapter == null) {
            this.activity.adapter = this.activity.new RunningAppAdapter(list);
            this.activity.adapter.clickEnabled = true;
            this.activity.mRecyclerView.setAdapter(this.activity.adapter);
        } else {
            activity.adapter.setItems(list);
        }
        // These calls touch views, so the list must be delivered on the main thread.
        this.activity.mLoadingView.setVisibility(View.GONE);
        this.activity.mRecyclerView.startLayoutAnimation();
        this.activity.mBtnCard.setCardBackgroundColor(this.activity.getResources().getColor(R.color.colorPrimary));
        this.activity.mBoostBtn.setText(R.string.boost_btn);
        this.activity.mRealBoostBtn.setEnabled(true);
    }

}
