/*
 * Shows the bundled policy.html asset in a WebView, with the app name substituted for its
 * placeholder, and keeps a loading view up until the page has finished loading.
 */
package com.briviren.torderia.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briviren.torderia.cn.R;

import app.lifecycle.SettingsBaseActivity;
import app.ui.display.CloseUtils;
import app.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;

public class PolicyActivity extends SettingsBaseActivity {
    public WebView webView;
    public View loadingView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_policy);
        webView=(WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PolicyWebViewClient());
        loadingView=findViewById(R.id.loading);

        try {
            InputStream is=getAssets().open("policy.html");
            String content= CloseUtils.readString(is);
            // The "${app_name}" placeholder in the asset is replaced with the localized app name
            // before loading.
            if(content.contains("${app_name")){
                content=content.replace("${app_name}",getString(R.string.app_name));
            }
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // Loaded from a string with no base URL, so the page is rendered from memory rather
            // than fetched.
            webView.loadDataWithBaseURL(null,content,"text/html","UTF-8",null);
        } catch (IOException e) {
            // A failed asset read is only logged, and nothing is loaded.
            AppUtils.logErrorWithCaller("",e);
        }
    }

    public class PolicyWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Swaps the loading view for the web view once rendering ends.
            loadingView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
