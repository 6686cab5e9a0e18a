package app.touch.main.longshot.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

public class EditorItemHost implements LongShotEditActivity.ItemHost {
    public final LongShotEditActivity.Editor host;

    public EditorItemHost(LongShotEditActivity.Editor host) {
        this.host = host;
    }

    /**
     * Returns null when there is no adapter, when e() gives NO_POSITION, or when the next index
     * falls outside the adapter's item count.
     */
    @Override
    public LongShotEditActivity.ImageHolder getNextHolder(LongShotEditActivity.ImageHolder holder) {
        if (host.activity.adapter == null) {
            return null;
        }
        int pos = holder.e();
        if (pos == RecyclerView.NO_POSITION) {
            return null;
        }
        ++pos;
        if (pos < 0 || pos >= host.activity.adapter.getItemCount()) {
            return null;
        }
        return (LongShotEditActivity.ImageHolder) host.activity.mImageRecycler.F(pos);
    }

    /**
     * Returns 0 while no adapter is attached.
     */
    @Override
    public int getItemCount() {
        if (host.activity.adapter == null) {
            return 0;
        } else {
            return host.activity.adapter.getItemCount();
        }
    }
}
