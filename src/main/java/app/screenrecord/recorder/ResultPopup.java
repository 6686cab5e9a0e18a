package app.screenrecord.recorder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.action.ActionHelper;
import app.ads.RemoteConfig;
import app.ads.events.AdLoadEvent;
import app.anim.Interpolators;
import app.touch.modules.capture.events.SaveEvent;
import app.touch.modules.capture.events.ShareEvent;
import app.misc.AppHelper;
import app.syvatra.SyvaTraConditions;
import app.shape.BackgroundHelper;
import app.share.AppPagerAdapter;
import app.share.ShareHelper;
import app.ui.display.MediaUtils;
import app.ui.display.ScreenUtils;
import app.ui.display.StorageUtils;
import app.ui.pager.listener.ViewPagerIndicator;
import app.popup.WindowTypes;

import com.briviren.lib.common.viewpager.ViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.gallery.VideoGalleryActivity;

import java.io.File;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ResultPopup implements View.OnClickListener{

    public View toolbar;
    public TextView titleView;
    public View backButton;
    public ImageView playView;
    public View shareLayout;
    public View rootView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Context context;
    public String filePath;
    public ImageView coverView;
    public AnimatorSet exitAnim;
    public AnimatorSet enterAnim;
    /**
     * Kept as fields so the same listener objects stay set on rootView for the panel's lifetime.
     */
    public View.OnKeyListener keyListener;
    public View.OnTouchListener touchListener;
    public Handler handler;
    public View deleteIcon;

    /**
     * Every id looked up here must exist in the layout; a missing view makes the following
     * setOnClickListener call throw.
     */
    public ResultPopup(final Context context, String file){
        new Rect();
        this.context = context;
        this.filePath = file;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(context).inflate(R.layout.record_result,null);
        shareLayout = rootView.findViewById(R.id.share_layout);
        titleView = rootView.findViewById(R.id.title);
        backButton = rootView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        toolbar = rootView.findViewById(R.id.toolbar);

        // Needed so rootView can hold focus and receive the back-key events handled below.
        rootView.setFocusableInTouchMode(true);
        // Returning true consumes every touch that reaches the root, so touches on the panel's
        // background are not passed on to other handlers.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };
        rootView.setOnTouchListener(touchListener);
        keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
                    dismiss();
                }
                // Returning false leaves the key event unconsumed even after dismissing, so other
                // handlers still see it.
                return false;
            }
        };
        rootView.setOnKeyListener(keyListener);

        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootView.findViewById(R.id.cut).setOnClickListener(this);
        rootView.findViewById(R.id.gif).setOnClickListener(this);
        rootView.findViewById(R.id.share).setOnClickListener(this);
        deleteIcon = rootView.findViewById(R.id.delete_icon);
        rootView.findViewById(R.id.delete).setOnClickListener(this);
        rootView.findViewById(R.id.play).setOnClickListener(this);
        coverView = rootView.findViewById(R.id.cover);

        ViewPager pager = rootView.findViewById(R.id.pager);
        ViewPagerIndicator indicator = rootView.findViewById(R.id.indicator);
        boolean landscape = ScreenUtils.isLandscape(context);
        int count;
        // Sets how many share targets go on each pager page: 6 in landscape and 9 in portrait.
        if(landscape){
            count = 6;
        }else{
            count = 9;
        }

        List<List<ResolveInfo>> infos = ShareHelper.partitionShareTargets(context,count,"video/*");
        AppPagerAdapter pagerAdapter = new AppPagerAdapter(infos,new ShareItemListener(this));
        pager.setAdapter(pagerAdapter);;

        indicator.setViewPager(pager);

        playView =  rootView.findViewById(R.id.play);
        BackgroundHelper.applyBackground(playView);
        // Applies a background to the play button, then an icon shape tinted with a partly
        // transparent white colour.
        MediaUtils.setShapeImage(playView,new app.shape.VariantShape(0),0xccffffff);



        // Glide loads the recorded file as the cover image and fades it in when it arrives.
        Glide.with(context)
                .load(StorageUtils.getFileUri(filePath, context))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(coverView);

        layoutParams = new WindowManager.LayoutParams();
        // Width is 90% of the screen's short side, so a 1080-pixel short side gives
        // Math.round(972.0f) = 972 in both orientations.
        layoutParams.width = Math.round(ScreenUtils.getMinScreenSize(context)*0.9f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowTypes.getOverlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.windowAnimations = R.style.Doodle_STYLE_POP_ANIM;
        // Bound to the main looper so the delayed hideRunnable runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * Safe to call more than once: the view is removed only while attached, and any failure to
     * unregister from EventBus is ignored.
     */
    public void dismiss(){
        if(rootView.getParent() != null){
            // removeViewImmediate detaches the view at once rather than waiting, so later actions
            // in the same click see it gone.
            windowManager.removeViewImmediate(rootView);
        }
        try{
            EventBus.getDefault().unregister(this);
        }catch (Throwable t){

        }
    }

    @Subscribe
    public void handleAdEvent(AdLoadEvent event){
        throw null;
    }

    @Override
    public void onClick(View v) {
        // While either slide animation runs, all clicks are ignored, which stops the share and
        // back animations from overlapping.
        if(enterAnim != null && enterAnim.isRunning()){
            return;
        }
        if(exitAnim != null && exitAnim.isRunning()){
            return;
        }
        int id = v.getId();
        // Back returns from the share panel to the main view: the toolbar returns, the play button
        // fades in and the share panel slides down by its own height.
        if(id == R.id.back){
            titleView.setText(R.string.sr_result_title);
            backButton.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(playView,View.ALPHA,1);
            // For a share panel 400 pixels tall, it moves from 0 to 400 and then
            // BackAnimationListener hides it.
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(shareLayout,View.TRANSLATION_Y,0,shareLayout.getHeight());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300L);
            animatorSet.setInterpolator(Interpolators.SMOOTH);
            animatorSet.playTogether(alphaAnimator,transAnimator);
            playView.setVisibility(View.VISIBLE);
            enterAnim = animatorSet;
            animatorSet.addListener(new BackAnimationListener(this));
            animatorSet.start();
        }else if(id == R.id.close){
            dismiss();
            ActionHelper.trackEvent("sr_result_clickClose",null);
            handler.postDelayed(hideRunnable,50);
        }else if(id == R.id.share){
            titleView.setText(R.string.share);
            backButton.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(playView,View.ALPHA,0);
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(shareLayout,View.TRANSLATION_Y,shareLayout.getHeight(),0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300L);
            animatorSet.setInterpolator(Interpolators.SMOOTH);
            animatorSet.playTogether(alphaAnimator,transAnimator);
            shareLayout.setVisibility(View.VISIBLE);
            exitAnim = animatorSet;
            // ShareAnimationListener hides the play button once it has fully faded.
            animatorSet.addListener(new ShareAnimationListener(this));
            animatorSet.start();
        }else if(id == R.id.cut){
            dismiss();
            EventBus.getDefault().post(new SaveEvent(context,filePath));
        }else if(id == R.id.gif){
            dismiss();
            EventBus.getDefault().post(new ShareEvent(context,filePath));
        }else if(id == R.id.delete){
            dismiss();
            if(filePath != null){
                File f = new File(filePath);
                StorageUtils.deleteFile(context,filePath);
            }
            ActionHelper.trackEvent("sr_result_clickDelete",null);
        }else if(id == R.id.play){
            // Cancels any hideRunnable still pending from an earlier close, so it cannot run after
            // playback has started.
            handler.removeCallbacks(hideRunnable);
            VideoGalleryActivity.launch(context,filePath,false);
            dismiss();
            ActionHelper.trackEvent("sr_result_clickPlay",null);
        }
    }

    /**
     * Run from the close button after a 50 ms delay; it shows the prompt only when
     * SyvaTraConditions.shouldShow() allows it.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if(SyvaTraConditions.shouldShow()){
                AppHelper.showSyvaTra(8);
            }else{
                RemoteConfig.getInt("vip_guide_enable",1);
            }
        }
    };

}
