/*
 * When the song's popup menu is dismissed, animates the holder's title view back to scale 1 on
 * both axes over 300 ms with the default interpolator.
 */
package app.music.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.PopupMenu;

import com.briviren.torderia.music.BaseSongsFragment;

import app.anim.Interpolators;

public class PopupDismissAnimator implements PopupMenu.OnDismissListener {
	
	public final BaseSongsFragment.SongViewHolder host;
	
	public PopupDismissAnimator(BaseSongsFragment.SongViewHolder holder) {
		host = holder;
	}
	
	@Override
	public void onDismiss(PopupMenu popup) {
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);
		// Only end values are given, so the animation starts from the view's current scale.
		Animator animator = ObjectAnimator.ofPropertyValuesHolder(host.titleView, scaleX, scaleY);
		animator.setDuration(300);
		animator.setInterpolator(Interpolators.DEFAULT);
		animator.start();
	}
}
