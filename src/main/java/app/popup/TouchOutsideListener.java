/*
 * Dismisses the popup when a touch on its content view lands outside the view's visible rectangle.
 */
package app.popup;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class TouchOutsideListener implements View.OnTouchListener {

  public final BasePopup popup;

  public TouchOutsideListener(BasePopup popup) {
    this.popup = popup;
  }

  @Override public boolean onTouch(View view, MotionEvent motionEvent) {
    // Checked again per event, so a subclass may turn the behaviour on or off after construction.
    if (popup.shouldDismissOnTouchOutside()) {
      // Rounds to the nearest pixel: 10.6 plus 0.5 is 11.1, which truncates to 11.
      int xPos = (int) (motionEvent.getX() + 0.5f);
      int yPos = (int) (motionEvent.getY() + 0.5f);

      if (popup.visibleRect == null) {
        popup.visibleRect = new Rect();
      }
      popup.contentView.getGlobalVisibleRect(popup.visibleRect);
      if (!popup.visibleRect.contains(xPos, yPos)) {
        popup.dismiss();
      }
    }
    // Returns false so the view still handles the touch normally.
    return false;
  }
}
