/*
 * Floating popup at the top end of the screen that lists thumbnails of the captured shots in a
 * RecyclerView inside a NestedScrollView. LongShotController creates the ShotAdapter when the
 * first image arrives and appends to it afterwards. getShots() reads the values back in list order
 * for the edit screen. Each row's delete button removes that shot from the adapter and deletes its
 * image file, reaching the adapter through the DeleteListener type.
 */
package app.touch.main.longshot.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.cn.R;
import com.bumptech.glide.Glide;
import com.briviren.torderia.longshot.model.LongShotInfo;

import app.popup.BasePopup;
import app.ui.display.DensityUtils;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.util.system.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShotListPopup extends BasePopup {

    public ShotListPopup(Context context) {
        super(context);
    }

    @Override
    public int getGravity() {
        return Gravity.TOP | Gravity.END;
    }

    @Override
    public int getXOffset() {
        // Horizontal offset of 10 dp, converted to pixels for the current screen density.
        return DensityUtils.dpToPxInt(10.0F);
    }

    @Override
    public View createContentView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.win_longshot_list, null);
        // recycler and scroller are assigned only here, so they stay null until the content view
        // has been created.
        recycler = (RecyclerView) rootView.findViewById(R.id.recycler);

        recycler.setLayoutManager(new LinearLayoutManager(this.context));
        scroller = (NestedScrollView) rootView.findViewById(R.id.scroller);
        return rootView;
    }

    public ArrayList<LongShotInfo> getShots() {
        // Returns null, not an empty list, when there is no adapter or it holds no items; values
        // that are not LongShotInfo are left out, so callers check for both null and empty.
        ArrayList<LongShotInfo> shots = null;
        if (adapter != null) {
            List<ListItem> items = adapter.getItems();
            int count = CollectionUtils.sizeOf(items);
            if (count > 0) {
                shots = new ArrayList<>(count);
                for (ListItem item : items) {
                    Object val = item.value;
                    if (val instanceof LongShotInfo) {
                        shots.add((LongShotInfo) val);
                    }
                }
            }
        }
        return shots;
    }

    public RecyclerView recycler;
    public NestedScrollView scroller;
    /**
     * Set from outside by LongShotController, which also installs it on recycler.
     */
    public ShotAdapter adapter;

    /**
     * Implements the empty DeleteListener so that each ShotViewHolder can keep it as its listener
     * and cast it back to remove rows.
     */
    public class ShotAdapter extends BaseRecyclerAdapter implements DeleteListener {

        public LayoutInflater inflater;

        public ShotAdapter(List<ListItem> items) {
            super(items);
            inflater = LayoutInflater.from(ShotListPopup.this.context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                // Only view type 1 gets a holder, and any other type returns null;
                // LongShotController adds every item with type 1.
                case 1:
                    holder = new ShotViewHolder(inflater.inflate(R.layout.item_longshot_image, parent, false), this);
                    break;
            }
            return holder;
        }

        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            Object oldVal = oldItem.value;
            Object newVal = newItem.value;
            if (oldVal instanceof LongShotInfo && newVal instanceof LongShotInfo) {
                // Two rows match when their LongShotInfo values are equal; a value that is not a
                // LongShotInfo never matches.
                return ((LongShotInfo) oldVal).equals((LongShotInfo) newVal);
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            // Contents always count as unchanged, so a matched row is never reported as changed.
            return true;
        }
    }

    public static class ShotViewHolder extends BaseViewHolder implements View.OnClickListener {
        public ImageView thumb;
        public View deleteButton;
        public DeleteListener listener;

        public ShotViewHolder(View itemView, DeleteListener listener) {
            super(itemView);
            this.listener = listener;
            thumb = (ImageView) itemView.findViewById(R.id.image);
            deleteButton = itemView.findViewById(R.id.delete);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void bind(Object data, int pos) {
            LongShotInfo shot = (LongShotInfo) data;
            setData(shot);
            Glide.with(getContext())
                    .load(shot.label)
                    .into(thumb);
            // The shot is stored on the delete button's tag so that onClick knows which value to
            // remove.
            deleteButton.setTag(R.id.tag_data, shot);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete:
                    if (listener != null) {
                        LongShotInfo shotInfo = (LongShotInfo) v.getTag(R.id.tag_data);
                        // The cast holds in this code because ShotAdapter is the only creator of
                        // these holders and always passes itself.
                        ShotAdapter shotAdapter = (ShotAdapter) listener;
                        // The row is looked up by its value rather than by the holder's adapter
                        // position.
                        shotAdapter.removeItemAt(shotAdapter.indexOfValue(shotInfo));
                        // The image file behind the shot is deleted as well, and any error thrown
                        // while deleting is ignored.
                        if (shotInfo.label != null) {
                            File shot = new File(shotInfo.label);
                            try {
                                shot.delete();
                            } catch (Throwable t) {
                            }
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Declares no methods; it only gives the holder's listener field a type.
     */
    public interface DeleteListener {

    }
}
