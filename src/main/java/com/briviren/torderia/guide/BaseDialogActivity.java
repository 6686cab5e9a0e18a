/*
 * Base for guide dialogs shown as activities. onCreate applies the dialog theme and inflates the
 * layout from getLayoutId. It then binds views, fills the message from getMessage and starts a
 * pulsing animation on the positive button. onDestroy cancels that animation. Subclasses must
 * supply the message and may replace the click action and the layout.
 */
package com.briviren.torderia.guide;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.anim.Interpolators;
import app.lifecycle.BaseActivity;

public abstract class BaseDialogActivity extends BaseActivity {
    @BindView(R.id.msg)
    public TextView mMessageView;
    @BindView(R.id.positive_btn)
    public View mBtn;
    public ObjectAnimator buttonAnimator;

    public abstract String getMessage();

    public void onPositiveClick() {

    }

    /**
     * Empty override: the Back key does nothing, so the dialog has to be closed through one of its
     * own views.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and the no-title feature are set before setContentView, because window
        // features must be requested before content is added.
        setTheme(R.style.DialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mMessageView.setText(getMessage());
        // Each cycle scales the button 1.0 → 1.1 → 1.0 on both axes, a 10% pulse over 1500 ms.
        PropertyValuesHolder sx = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.1f, 1.0f);
        PropertyValuesHolder sy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.1f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mBtn, sx, sy);
        // 99999 repeats at 1.5 s each run for about 41 hours, so the pulse effectively loops until
        // onDestroy cancels it.
        animator.setRepeatCount(99999);
        animator.setInterpolator(Interpolators.DEFAULT);
        animator.setDuration(1500);
        buttonAnimator = animator;
        animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the pulse from running on views that belong to a destroyed activity.
        buttonAnimator.cancel();
    }

    public int getLayoutId() {
        return R.layout.act_dlg;
    }
}
