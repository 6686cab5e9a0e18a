/*
 * Deferred task that moves the layout's handle for the given view and index, then updates the
 * layout's shadows.
 */
package app.longshot;

import android.view.View;

import com.briviren.torderia.longshot.ui.widget.LongShotImageLayout;

public class LayoutUpdater implements Runnable {
	
	public final LongShotImageLayout layout;
	public final View view;
	public final int index;
	
	public LayoutUpdater(LongShotImageLayout layout, View view, int index) {
		this.layout = layout;
		this.view = view;
		this.index = index;
	}
	
	@Override
	public void run() {
		LongShotImageLayout.moveHandle(layout, view, index);
		// Runs after the move so the shadows reflect the handle's new position.
		layout.updateShadows();
	}
}
