/*
 * Floating menu page that shows a grid of configurable actions, loaded from ItemLists and saved
 * back after each edit. The adapter and the click handlers all work on the one shared items list,
 * so positions from the layout index it directly. A tap goes first to the ToggleController, then
 * to the two volume shortcuts, and only otherwise to the FloatManager listener. A long tap either
 * opens the item editor or replaces the slot. Choosing an app for a slot records the slot, closes
 * the panel and waits for an AppEntry event, which arrives only while the page is registered on
 * the EventBus between onStart and onStop.
 */
package app.tortemex.menu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.widget.MenuLayout;

import app.audio.VolumeUtils;
import app.chooser.ActionListWindow;
import app.chooser.AppEntry;
import app.chooser.FloatDotManager;
import app.chooser.ItemLists;
import app.chooser.MenuItem2;
import app.chooser.MenuView;
import app.chooser.TouchSettings;
import app.model.ValueHolder;
import app.nav.Navigator;
import app.util.system.AppUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MenuSubWindow extends FloatPanelBase implements MenuLayout.OnItemClickListener, MenuLayout.OnItemLongClickListener {
    public MenuSubWindowListener listener;

    public FrameLayout container;

    public MenuAdapter adapter;

    public List<MenuItem2> items;
    public MenuLayout menuLayout;
    /**
     * Slot waiting for an app pick, or -1 for none; it is set on long tap and consumed and reset
     * by handleAppChooseEvent.
     */
    public int pendingIndex = -1;

    public LayoutInflater inflater;

    public ToggleController helper;

    public MenuSubWindow(Context context, MenuSubWindowListener listener) {
        super(context);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // The order matters: the adapter built in initView reads items and helper, and initData
        // sets both.
        initData();
        initView();
    }

    private void initData() {
        // The toggle controller reports toggled items to ItemRemovedListener, which redraws the
        // matching cell.
        helper = new ToggleController(context, new ItemRemovedListener(this));

        items = ItemLists.getMenuItems();
        Log.d("MenuSubWindow", "initData: mItems=" + items);
    }

    protected void initView() {

        container = new FrameLayout(context);
        menuLayout = new MenuLayout(context);
        container.addView(menuLayout);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.menu_layout_padding);
        menuLayout.setPadding(padding, padding, padding, padding);
        menuLayout.setOnItemClickListener(this);
        menuLayout.setOnItemLongClickListener(this);
        adapter = new MenuAdapter();
        menuLayout.setAdapter(adapter);
    }

    @Override
    public View getContainer() {
        return container;
    }

    @Override
    public void onStart() {
        // Paired with onStop; the two @Subscribe handlers below only receive events while this
        // registration is active.
        helper.registerReceivers();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        helper.unregisterReceivers();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
        helper.notifyBoostChanged();
    }

    @Override
    public void onItemLongClick(final int position, View view, MenuLayout parent) {
        final MenuItem2 item = items.get(position);
        // With long-click type 1 the layout editor opens at the main menu page. Any other type
        // offers a list of replacement actions for this slot.
        if (TouchSettings.getMenuLongClickType() == 1) {
            Navigator.openItemEditor(context, item, 0);
        } else {
            new ActionListWindow(context, MenuItem2.MENU_CHOICES, new ActionListWindow.ActionSelectListener() {
                @Override
                public void onActionSelected(MenuItem2 menuitem) {
                    // APP needs a second step: the chosen app arrives later as an AppEntry event,
                    // so only the slot is remembered here and the panel is closed before the
                    // chooser activity starts.
                    int id = menuitem.id;
                    if (id == MenuItem2.APP.id) {
                        pendingIndex = position;
                        Runnable action = new Runnable() {
                            @Override
                            public void run() {
                                AppChooseActivity.launchFromMain(context);
                            }
                        };
                        FloatDotManager manager = FloatDotManager.SharedHolder.INSTANCE;
                        MenuView menuView = manager.panel;
                        // With no panel showing, the chooser is not launched, and pendingIndex
                        // stays set until a matching event arrives.
                        if (menuView != null) {
                            MenuPanel panel = (MenuPanel) menuView;
                            panel.dismissAnimated(action);
                        }
                    } else {
                        // Picking the action already in this slot changes nothing, so the list is
                        // neither rewritten nor saved.
                        if (item.id == id) {
                            return;
                        }
                        // Example: long-press slot 3 and pick another action; slot 3 is replaced,
                        // only cell 3 redraws, and the whole list is persisted.
                        items.set(position, menuitem);
                        adapter.observable.notifyItemChanged(position);
                        ItemLists.saveMenuItems(items);
                    }
                }
            }).show();
        }
    }

    @Override
    public void onItemClick(int position, View view, MenuLayout parent) {
        MenuItem2 item = this.items.get(position);
        // The toggle controller gets the first chance; the two launch items then count as handled
        // after the volume call, whatever it answered.
        boolean handled = helper.handleClick(item, view);
        if (item == MenuItem2.LAUNCH_PRIMARY) {
            VolumeUtils.volumeUp(context, 6);
            handled = true;
        } else if (item == MenuItem2.LAUNCH_SECONDARY) {
            VolumeUtils.volumeDown(context, 6);
            handled = true;
        }
        if (!handled) {
            if (listener != null) {
                // Any non-null listener must be a FloatManager because of this cast; a registered
                // menu-click callback runs before the item is applied.
                FloatManager manager = (FloatManager) listener;
                FloatManager.MenuClickCallback callback = manager.menuClickCallback;
                if (callback != null) {
                    ((MenuClickHandler) callback).onMenuClick();
                }
                manager.applyMenuItem(item);
            }
        }
    }

    @Subscribe
    public void handleAppChooseEvent(AppEntry entry) {
        // Only entries with iconResId 2 are taken as the answer to this page's app pick; all
        // others are ignored.
        if (entry.iconResId == 2) {
            if (pendingIndex != -1) {
                MenuItem2 item = MenuItem2.createAppItem();
                // Stored as package/class, e.g. package p and class p.Main give "p/p.Main".
                item.component = entry.packageName + "/" + entry.className;
                // Bounds are checked again because the list may have changed since the slot was
                // recorded; pendingIndex is cleared either way.
                if (items != null && adapter != null && pendingIndex >= 0 && pendingIndex < items.size()) {
                    items.set(pendingIndex, item);
                    adapter.observable.notifyItemChanged(pendingIndex);
                    ItemLists.saveMenuItems(items);
                }
                pendingIndex = -1;
            }
        }
    }

    @Subscribe
    public void handleItemChangedEvent(ValueHolder holder) {
        if (items != null) {
            Object raw = holder.value;
            // The event's value must equal a menu item for its cell to refresh.
            int pos = items.indexOf(raw);
            if (pos != -1) {
                if (adapter != null) {
                    adapter.observable.notifyItemChanged(pos);
                }
            }
        }
    }

    public class MenuAdapter extends MenuLayout.Adapter {

        @Override
        public int getItemCount() {
            return AppUtils.sizeOf(items);
        }

        @Override
        public View createView(ViewGroup parent, int position) {
            int id;
            // Boost cells use their own layout, every other item shares item_menu, and
            // helper.bindView fills both kinds.
            if (items.get(position).id == MenuItem2.BOOST.id) {
                id = R.layout.item_menu_boost;
            } else {
                id = R.layout.item_menu;
            }
            View convertView = inflater.inflate(id, parent, false);
            helper.bindView(convertView, position, items);
            return convertView;
        }
    }

    public interface MenuSubWindowListener {
    }
}
