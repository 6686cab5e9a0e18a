package app.settings.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import app.chooser.MenuItem2;

import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.ui.LayoutSettingsActivity;

public class AppChooseClickListener implements DialogInterface.OnClickListener {

    public final LayoutSettingsActivity.ActionListAdapter actionAdapter;
    public final LayoutSettingsActivity.MenuAdapter owner;

    public AppChooseClickListener(LayoutSettingsActivity.MenuAdapter owner, LayoutSettingsActivity.ActionListAdapter actionAdapter) {
        this.owner = owner;
        this.actionAdapter = actionAdapter;
    }

    /**
     * which indexes actionAdapter.actions, so the dialog entries must keep that list's order.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MenuItem2 chooseItem = actionAdapter.actions.get(which);
        // This type needs an app picked first. A blank item and this adapter are parked on the
        // activity for the result of request 1.
        if (chooseItem.type == 38) {
            //app
            owner.activity.pendingAddItem = MenuItem2.create();
            owner.activity.pendingAdapter = owner;
            Intent intent = new Intent(owner.activity, AppChooseActivity.class);
            owner.activity.startActivityForResult(intent, 1);
        } else {
            // Other types are appended directly; the invalidated event adds the last item's view
            // and saves the list.
            owner.items.add(chooseItem);
            owner.notifier.notifyInvalidated();
        }
    }
}
