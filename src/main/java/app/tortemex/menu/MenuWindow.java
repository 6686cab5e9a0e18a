/*
 * Shows the stored device items as an editable menu page: a ToggleController gets the first say on
 * each click, and items it does not handle go to FloatManager.applyMenuItem. Long-pressing an item
 * opens either the item editor or an action list that replaces the item in place and saves the
 * list through ItemLists. Picking the app action records the slot in pendingIndex, dismisses the
 * panel and opens the app chooser; the AppEntry event posted later fills that slot. EventBus and
 * the toggle receivers are registered in onStart and released in onStop, so the event handlers
 * work only while the page is pushed.
 */
package app.tortemex.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.widget.MenuLayout;

import java.util.List;

import app.chooser.ActionListWindow;
import app.chooser.AppEntry;
import app.chooser.FloatDotManager;
import app.chooser.ItemLists;
import app.chooser.MenuItem2;
import app.chooser.MenuView;
import app.chooser.TouchSettings;
import app.misc.AppHelper;
import app.model.ValueHolder;
import app.model.ValueWrapper;
import app.nav.Navigator;
import app.settings.AppSettings;
import app.ui.display.DensityUtils;
import app.util.system.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MenuWindow extends FloatPanelBase implements MenuLayout.OnItemClickListener, MenuLayout.OnItemLongClickListener, View.OnClickListener, ToggleController.ToggleListener {

    public MenuWindowListener listener;

    public MenuAdapter adapter;

    public LayoutInflater inflater;
    public View contentView;

    public ToggleController helper;

    public View backButton;

    /**
     * Slot waiting for the app chooser's result; -1 means none, and it is reset after any matching
     * AppEntry.
     */
    public int pendingIndex = -1;

    public MenuWindow(Context context, MenuWindowListener listener) {
        super(context);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        helper = new ToggleController(this.context, this);
        AppHelper.applyLanguage(this.context, AppSettings.getLanguage());
        contentView = inflater.inflate(R.layout.common_sub_win, null);
        MenuLayout menu = contentView.findViewById(R.id.menu1);
        menu.setSeventhCenter(false);
        adapter = new MenuAdapter(ItemLists.getDeviceItems());
        menu.setAdapter(adapter);
        menu.setOnItemClickListener(this);
        menu.setOnItemLongClickListener(this);
        backButton = contentView.findViewById(R.id.back1);
        backButton.setOnClickListener(this);
        updateBackButtonLayout();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onStart() {
        // FloatManager.addWindow calls this once per push; a second EventBus registration of the
        // same object would throw, so it must be balanced by onStop.
        helper.registerReceivers();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        helper.unregisterReceivers();
        EventBus.getDefault().unregister(this);
    }

    /**
     * FloatManager calls this on every panel resume, so it is left empty to do nothing then.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        helper.onPause();
    }

    @Override
    public void onToggle(MenuItem2 item) {
        if (adapter != null && adapter.items != null) {
            int pos = adapter.items.indexOf(item);
            if (pos != -1) {
                adapter.observable.notifyItemChanged(pos);
            }
        }
    }

    @Subscribe
    public void handleAppChooseEvent(AppEntry entry) {
        if (entry.iconResId == 3 && pendingIndex != -1) {
            MenuItem2 appItem = MenuItem2.createAppItem();
            // Stored as package name and class name joined by a slash.
            appItem.component = entry.packageName + "/" + entry.className;
            // Bounds are checked again because handleItemsChangeEvent may have reloaded the list
            // since the long-press.
            if (adapter != null && adapter.items != null && pendingIndex >= 0
                    && pendingIndex < adapter.items.size()) {
                adapter.items.set(pendingIndex, appItem);
                adapter.observable.notifyItemChanged(pendingIndex);
                ItemLists.saveDeviceItems(adapter.items);
            }
            pendingIndex = -1;
        }
    }

    @Subscribe
    public void handleItemChangedEvent(ValueHolder event) {
        if (adapter != null && adapter.items != null) {
            int pos = adapter.items.indexOf(event.item);
            if (pos != -1) {
                adapter.observable.notifyItemChanged(pos);
            }
        }
    }

    @Subscribe
    public void handleItemsChangeEvent(Placeholder placeholder) {
        // Reloads the saved list and repositions the back button, since the item count may have
        // changed.
        adapter.items = ItemLists.getDeviceItems();
        adapter.observable.notifyChanged();
        updateBackButtonLayout();
    }

    @Override
    public void onItemLongClick(final int position, View view, MenuLayout menu) {
        final MenuItem2 item = adapter.items.get(position);
        // Type 1 opens the editor; any other type shows the action list.
        if (TouchSettings.getMenuLongClickType() == 1) {
            Navigator.openItemEditor(context, item, 1);
        } else {
            final ActionListWindow window = new ActionListWindow(context, MenuItem2.CHOOSER_ITEMS,
                    new ActionListWindow.ActionSelectListener() {
                        @Override
                        public void onActionSelected(MenuItem2 item2) {
                            if (item2.id == MenuItem2.APP.id) {
                                pendingIndex = position;
                                final Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        AppChooseActivity.launchFromSettings(context);
                                    }
                                };
                                // close the menu panel first, then open the app chooser
                                MenuView panelHost = FloatDotManager.Holder.INSTANCE.panel;
                                if (panelHost != null) {
                                    ((MenuPanel) panelHost).dismissAnimated(r);
                                }
                            } else {
                                // Choosing the same action again changes and saves nothing.
                                if (item.id != item2.id) {
                                    adapter.items.set(position, item2);
                                    adapter.observable.notifyItemChanged(position);
                                    ItemLists.saveDeviceItems(adapter.items);
                                }
                            }
                        }
                    });
            window.show();
        }
    }

    @Override
    public void onItemClick(int position, View view, MenuLayout menu) {
        MenuItem2 item = adapter.items.get(position);
        boolean passed = helper.handleClick(item, view);
        // Both direct items open their screen whatever the helper returned, and passed is forced
        // to true so they never reach applyMenuItem.
        if (item == MenuItem2.DIRECT_ITEM_ONE) {
            final int userType = 6;
            Navigator.openDirectItemOne(context, userType);
            passed = true;
        } else if (item == MenuItem2.DIRECT_ITEM_TWO) {
            final int userType = 6;
            Navigator.openDirectItemTwo(context, userType);
            passed = true;
        }
        if (!passed) {
            if (listener != null) {
                ((FloatManager) listener).applyMenuItem(item);
            }
        }
    }

    public final void updateBackButtonLayout() {
        if (adapter == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        if (params == null) return;
        // A single item puts the button at the bottom centre with a 16 dp margin; any other count,
        // zero included, centres it with no margin.
        if (adapter.getItemCount() == 1) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = DensityUtils.dpToPxInt(16f);
        } else {
            params.gravity = Gravity.CENTER;
            params.bottomMargin = 0;
        }
        backButton.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back1) {
            // FloatManager.handleDeviceBack1Event pops the page carried by this event.
            EventBus.getDefault().post(new ValueWrapper(this));
        }
    }

    public interface MenuWindowListener {
    }

    public class MenuAdapter extends MenuLayout.Adapter {
        public List<MenuItem2> items;

        public MenuAdapter(List<MenuItem2> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return AppUtils.sizeOf(items);
        }

        @Override
        public View createView(ViewGroup parent, int position) {
            // A new item view is inflated on every call, and the ToggleController binds it by
            // position from the current list.
            View convertView = inflater.inflate(R.layout.item_menu, parent, false);
            helper.bindView(convertView, position, items);
            return convertView;
        }
    }

}
