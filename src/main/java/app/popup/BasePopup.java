/*
 * Shows a subclass-supplied view as a floating window managed directly through WindowManager. The
 * constructor gets the content view from the subclass, attaches key and outside-touch listeners
 * when the hooks allow, and then builds layout params from the overridable getters. show adds the
 * view, dismiss removes it, and the setters edit layoutParams and push them to the window. Whether
 * contentView has a parent is the only showing state: every add, update and remove checks it
 * first, so calls made while hidden only change the stored params.
 */
package app.popup;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.lifecycle.StyleIds;
import app.tortemex.menu.PopupDismissCallback;
import app.util.AppUtils;

public abstract class BasePopup {

  /**
   * Empty marker type; dismiss casts any non-null value to PopupDismissCallback.
   */
  public interface DismissCallback {

  }

  /* An interface to notify client that the popup is dismissed, irrespective of the reason. */
  public DismissCallback dismissCallback;
  /**
   * Built once by the constructor and reused for every add and update, so setter changes made
   * while hidden apply on the next show.
   */
  public WindowManager.LayoutParams layoutParams;
  public WindowManager windowManager;
  public Context context;
  public LayoutInflater inflater;
  public View contentView;
  /**
   * Scratch rectangle that TouchOutsideListener allocates on first use and refills on each touch.
   */
  public Rect visibleRect;

  /**
   * The hook methods run here, before any subclass constructor body, so overrides must not read
   * subclass fields. The content view must exist before listeners attach to it and before layout
   * params are built.
   */
  public BasePopup(Context context) {
    this.context = context;
    this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    this.contentView = createContentView(context);
    if (shouldHandleKeys()) {
      // The view must be focusable in touch mode to get key events, including Back for
      // KeyDismissListener.
      contentView.setFocusableInTouchMode(true);
      contentView.setOnKeyListener(new KeyDismissListener(this));
    }
    if (shouldDismissOnTouchOutside()) {
      contentView.setOnTouchListener(new TouchOutsideListener(this));
    }
    this.layoutParams = createLayoutParams();
  }

  /**
   * With FLAG_NOT_TOUCH_MODAL, touches outside the window go to windows behind it. With
   * FLAG_NOT_FOCUSABLE, the window does not take input focus.
   */
  public int getWindowFlags() {
    return WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        | WindowManager.LayoutParams.FLAG_FULLSCREEN
        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
  }

  public int getGravity() {
    return Gravity.CENTER;
  }

  public boolean shouldHandleKeys() {
    return true;
  }

  public int getHeight() {
    return WindowManager.LayoutParams.WRAP_CONTENT;
  }

  public abstract View createContentView(Context context);

  public int getWidth() {
    return WindowManager.LayoutParams.WRAP_CONTENT;
  }

  public boolean shouldDismissOnTouchOutside() {
    return false;
  }

  public boolean isDimBehind() {
    return false;
  }

  public int getAnimationStyle() {
    return StyleIds.float_dlg_anim;
  }

  public int getXOffset() {
    return 0;
  }

  public int getYOffset() {
    return 0;
  }

  @TargetApi(Build.VERSION_CODES.P)
  public int getDisplayCutoutMode() {
    return WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
  }

  public void dismiss() {
    // If the view is not attached, dismiss does nothing and no callback owner is updated.
    if (contentView.getParent() != null) {
      try {
        windowManager.removeViewImmediate(contentView);
        if (dismissCallback != null) {
          ((PopupDismissCallback) dismissCallback).owner.showing = false;
        }
      } catch (Throwable e) {
        AppUtils.logErrorWithCaller("", e);
      }
    }
  }

  /**
   * Also assigns the field directly, so layoutParams is set even before the constructor stores the
   * return value.
   */
  public WindowManager.LayoutParams createLayoutParams() {
    layoutParams = new WindowManager.LayoutParams();
    layoutParams.width = getWidth();
    layoutParams.height = getHeight();
    layoutParams.format = PixelFormat.RGBA_8888;
    layoutParams.type = WindowTypes.getType();
    layoutParams.flags = getWindowFlags();
    if (isDimBehind()) {
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      // During construction the view is not yet attached, so this update does nothing;
      // FLAG_DIM_BEHIND takes effect on show.
      updateLayout();
    }
    layoutParams.gravity = getGravity();
    layoutParams.x = getXOffset();
    layoutParams.y = getYOffset();
    // Used only when FLAG_DIM_BEHIND is set.
    layoutParams.dimAmount = 0.3f;
    layoutParams.windowAnimations = getAnimationStyle();
    layoutParams.systemUiVisibility = 0;
    // API 28 is Android P; layoutInDisplayCutoutMode does not exist below it.
    if (Build.VERSION.SDK_INT >= 28) {
      layoutParams.layoutInDisplayCutoutMode = getDisplayCutoutMode();
    }
    return layoutParams;
  }

  public final boolean isShowing() {
    return contentView.getParent() != null;
  }

  public void setGravity(int gravity) {
    layoutParams.gravity = gravity;
    updateLayout();
  }

  /**
   * Passing false lets several fields be changed and then applied with one updateLayout call.
   */
  public void setGravityAndUpdate(int gravity, boolean updateNow) {
    layoutParams.gravity = gravity;
    if (updateNow) {
      updateLayout();
    }
  }

  public final void setPosition(int x, int y) {
    layoutParams.x = x;
    layoutParams.y = y;
    if (contentView.getParent() != null) {
      try {
        windowManager.updateViewLayout(contentView, layoutParams);
      } catch (Throwable e) {
        AppUtils.logWithCaller("");
      }
    }
  }

  /**
   * Toggles FLAG_NOT_TOUCHABLE: true clears it so the window gets touches, and false sets it so
   * touches pass through.
   */
  public final void setFocusable(boolean focusable) {
    if (focusable) {
      layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
      updateLayout();
    } else {
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
      updateLayout();
    }
  }

  public final void setX(int x) {
    layoutParams.x = x;
    updateLayout();
  }

  public final void setXAndUpdate(int x, boolean updateNow) {
    layoutParams.x = x;
    if (updateNow) {
      updateLayout();
    }
  }

  public final void setY(int y) {
    layoutParams.y = y;
    updateLayout();
  }

  public final void setYAndUpdate(int y, boolean updateNow) {
    layoutParams.y = y;
    if (updateNow) {
      updateLayout();
    }
  }

  public void show() {
    // Guards against adding a view that already has a parent, which WindowManager rejects.
    if (contentView.getParent() == null) {
      try {
        windowManager.addView(contentView, layoutParams);
      } catch (Throwable e) {
        AppUtils.logErrorWithCaller("", e);
      }
    }
  }

  /**
   * Failures are logged without the exception, and params stay changed for the next show.
   */
  public final void updateLayout() {
    if (contentView.getParent() != null) {
      try {
        windowManager.updateViewLayout(contentView, layoutParams);
      } catch (Throwable e) {
        AppUtils.logWithCaller("");
      }
    }
  }
}
