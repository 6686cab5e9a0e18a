/*
 * Screen with a URL input box and a web view. onPostCreate sets the layout, binds the fields and
 * hands the input's editor actions to UrlEditorListener. It also turns on JavaScript and app
 * caching in the web view.
 */
package com.briviren.torderia.longshot;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.lifecycle.SettingsBaseActivity;
import app.touch.main.longshot.UrlEditorListener;

public class WebLongShotActivity extends SettingsBaseActivity {

    @BindView(R.id.input)
    public EditText mInputView;

    @BindView(R.id.webview)
    public WebView mWebView;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setContentView(R.layout.act_web_longshot);
        ButterKnife.bind(this);
        mInputView.setOnEditorActionListener(new UrlEditorListener(this));

        final WebSettings settings = mWebView.getSettings();
        // A null settings object simply skips this setup.
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setAppCacheEnabled(true);
        }
    }
}
