/*
 * Binds a BaseDialogActivity to its layout. It stores the message view and the positive button on
 * the activity. Positive-button clicks go to onPositiveClick and clicks on the close view call
 * finish, both through debouncing listeners. The binding keeps its own references to the two
 * clickable views so unbind can detach their listeners. Calling unbind twice throws.
 */
package com.briviren.torderia.guide;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseDialogActivity_ViewBinding implements Unbinder {
  public BaseDialogActivity target;

  public View positiveButtonView;

  public View closeView;

  public BaseDialogActivity_ViewBinding(final BaseDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMessageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.positive_btn, "field 'mBtn' and method 'clickPositiveButton'");
    target.mBtn = view;
    positiveButtonView = view;
    // The debouncing listener drops a second tap that arrives while the first is still being
    // dispatched, so a quick double tap runs onPositiveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick();
      }
    });
    // findRequiredView throws if R.id.close is absent, so every layout a subclass returns from
    // getLayoutId must contain it.
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    BaseDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mMessageView = null;
    target.mBtn = null;
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
