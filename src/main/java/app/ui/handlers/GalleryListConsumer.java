/*
 * RxJava success callback for one album's media load: a non-null list is stored in the fragment's
 * mediaMap under the album's bucketId, then showAlbumMedia displays the result.
 */
package app.ui.handlers;

import com.briviren.torderia.gallery.GalleryFragment;

import java.util.List;

import io.reactivex.functions.Consumer;

public class GalleryListConsumer implements Consumer {
    public final GalleryFragment.AlbumItem albumItem;
    public final GalleryFragment fragment;

    public GalleryListConsumer(GalleryFragment fragment, GalleryFragment.AlbumItem albumItem) {
        this.fragment = fragment;
        this.albumItem = albumItem;
    }

    @Override
    public void accept(Object obj) throws Exception {
        List mediaObjects = (List) obj;
        // A null result is still passed on for display but is never put in the map, so mediaMap
        // holds no null entry.
        if (mediaObjects != null) {
            fragment.mediaMap.put(albumItem.album.bucketId, mediaObjects);
        }
        GalleryFragment.showAlbumMedia(fragment, albumItem, mediaObjects);
    }
}
