/*
 * Callable that lists photo files in the capture save directory named by CapSettings, filtered by
 * PhotoFileFilter and sorted newest first by PhotoFileTimeComparator, and wraps each one as a
 * PhotoBean holding only its absolute path. A missing directory, a path that is not a directory,
 * or no matching files each give the immutable empty list.
 */
package app.ui.handlers;

import app.capture.overlay.CapSettings;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.PhotoBean;
import com.briviren.torderia.gallery.GalleryFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class PhotoFileLoader implements Callable {
    public final GalleryFragment fragment;

    public PhotoFileLoader(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() throws Exception {
        List<MediaObject> photoObjects;
        File photoDir = new File(CapSettings.getSaveDir());
        if (photoDir.exists() && photoDir.isDirectory()) {
            File[] images = photoDir.listFiles(new PhotoFileFilter(this));
            // listFiles returns null on an I/O error, so null and an empty array both lead to the
            // empty list.
            if (images != null && images.length > 0) {
                Arrays.sort(images, new PhotoFileTimeComparator(this));
                photoObjects = new ArrayList<>(images.length);
                for (File file : images) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.url = file.getAbsolutePath();
                    photoObjects.add(photoBean);
                }
            } else {
                photoObjects = Collections.emptyList();
            }
        } else {
            photoObjects = Collections.emptyList();
        }
        return photoObjects;
    }
}
