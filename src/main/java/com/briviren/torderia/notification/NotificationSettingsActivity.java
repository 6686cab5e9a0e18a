/*
 * Shows settings for a notification bar of actions: a 5-column grid of action items, a show/hide
 * switch, a label switch, an icon tint and a quick action. onCreate loads the saved items into
 * rows for NotificationItemAdapter and adds a trailing slot row while there are fewer than ten
 * items. onItemTagClick opens a dialog of actions for one row. Results for request codes 2 and 3
 * come back to onActivityResult, which uses the pending index and item fields to insert or replace
 * a grid item and then saves the list. Item holders read iconTint and showLabel from the activity
 * through their callback.
 */
package com.briviren.torderia.notification;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.cap.CircleView;
import com.briviren.torderia.cn.R;

import com.bumptech.glide.Glide;
import app.lifecycle.PrefsStore;
import app.lifecycle.SettingsBaseActivity;
import app.menu.ActionType;
import app.misc.AppHelper;
import app.notification.ui.SettingsBridge;
import app.notification.ui.SettingsOptionClickListener;
import app.notification.ui.SpacingItemDecoration;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.settings.AppSettings;
import app.ui.display.DensityUtils;
import app.util.system.AppUtils;
import app.util2.ViewStringUtils;
import app.chooser.ItemLists;
import app.chooser.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingsActivity extends SettingsBaseActivity {

    @BindView(R.id.grid)
    public RecyclerView mGridView;
    @BindView(R.id.switch_show_nc)
    public CompoundButton mSwitch;
    @BindView(R.id.cb_show_title)
    public CompoundButton mTitleSwitch;
    @BindView(R.id.quick_layout)
    public View mQuickLayout;
    @BindView(R.id.line)
    public View mLineView;
    @BindView(R.id.quick_action)
    public TextView mQuickActionView;
    @BindView(R.id.circle_color)
    public CircleView mCircleView;
    @BindView(R.id.vip)
    public View mProView;

    /**
     * Tint for items that are not app items; it is read from prefs in onCreate and read again by
     * NotificationItemHolder at each bind.
     */
    public int iconTint;
    /**
     * Whether item titles are visible; holders read it at bind time, so a change only shows after
     * the items are rebound.
     */
    public boolean showLabel;
    /**
     * Created in onCreate; onActivityResult skips its list updates while this is still null.
     */
    public NotificationItemAdapter adapter;

    /**
     * Request 1 sets the quick action to launch the chosen activity, request 2 inserts a new item
     * at pendingIndex, and request 3 replaces the item at pendingSlotIndex. Every branch needs
     * both the "pkg" and "clz" extras, joined into the flattened component form pkg/clz.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this branch checks RESULT_OK; requests 2 and 3 act on any result that carries data.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                String pkg = data.getStringExtra("pkg");
                String clz = data.getStringExtra("clz");
                if (pkg != null && clz != null) {
                    // For example, pkg "a.b" and clz "a.b.Main" give "a.b/a.b.Main".
                    String flatActivityName = pkg + '/' + clz;
                    AppSettings.putString("tile_app", flatActivityName);
                    AppSettings.putString("nt_quick_action", ActionType.APP.name());
                    CharSequence label = AppUtils.getActivityLabel(getApplicationContext(), flatActivityName);
                    if (label != null) {
                        mQuickActionView.setText(label);
                    }
                }
            }
        } else if (requestCode == 2) {
            if (data != null) {
                String pkg = data.getStringExtra("pkg");
                String clz = data.getStringExtra("clz");
                if (pkg != null && clz != null) {
                    String flatActivityName = ViewStringUtils.concatThreeStrings(pkg, "/", clz);
                    if (adapter != null && pendingItem != null && pendingIndex != -1) {
                        pendingItem.component = flatActivityName;
                        ListItem item = new ListItem<>(pendingItem, 2);
                        adapter.insertItem(pendingIndex, item);
                        // The insert can raise the row count to 11, so the trailing slot is
                        // trimmed or updated before the list is saved.
                        adapter.updateVipSlot();
                        adapter.saveItems();
                    }
                }
            }
            // The pending state is cleared even when no usable data came back, so a later result
            // cannot reuse a stale index.
            pendingItem = null;
            pendingIndex = -1;
        } else if (requestCode == 3) {
            if (data != null) {
                String pkg = data.getStringExtra("pkg");
                String clz = data.getStringExtra("clz");
                if (pkg != null && clz != null) {
                    String flatActivityName = ViewStringUtils.concatThreeStrings(pkg, "/", clz);
                    if (adapter != null && pendingSlotIndex != -1 && pendingLaunchItem != null) {
                        pendingLaunchItem.component = flatActivityName;
                        ListItem item = new ListItem<>(pendingLaunchItem, 2);
                        adapter.replaceItem(pendingSlotIndex, item);
                        adapter.saveItems();
                    }
                }
            }
            pendingLaunchItem = null;
            pendingSlotIndex = -1;
        }
    }

    /**
     * Target position and item for a request-2 result; -1 or null means nothing is pending.
     */
    public int pendingIndex = -1;
    public MenuItem2 pendingItem;

    /**
     * The same pair for request 3, which replaces a row instead of inserting one.
     */
    public int pendingSlotIndex = -1;
    public MenuItem2 pendingLaunchItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nt_settings);
        ButterKnife.bind(this);
        // 12dp gap between grid cells.
        int space = DensityUtils.dpToPxInt(12.0F);
        mGridView.addItemDecoration(new SpacingItemDecoration(this, space));

        int spanCount;
        spanCount = 5;
        GridLayoutManager lm = new GridLayoutManager(this, spanCount);
        mGridView.setLayoutManager(lm);
        List<MenuItem2> items = ItemLists.getNcItems();
        List<ListItem> rows;
        int size = AppUtils.sizeOf(items);
        // view type 2 is an action item, 1 the trailing vip slot
        if (size == 10) {
            rows = new ArrayList<>(size);
            rows.addAll(ListItem.wrapCollectionWithType(items, 2));
        } else {
            rows = new ArrayList<>(size + 1);
            if (size > 0) {
                rows.addAll(ListItem.wrapCollectionWithType(items, 2));
            }
            // Here size >= 10 is always false, so the appended slot holds false; for example, 7
            // items give 8 rows, the last a type-1 slot. With more than ten items no slot is
            // added.
            if (size < 10) {
                rows.add(new ListItem<>(size >= 10, 1));
            }
        }
        adapter = new NotificationItemAdapter(rows);
        adapter.clickEnabled = true;
        mGridView.setAdapter(adapter);

        // The quick-action row and its divider are hidden below API 24.
        if (Build.VERSION.SDK_INT < 24) {
            mQuickLayout.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        }

        mProView.setVisibility(View.GONE);
        // Falls back to a fixed color when no tint has been stored.
        iconTint = PrefsStore.getIntPref("nc_icon_tint", -15431555);
        mCircleView.setColor(iconTint);

        boolean show = AppSettings.isShowNotification();
        mSwitch.setChecked(show);
        showLabel = PrefsStore.getBooleanPref("nc_show_item_label", true);
        mTitleSwitch.setChecked(showLabel);

        // The stored quick-action name must match an ActionType constant, otherwise valueOf
        // throws.
        ActionType type = ActionType.valueOf(AppHelper.getQuickActionDefault());
        // For APP the label comes from the stored "tile_app" component; a null label leaves the
        // current text in place.
        if (type == ActionType.APP) {
            String flatActivityName = PrefsStore.getStringPref("tile_app", null);
            CharSequence label = AppUtils.getActivityLabel(getApplicationContext(), flatActivityName);
            if (label != null) {
                mQuickActionView.setText(label);
            }
        } else {
            mQuickActionView.setText(type.labelRes);
        }
    }

    /**
     * Holds action rows (type 2, MenuItem2 values) and a trailing slot row (type 1, Boolean value)
     * for the grid.
     */
    public class NotificationItemAdapter extends BaseRecyclerAdapter {
        public final NotificationSettingsActivity activity = NotificationSettingsActivity.this;

        public NotificationItemAdapter(List<ListItem> targetItems) {
            super(targetItems);
        }

        public NotificationSettingsActivity getActivity() {
            return NotificationSettingsActivity.this;
        }

        /**
         * Only MenuItem2 values are saved, so the Boolean slot row is skipped; a null or empty
         * list saves null.
         */
        public void saveItems() {
            List<ListItem> list = getItems();
            if (list != null && !list.isEmpty()) {
                List<MenuItem2> items = new ArrayList<>(list.size());
                for (ListItem li : list) {
                    Object v = li.value;
                    if (v instanceof MenuItem2) {
                        items.add((MenuItem2) v);
                    }
                }
                ItemLists.saveNcItems(items);
            } else {
                ItemLists.saveNcItems(null);
            }
        }

        // Keeps the trailing vip slot in step with the number of items.
        public void updateVipSlot() {
            // Eleven rows means ten items plus a slot, so the last row is removed.
            if (getItemCount() == 11) {
                removeItemAt(getItemCount() - 1);
            } else {
                // The last position's holder is null when that row is not laid out, and in that
                // case a slot may be appended below.
                RecyclerView.ViewHolder holder = mGridView.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
                VipItemHolder vh = null;
                if (holder instanceof VipItemHolder) {
                    vh = (VipItemHolder) holder;
                }
                // When the last position holds no vip holder, a slot with value true is appended
                // only while getItemCount() is below 10.
                if (vh == null) {
                    if (getItemCount() < 10) {
                        appendItem(new ListItem<>(true, 1));
                    }
                } else {
                    // When a slot holder is showing and there are 11 or more rows, its value
                    // becomes true; otherwise its vip view is hidden and its value set to false.
                    if (getItemCount() >= 11) {
                        ListItem li = getItemWrapper(adapter.getItemCount() - 1);
                        if (li != null) {
                            li.value = true;
                        }
                    } else {
                        vh.vipView.setVisibility(View.GONE);
                        ListItem li = getItemWrapper(adapter.getItemCount() - 1);

                        if (li != null) {
                            li.value = false;
                        }
                    }
                }
            }
        }

        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            return true;
        }

        /**
         * Two null values match and a single null does not; otherwise identity, then equals,
         * decides.
         */
        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            Object ov = oldItem.value;
            Object nv = newItem.value;

            if (ov == null && nv != null) {
                return false;
            }

            if (ov != null && nv == null) {
                return false;
            }

            if (ov == nv) {
                return true;
            } else {
                return ov.equals(nv);
            }
        }

        /**
         * Because this returns false, onItemTagClick searches the plain items list rather than the
         * differ's current list.
         */
        @Override
        public boolean usesDiffer() {
            return false;
        }

        /**
         * Finds the row's index by equals in the current list, leaving -1 when it is absent, then
         * opens the action dialog. For the slot row, whose value is a Boolean, NONE is removed
         * from the choices. SettingsOptionClickListener receives the index and the slot flag so it
         * can act on the chosen action.
         */
        @Override
        public void onItemTagClick(final View view, int position, ListItem item) {
            int position2 = -1;
            final List<ListItem> list;
            if (usesDiffer()) list = differ.getCurrentList();
            else list = items;
            for (int i = 0; i < list.size(); i++) {
                if (item != null && item.equals(list.get(i))) {
                    position2 = i;
                    break;
                }
            }
            boolean isVipSlot = item.value instanceof Boolean;
            List<MenuItem2> actions = new ArrayList<>(MenuItem2.ACTIONS);
            if (isVipSlot) {
                actions.remove(MenuItem2.NONE);
            }

            if (isVipSlot) {
                adapter.getItemCount();
            }

            final ActionListAdapter lv = new ActionListAdapter(actions);
            AlertDialog dialog = new AlertDialog.Builder(NotificationSettingsActivity.this, R.style.ITEMS_DIALOG)
                    .setTitle(R.string.action_title)
                    .setAdapter(lv, new SettingsOptionClickListener(this, actions, position2, isVipSlot))
                    .create();
            dialog.show();

            // The size is set after show(), starting from a copy of the window's current
            // attributes: 200dp wide and 90% of screen height, so a 2000px screen gives 1800px.
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
            wl.copyFrom(dialog.getWindow().getAttributes());
            int width = DensityUtils.dpToPxInt(200.0F);

            int height = Math.round(AppUtils.getScreenHeight(getApplicationContext()) * 0.9F);
            wl.width = width;
            wl.height = height;
            dialog.getWindow().setAttributes(wl);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            // Any view type other than 1 or 2 yields a null holder.
            if (viewType == 2) {
                View itemView = getLayoutInflater().inflate(R.layout.item_nt_settings, parent, false);
                vh = new NotificationItemHolder(itemView, new SettingsBridge(this));
            } else if (viewType == 1) {
                View itemView = getLayoutInflater().inflate(R.layout.item_nt_undefine, parent, false);
                vh = new VipItemHolder(itemView);
            }
            return vh;
        }
    }

    /**
     * Binds the Boolean value of the slot row; vipView is the view that updateVipSlot hides.
     */
    public static class VipItemHolder extends BaseViewHolder {
        public View vipView;

        public VipItemHolder(View itemView) {
            super(itemView);
            vipView = itemView.findViewById(R.id.vip);
        }

        @Override
        public void bind(Object data, int position) {
            setData((Boolean) data);
        }
    }

    /**
     * Draws one action item, taking tint and label visibility from the activity through its
     * SettingsBridge callback.
     */
    public static class NotificationItemHolder extends BaseViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public ItemCallback callback;

        public NotificationItemHolder(View itemView, ItemCallback callback) {
            super(itemView);
            this.callback = callback;
            iconView = itemView.findViewById(android.R.id.icon);
            titleView = itemView.findViewById(android.R.id.title);
        }

        @Override
        public void bind(Object data, int position) {
            MenuItem2 li = (MenuItem2) data;
            setData(li);

            // Items with id 38 and a component show that activity's label and icon, and the tint
            // is cleared so the icon keeps its own colors.
            if (li.id == 38 && li.component != null) {
                titleView.setText(AppUtils.getActivityLabel(getContext(), li.component));

                ComponentName cn = ComponentName.unflattenFromString(li.component);
                if (cn != null) {
                    Glide.with(getContext()).load(cn).into(iconView);
                }
                iconView.setImageTintList(null);
            } else {
                int defaultTint;
                if (callback != null) {
                    // The tint comes from the activity through the bridge's host; without a
                    // callback the R.color.nc color is used instead.
                    defaultTint = ((SettingsBridge) callback).host.getActivity().iconTint;
                } else {
                    defaultTint = getContext().getResources().getColor(R.color.nc);
                }
                iconView.setImageTintList(ColorStateList.valueOf(defaultTint));
                titleView.setText(li.label);
                iconView.setImageResource(li.iconRes);
            }
            // INVISIBLE, unlike GONE, keeps the title's space in the layout.
            if (callback != null && ((SettingsBridge) callback).host.getActivity().showLabel) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Lists the actions for the dialog and reuses each row's holder through the view tag.
     */
    public class ActionListAdapter extends BaseAdapter {
        public List<MenuItem2> items;

        public ActionListAdapter(List<MenuItem2> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return AppUtils.sizeOf(items);
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActionItemHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_action_list, parent, false);
                holder = new ActionItemHolder();
                holder.icon = convertView.findViewById(R.id.icon);
                holder.label = convertView.findViewById(R.id.label);
                convertView.setTag(holder);
            } else {
                holder = (ActionItemHolder) convertView.getTag();
            }
            MenuItem2 a = items.get(position);
            holder.icon.setImageResource(a.listIconRes);
            holder.label.setText(a.label);

            return convertView;
        }
    }

    public static class ActionItemHolder {
        public ImageView icon;
        public TextView label;
    }

    public interface ItemCallback {}
}
