/*
 * Toggle click handler for the gallery: when the grid is visible or the album list is invisible it
 * shows the album list; only otherwise does it leave select mode, if active.
 */
package app.ui.handlers;

import android.view.View;

import com.briviren.torderia.gallery.GalleryFragment;

public class GalleryToggleClickListener implements View.OnClickListener {
    public final GalleryFragment fragment;

    public GalleryToggleClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mGridRecyclerView.getVisibility() == View.VISIBLE || fragment.mAlbumRecyclerView.getVisibility() == View.INVISIBLE) {
            fragment.showAlbumList();
        } else if (fragment.selectMode) {
            fragment.exitSelectMode();
        }
    }
}
