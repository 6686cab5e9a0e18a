/*
 * A ListView that can cap its own measured height. It calls AppUtils.logWithCaller on touch
 * dispatch, touch handling and clicks, then passes each to the superclass unchanged.
 */
package app.lifecycle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.util.AppUtils;

public class ClampedListView extends ListView {
  // WRAP_CONTENT means no height limit
  public int maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

  public ClampedListView(Context context) {
    super(context);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    AppUtils.logWithCaller("");
    return super.onTouchEvent(ev);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    AppUtils.logWithCaller("");
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean performClick() {
    AppUtils.logWithCaller("");
    return super.performClick();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // When a cap is set, the parent's height spec is replaced rather than combined: with maxHeight
    // 600, the list is measured AT_MOST 600 whether the parent offered 1000 or only 400.
    int height = maxHeight != ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.makeMeasureSpec(
        maxHeight, View.MeasureSpec.AT_MOST) : heightMeasureSpec;
    super.onMeasure(widthMeasureSpec, height);
  }

  public void setMaxHeight(int maxHeight) {
    // Only a changed value calls requestLayout, which makes onMeasure run again with the new cap.
    if (this.maxHeight != maxHeight) {
      this.maxHeight = maxHeight;
      requestLayout();
    }
  }
}
