/*
 * Dismisses the dialog on a touch falling outside the root layout's global visible rectangle when
 * cancelOnTouchOutside is set; it returns false, so the touch is still handled normally.
 */
package h.d.b.b.dialog.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class OutsideTouchListener implements View.OnTouchListener {

  public final FloatDialog dialog;

  public OutsideTouchListener(FloatDialog dialog) {
    this.dialog = dialog;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    if (dialog.params.cancelOnTouchOutside){
      // Rounds to the nearest pixel, e.g. 10.6 becomes 11.
      int x=(int)(event.getX()+0.5f);
      int y=(int)(event.getY()+0.5f);
      if(dialog.visibleBounds==null){
        dialog.visibleBounds = new Rect();
      }
      dialog.rootLayout.getGlobalVisibleRect(dialog.visibleBounds);
      if (!dialog.visibleBounds.contains(x, y)) {
        dialog.dismiss();
      }
    }
    return false;
  }
}
