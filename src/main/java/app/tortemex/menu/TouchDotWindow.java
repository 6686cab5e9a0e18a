package app.tortemex.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.widget.TouchDotLayout;

import app.chooser.DotOverlay;
import app.chooser.FloatDotManager;
import app.chooser.FloatDotManager.DotDragHandler;
import app.chooser.TouchSettings;
import app.popup.BasePopup;
import app.popup.WindowTypes;
import app.screenrecord.recorder.ScreenRecorder;
import app.anim.Interpolators;
import app.ui.display.DensityUtils;
import app.ui.display.ScreenUtils;
import ui.gesture.TouchGestureDetector;

/**
 * Floating touch dot overlay. The constructor builds overlay layout params docked to the left edge
 * at 62% of the free height and routes touches through a TouchGestureDetector into touchCallback.
 * onDown starts a drag and undoes any half-hide; onDrag moves and clamps the dot and drives the
 * DragTargetWindow highlight. onFling and onCancel snap the dot to the nearer edge and, in
 * DOCK_ALWAYS, schedule the slide-out that tucks half the dot past that edge. These paths share
 * dockState, dockedLeft, layoutParams and the animators.
 */
public class TouchDotWindow implements DotOverlay {
    /**
     * The half-hide slide: resetPosition cancels it and slideOutDelayed replaces it.
     */
    public ObjectAnimator slideAnimator;
    public ValueAnimator pressAnimator;
    /**
     * The edge-snap animator. snapToEdge will not replace it while it runs, and onDrag cancels it.
     */
    public ValueAnimator snapBack;
    /**
     * True from onDown until onFling or onCancel; while true, slideOutDelayed returns early.
     */
    public boolean dragging;
    /**
     * Schedules the half-hide slide, which starts after 2000 ms and runs for 500 ms. It is skipped
     * while a finger is down, while the shared popup is showing, or in DOCK_COLLAPSE state.
     */
    public final void slideOutDelayed(){
        if(dragging){
            return;
        }

        BasePopup popup= FloatDotManager.Holder.INSTANCE.popupWindow;
        if (popup!=null&&popup.isShowing()){
            return;
        }
        if(dockState==DOCK_COLLAPSE){
            return;
        }

        if(slideAnimator!=null){
            slideAnimator.cancel();
        }
        // Half the dot width, negative when docked left. Example: a 100 px dot docked left slides
        // to translationX -50, half past the left edge.
        final int offset=(dockedLeft?-layoutParams.width:layoutParams.width)/2;
        slideAnimator= ObjectAnimator .ofFloat(dotView, View.TRANSLATION_X,offset);
        slideAnimator.setDuration(500);
        slideAnimator.setInterpolator(Interpolators.EASE);
        slideAnimator.setStartDelay(2000);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cancelling also ends the animation, but leaves translationX short of offset, so
                // the red point appears only after a completed slide.
                if(dotView.getTranslationX()==offset){
                    dotView.setRedPointShow(true);
                }
            }
        });
        slideAnimator.start();
    }

    public int getDotSize() {
        return dotView.getSize();
    }

    /**
     * Requires both a window token and VISIBLE, so the INVISIBLE state left by HideOnEndListener
     * counts as not showing.
     */
    public boolean isShowing(){
        return dotView.getWindowToken()!=null&&dotView.getVisibility()==View.VISIBLE;
    }

    /**
     * Undoes the half-hide: hides the red point, stops any pending or running slide and puts
     * translationX back to 0. Layout x is left unchanged.
     */
    public final void resetPosition(){
        dotView.setRedPointShow(false);

        if(slideAnimator!=null){
            slideAnimator.cancel();
        }
        if(dotView.getTranslationX()!=0){
            dotView.setTranslationX(0);
        }
    }
    /**
     * Picks the side by comparing the dot's centre with the screen middle; a tie goes right.
     * Example: screen width 1080, dot 100 at x 600 has centre 650, which is at least 540. In
     * DOCK_COLLAPSE with edgeMargin 5, it animates to 1080-5-100 = 975 and dockedLeft becomes
     * false.
     */
    public static void snapToEdge(final TouchDotWindow window){

        //避免重复触发动画
        final boolean snapping=window.snapBack!=null&&window.snapBack.isRunning();
        if(!snapping){
            final int screenWidth=window.screenSize[0];
            final int edgeMargin=window.edgeMargin;
            // In DOCK_COLLAPSE the dot rests edgeMargin in from the edge. In DOCK_ALWAYS it sits
            // flush, because the slide-out does the hiding.
            final int tailMargin=window.dockState==DOCK_COLLAPSE?edgeMargin:0;
            final int x= window.layoutParams.x;
            final int center=x+window.layoutParams.width/2;
            final int mid=screenWidth/2;
            if(center<mid){
                window.snapBack= ValueAnimator.ofInt(window.layoutParams.x,tailMargin);
                // dockedLeft changes as the snap starts, so a slideOutDelayed call right after it
                // already slides toward the new side.
                window.dockedLeft=true;
            }else{
                window.snapBack= ValueAnimator.ofInt(window.layoutParams.x,screenWidth-tailMargin-window.layoutParams.width);
                window.dockedLeft=false;
            }
            window.snapBack.addUpdateListener(new DotPositionUpdater(window));
            window.snapBack.setDuration(300);
            window.snapBack.setInterpolator(Interpolators.EASE);
            window.snapBack.start();
        }

    }
    /**
     * Returns early when the dot has no parent. The immediate variant removes synchronously. Any
     * failure from the window manager is ignored.
     */
    public void remove(boolean immediately) {
        if(dotView.getParent()==null){
            return;
        }
        try{
            if(immediately){
                windowManager.removeViewImmediate(dotView);
            }else{
                windowManager.removeView(dotView);
            }
        }catch (Throwable ignored){
        }
    }

    /**
     * State codes passed to setState and forwarded to the dot view.
     */
    private static final int DOCK_COLLAPSE=1;
    private static final int DOCK_ALWAYS=2;

    /**
     * Starts as DOCK_COLLAPSE, which matches the edgeMargin x set in the constructor.
     */
    public int dockState=DOCK_COLLAPSE;

    public void setDotSize(int size){
        // Resizes only on change and keeps the dot square.
        if(layoutParams.width!=size||layoutParams.height!=size){
            layoutParams.height=size;
            layoutParams.width=size;
            updateLayout();
        }

    }

    /**
     * Switching state moves x to the matching edge: edgeMargin inside for DOCK_COLLAPSE, flush for
     * DOCK_ALWAYS.
     */
    public void setState(int newState){
        // Repeating the current state is a no-op, so nothing is moved or rescheduled.
        if (dockState==newState){
            return;
        }
        dotView.setState(newState);

        dockState=newState;

        if(newState==DOCK_COLLAPSE){
            // DOCK_COLLAPSE never slides out, so any existing half-hide is cleared.
            resetPosition();
            if(dockedLeft){
                layoutParams.x=edgeMargin;
                updateLayout();
            } else {
                layoutParams.x=screenSize[0]-layoutParams.width-edgeMargin;
                updateLayout();
            }
        }else if(newState==DOCK_ALWAYS){
            if(dockedLeft){
                layoutParams.x=0;
            } else{
                layoutParams.x=screenSize[0]-layoutParams.width;
            }
            updateLayout();

            // Queued after the move. It still returns early if a drag is in progress or the shared
            // popup is showing.
            slideOutDelayed();

        }
    }

    /**
     * Skips detached dots and swallows window manager errors, so callers may invoke it before the
     * dot is added.
     */
    public final void updateLayout() {
        if(dotView.getParent()!=null){
            try{
                windowManager.updateViewLayout(dotView,layoutParams);
            }catch (Throwable ignored){
            }
        }
    }

    /**
     * Colours the dot, e.g. while recording.
     */
    public void setTintColor(int color){
        dotView.setColor(color);
    }

    /**
     * 1 idle, 2 recording, 3 recording paused.
     */
    public void setRecordState(int state){
        dotView.setRecordState(state);
    }

    /**
     * Screen width and height in pixels, filled in the constructor. Clamping, snapping and
     * setState all read them.
     */
    public int[] screenSize=new int[2];
    public int edgeMargin;
    public int topMargin;
    /**
     * Side the dot last snapped to. The slide-out offset and DragTargetWindow's landscape position
     * read it.
     */
    public boolean dockedLeft;
    public ValueAnimator alphaAnimator;
    public Animator hideAnimator;
    public Animator showAnimator;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public TouchDotLayout dotView;
    public DragListener listener;
    public Context context;

    public TouchDotWindow(Context context, DragListener listener) {
        this.listener = listener;
        this.context=context;
        edgeMargin=topMargin=DensityUtils.dpToPxInt(2f);
        windowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ScreenUtils.fillScreenSize(context,screenSize);
        // Not focusable and not touch-modal, so touches outside the dot go to other windows. The
        // bit 1<<24 is added as well.
        int flag=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                |WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                |WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|(1<<24);

        layoutParams=new WindowManager.LayoutParams();
        final int dotSize=TouchSettings.getDotSize();
        layoutParams.width =dotSize;
        layoutParams.height =dotSize;
        layoutParams. format = PixelFormat.RGBA_8888;
        layoutParams.type = WindowTypes.getOverlayType();
        layoutParams.flags |= flag;
        // Top-start gravity makes x and y absolute offsets from the top-left corner, which the
        // clamping and snapping math relies on.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        {
            layoutParams.x=edgeMargin;
            // Example: on a 2000 px tall screen with a 100 px dot, y = round(0.62*1900) = 1178.
            layoutParams.y=Math.round(0.62f*(screenSize[1]-dotSize));
            dockedLeft=true;
        }

        dotView=new TouchDotLayout(context);
        dotView.setOnKeyListener(new KeyBlocker(this));

        final TouchGestureDetector detector=new TouchGestureDetector(context,touchCallback);
        detector.view=dotView;
        dotView.setOnTouchListener(new TouchForwarder(this, detector));
    }
    /**
     * Every callback casts listener to DotDragHandler, so a non-null listener must be one.
     */
    public TouchGestureDetector.GestureListener touchCallback=new TouchGestureDetector.NoOpGestureListener() {

        // Set on the first onDrag of a gesture so the drag target is shown once; onFling and
        // onCancel clear it.
        boolean mMoved;
        @Override
        public void onDrag(View view, int dx, int dy) {
            if(!mMoved){
                mMoved=true;
                if(listener!=null){
                    DotDragHandler controller=(DotDragHandler)listener;
                    // show the drag target when a drag starts
                    if(controller.manager.dotView!=null&&!ScreenRecorder.Holder.INSTANCE.recording&&TouchSettings.isDragHide()){
                        FloatDotManager manager=controller.manager;
                        if(manager.dragTargetWindow==null){
                            manager.dragTargetWindow=new DragTargetWindow(manager.getContext());
                        }
                        controller.manager.dragTargetWindow.show();
                    }
                }

            }
            if (listener != null){
                DotDragHandler controller=(DotDragHandler)listener;
                FloatDotManager manager=controller.manager;
                DotOverlay dotOverlay=manager.dotView;
                if(dotOverlay!=null){
                    DragTargetWindow target=manager.dragTargetWindow;
                    // The overlap test uses the screen rectangles of both views. It reuses the
                    // controller's location array and rects instead of allocating on each move.
                    if(target!=null&&((TouchDotWindow)dotOverlay).dotView!=null&&target.contentView!=null){
                        // highlight the drag target while the dot overlaps it
                        if(controller.location==null){
                            controller.location=new int[2];
                        }
                        TouchDotWindow dotWindow=(TouchDotWindow)manager.dotView;
                        dotWindow.dotView.getLocationOnScreen(controller.location);
                        int dotX=controller.location[0];
                        int dotY=controller.location[1];
                        if(controller.dotRect==null){
                            controller.dotRect=new Rect();
                        }
                        controller.dotRect.set(dotX,dotY,dotWindow.getDotSize()+dotX,dotWindow.getDotSize()+dotY);
                        manager.dragTargetWindow.contentView.getLocationOnScreen(controller.location);
                        int targetX=controller.location[0];
                        int targetY=controller.location[1];
                        if(controller.targetRect==null){
                            controller.targetRect=new Rect();
                        }
                        controller.targetRect.set(targetX,targetY,
                                manager.dragTargetWindow.contentView.getWidth()+targetX,
                                manager.dragTargetWindow.contentView.getHeight()+targetY);
                        boolean intersects=Rect.intersects(controller.dotRect,controller.targetRect);
                        // Acts only when the overlap flips, so the background swap and the 60 ms
                        // vibration happen once per entry, not on every move.
                        if(intersects!=controller.overTarget){
                            DragTargetWindow targetWindow=manager.dragTargetWindow;
                            if(targetWindow!=null&&targetWindow.highlighted!=intersects){
                                if(intersects){
                                    targetWindow.iconView.setBackgroundResource(R.drawable.drag_target_circle_red);
                                }else{
                                    targetWindow.iconView.setBackgroundResource(R.drawable.drag_target_circle);
                                }
                                targetWindow.highlighted=intersects;
                            }
                            if(intersects){
                                Vibrator vibrator=manager.vibrator;
                                if(vibrator!=null){
                                    try{
                                        vibrator.vibrate(60);
                                    }catch (Throwable ignored){
                                    }
                                }
                            }
                            controller.overTarget=intersects;
                        }
                    }
                }
            }

            layoutParams.x += dx;
            layoutParams.y += dy;

            // Clamps x and y to keep the dot edgeMargin from the sides and topMargin from the top
            // and bottom. Example: screen width 1080, dot 100 and margin 5 keep x within 5..975.
            if(layoutParams.x < edgeMargin){
                layoutParams.x = edgeMargin;
            } else{
                int right = screenSize[0] - edgeMargin - layoutParams.width;
                if (layoutParams.x > right){
                    layoutParams.x = right;
                }
            }
            if(layoutParams.y < topMargin){
                layoutParams.y = topMargin;
            } else{
                int bottom = screenSize[1] - topMargin - layoutParams.height;
                if (layoutParams.y > bottom){
                    layoutParams.y = bottom;
                }
            }

            // Cancels a running snap so its frame updates do not pull the dot away from the
            // finger.
            if(snapBack!=null&&snapBack.isRunning()){
                snapBack.cancel();
            }

            windowManager.updateViewLayout(dotView, layoutParams);
        }

        @Override
        public void onFling(View view, int dx, int dy, float dx2, float dy2) {
            // dragging must be cleared before slideOutDelayed, or that call would return early.
            dragging=false;
            mMoved=false;
            snapToEdge(TouchDotWindow.this);
            if(dockState==DOCK_ALWAYS){
                slideOutDelayed();
            }
            if(listener!=null){
                ((DotDragHandler)listener).onDragEnd();
            }

        }


        @Override
        public void onCancel(View view) {
            // Same cleanup as onFling, for a gesture that ends without a fling.
            dragging=false;
            mMoved=false;
            snapToEdge(TouchDotWindow.this);
            if(dockState==DOCK_ALWAYS){
                slideOutDelayed();
            }
            if(listener!=null){
                ((DotDragHandler)listener).onDragEnd();
            }
        }
        @Override
        public void onDown(View view, int x, int y) {
            // Setting dragging first makes slideOutDelayed refuse any slide-out until the gesture
            // ends, and resetPosition brings a half-hidden dot fully back. The press animation and
            // alpha reset apply to the manager's current dot.
            dragging=true;
            resetPosition();
            if(listener!=null){
                final DotOverlay dotView=((DotDragHandler)listener).manager.dotView;
                if(dotView!=null){
                    TouchDotWindow dotWindow=(TouchDotWindow)dotView;
                            if(dotWindow.pressAnimator!=null&&dotWindow.pressAnimator.isRunning()){
                                dotWindow.pressAnimator.cancel();
                            }
                            dotWindow.dotView.setAlpha(1);
                }
            }
        }
    };

    /**
     * Marker type. touchCallback casts any listener it is given to DotDragHandler.
     */
    public interface DragListener {
    }


}
