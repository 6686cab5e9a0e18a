package app.ui.handlers;

import com.briviren.torderia.gallery.GalleryFragment;

import java.util.List;

/**
 * Caches a loaded album list under the album id, then shows it.
 */
public class GalleryListConsumer implements i.a.h.b {
    public final GalleryFragment.AlbumItem loadTask;
    public final GalleryFragment fragment;

    public GalleryListConsumer(GalleryFragment fragment, GalleryFragment.AlbumItem loadTask) {
        this.fragment = fragment;
        this.loadTask = loadTask;
    }

    @Override
    public void a(Object obj) throws Exception {
        List mediaObjects = (List) obj;
        // A null list is not cached but is still passed on for display.
        if (mediaObjects != null) {
            fragment.mediaMap.put(loadTask.album.id, mediaObjects);
        }
        GalleryFragment.showAlbumMedia(fragment, loadTask, mediaObjects);
    }
}
