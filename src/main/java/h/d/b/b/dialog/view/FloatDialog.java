/*
 * Shows a floating dialog as its own window through WindowManager, built entirely from a
 * DialogParams. The constructor prepares the window layout params and inflates and fills the view
 * tree, but nothing appears until show() adds the root layout. dismiss() removes it, and both
 * check the root's parent, so a repeated call does nothing. Button and list clicks come back to
 * this object, which forwards them to the listeners in params, while OutsideTouchListener and
 * KeyBackListener share its params, root layout and visibleBounds to dismiss it.
 */
package h.d.b.b.dialog.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.lib.common.floatdlg.KeyLinearLayout;

import app.lifecycle.LayoutIds;
import app.lifecycle.WidgetIds;
import h.d.b.b.dialog.config.DialogHost;
import h.d.b.b.dialog.config.DialogParams;
import app.popup.WindowTypes;
import app.util.AppUtils;

public class FloatDialog
    implements AdapterView.OnItemClickListener, View.OnClickListener,
    DialogHost {

  public Context context;

  /**
   * Reused by OutsideTouchListener, which creates it on the first touch and refills it with the
   * root's visible area each time.
   */
  public Rect visibleBounds;

  public DialogParams params;

  public WindowManager windowManager;

  public WindowManager.LayoutParams layoutParams;

  /**
   * Root of the inflated layout; whether it has a parent is what marks the dialog as showing.
   */
  public KeyLinearLayout rootLayout;

  public TextView positiveButton, negativeButton, neutralButton;

  public ImageView titleButton;

  /**
   * Most params are read once here; the click, key and touch handlers read params again on each
   * event, so later changes to listeners, dismiss flags or cancelOnTouchOutside still take effect.
   */
  public FloatDialog(Context context, DialogParams params) {
    this.context = context;
    this.params = params;
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    layoutParams = new WindowManager.LayoutParams();
    layoutParams.width = this.params.width;
    layoutParams.height = this.params.height;
    layoutParams.format = PixelFormat.RGBA_8888;//创建透明背景
    layoutParams.type = WindowTypes.getWindowType();
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
    if(this.params.dimBehind){
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;//背景变暗
    }
    layoutParams.gravity =  this.params.gravity;
    layoutParams.softInputMode = this.params.softInputMode;
    // The dim level only takes effect when FLAG_DIM_BEHIND was set above.
    layoutParams.dimAmount = 0.3f;
    layoutParams.windowAnimations = this.params.windowAnimations;
    // Inflated with no parent; the window manager becomes its parent in show().
    final View view = LayoutInflater.from(context).inflate(LayoutIds.float_dlg,null);
    rootLayout = (KeyLinearLayout)view;

    final View bgRoot = rootLayout.findViewById(WidgetIds.bg_root);
    // A drawable wins over a resource id; with neither, the layout's own background stays.
    if (params.background != null) {
      bgRoot.setBackground(params.background);
    }else if(params.backgroundRes>0){
      bgRoot.setBackgroundResource(params.backgroundRes);
    }

    rootLayout.setOnTouchListener(new OutsideTouchListener(this));
    rootLayout.setKeyEventCallback(new KeyBackListener(this));

    final View titleLayout = view.findViewById(WidgetIds.title_layout);
    final TextView tvTitle = (TextView) view.findViewById(android.R.id.title);
    final View titleDivider = view.findViewById(WidgetIds.title_divider);
    // A null or empty title hides both the title row and its divider.
    if (!TextUtils.isEmpty(params.title)) {
      titleLayout.setVisibility(View.VISIBLE);
      titleDivider.setVisibility(View.VISIBLE);
      tvTitle.setText(params.title);
    } else {
      titleLayout.setVisibility(View.GONE);
      titleDivider.setVisibility(View.GONE);
    }

    positiveButton = (TextView) view.findViewById(WidgetIds.btnPositive);
    negativeButton = (TextView) view.findViewById(WidgetIds.btnNegative);
    neutralButton = (TextView) view.findViewById(WidgetIds.btnNeutral);

    // Set when any button has text; only then is the button row made visible. Buttons without text
    // get no click listener, so they never reach onClick.
    boolean btnVis = false;
    final String positiveText = params.positiveText;
    if (!TextUtils.isEmpty(positiveText)) {
      btnVis = true;
      positiveButton.setVisibility(View.VISIBLE);
      positiveButton.setText(positiveText);
      positiveButton.setOnClickListener(this);
    }

    final String negativeText = params.negativeText;
    if (!TextUtils.isEmpty(negativeText)) {
      btnVis = true;
      negativeButton.setVisibility(View.VISIBLE);
      negativeButton.setText(negativeText);
      negativeButton.setOnClickListener(this);
    }

    final String neutralText = params.neutralText;
    if (!TextUtils.isEmpty(neutralText)) {
      btnVis = true;
      neutralButton.setVisibility(View.VISIBLE);
      neutralButton.setText(neutralText);
      neutralButton.setOnClickListener(this);
    }
    if (btnVis) {
      view.findViewById(WidgetIds.btn_layout).setVisibility(View.VISIBLE);
    }

    final FrameLayout contentLayout = (FrameLayout) view.findViewById(android.R.id.content);

    // content types: 1 = string items, 2 = adapter, 3 = custom view, 4 = message
    if (params.contentType == 1) {
      // Any other content type leaves the content frame empty. Both list types drop dividers and
      // route item clicks to onItemClick.
      final ListView listView = new ListView(context);
      listView.setOnItemClickListener(this);
      listView.setDivider(null);
      listView.setDividerHeight(0);
      listView.setAdapter(new ItemArrayAdapter(context, params.items,params.itemLayoutRes));
      contentLayout.addView(listView);
    } else if (params.contentType == 2) {
      final ListView listView = new ListView(context);
      listView.setOnItemClickListener(this);
      listView.setDivider(null);
      listView.setDividerHeight(0);
      listView.setAdapter(params.adapter);
      contentLayout.addView(listView);
    } else if(params.contentType == 3){
      contentLayout.addView(params.customView);
    }else if(params.contentType == 4){
      TextView messageTextView = (TextView)LayoutInflater.from(context).inflate(
          LayoutIds.md_dlg_msg, null, false);
      messageTextView.setText(params.message);
      contentLayout.addView(messageTextView);
    }

    titleButton = (ImageView) view.findViewById(WidgetIds.title_btn);
    // Set even when the listener is null; the icon itself only shows if a drawable or a positive
    // iconRes is given.
    titleButton.setOnClickListener(params.titleButtonClickListener);

    final Drawable titleIcon = params.icon;
    if(null!=titleIcon){
      titleButton.setVisibility(View.VISIBLE);
      titleButton.setImageDrawable(titleIcon);
    }else if(params.iconRes>0){
      titleButton.setVisibility(View.VISIBLE);
      titleButton.setImageResource(params.iconRes);
    }

    if (params.titleButtonBackground != null) {
      titleButton.setBackground(params.titleButtonBackground);
    }else if(params.titleButtonBackgroundRes>0){
      titleButton.setBackgroundResource(params.titleButtonBackgroundRes);
    }
    // A tint replaces the icon's colors with one solid color for every state.
    if(params.titleButtonTint!=-1){
      titleButton.setImageTintList(ColorStateList.valueOf(params.titleButtonTint));
    }
  }

  /**
   * Returns true only when the root was attached and removal succeeded; removeViewImmediate
   * detaches synchronously, and errors are logged rather than thrown.
   */
  public boolean dismiss() {
    if (rootLayout.getParent() != null) {
      try {
        windowManager.removeViewImmediate(rootLayout);
        return true;
      } catch (Throwable e) {
        AppUtils.logError(e);
      }
    }
    return false;
  }

  /**
   * Returns false if the dialog is already showing or if addView throws; the error is logged, not
   * rethrown.
   */
  public boolean show() {
    if (rootLayout.getParent() == null) {
      try {
        windowManager.addView(rootLayout, layoutParams);
        return true;
      } catch (Throwable e) {
        AppUtils.logError(e);
      }
    }
    return false;
  }


  /**
   * The listener runs before any automatic dismiss, so it sees the dialog still attached and may
   * call dismiss() itself; the later dismiss() then just returns false.
   */
  @Override public void onClick(View v) {
    final int vid = v.getId();
    if (vid == WidgetIds.btnNegative) {

      if(params.buttonListener!=null){
        params.buttonListener.onAction(this,-2);
      }

      if (params.dismissOnNegative) {
        dismiss();
      }


    } else if (vid == WidgetIds.btnNeutral) {

      if(params.buttonListener!=null){
        params.buttonListener.onAction(this,-3);
      }

      if (params.dismissOnNeutral) {
        dismiss();
      }

    } else if (vid == WidgetIds.btnPositive) {

      if(params.buttonListener!=null){
        params.buttonListener.onAction(this,-1);
      }

      if (params.dismissOnPositive) {
        dismiss();
      }

    }
  }

  /**
   * Item clicks pass only the position and never dismiss the dialog by themselves.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    if(params.itemListener!=null){
      params.itemListener.onAction(this,position);
    }

  }


}
