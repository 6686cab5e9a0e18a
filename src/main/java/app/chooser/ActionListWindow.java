/*
 * Shows a popup list of MenuItem2 actions sized from the screen and reports the tapped item to an
 * ActionSelectListener. createContentView builds the layout and gives the recycler its layout
 * manager. show then fills the recycler with an adapter, on its first call only. A tap dismisses
 * the popup before the listener hears of the chosen item, and releasing the back key inside the
 * content also dismisses it.
 */
package app.chooser;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.BasePopup;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.ui.display.ScreenUtils;

import com.briviren.lib.common.floatdlg.KeyLinearLayout;
import com.briviren.torderia.cn.R;

import java.util.List;

public class ActionListWindow extends BasePopup {
    /**
     * Set in createContentView. show reads it, so the content view must have been created by the
     * time super.show returns.
     */
    public RecyclerView recyclerView;
    public ActionSelectListener listener;
    /**
     * Read only when the adapter is first built, so replacing or changing this list after the
     * first show does not change what is listed.
     */
    public List<MenuItem2> items;

    public ActionListWindow(Context context, List<MenuItem2> items, ActionSelectListener listener) {
        super(context);
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getHeight() {
        // Takes 80% of the screen height, rounded; a 2000 px tall screen gives 1600 px.
        return Math.round(ScreenUtils.getScreenHeight(context) * 0.8f);
    }

    @Override
    public int getWidth() {
        // Takes 60% of the value from ScreenUtils.getMinScreenSize, rounded; 1080 px gives 648 px.
        return Math.round(ScreenUtils.getMinScreenSize(context) * 0.6f);
    }

    @Override
    public View createContentView(Context context) {
        // The inflater field is shared with the adapter, which creates it in the same lazy way, so
        // whichever runs first sets it.
        if (inflater == null) {
            inflater = LayoutInflater.from(this.context);
        }
        View contentView = inflater.inflate(R.layout.win_action_list, null);
        KeyLinearLayout keyLayout = (KeyLinearLayout) contentView.findViewById(R.id.key);
        keyLayout.setKeyEventCallback(new KeyLinearLayout.KeyEventCallback() {
            @Override
            public void onKeyEvent(KeyEvent event) {
                // Only the release of the back key dismisses; the key press and all other keys do
                // nothing here.
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    ActionListWindow.this.dismiss();
                }
            }
        });
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        return contentView;
    }

    @Override
    public void show() {
        super.show();
        // The null check keeps repeated show calls from building a new adapter and resetting the
        // list.
        if (recyclerView.getAdapter() == null) {
            List<ListItem> listItems = ListItem.wrapCollection(items);
            ActionListAdapter adapter = new ActionListAdapter(listItems);
            adapter.clickEnabled = true;
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean shouldHandleKeys() {
        return true;
    }

    @Override
    public boolean shouldDismissOnTouchOutside() {
        return true;
    }

    // FLAG_LAYOUT_IN_SCREEN | FLAG_FULLSCREEN | FLAG_HARDWARE_ACCELERATED
    @Override
    public int getWindowFlags() {
        return 16778496;
    }

    public static class ActionViewHolder extends BaseViewHolder {
        public ImageView iconView;
        public TextView labelView;

        public ActionViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            labelView = (TextView) itemView.findViewById(R.id.label);
        }

        @Override
        public void bind(Object data, int position) {
            // The cast requires every bound data object to be a MenuItem2.
            MenuItem2 menuItem = (MenuItem2) data;
            setData(menuItem);
            iconView.setImageResource(menuItem.iconRes);
            labelView.setText(menuItem.label);
        }
    }

    public class ActionListAdapter extends BaseRecyclerAdapter {
        public ActionListAdapter(List<ListItem> entities) {
            super(entities);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BasePopup popup = ActionListWindow.this;
            if (popup.inflater == null) {
                popup.inflater = LayoutInflater.from(popup.context);
            }
            // Inflating with the parent and false gives the item the recycler's layout params
            // without attaching it, since the recycler adds the view itself.
            View view = popup.inflater.inflate(R.layout.item_action_list, parent, false);
            return new ActionViewHolder(view);
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            // Dismisses first, so the popup closes even when the data is not a MenuItem2 or no
            // listener is set.
            ActionListWindow.this.dismiss();
            if (data instanceof MenuItem2) {
                // The field is read at tap time, so a listener assigned after construction is
                // still used.
                ActionSelectListener listener = ActionListWindow.this.listener;
                if (listener != null) {
                    listener.onActionSelected((MenuItem2) data);
                }
            }
        }
    }

    /**
     * Receives the chosen action after the popup has already been dismissed.
     */
    public interface ActionSelectListener {
        void onActionSelected(MenuItem2 menuItem);
    }
}
