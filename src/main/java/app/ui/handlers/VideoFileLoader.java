/*
 * Callable that lists .mp4 files in the recording save directory named by RecordSettings, sorted
 * newest first by VideoFileTimeComparator, and wraps each one as a VideoBean holding only its
 * absolute path. A missing directory, a path that is not a directory, or no matching files each
 * give the immutable empty list.
 */
package app.ui.handlers;

import app.screenrecord.recorder.RecordSettings;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.VideoBean;
import com.briviren.torderia.gallery.GalleryFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class VideoFileLoader implements Callable {
    public final GalleryFragment fragment;

    public VideoFileLoader(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() throws Exception {
        List<MediaObject> videoObjects;
        File videoDir = new File(RecordSettings.getSaveDir());
        if (videoDir.exists() && videoDir.isDirectory()) {
            File[] videos = videoDir.listFiles(new Mp4FileFilter(this));
            // listFiles returns null on an I/O error, so null and an empty array both lead to the
            // empty list.
            if (videos != null && videos.length > 0) {
                Arrays.sort(videos, new VideoFileTimeComparator(this));
                videoObjects = new ArrayList<>(videos.length);
                for (File file : videos) {
                    VideoBean videoBean = new VideoBean();
                    videoBean.url = file.getAbsolutePath();
                    videoObjects.add(videoBean);
                }
            } else {
                videoObjects = Collections.emptyList();
            }
        } else {
            videoObjects = Collections.emptyList();
        }
        return videoObjects;
    }
}
