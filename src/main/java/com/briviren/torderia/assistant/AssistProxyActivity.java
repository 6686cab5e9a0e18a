/*
 * A trampoline activity that turns an assist request into a service start. It finishes itself at
 * once and starts MainInteractionService with ACTION_ASSIST, showing no UI of its own.
 */
package com.briviren.torderia.assistant;

import android.content.Intent;
import android.os.Bundle;

import app.lifecycle.BaseActivity;

/**
 * handle action.ASSIST
 */
public class AssistProxyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        Intent intent = new Intent(this, MainInteractionService.class);
        intent.setAction(Intent.ACTION_ASSIST);
        startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
