package com.briviren.torderia.acc;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import app.accessibility.AccessibilityHelper;

/**
 * The app's accessibility service. While connected it is published to AccessibilityHelper, which
 * performs the global actions (back, recents, lock, power dialog, notification shade) and the
 * scroll-to-top gesture.
 */
public class BeyondAccessibility extends AccessibilityService {
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityHelper.InstanceHolder.INSTANCE.service = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (AccessibilityHelper.InstanceHolder.INSTANCE.service == this) {
            AccessibilityHelper.InstanceHolder.INSTANCE.service = null;
        }
        return super.onUnbind(intent);
    }
}
