/*
 * Runs the floating long-screenshot session through one shared instance reached via Holder: a
 * control popup (ShotOpPopup) plus a list popup (ShotListPopup) of captured images. show() opens
 * the control popup and subscribes to EventBus. While subscribed, a pre-build capture event hides
 * both popups, a bitmap-built event shows them again, and each image-saved event that carries a
 * path is appended to the list. release() ends the session and unsubscribes, so events reach this
 * class only between show() and release().
 */
package app.touch.main.longshot;

import android.content.Context;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.longshot.model.LongShotInfo;

import app.touch.modules.capture.events.ImageSavedEvent;
import app.touch.main.capture.event.CapBitmapBuildEvent;
import app.touch.main.capture.event.CapPreBuildEvent;
import app.chooser.FloatDotManager;
import app.touch.main.longshot.ui.ListShowRunnable;
import app.touch.main.longshot.ui.ShotListPopup;
import app.touch.main.longshot.ui.ShotOpPopup;
import app.recycler.touch.ListItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LongShotController {

    public ShotListPopup listPopup;
    public ShotOpPopup opPopup;

    /**
     * Private, so Holder.instance is the only instance; ShotOpPopup reaches the popups through it.
     */
    private LongShotController() {
    }

    public void addImage(String image) {
        // The list popup is created lazily on the first image, using the application-wide context
        // rather than a caller's.
        if (listPopup == null) {
            listPopup = new ShotListPopup(TouchApp.instance);
        }
        if (!listPopup.isShowing()) {
            listPopup.show();
        }

        LongShotInfo shotInfo = new LongShotInfo();
        shotInfo.label = image;
        ShotListPopup popup = listPopup;
        ShotListPopup.ShotAdapter adapter = popup.adapter;
        // The first image creates the adapter with a one-item list; later images are appended.
        // View type 1 is the only type ShotAdapter builds a holder for.
        if (adapter == null) {
            ArrayList<ListItem> items = new ArrayList<>();
            items.add(new ListItem(shotInfo, 1));
            ShotListPopup.ShotAdapter shotAdapter = popup.adapter = popup.new ShotAdapter(items);
            popup.recycler.setAdapter(shotAdapter);
        } else {
            adapter.appendItem(new ListItem<>(shotInfo, 1));
            // ListShowRunnable scrolls the list to its bottom, posted 150 ms later so it runs
            // after this append; the first image gets no scroll.
            popup.recycler.postDelayed(new ListShowRunnable(popup), 150L);
        }
    }

    public void show(Context context) {
        if (opPopup == null) {
            opPopup = new ShotOpPopup(context.getApplicationContext());
        }
        opPopup.show();
        try {
            // EventBus throws if this object is already registered, so swallowing the error lets
            // show() be called more than once.
            EventBus.getDefault().register(this);
        } catch (Throwable t) {
        }
    }

    /**
     * Long-screenshot action (37): shows the shot popup, whose add button takes the shots.
     */
    public void onLaunchAction(Context context) {
        show(context);
    }

    /**
     * Only the list popup is dismissed here; the control popup reference is just dropped, and
     * ShotOpPopup dismisses itself in its own click handler.
     */
    public void release() {
        if (listPopup != null) {
            listPopup.dismiss();
            listPopup = null;
        }
        opPopup = null;
        FloatDotManager.Holder.instance.showDotSafely();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

    public static class Holder {
        public static final LongShotController instance = new LongShotController();
    }

    /**
     * Delivered on the main thread, since each handler touches popups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapBitmapBuildEvent(CapBitmapBuildEvent capBitmapBuildEvent) {
        // Once the capture bitmap is built, shows whichever popups exist and the floating dot
        // again.
        if (listPopup != null) {
            listPopup.show();
        }
        if (opPopup != null) {
            opPopup.show();
        }
        FloatDotManager.Holder.instance.showDotSafely();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapPreBuildEvent(CapPreBuildEvent capPreBuildEvent) {
        // Hides both popups when a capture is about to be built; handleCapBitmapBuildEvent shows
        // them again.
        if (listPopup != null) {
            listPopup.dismiss();
        }
        if (opPopup != null) {
            opPopup.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapSaveEvent(ImageSavedEvent imageSavedEvent) {
        // A save without a path adds nothing to the list.
        if (imageSavedEvent.path == null) {
            return;
        }
        addImage(imageSavedEvent.path);
    }
}
