/*
 * Runs a runtime permission request for the permissions passed to launch, then finishes. It
 * reports the outcome on the default EventBus as a SettingsEvent carrying both maps and the
 * caller's from code. onCreate records permissions already granted and, for the rest, whether a
 * rationale should be shown, and requests only those; if none remain it posts at once.
 * onRequestPermissionsResult updates both maps from the system's answer before posting.
 */
package com.briviren.lib.cap.screenshot;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.touch.modules.capture.events.SettingsEvent;
import app.ui.display.IntentUtils;
import app.lifecycle.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@TargetApi(android.os.Build.VERSION_CODES.M)
public class PermissionReqActivity extends BaseActivity {
    /**
     * Caller code from the "from" extra, 0 if absent, echoed back in the event.
     */
    public int requestSource;

    /**
     * Keyed by permission: before the request a value says whether a rationale should be shown,
     * after it whether the permission counts as not to be asked again.
     */
    public Map<String, Boolean> rationaleMap;
    public Map<String, Boolean> grantedMap;

    public static void launch(Context context, String[] perm, int from) {
        Intent intent = new Intent(context, PermissionReqActivity.class);
        intent.putExtra("permission", perm);
        intent.putExtra("from", from);
        IntentUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            requestSource = intent.getIntExtra("from", 0);
            String[] perm = intent.getStringArrayExtra("permission");
            // Nothing to ask for: finish without posting an event.
            if (perm == null || perm.length == 0) {
                finish();
                return;
            }
            rationaleMap = new HashMap<>(perm.length);
            grantedMap = new HashMap<>(perm.length);
            List<String> unGranted = null;
            int count = 0;
            for (String item : perm) {
                if (checkSelfPermission(item) != PackageManager.PERMISSION_GRANTED) {
                    rationaleMap.put(item, shouldShowRequestPermissionRationale(item));
                    count++;
                    if (unGranted == null) {
                        unGranted = new ArrayList<>(perm.length);
                    }
                    unGranted.add(item);
                } else {
                    grantedMap.put(item, true);
                }
            }
            if (count == 0) {
                EventBus.getDefault().post(new SettingsEvent(rationaleMap, grantedMap, requestSource));
                finish();
            } else {
                String[] req = new String[unGranted.size()];
                unGranted.toArray(req);
                // Request code 1; onRequestPermissionsResult does not check it.
                requestPermissions(req, 1);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            grantedMap.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            Boolean old = rationaleMap.get(permissions[i]);
            //请求前后都不显示权限说明时，认为"不再询问"
            boolean ra = old != null && !old && !shouldShowRequestPermissionRationale(permissions[i]);
            rationaleMap.put(permissions[i], ra);
        }
        EventBus.getDefault().post(new SettingsEvent(rationaleMap, grantedMap, requestSource));
        finish();
    }

}
