package app.tortemex.menu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.briviren.torderia.cn.R;

import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.settings.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Guide overlay with a finger that sweeps side to side until the user taps its button or an
 * EmptyHolder event arrives on EventBus. Either path removes the window and stores
 * scroll_guide_showed as true. The constructor inflates the view and posts GuideStartTask. From
 * then on, animateFinger and GuideLoopListener keep restarting the sweep through handler. EventBus
 * registration lasts from onAttach to onDetach.
 */
public class ScrollGuideWindow extends ContentWindow implements View.OnClickListener {
    public View guideView;
    public View finger;
    public Animator animator;
    public Handler handler=new Handler();
    public ScrollGuideWindow(Context context) {
        super(context);
        guideView= LayoutInflater.from(this.context).inflate(R.layout.win_scroll_guide,null);
        guideView.findViewById(android.R.id.button1).setOnClickListener(this);
        finger=guideView.findViewById(android.R.id.icon);
        guideView.post(new GuideStartTask(this));
    }

    public static void animateFinger(final ScrollGuideWindow window) {
        if(window.animator!=null){
            window.animator.cancel();
        }
        // The sweep covers a quarter of the guide width on each side, using integer division.
        // Example: a 400 px wide view moves the finger from 100 to -100 over 2000 ms.
        window.animator= ObjectAnimator.ofFloat(window.finger,View.TRANSLATION_X ,window.guideView.getWidth()/4,-window.guideView.getWidth()/4);
        window.animator.setInterpolator(new DecelerateInterpolator());
        window.animator.setDuration(2000);
        window.animator.addListener(new GuideLoopListener(window));
        window.animator.start();
    }

    @Override
    public View getView() {
        return guideView;
    }

    @Override
    public void onAttach() {
        // Registration errors, such as registering twice, are swallowed, as are unregistration
        // errors below.
        try{
            EventBus.getDefault().register(this);
        }catch (Throwable ignore){

        }
    }

    @Override
    public void onDetach() {
        try{
            EventBus.getDefault().unregister(this);
        }catch (Throwable ignore){

        }
    }


    @Subscribe
    public void handleMusicPageShow(EmptyHolder holder){
        dismissGuide();
        AppSettings.putBooleanSetting("scroll_guide_showed",true);
    }

    /**
     * Does nothing at all when the manager has no menu view, and skips the window removal when the
     * menu has no guide manager.
     */
    public final void dismissGuide() {
        MenuView menuView=FloatDotManager.Holder.INSTANCE.menuView;
        if(menuView!=null){
            FloatManager manager=((MenuPanel)menuView).guideWindow;
            if(manager!=null){
                manager.removeWindow(this);
            }
            // Cancel must come before clearing the handler. Cancelling a running sweep fires
            // GuideLoopListener's onAnimationEnd, which posts the next sweep, and
            // removeCallbacksAndMessages then drops that post.
            if(animator!=null){
                animator.cancel();
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==android.R.id.button1){
            dismissGuide();
            AppSettings.putBooleanSetting("scroll_guide_showed",true);
        }
    }
}
