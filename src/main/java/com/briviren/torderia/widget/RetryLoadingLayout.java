/*
 * FrameLayout that builds, in code, a centred vertical stack of a progress bar, an error text and
 * a retry button, and forwards retry clicks to an optional callback.
 */
package com.briviren.torderia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briviren.torderia.cn.R;

/**
 * Shows a loading indicator, or an error text with a retry button, in place of a content view.
 * The owner switches the views' visibility; the retry button calls the callback.
 */
public class RetryLoadingLayout extends FrameLayout implements View.OnClickListener {
    public View mLoadingView;
    public View mErrorView;
    public View mRetryButton;
    public View mContentView;
    public Callback mCallback;

    public RetryLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        mLoadingView = new ProgressBar(context);
        box.addView(mLoadingView);
        TextView error = new TextView(context);
        error.setText(R.string.load_failed);
        mErrorView = error;
        box.addView(mErrorView);
        Button retry = new Button(context);
        retry.setText(R.string.retry);
        // This layout is the button's click listener, which is why it implements
        // View.OnClickListener.
        retry.setOnClickListener(this);
        mRetryButton = retry;
        box.addView(mRetryButton);
        // All three views start visible and nothing here hides any of them, so the owner must set
        // their visibility.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setContentView(View contentView) {
        // Only keeps the reference; the content view is not added to this layout.
        mContentView = contentView;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, a retry click does nothing.
        if (mCallback != null) {
            mCallback.onRetry();
        }
    }

    public interface Callback {
        void onRetry();
    }
}
