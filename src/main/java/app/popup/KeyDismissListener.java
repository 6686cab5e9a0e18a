/*
 * Dismisses the popup when the Back key is released.
 */
package app.popup;

import android.view.KeyEvent;
import android.view.View;

public class KeyDismissListener implements View.OnKeyListener {

  public final BasePopup popup;

  public KeyDismissListener(BasePopup popup) {
    this.popup = popup;
  }

  @Override public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
    // Acting only on ACTION_UP means one press dismisses once, not on both down and up.
    if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      popup.dismiss();
    }
    // Returns true, so every key event reaching the view is consumed.
    return true;
  }
}
