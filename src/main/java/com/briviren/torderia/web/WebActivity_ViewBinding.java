/*
 * Copies the WebView with id web from the inflated layout into the activity's mWebView field,
 * failing if it is missing or not a WebView. unbind drops only the activity reference.
 */
package com.briviren.torderia.web;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.Utils;

public class WebActivity_ViewBinding implements Unbinder {

    public WebActivity target;

    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
