/*
 * Popup shown as a drop target while the floating dot is dragged. show() places it first. In
 * landscape it is vertically centred, at 30% of the screen width when the dot is docked left or no
 * dot exists, and at 70% otherwise. In portrait it sits bottom-centre, then slides up and fades in
 * over 300 ms. dismiss() stops that slide. The dot's drag callback sets iconView's background and
 * highlighted while the dot overlaps the target.
 */
package app.tortemex.menu;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.briviren.torderia.cn.R;

import app.chooser.DotOverlay;
import app.chooser.FloatDotManager;
import app.popup.BasePopup;
import app.ui.display.ScreenUtils;

public class DragTargetWindow extends BasePopup {

    public DragTargetWindow(Context context) {
        super(context);
    }

    @Override public void dismiss() {
        super.dismiss();
        // Removing the posted task covers a dismiss before the next frame. Cancelling and then
        // nulling the animator also turns a late startSlideTask run into a no-op.
        contentView.removeCallbacks(startSlideTask);
        if(slideAnimator!=null){
            slideAnimator.cancel();
            slideAnimator=null;
        }
    }
    @Override
    public View createContentView(Context context) {
        View contentView=LayoutInflater.from(context)
               .inflate(R.layout.drag_target_win, null);
        iconView=(ImageView)contentView.findViewById(android.R.id.icon);
        return contentView;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public void show() {
        final boolean land= ScreenUtils.isLandscape(context);
        if(land){
            setGravityAndUpdate(Gravity.START|Gravity.CENTER_VERTICAL,false);

            final DotOverlay dotView=FloatDotManager.Holder.INSTANCE.dotView;
            boolean left=true;
            if(dotView!=null){
                TouchDotWindow window=(TouchDotWindow)dotView;
                left=window.dockedLeft;
            }
            // Example: on a 2000 px wide screen, a left-docked dot puts the target at x 600 and a
            // right-docked dot at x 1400.
            if(left){
                setX(Math.round(0.3f*ScreenUtils.getScreenWidth(context)));
            }else{
                setX(Math.round(0.7f*ScreenUtils.getScreenWidth(context)));
            }
            setYAndUpdate(0,false);
        }else{
            setGravityAndUpdate(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,false);
            setXAndUpdate(0,false);
            setYAndUpdate(0,false);
        }

        super.show();
        // The animator is built after super.show() but started through a post to the content view,
        // so it runs after the view is attached. Example: on a 2000 px tall screen, y goes from 0
        // to 520 while alpha goes from 0 to 1.
        if(!land){
            slideAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("y",0, Math.round(ScreenUtils.getScreenHeight(context)*0.26f)),PropertyValuesHolder.ofFloat("a",0,1));
            slideAnimator.setInterpolator(new AccelerateInterpolator());
            slideAnimator.setDuration(300);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    DragTargetWindow.this.setY((Integer)animation.getAnimatedValue("y"));
                    DragTargetWindow.this.contentView.setAlpha((Float)animation.getAnimatedValue("a"));
                }
            });

            contentView.post(startSlideTask);
        }


    }
    public ValueAnimator slideAnimator;
    public ImageView iconView;
    public boolean highlighted;

    /**
     * Runs one frame after show(). It does nothing if dismiss() has already cleared slideAnimator.
     */
    public Runnable startSlideTask=new Runnable() {
        @Override
        public void run() {
            if(slideAnimator!=null){
                slideAnimator.start();
            }
        }
    };
    /**
     * Not focusable and not touchable, so touches pass through to the dot being dragged. The extra
     * bit 1<<24 is passed as in TouchDotWindow's own flags.
     */
    @Override
    public int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                |WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                |WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                |WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|(1<<24);
    }
}
