/*
 * Base RecyclerView adapter over a list of ListItem wrappers, each holding a value and a view
 * type. Mutators edit the items list and then take one of two paths. By default they submit a copy
 * to an AsyncListDiffer, which computes the changes off the main thread and notifies the adapter.
 * When usesDiffer() is overridden to return false, they send a direct notify call instead. Binding
 * passes each item's value to a BaseViewHolder. When clickEnabled is set, binding also tags the
 * row view so the shared listeners can route taps to the onItem hooks. Attach, detach and recycle
 * events are forwarded to the holder.
 */
package app.recycler.touch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.cn.R;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import app.util.system.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list in two places: items, which the mutators edit, and the differ's current list,
 * which getItemCount, getItemViewType, onBindViewHolder, getItems, getItem2 and getItemWrapper
 * read when usesDiffer() is true.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * The list the mutators edit; in differ mode it can run ahead of what is on screen until the
     * differ's asynchronous diff finishes.
     */
    public List<ListItem> items;
    /**
     * Must be set before rows are bound; rows bound while it is false get no tags or listeners.
     */
    public boolean clickEnabled;

    public BaseRecyclerAdapter(List<ListItem> items) {
        this.items = items;

        if (usesDiffer()) {
            if (this.items == null) {
                // Submitting null clears the differ's current list, so getItemCount returns 0.
                differ.submitList(null);
            } else {
                // A copy is submitted because AsyncListDiffer ignores a submit of the list
                // instance it already holds, and later in-place edits of items must not alter the
                // differ's snapshot.
                differ.submitList(new ArrayList<>(this.items));
            }
        }
    }

    /**
     * Stores the caller's list by reference, so insertItem, removeItemAt and replaceItem later
     * edit that same list and then call back here to resubmit it.
     */
    public void setItems(List<ListItem> list) {
        this.items = list;

        if (usesDiffer()) {
            if (this.items == null) {
                differ.submitList(null);
            } else {
                differ.submitList(new ArrayList<>(items));
            }
        } else {
            // Without the differ nothing records what changed, so every row is rebound.
            notifyDataSetChanged();
        }
    }

    public void setDataList(List<ListItem> list) {
        setItems(list);
    }

    public List<ListItem> getDataList() {
        return getItems();
    }

    /**
     * In differ mode this is the differ's read-only current list, which matches the screen, not
     * items.
     */
    public List<ListItem> getItems() {

        if (usesDiffer()) {
            return differ.getCurrentList();
        } else {
            return items;
        }
    }

    @Override
    public final int getItemCount() {

        if (usesDiffer()) {
            return differ.getCurrentList().size();
        }

        return AppUtils.sizeOf(items);
    }

    @Override
    public final int getItemViewType(int position) {

        if (usesDiffer()) {
            return differ.getCurrentList().get(position).viewType;
        } else {
            return items.get(position).viewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // Reads the same list as getItemCount so the position always indexes the displayed data.
        ListItem item = usesDiffer() ? differ.getCurrentList().get(position) : items.get(position);
        Object value = item.value;

        if (clickEnabled) {
            View itemView = holder.getItemView();
            // The position tag is only a fallback for positionOf; it goes stale when rows move
            // without being rebound.
            itemView.setTag(R.id.pos, position);
            itemView.setTag(R.id.data, value);
            itemView.setTag(R.id.tag1, item);
            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
        }

        holder.bind(value, position);
    }

    /**
     * Calls onItemClick with the value and then onItemTagClick with the whole ListItem, both with
     * the position from positionOf.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = positionOf(v);
            Object object = v.getTag(R.id.data);
            ListItem li = (ListItem) v.getTag(R.id.tag1);
            onItemClick(v, pos, object);
            onItemTagClick(v, pos, li);
        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int pos = positionOf(v);
            Object object = v.getTag(R.id.data);
            onItemLongClick(v, pos, object);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    };

    /**
     * Prefers the live adapter position from the parent RecyclerView because the bound tag can be
     * outdated, and falls back to the tag when the view has no RecyclerView parent or its position
     * is NO_POSITION.
     */
    private static int positionOf(View v) {
        if (v.getParent() instanceof RecyclerView) {
            int p = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
            if (p != RecyclerView.NO_POSITION) {
                return p;
            }
        }
        return (int) v.getTag(R.id.pos);
    }

    public void onItemClick(View view, int pos, Object data) {
    }

    public void onItemLongClick(View view, int pos, Object data) {
    }

    public void onItemTagClick(View view, int pos, ListItem listItem) {
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ((BaseViewHolder) holder).onAttach();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((BaseViewHolder) holder).onDetach();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((BaseViewHolder) holder).onRecycle();
    }

    /**
     * Subclasses return false to use direct notify calls; it is read in the constructor and on
     * every access, so it should not change over the adapter's life.
     */
    public boolean usesDiffer() {
        return true;
    }

    public final void insertItem(int pos, ListItem item) {

        if (items == null) {
            items = new ArrayList<>();
        }

        // Only existing positions are accepted: with 3 items pos 0 to 2 inserts, while pos 3, or
        // any pos on an empty list, does nothing; appendItem adds at the end.
        if (pos >= 0 && pos < items.size()) {
            items.add(pos, item);
            if (usesDiffer()) {
                setItems(items);
            } else {
                notifyItemRangeInserted(pos, 1);
            }
        }
    }

    /**
     * Matches by identity through indexOfValue, so an equal but distinct object is not removed; a
     * miss gives -1, which removeItemAt ignores.
     */
    public void removeItem(Object t) {
        removeItemAt(indexOfValue(t));
    }

    public final void removeItemAt(int index) {

        if (index != -1 && items != null && items.size() > index) {
            items.remove(index);

            if (usesDiffer()) {
                setItems(items);
            } else {
                notifyItemRangeRemoved(index, 1);
            }
        }
    }

    public final void replaceItem(int index, ListItem t) {

        if (index != -1 && items != null && items.size() > index) {
            items.set(index, t);

            if (usesDiffer()) {
                setItems(items);
            } else {
                // A null payload asks for a full rebind of that row.
                notifyItemRangeChanged(index, 1, null);
            }
        }
    }

    public void appendItem(ListItem item) {

        app.util.AppUtils.logWithCaller("appendItem=====");

        if (items == null) {
            items = new ArrayList<>();
        }

        items.add(item);

        if (usesDiffer()) {
            // Same copy-before-submit as setItems.
            differ.submitList(new ArrayList<>(items));
        } else {
            // The new item is last, so with 4 items after the add the insert is reported at index
            // 3.
            int index = items.size() - 1;
            notifyItemRangeInserted(index, 1);
        }
    }

    /**
     * Searches items, not the displayed list, comparing with == and returning the first match.
     */
    public final int indexOfValue(Object value) {

        if (items == null) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            if (value == items.get(i).value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Like indexOfValue but compares with equals; a null value never matches.
     */
    public final int indexOfEqualValue(Object value) {

        if (items == null) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            if (value != null && value.equals(items.get(i).value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null instead of throwing for positions out of range; for example, with 2 items both
     * pos 2 and pos -1 give null.
     */
    public final Object getItem2(int pos) {

        List<ListItem> list = usesDiffer() ? differ.getCurrentList() : items;

        int count = getItemCount();
        if (pos >= 0 && pos < count) {
            return list.get(pos).value;
        }

        return null;
    }

    public final ListItem getItemWrapper(int pos) {

        List<ListItem> list = usesDiffer() ? differ.getCurrentList() : items;

        int count = getItemCount();
        if (pos >= 0 && pos < count) {
            return list.get(pos);
        }

        return null;
    }

    /**
     * Field initializers run before the constructor body, so the differ already exists when the
     * constructor submits the first list; its callback delegates to the two overridable methods
     * below.
     */
    public AsyncListDiffer<ListItem> differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<ListItem>() {
        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            return BaseRecyclerAdapter.this.areItemsTheSame(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            return BaseRecyclerAdapter.this.areContentsTheSame(oldItem, newItem);
        }
    });

    /**
     * Returning false makes every old and new item count as different, so each submit is
     * dispatched as full removals and insertions unless a subclass overrides it.
     */
    public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
        return false;
    }

    public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
        return false;
    }
}
