package app.tortemex.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.chooser.HideTimerCallback;

/**
 * When the dismiss animation ends, finishes dismissing the owner first, then asks listener, if
 * set, to schedule a refresh.
 */
public class DismissAnimListener extends AnimatorListenerAdapter {

    public final SrOperationWindow owner;

    public DismissAnimListener(SrOperationWindow owner) {

        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        SrOperationWindow.callSuperDismiss(owner);
        SrOperationWindow.Listener listener=owner.listener;
        if(listener!=null){
            ((HideTimerCallback)listener).scheduleRefresh();
        }
    }
}
