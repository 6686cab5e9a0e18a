/*
 * A Quick Settings tile that runs the user's default quick action on each tap and logs which
 * action ran. Creating the service also makes sure TouchService is running. The listening and tile
 * add or remove callbacks only pass through to the platform.
 */
package com.briviren.torderia.tileservice;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.service.quicksettings.TileService;

import com.briviren.torderia.app.TouchService;

import app.menu.ActionType;
import app.misc.AppHelper;
import app.action.ActionHelper;
import app.util.AppUtils;

@TargetApi(24)
public class TouchTileService extends TileService {

    @Override
    public void onStartListening() {
        super.onStartListening();
    }

    @Override
    public void onClick() {
        super.onClick();
        int ac = ActionType.valueOf(AppHelper.getQuickActionDefault()).keyCode;
        // Except for these three key codes, the system dialogs, such as an expanded notification
        // shade, are closed before the action runs so they do not cover it.
        if(ac != 11
                && ac != 35
                && ac != 36){
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        AppUtils.handleAction(ac,8,null);
        Bundle bundle = new Bundle();
        bundle.putString("item_id",String.valueOf(ac));
        ActionHelper.trackEvent("ntQuickClick", bundle);
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TouchService.ensureRunning(this);
    }
}
