/*
 * Dismisses the dialog when the back key is released, but only while params.cancelOnTouchOutside
 * is set; reacting to ACTION_UP alone avoids a second dismiss for the key's down event.
 */
package h.d.b.b.dialog.view;

import android.view.KeyEvent;

import com.briviren.lib.common.floatdlg.KeyLinearLayout;

public class KeyBackListener implements KeyLinearLayout.KeyEventCallback {

  public final FloatDialog dialog;

  public KeyBackListener(FloatDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onKeyEvent(KeyEvent event) {
    if ((dialog.params.cancelOnTouchOutside)
        && (event.getAction() == KeyEvent.ACTION_UP)
        && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
      dialog.dismiss();
    }
  }
}
