package com.briviren.lib.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Invisible trampoline: starts the service Intent passed in extra "service" while the app has a
 * visible activity (from API 26 a background app may not start services), then finishes.
 */
public class ServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent service = getIntent().getParcelableExtra("service");
        if (service != null) {
            try {
                startService(service);
            } catch (Throwable ignored) {
            }
        }
        finish();
    }
}
