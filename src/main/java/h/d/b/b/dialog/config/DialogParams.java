/*
 * Holds every setting FloatDialog reads when it builds its window and views. A Builder carries
 * defaults for the common fields, and the DialogParams constructor copies those once. Items,
 * adapter, item layout, drawables and soft input mode are not on the Builder, so they start as
 * null or zero and can only be set by assigning the public fields afterwards. Zero resource ids
 * and a tint of -1 mean the layout's own look stays in place.
 */
package h.d.b.b.dialog.config;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;

import app.lifecycle.App;
import app.lifecycle.StyleIds;
import app.ui.display.ScreenUtils;

public class DialogParams {

  /**
   * Mutable defaults: every button dismisses, touch-outside cancels, dimming is on and the window
   * uses the float dialog animation style.
   */
  public static final class Builder {

    public String message;
    public String title;

    public String positiveText;
    public String negativeText;
    public String neutralText;

    public boolean dismissOnPositive = true;
    public boolean dismissOnNegative = true;
    public boolean dismissOnNeutral = true;

    public DialogActionListener buttonListener;

    public boolean cancelOnTouchOutside = true;
    public int backgroundRes=0;
    public int windowAnimations= StyleIds.float_dlg_anim;

    public int iconRes=0;
    public int titleButtonBackgroundRes=0;
    /**
     * -1 tells FloatDialog to leave the title icon untinted; any other value is applied as a
     * color.
     */
    public int titleButtonTint=-1;

    public View.OnClickListener titleButtonClickListener;

    public int contentType;

    public View customView;
    public boolean dimBehind = true;

    public int width;
    public int height;
    public int gravity;

    public Builder() {
      int [] ss = ScreenUtils.getScreenSize(App.instance);
      // Width is 90% of the shorter of the two screen sides, so it fits either orientation, e.g.
      // 1080 by 2340 gives round(1080 * 0.9) = 972 pixels.
      width = Math.round(Math.min(ss[0],ss[1])*0.9f);
      height = WindowManager.LayoutParams.WRAP_CONTENT;
      gravity = Gravity.CENTER;

    }
  }


  public boolean dimBehind;
  public int width, height, gravity;
  public String title;
  public String message;
  public String positiveText, negativeText, neutralText;
  public boolean dismissOnPositive, dismissOnNegative, dismissOnNeutral;
  public String[] items;
  public DialogActionListener itemListener, buttonListener;
  public int itemLayoutRes;
  public int contentType;
  public ListAdapter adapter;
  public View customView;
  public boolean cancelOnTouchOutside;
  public int backgroundRes;
  public Drawable background;
  public int windowAnimations;
  public int softInputMode;
  public int iconRes;
  public Drawable icon;
  public int titleButtonBackgroundRes;
  public Drawable titleButtonBackground;
  public View.OnClickListener titleButtonClickListener;
  public int titleButtonTint;

  public DialogParams(Builder b) {

    dimBehind = b.dimBehind;

    width = b.width;
    height = b.height;
    gravity = b.gravity;

    title = b.title;

    message = b.message;

    positiveText = b.positiveText;
    negativeText = b.negativeText;
    neutralText = b.neutralText;

    dismissOnPositive = b.dismissOnPositive;
    dismissOnNegative = b.dismissOnNegative;
    dismissOnNeutral = b.dismissOnNeutral;

    // Fields with no Builder counterpart reset to null or zero; content types 1 and 2 read items
    // and adapter, so set them on this object before a FloatDialog is built.
    items = null;
    itemListener = null;
    buttonListener = b.buttonListener;
    itemLayoutRes = 0;

    contentType = b.contentType;
    adapter = null;
    customView = b.customView;
    cancelOnTouchOutside = b.cancelOnTouchOutside;
    backgroundRes = b.backgroundRes;
    background = null;
    windowAnimations = b.windowAnimations;
    softInputMode = 0;

    iconRes = b.iconRes;
    icon = null;
    titleButtonBackgroundRes = b.titleButtonBackgroundRes;
    titleButtonBackground = null;
    titleButtonClickListener = b.titleButtonClickListener;
    titleButtonTint = b.titleButtonTint;
  }


}
