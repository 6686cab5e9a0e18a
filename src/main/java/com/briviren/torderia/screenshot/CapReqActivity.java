/*
 * Requests screen-capture consent from MediaProjectionManager as soon as the activity is created,
 * hands the outcome to listeners on the default EventBus, then finishes. Launchers set a "from"
 * code (1 through launchWithExtras, 2 through launch) and optionally a bundle. onCreate copies the
 * code and an edit action into fields, and onActivityResult posts them with the result data in an
 * IntentPayload. Setup failures finish the activity without posting any payload.
 */
package com.briviren.torderia.screenshot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import app.ui.display.IntentUtils;
import app.intent.model.IntentPayload;
import app.intent.model.IntentRecordE;
import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the system for screen-capture permission and reports the outcome through EventBus.getDefault().post().
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CapReqActivity extends Activity {
    public MediaProjectionManager projectionManager;
    /**
     * Set once onActivityResult runs; it is only read for the onStop log.
     */
    public boolean resultCalled;
    public int requestSource;//来源
    public int editAction;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logDebug("touch::CapReqActivity onActivityResult");
        resultCalled = true;
        // The launcher's "extras" bundle is forwarded unchanged in the payload, or null when
        // absent.
        Intent intent = getIntent();
        Bundle extras;
        if (intent != null) {
            extras = intent.getBundleExtra("extras");
        } else {
            extras = null;
        }
        // Cancellation, denial and a missing data intent all post a payload with null data, so
        // listeners hear back once for every result. requestCode is not checked.
        if (resultCode == Activity.RESULT_OK && data != null) {
            EventBus.getDefault().post(new IntentPayload(data, requestSource, editAction, extras));
        } else {
            EventBus.getDefault().post(new IntentPayload(null, requestSource, editAction, extras));
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        EventBus.getDefault().post(new IntentRecordE());

        // Without an intent, both fields keep the Java default of 0 instead of the extra defaults
        // 0 and 3.
        if (intent != null) {
            requestSource = intent.getIntExtra("from", 0);
            editAction = intent.getIntExtra("edit_action", 3);
        }

        projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(MEDIA_PROJECTION_SERVICE);
        AppUtils.logDebug("touch::CapReqActivity oncreate,mMpManager=" + projectionManager);
        if (projectionManager != null) {
            // Any throwable while building or launching the consent screen ends the activity with
            // no event posted.
            try {
                Intent intent1 = projectionManager.createScreenCaptureIntent();
                startActivityForResult(intent1, 1);
            } catch (Throwable e) {
                AppUtils.logDebugError("touch::CapReqActivity oncreate,startActivityForResult failed", e);
                finish();
            }
        } else {
            AppUtils.logDebug("cant get MediaProjectionManager instance");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.logDebug("touch::CapReqActivity onDestroy");
        AppUtils.logDebug("");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.logDebug("touch::CapReqActivity onStop,mOnResultCalled=" + resultCalled);
    }

    public static boolean launchWithExtras(Context context, Bundle extras) {
        Intent intent = new Intent(context, CapReqActivity.class);
        intent.putExtra("from", 1);
        if (extras != null) {
            intent.putExtra("extras", extras);
        }
        // Returns whatever IntentUtils.startIntent reports about the launch.
        return IntentUtils.startIntent(context, intent);
    }


    public static boolean launch(Context context) {
        Intent intent = new Intent(context, CapReqActivity.class);
        intent.putExtra("from", 2);
        return IntentUtils.startIntent(context, intent);
    }
}
