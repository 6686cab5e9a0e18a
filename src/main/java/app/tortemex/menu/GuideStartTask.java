package app.tortemex.menu;

/**
 * Once posted to the guide view, starts the first finger sweep when the view's width is known.
 */
public class GuideStartTask implements Runnable {

    public final ScrollGuideWindow owner;

    public GuideStartTask(ScrollGuideWindow owner) {

        this.owner = owner;
    }

    @Override
    public void run() {
        ScrollGuideWindow.animateFinger(owner);
    }
}
