package com.briviren.torderia.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Transparent activity started after an unlock that shows no ad; it brings the app's process to
 * the foreground for a moment and finishes at once.
 */
public class TransActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
