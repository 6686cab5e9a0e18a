/*
 * Deferred task that launches the media apps activity from the owning music window's context.
 */
package app.music.ui;

import com.briviren.torderia.music.MediaAppsActivity;

public class MediaAppsStarter implements Runnable {
	
	public final MusicWindow owner;
	
	public MediaAppsStarter(MusicWindow owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		MediaAppsActivity.launchFrom(owner.context, null);
	}
}
