/*
 * Lets the user drag the floating camera window by touching anywhere in it. onInterceptTouchEvent
 * records the down point and whether it hit the size button, and watches moves until one passes
 * the touch slop; from then on it steals the gesture, and onTouchEvent moves the window by each
 * step between events. A release close to the down point becomes a click. The down and last
 * positions, the drag flag and the velocity tracker are shared by both handlers, and the callback
 * must be the SrCameraWindow, since both methods cast it.
 */
package com.briviren.torderia.srcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.camera.SrCameraWindow;
import app.util.AppUtils;

public class SrCameraRootLayout extends FrameLayout {
	public int maxFlingVelocity;
	public VelocityTracker velocityTracker;

	public int downX, downY;
	public int lastX, lastY;
	public boolean isBeingDragged;

	public int touchSlop;

	public ScrollCallback callback;

	public SrCameraRootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
		// A zero slop would let any jitter start a drag, so 64 px is used instead.
		if (touchSlop == 0) {
			touchSlop = 64;
		}
	}

	/**
	 * Empty marker type; whatever is passed to setCallback is cast to SrCameraWindow when touches
	 * arrive.
	 */
	public static interface ScrollCallback {

	}

	public final void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public int getDownX() {
		return downX;
	}

	public int getDownY() {
		return downY;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		AppUtils.logWithCaller("FloatScrollLayout onInterceptTouchEvent,action="+action);
		// Once a drag has started, every later event goes straight to onTouchEvent instead of to
		// the children.
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}

		// Each new gesture starts a fresh tracker, so earlier movements don't mix into its
		// velocity.
		if (action == MotionEvent.ACTION_DOWN) {
			recycleVelocityTracker();
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(ev);

		// Screen coordinates stay fixed while the window moves under the finger, unlike view-local
		// ones; adding 0.5 rounds positive values to the nearest pixel.
		int x = (int) (ev.getRawX()+.5f);
		int y = (int) (ev.getRawY() + .5f);
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged) {
				int deltaX = x - downX;
				int deltaY = y - downY;
				// With a slop of 16, a move of 20 px right starts the drag and moves the window by
				// the whole 20 px measured from the down point.
				if (Math.abs(deltaX) > touchSlop
						|| Math.abs(deltaY) > touchSlop) {
					if (callback != null) {
						SrCameraWindow camera=(SrCameraWindow)callback;
						camera.moveWindow(deltaX, deltaY);
					}
					isBeingDragged = true;
				}
			}
			// Kept current even before the drag starts, so the first delta in onTouchEvent is
			// measured from the last event seen here.
			lastX=x;
			lastY=y;
			break;
		case MotionEvent.ACTION_DOWN:
			downX = lastX=x;
			downY = lastY=y;
			if (callback != null) {
				SrCameraWindow camera=(SrCameraWindow)callback;
				camera.cancelAutoHide();
				// Remember whether the touch started on the size button
				if (camera.sizeButton.getVisibility()==View.VISIBLE){
					if (camera.displaySize==null){
						camera.displaySize=new int[]{0,0};
					}
					camera.sizeButton.getLocationOnScreen(camera.displaySize);
					int left=camera.displaySize[0];
					int top=camera.displaySize[1];
					int right=left+camera.sizeButton.getWidth();
					int bottom=top+camera.sizeButton.getHeight();
					camera.resizeMode=!(x<left||x>right||y<top||y>bottom);
				}else{
					camera.resizeMode=false;
				}

			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		default:
			break;
		}
		AppUtils.logWithCaller("FloatScrollLayout onInterceptTouchEvent,mIsBeingDragged="+isBeingDragged+",action="+action);
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		AppUtils.logWithCaller("FloatScrollLayout onTouchEvent,action="+action+",mIsBeingDragged="+isBeingDragged);
		if (action == MotionEvent.ACTION_DOWN) {
			recycleVelocityTracker();
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		int x = (int) (event.getRawX() + .5f);
		int y = (int) (event.getRawY() + .5f);

		switch (action) {
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			if (callback != null) {
				SrCameraWindow camera=(SrCameraWindow)callback;
				camera.scheduleAutoHide();
			}
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_UP:
			isBeingDragged = false;
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int xVelocity = (int) velocityTracker.getXVelocity();
			int yVelocity = (int) velocityTracker.getYVelocity();
			if (callback != null) {
				SrCameraWindow camera=(SrCameraWindow)callback;
				camera.scheduleAutoHide();
			}

			int deltaX = x - downX;
			int deltaY = y - downY;
			// Squared distance from the down point: with a slop of 16, ending 10 px right and 10
			// px down gives 200, under 256, so it counts as a click.
			if (deltaX * deltaX + deltaY * deltaY < touchSlop * touchSlop) {
				performClick();
			}
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_MOVE:
			// Unlike the slop test, the delta here is from the previous event, so the window
			// follows step by step: a move from x 120 to 125 shifts it 5 px.
			deltaX = x - lastX;
			deltaY = y - lastY;
			AppUtils.logWithCaller("FloatScrollLayout onTouchEvent,onScroll,mCallback="+callback);
			if (callback != null) {
				SrCameraWindow camera=(SrCameraWindow)callback;
				camera.moveWindow(deltaX, deltaY);
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		default:
			break;

		}
		// Consuming every event keeps the rest of the gesture coming here even when no child took
		// the down.
		return true;
	}



	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	public void setCallback(ScrollCallback mCallback) {
		this.callback = mCallback;
	}
}
