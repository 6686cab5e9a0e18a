/*
 * Shows a single web page named by the "url" intent extra. start() packs the URL into an intent.
 * onCreate turns on JavaScript, the app cache and DOM storage, blocks file URLs from reading other
 * file URLs or origins, attaches the page and chrome clients, then loads the URL or finishes at
 * once if it is empty. The chrome client copies page titles into the action bar. The page client
 * records an analytics event when a starting page's URL contains the first loaded URL, and back
 * presses walk the WebView history before leaving.
 */
package com.briviren.torderia.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.lifecycle.SettingsBaseActivity;
import app.action.ActionHelper;
import app.ui.display.IntentUtils;

public class WebActivity extends SettingsBaseActivity {
    @BindView(R.id.web)
    public WebView mWebView;
    public String currentUrl;

    /**
     * The URL travels in the "url" extra that onCreate reads back. A null or empty value makes the
     * new activity finish immediately.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        IntentUtils.startIntent(context, intent);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through in-page history. Only when there is no history left does the
        // activity handle back itself, and any Throwable from that default handling is ignored.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            try {
                super.onBackPressed();
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        ButterKnife.bind(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.setWebViewClient(new WebPageClient());
        mWebView.setWebChromeClient(new TitleChromeClient());
        String url = getIntent().getStringExtra("url");
        // currentUrl keeps the first URL so WebPageClient can match later page starts against it.
        if (!TextUtils.isEmpty(url)) {
            currentUrl = url;
            mWebView.loadUrl(url);
            return;
        }
        finish();
    }


    public class TitleChromeClient extends WebChromeClient {
        public TitleChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles and a missing action bar are skipped, so the previous title stays in
            // place.
            if (!TextUtils.isEmpty(title) && getActionBar() != null) {
                getActionBar().setTitle(title);
            }
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            super.onPermissionRequest(request);
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
        }
    }

    public class WebPageClient extends WebViewClient {
        public WebPageClient() {
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            if (!(currentUrl == null || url == null)) {
                // This is a substring test. The first load matches, and so does any later page
                // whose URL contains the original, for example the original with an added query
                // string.
                if (url.contains(currentUrl)) {
                    ActionHelper.trackEvent("clickAdH5", null);
                }
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String message = "shouldOverrideUrlLoading,url=" + request.getUrl();
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
