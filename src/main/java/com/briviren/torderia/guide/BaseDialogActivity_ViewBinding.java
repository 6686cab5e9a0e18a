package com.briviren.torderia.guide;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import f.b.b;
import f.b.c_2;

/**
 * The positive button calls onPositiveClick, and the close view finishes the activity. Both ids
 * must exist in every layout bound this way.
 */
public class BaseDialogActivity_ViewBinding implements Unbinder {
  public BaseDialogActivity target;

  public View positiveButtonView;

  public View closeView;

  public BaseDialogActivity_ViewBinding(final BaseDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mMessageView = c_2.c(source, R.id.msg, "field 'mMessageView'", TextView.class);
    view = c_2.b(source, R.id.positive_btn, "field 'mBtn' and method 'clickPositiveButton'");
    target.mBtn = view;
    // Held so the bound views stay reachable from the binding.
    positiveButtonView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onPositiveClick();
      }
    });
    view = c_2.b(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.finish();
      }
    });
  }
}
