/*
 * Fills WebLongShotActivity's input and web view fields from the given root view. On unbind it
 * nulls the target reference and both fields, and calling unbind twice throws.
 */
package com.briviren.torderia.longshot;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.Utils;

public class WebLongShotActivity_ViewBinding implements Unbinder {
  public WebLongShotActivity target;

  public WebLongShotActivity_ViewBinding(WebLongShotActivity target, View source) {
    this.target = target;

    target.mInputView = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInputView'", EditText.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebLongShotActivity target = this.target;
    // The target is nulled before the fields, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mInputView = null;
    target.mWebView = null;
  }
}
