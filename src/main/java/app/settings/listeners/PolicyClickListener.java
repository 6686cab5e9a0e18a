/*
 * Opens PolicyActivity through IntentUtils.launchActivity, using the clicked view's context.
 */
package app.settings.listeners;

import android.content.Context;
import android.view.View;

import com.briviren.torderia.ui.PolicyActivity;

import app.ui.display.IntentUtils;

public final class PolicyClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        IntentUtils.launchActivity(context, PolicyActivity.class);
    }
}
