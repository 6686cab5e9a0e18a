/*
 * Shows the app's pages as a list the user can reorder by dragging and switch on or off, and saves
 * every change back to PageStore. onCreate copies the stored pages and wraps each one in a row
 * PageItem whose own enabled flag says whether that row's switch may be used. Dragging a row's
 * handle starts a drag through the activity's ItemTouchHelper, and PageAdapter.onItemMove shifts
 * the row and saves. Clicking a switch updates the page's enabled flag, then locks the switch of
 * the last page still on, or unlocks a locked switch once another page is turned back on. Both
 * paths end in savePages, which writes the whole list in its current order.
 */
package com.briviren.torderia.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.lifecycle.SettingsBaseActivity;
import app.page.PageAdapterListener;
import app.page.PageSettingsListener;
import app.page.PageStore;
import app.page.PageTouchCallback;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ItemTouchListener;
import app.recycler.touch.ListItem;
import app.recycler.touch.ReorderMarker;
import app.util2.ViewStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageSettingsActivity extends SettingsBaseActivity {
    @BindView(android.R.id.list)
    public RecyclerView mRecyclerView;
    /**
     * Read by each PageViewHolder's handle touch listener through the adapter, which skips the
     * drag while this is still null.
     */
    public ItemTouchHelper itemTouchHelper;
    public PageAdapter adapter;

    /**
     * Maps page ids 1, 2 and 3 to their title strings; any other id gives 0, and bind then leaves
     * the layout's title text unchanged.
     */
    public static int getPageTitleRes(int pageId) {
        int res = 0;
        switch (pageId) {
            case 1:
                res = R.string.page_smart_launch;
                break;
            case 3:
                res = R.string.page_music;
                break;
            case 2:
                res = R.string.page_menu;
                break;
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_page_settings);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is copied, but the page objects inside it are shared, so a switch click changes
        // the enabled flag on the same objects that savePages later writes back.
        List<app.page.PageItem> items = new ArrayList<>(PageStore.getItems());
        List<PageItem> data = new ArrayList<>(items.size());
        // The enabled pages are counted before any row is built, because each row's lock depends
        // on the total; with A on and B and C off the count is 1, so A's row starts locked and B's
        // and C's start unlocked.
        int enabledCount = 0;
        for (app.page.PageItem item : items) {
            if (item.enabled) {
                enabledCount++;
            }
        }
        for (app.page.PageItem item : items) {
            // Every row starts with its switch unlocked, except the only page left on, whose
            // switch starts locked.
            data.add(new PageItem(item, !(item.enabled && enabledCount == 1)));
        }
        // Each row is wrapped in a ListItem, and the adapter and view holders read it back through
        // ListItem.value.
        List<ListItem> listItems = ListItem.wrapCollection(data);
        adapter = new PageAdapter(listItems);
        PageTouchCallback touchCallback = new PageTouchCallback(this, adapter);
        // Kept in a field so view holders can call startDrag on it when their handle is pressed.
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Has no methods; PageViewHolder casts the listener it receives to PageSettingsListener to
     * reach the adapter.
     */
    public interface PageToggleListener {
    }

    /**
     * A list row: page is the stored page, and its on state lives in page.enabled, while enabled
     * here only says whether the row's switch can be operated.
     */
    public static class PageItem {
        public PageItem(app.page.PageItem page, boolean enabled) {
            this.page = page;
            this.enabled = enabled;
        }

        public app.page.PageItem page;
        public boolean enabled;
    }

    public class PageAdapter extends BaseRecyclerAdapter implements ItemTouchListener {
        public PageAdapter(List<ListItem> items) {
            super(items);
        }

        PageSettingsActivity getActivity() {
            return PageSettingsActivity.this;
        }

        /**
         * Writes the pages back in the adapter's current order, so one call saves both the order
         * and every page's enabled flag; nothing is saved when items is null.
         */
        public void savePages() {
            if (items != null) {
                ArrayList<app.page.PageItem> pages = new ArrayList<>(items.size());
                for (ListItem item : items) {
                    app.page.PageItem page = ((PageItem) item.value).page;
                    pages.add(page);
                }
                PageStore.saveItems(pages);
            }
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            if (fromPosition == toPosition) {
                return false;
            }
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            // The list is changed first so the moved notification matches the data, and the new
            // order is then saved right away.
            notifyItemMoved(fromPosition, toPosition);
            savePages();
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

        }

        @Override
        public boolean usesDiffer() {
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = PageSettingsActivity.this.getLayoutInflater();
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View view = inflater.inflate(R.layout.item_page_win, parent,
                    false);
            // Both listeners wrap this adapter; the holder casts them back to reach the adapter,
            // the activity and its ItemTouchHelper.
            return new PageViewHolder(view, new PageAdapterListener(this),new PageSettingsListener(this));
        }
    }

    public static class PageViewHolder extends BaseViewHolder {

        @SuppressLint("all")
        public PageViewHolder(View itemView, final ReorderMarker reorderMarker, final PageToggleListener listener) {
            super(itemView);
            title = itemView.findViewById(android.R.id.title);
            enableSwitch = itemView.findViewById(R.id.enable);
            slideHandle = itemView.findViewById(R.id.slide);
            // Pressing the handle starts a drag at once, with no long press; returning false
            // leaves the event unconsumed.
            slideHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        ItemTouchHelper helper =
                                ((PageAdapterListener) reorderMarker).adapter.getActivity().itemTouchHelper;
                        if (helper != null) {
                            helper.startDrag(PageViewHolder.this);
                        }
                    }
                    return false;
                }
            });
            enableSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageViewHolder holder = PageViewHolder.this;
                    // The switch has already flipped when onClick runs, so checked is the new
                    // state, and it is written straight into the stored page.
                    boolean checked = holder.enableSwitch.isChecked();
                    PageAdapter pageAdapter = ((PageSettingsListener) listener).adapter;
                    PageViewHolder target = null;
                    if (holder != null) {
                        Log.d("page_settings", ViewStringUtils.newBuilder("onItemEnableChanged: vh.data=")
                                .append(((PageItem) holder.data).hashCode()).append(",").toString());
                        Object data = holder.data;
                        if (data != null) {
                            ((PageItem) data).page.enabled = checked;
                        }
                    }
                    // count the pages that are switched off
                    int disableCount = 0;
                    // The count includes the page just changed; with three pages, turning B off
                    // while C is already off gives 2, which equals 3 - 1, so A, the page still on,
                    // must be locked.
                    if (pageAdapter.items != null) {
                        for (ListItem item : pageAdapter.items) {
                            Object value = item.value;
                            if (value instanceof PageItem && !((PageItem) value).page.enabled) {
                                disableCount++;
                            }
                        }
                    }
                    ViewStringUtils.logNumber("disableCnt=", disableCount, "page_settings");
                    // -1 means no row was found; it is only used by the two fallback searches
                    // below.
                    int position = -1;
                    // Reached only when a switch is turned off and exactly one page remains on.
                    if (!checked && disableCount == pageAdapter.getItemCount() - 1) {
                        // only one page is left on: its switch must not be turned off
                        for (int i = 0; i < pageAdapter.getItemCount(); i++) {
                            // Views of rows that are not on screen give null here, so this finds
                            // the first visible row whose page is on.
                            PageViewHolder vh = (PageViewHolder) pageAdapter.getActivity().mRecyclerView.findViewHolderForAdapterPosition(i);
                            if (vh != null && ((PageItem) vh.data).page.enabled) {
                                target = vh;
                                break;
                            }
                        }
                        if (target != null) {
                            target.setEnabledState(false);
                            Object data = target.data;
                            if (data != null) {
                                ((PageItem) data).enabled = false;
                            }
                        } else {
                            // No visible holder matched, so the row is found in the list, and
                            // notifyItemChanged makes bind apply the lock when the row is shown.
                            if (pageAdapter.items != null) {
                                for (int i = 0; i < pageAdapter.items.size(); i++) {
                                    if (((PageItem) pageAdapter.items.get(i).value).page.enabled) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                            if (position >= 0 && position < pageAdapter.getItemCount()) {
                                PageItem pageItem = (PageItem) pageAdapter.getItem2(position);
                                if (pageItem != null) {
                                    pageItem.enabled = false;
                                    pageAdapter.notifyItemChanged(position);
                                }
                            }
                        }
                    } else if (checked) {
                        // a page was switched back on: unlock the switch that was locked
                        for (int i = 0; i < pageAdapter.getItemCount(); i++) {
                            // Looks for the first visible row whose switch is locked.
                            PageViewHolder vh = (PageViewHolder) pageAdapter.getActivity().mRecyclerView.findViewHolderForAdapterPosition(i);
                            if (vh != null && !((PageItem) vh.data).enabled) {
                                target = vh;
                                break;
                            }
                        }
                        if (target != null) {
                            target.setEnabledState(true);
                            Object data = target.data;
                            if (data != null) {
                                ((PageItem) data).enabled = true;
                                Log.d("page_settings", ViewStringUtils.newBuilder("onItemEnableChanged: setEnable=")
                                        .append(((PageItem) target.data).hashCode()).toString());
                            }
                        } else {
                            // No visible locked holder was found, so the first locked row in the
                            // list is unlocked and rebound.
                            if (pageAdapter.items != null) {
                                for (int i = 0; i < pageAdapter.items.size(); i++) {
                                    if (!((PageItem) pageAdapter.items.get(i).value).enabled) {
                                        position = i;
                                        break;
                                    }
                                }
                            }
                            if (position >= 0 && position < pageAdapter.getItemCount()) {
                                PageItem pageItem = (PageItem) pageAdapter.getItem2(position);
                                if (pageItem != null) {
                                    pageItem.enabled = true;
                                    pageAdapter.notifyItemChanged(position);
                                }
                            }
                        }
                    }
                    // Saves after every click, including clicks that lock or unlock no switch.
                    pageAdapter.savePages();
                }
            });
        }

        @Override
        public void bind(Object data, int position) {
            // setData stores the row so the click handler can read it back from holder.data.
            PageItem pageItem = (PageItem) data;
            setData(pageItem);
            int titleRes
                    = getPageTitleRes(pageItem.page.id);
            if (titleRes != 0) {
                title.setText(titleRes);
            }
            // The two calls use different flags: the row's lock decides whether the switch can be
            // used, and the page's on state decides whether it is checked.
            setEnabledState(pageItem.enabled);
            enableSwitch.setChecked(pageItem.page.enabled);
        }

        /**
         * A locked switch is disabled and dimmed to 0.6 alpha; an unlocked one is enabled at full
         * alpha.
         */
        public void setEnabledState(boolean enabled) {
            if (enabled) {
                enableSwitch.setEnabled(true);
                enableSwitch.setAlpha(1f);
            } else {
                enableSwitch.setEnabled(false);
                enableSwitch.setAlpha(0.6f);
            }
        }

        public TextView title;
        @SuppressLint("UseSwitchCompatOrMaterialCode")
        public Switch enableSwitch;
        public ImageView slideHandle;
    }

}
