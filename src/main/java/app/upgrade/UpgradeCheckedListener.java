/*
 * Marks the upgrade dialog as touched on any checkbox change, so closing it will save the skip
 * choice.
 */
package app.upgrade;

import android.widget.CompoundButton;

public class UpgradeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final UpgradeDialog dialog;

    public UpgradeCheckedListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.userChecked = true;
    }
}
