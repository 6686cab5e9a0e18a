package app.touch.main.longshot.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

public class EditorItemHost implements LongShotEditActivity.ItemProvider {
    public final LongShotEditActivity.EditAdapter adapter;

    public EditorItemHost(LongShotEditActivity.EditAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns null when there is no adapter, when the holder has no adapter position, or when the next index
     * falls outside the adapter's item count.
     */
    public LongShotEditActivity.EditItemHolder findHolder(LongShotEditActivity.EditItemHolder holder) {
        if (adapter == null) {
            return null;
        }
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return null;
        }
        ++pos;
        if (pos < 0 || pos >= adapter.getItemCount()) {
            return null;
        }
        return (LongShotEditActivity.EditItemHolder) holder.activity.mImageRecycler.findViewHolderForAdapterPosition(pos);
    }

    /**
     * Returns 0 while no adapter is attached.
     */
    public int getCount() {
        if (adapter == null) {
            return 0;
        } else {
            return adapter.getItemCount();
        }
    }
}
