/*
 * Abstraction for any source that supplies a list of media browser items.
 */
package app.music.ui;

import android.media.browse.MediaBrowser;

import java.util.List;

public interface MediaItemProvider {
	
	List<MediaBrowser.MediaItem> getItems();
}
