/*
 * Shows ItemLists.extraItems as a menu page built the same way as MenuWindow, but with no
 * long-press editing and no EventBus registration. The ToggleController handles clicks first, and
 * any item it does not handle goes to FloatManager.applyMenuItem. onStart and onStop only register
 * and release the toggle receivers, so rows here refresh through onToggle alone. The back button
 * posts a ValueWrapper that makes FloatManager pop this page.
 */
package app.tortemex.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.widget.MenuLayout;

import java.util.List;

import app.chooser.ItemLists;
import app.chooser.MenuItem2;
import app.misc.AppHelper;
import app.model.ValueWrapper;
import app.settings.AppSettings;
import app.ui.display.DensityUtils;
import app.util.system.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class SecondaryMenuWindow extends FloatPanelBase implements MenuLayout.OnItemClickListener, View.OnClickListener, ToggleController.ToggleListener {

    public SecondaryMenuListener listener;

    public SecondaryMenuAdapter adapter;

    public LayoutInflater inflater;
    public View contentView;

    public ToggleController helper;

    public View backButton;

    public SecondaryMenuWindow(Context context, SecondaryMenuListener listener) {
        super(context);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        helper = new ToggleController(this.context, this);
        AppHelper.applyLanguage(this.context, AppSettings.getLanguage());
        contentView = inflater.inflate(R.layout.common_sub_win, null);
        MenuLayout menu = contentView.findViewById(R.id.menu1);
        // The adapter keeps this list reference and never reloads it, so the back-button placement
        // below is set once.
        adapter = new SecondaryMenuAdapter(ItemLists.extraItems);
        menu.setAdapter(adapter);
        menu.setOnItemClickListener(this);
        backButton = contentView.findViewById(R.id.back1);
        backButton.setOnClickListener(this);
        if (adapter != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backButton.getLayoutParams();
            if (params == null) return;
            // One item puts the button at the bottom centre with a 16 dp margin; any other count
            // centres it.
            if (adapter.getItemCount() == 1) {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = DensityUtils.dpToPxInt(16f);
            } else {
                params.gravity = Gravity.CENTER;
                params.bottomMargin = 0;
            }
            backButton.setLayoutParams(params);
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onStart() {
        // Only the receivers are registered, so item-changed events posted on EventBus do not
        // refresh this page.
        helper.registerReceivers();
    }

    @Override
    public void onStop() {
        helper.unregisterReceivers();
    }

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

    @Override
    public void onItemClick(int position, View view, MenuLayout menu) {
        MenuItem2 item = adapter.items.get(position);
        boolean passed = helper.handleClick(item, view);
        // Items the helper did not handle are applied by the FloatManager behind the listener.
        if (!passed) {
            if (listener != null) {
                ((FloatManager) listener).applyMenuItem(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back1) {
            // FloatManager.handleDeviceBack1Event removes the page carried by this event.
            EventBus.getDefault().post(new ValueWrapper(this));
        }
    }

    public interface SecondaryMenuListener {
    }

    public class SecondaryMenuAdapter extends MenuLayout.Adapter {
        public List<MenuItem2> items;

        public SecondaryMenuAdapter(List<MenuItem2> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return AppUtils.sizeOf(items);
        }

        @Override
        public View createView(ViewGroup parent, int position) {
            View convertView = inflater.inflate(R.layout.item_menu, parent, false);
            helper.bindView(convertView, position, items);
            return convertView;
        }
    }

}
