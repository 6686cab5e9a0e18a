/*
 * Click handler that opens the gesture action chooser through the static
 * GestureSettingsActivity.openActionChooser, passing the held activity and the fixed argument 3.
 */
package app.settings.listeners;

import android.view.View;

import com.briviren.torderia.ui.GestureSettingsActivity;

public class GestureSettingsClickListener implements View.OnClickListener {

    private final GestureSettingsActivity activity;

    public GestureSettingsClickListener(GestureSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GestureSettingsActivity.openActionChooser(activity, 3);
    }
}
