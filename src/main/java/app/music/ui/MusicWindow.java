/*
 * Builds a floating media-control page that shows and drives whichever media session the shared
 * PlaybackController tracks. The constructor inflates a ViewAnimator holding the transport
 * buttons, seek bar, texts and app icon. playerListener turns controller events into view updates,
 * and clicks either go to the controller or are handed to the menu panel to run after it is
 * dismissed. onStart3 and onHide2 start monitoring and attach the listener, while onRemoved and
 * onResume2 detach it. A main-thread handler repeats message 1 to move the seek bar while playback
 * is playing, with each delay chosen by refreshProgress.
 */
package app.music.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.briviren.lib.cap.screenshot.PermissionReqActivity;
import com.briviren.torderia.app.BeyondNotificationListener;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.MediaPlaybackService;

import app.lifecycle.WeakCallbackHandler;
import app.popup.DeviceCapabilities;
import app.action.ActionHelper;
import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.tortemex.menu.BaseWindow;
import app.tortemex.menu.EmptyHolder;
import app.tortemex.menu.MenuPanel;
import app.tortemex.menu.VolumeWindow;
import app.misc.AppHelper;
import app.library.DurationFormatter;
import app.permission.PermissionUtils;
import app.util.system.AppUtils;
import app.ui.handlers.GestureActions;
import app.util.CommonUtils;
import org.greenrobot.eventbus.EventBus;

public class MusicWindow extends BaseWindow implements Handler.Callback,View.OnClickListener,View.OnLongClickListener,SeekBar.OnSeekBarChangeListener {
    /**
     * Its only message, 1, drives the progress loop; every sender removes pending 1s first, so at
     * most one is queued.
     */
    public Handler handler;
    public ImageView playButton;
    public ImageView repeatModeButton;
    public ImageView hintView;
    public TextView titleText;
    public TextView artistText;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public SeekBar seekBar;
    public ImageView appIcon;
    /**
     * Root view returned by createView; the volume panel is later added to it as another child and
     * swapped in with the zoom animations.
     */
    public ViewAnimator viewAnimator;
    public View loadingBar;
    /**
     * Set on the first volume click made with silent permission granted; once non-null, later
     * volume clicks only log the event.
     */
    public View volumeView;
    public MusicWindow(Context context) {
        super(context, 3);
        viewAnimator = (ViewAnimator) LayoutInflater.from(this.context).inflate(R.layout.mediactrl_sub_child_win, null);
        viewAnimator.setAnimateFirstView(true);
        viewAnimator.setInAnimation(this.context, R.anim.zoom_enter);
        viewAnimator.setOutAnimation(this.context, R.anim.zoom_exit);
        loadingBar = viewAnimator.findViewById(R.id.loading_bar);
        playButton = (ImageView) viewAnimator.findViewById(R.id.play);
        playButton.setOnClickListener(this);
        repeatModeButton = (ImageView) viewAnimator.findViewById(R.id.repeat_mode);
        repeatModeButton.setOnClickListener(this);
        viewAnimator.findViewById(R.id.prev).setOnClickListener(this);
        viewAnimator.findViewById(R.id.next).setOnClickListener(this);
        // The list button opens the media app chooser, and the hint button opens a permission
        // guide (see onClick).
        viewAnimator.findViewById(android.R.id.list).setOnClickListener(this);
        hintView=(ImageView) viewAnimator.findViewById(android.R.id.hint);
        hintView.setOnClickListener(this);
        View volume = viewAnimator.findViewById(R.id.volume);
        volume.setOnClickListener(this);
        // On custom ROMs running API 21 the volume button is made INVISIBLE, not GONE, so it still
        // keeps its place in the layout.
        if (DeviceCapabilities.isCustomRom() && Build.VERSION.SDK_INT == 21) {
            volume.setVisibility(View.INVISIBLE);
        } else {
            volume.setVisibility(View.VISIBLE);
        }
        titleText = (TextView) viewAnimator.findViewById(android.R.id.title);
        // Selection is set so that a marquee-ellipsized title can scroll.
        titleText.setSelected(true);
        artistText = (TextView) viewAnimator.findViewById(android.R.id.summary);
        appIcon=(ImageView)viewAnimator.findViewById(android.R.id.icon);
        appIcon.setOnClickListener(this);
        appIcon.setOnLongClickListener(this);
        seekBar=(SeekBar)viewAnimator.findViewById(android.R.id.progress);
        // Progress is held in thousandths of the track duration: 500 means halfway, and
        // refreshProgress and onProgressChanged both scale by 1000.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        totalTimeText=(TextView) viewAnimator.findViewById(R.id.totaltime);
        currentTimeText=(TextView)viewAnimator.findViewById(R.id.currenttime);
        // Bound to the main looper, so handleMessage can change views directly.
        handler = new WeakCallbackHandler<>(this, Looper.getMainLooper());
        // The controller is initialized before updateAppInfo, which reads its selected player,
        // label and target package.
        PlaybackController.SingletonHolder.instance.initialize();
        updateAppInfo();
    }

    @Override
    public View createView() {
        // The same view, built once in the constructor, is returned on every call.
        return viewAnimator;
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
       // A removed page stops receiving controller events.
       unregisterCallbacks();
    }

    @Override
    public void onInactive() {
        super.onInactive();
        // Stops the progress loop while the page is inactive.
        handler.removeMessages(1);
    }

    @Override
    public void onStart3() {
        super.onStart3();
        // Begins monitoring sessions and routes controller events to this page.
        PlaybackController.SingletonHolder.instance.startMonitoring();
        PlaybackController.SingletonHolder.instance.addListener(playerListener);
    }

    @Override
    public void onActive() {
        super.onActive();
        EventBus.getDefault().post(new EmptyHolder());
        // Restarts the progress loop at once, but only when the page is active and something is
        // playing.
        if(active&&PlaybackController.SingletonHolder.instance.isPlaying()){
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
        PlaybackController.SingletonHolder.instance.refreshSessions();
        ActionHelper.logEvent("musicPageShow",null);
    }

    @Override
    public void onHide2() {
        super.onHide2();
        // Same registration as onStart3.
        PlaybackController.SingletonHolder.instance.startMonitoring();
        PlaybackController.SingletonHolder.instance.addListener(playerListener);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Stops the progress loop while the page is hidden.
        handler.removeMessages(1);
    }

    @Override
    public void onResume2() {
        super.onResume2();
        // Resuming the host detaches this page; onStart3 or onHide2 attaches it again.
        unregisterCallbacks();
    }
    /**
     * Detaches the controller's own bus registration, browser connection and session listener,
     * then removes this page's listener.
     */
    public final void unregisterCallbacks() {
        PlaybackController instance = PlaybackController.SingletonHolder.instance;
        // Teardown runs only while the controller is monitoring; each step has its own try so a
        // failure in one does not skip the rest.
        if(instance.monitoring){
            try{
                EventBus.getDefault().unregister(instance);
            }catch (Throwable e){}
            try{
                if(instance.mediaBrowser.isConnected()){
                    instance.mediaBrowser.disconnect();
                }
            }catch (Throwable e){}
            if(instance.sessionManager!=null){
                try{
                    instance.sessionManager.removeOnActiveSessionsChangedListener(instance.sessionsListener);
                }catch (Throwable e){}
            }
        }
        // Runs whether or not the controller was monitoring.
        PlaybackController.SingletonHolder.instance.removeListener(playerListener);
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1: {
                // Refreshes once and reschedules with the delay refreshProgress chose, which loops
                // until removeMessages(1) breaks it.
                long next = refreshProgress();
                handler.sendEmptyMessageDelayed(1, next);
                break;
            }
        }
        // Every message counts as handled.
        return true;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Restarts the progress loop when the page turns visible during playback.
        if(visible&&PlaybackController.SingletonHolder.instance.isPlaying()){
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            ActionHelper.logEvent("musicPageShow",null);
        }
        if(visible){
            // Sessions are refreshed on every visible change, playing or not.
            PlaybackController.SingletonHolder.instance.refreshSessions();
        }
        // Permissions may have changed while hidden, so the hint is recomputed each time.
        updateHintVisibility();
    }

    /**
     * Updates the elapsed time and seek bar and returns the milliseconds to wait before the next
     * refresh.
     */
    public final long refreshProgress(){
        final MediaController mediaController=PlaybackController.SingletonHolder.instance.controller;
        if(mediaController==null){
            // A missing controller, metadata or playback state retries after 500 ms without
            // touching the views.
            return 500;
        }
        final MediaMetadata mediaMetadata=mediaController.getMetadata();
        if(mediaMetadata==null){
            return 500;
        }
        long totalTime = mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
        PlaybackState playbackState = mediaController.getPlaybackState();
        if(playbackState==null){
            return 500;
        }
        long position = playbackState.getPosition();
        // Unknown position or duration shows --:-- with a full bar, then falls through to the
        // delay math: with a duration of 0, totalTime/width is 0, so the delay is 20 ms.
        if(position<0||totalTime<=0){
            currentTimeText.setText("--:--");
            seekBar.setProgress(1000);
        }else {
            // For this one target package the elapsed time stays --:--, though the bar still
            // moves.
            if("com.tencent.ibg.joox".equals(PlaybackController.SingletonHolder.instance.targetPackage)){
                currentTimeText.setText("--:--");
            }else {
                currentTimeText.setText(DurationFormatter.formatDuration(context, position/1000));
            }
            // Example: position 60000 of a 240000 ms track gives progress 250.
            long progress = 1000 * position /totalTime;
            seekBar.setProgress((int) progress);
            // When paused or stopped, the views are updated once and the next check comes after
            // 500 ms.
            if (playbackState.getState() != PlaybackState.STATE_PLAYING) {
                return 500;
            }
        }
        // Milliseconds until the position reaches its next whole second: position 12600 gives 400.
        long remaining = 1000 - (position % 1000);
        int width = seekBar.getWidth();
        if (width == 0) {
            // Before layout the bar reports width 0, so 320 is used to avoid dividing by zero.
            width = 320;
        }
        // Track milliseconds covered by one pixel of the bar, e.g. 240000 / 800 = 300.
        long pixelsPerMs = totalTime/width;
        long delay;
        // With 300 per pixel and 400 left, the delay is 300 (one pixel). If only 150 were left, it
        // would be 150, so the clock ticks on time.
        if (pixelsPerMs > remaining){
            delay = remaining;
        }else if (pixelsPerMs < 20){
            // Short tracks are floored at 20 ms, e.g. 5000 / 320 = 15 becomes 20.
            delay = 20;
        }else {
            delay = pixelsPerMs;
        }
        return delay;
    }

    @Override
    public void onClick(View v) {
        Runnable startRunnable;
        MenuView menuView;
        switch (v.getId()){
            case R.id.play:
                // The play button's icon is not set here; it follows the controller's playback
                // callbacks.
                PlaybackController.SingletonHolder.instance.togglePlayPause();
                Bundle bundle=new Bundle();
                bundle.putString("app",CommonUtils.toStringSafe(MusicSettings.getMusicApp()));
                ActionHelper.logEvent("musicWinClickPlay",bundle);
                break;
            case R.id.prev:
                PlaybackController.SingletonHolder.instance.skipPrevious();
                ActionHelper.logEvent("musicWinClickPrev",null);
                break;
            case R.id.next:
                PlaybackController.SingletonHolder.instance.skipNext();
                ActionHelper.logEvent("musicWinClickNext",null);
                break;
            case android.R.id.list:
                // Actions that open another screen run only through the menu panel's
                // dismissAndRun; with no menu view they are dropped.
                startRunnable=new MediaAppsStarter(this);
                menuView=FloatDotManager.SharedHolder.instance.menuView;
                if(menuView!=null){
                    ((MenuPanel) menuView).dismissAndRun(startRunnable);
                }
                ActionHelper.logEvent("musicWinClickAppList",null);
                break;
            case android.R.id.icon:
                startRunnable=new Runnable() {
                    @Override
                    public void run() {
                        // The app's own player opens through its music launcher; any other target
                        // opens through its launch intent.
                        if (PlaybackController.SingletonHolder.instance.isOwnPlayerSelected()) {
                            AppHelper.launchMusic(context,false);
                        } else {
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage
                                    (PlaybackController.SingletonHolder.instance.targetPackage);
                            // getLaunchIntentForPackage returns null when the package has no
                            // launcher activity, and then nothing starts.
                            if (intent != null) {
                                AppUtils.startIntentSafely(context, intent);
                            }
                        }
                    }
                };
                menuView=FloatDotManager.SharedHolder.instance.menuView;
                if(menuView!=null){
                    ((MenuPanel) menuView).dismissAndRun(startRunnable);
                }
                Bundle bundle1=new Bundle();
                bundle1.putString("app",CommonUtils.toStringSafe(MusicSettings.getMusicApp()));
                ActionHelper.logEvent("musicWinClickAppIcon",bundle1);
                break;
            case android.R.id.hint:
                // For the own player the hint asks for storage read permission; for others it
                // leads to the notification access guide.
                if(PlaybackController.SingletonHolder.instance.isOwnPlayerSelected()){
                    startRunnable=new Runnable() {
                        @Override
                        public void run() {
                            PermissionReqActivity.launch(context,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2);
                        }
                    };
                }else {
                    // Opens the notification access guide once the panel is closed
                    startRunnable=new Runnable() {
                        @Override
                        public void run() {
                            // This runnable itself runs after the first dismissal and dismisses
                            // through the current menu view again; if none exists then, the guide
                            // launcher does not run.
                            PlaybackController controller=PlaybackController.SingletonHolder.instance;
                            FloatDotManager manager=FloatDotManager.SharedHolder.instance;
                            NotificationGuideLauncher launcher=new NotificationGuideLauncher(controller);
                            MenuView view=manager.menuView;
                            if(view!=null){
                                ((MenuPanel) view).dismissAndRun(launcher);
                            }
                        }
                    };
                }
                menuView=FloatDotManager.SharedHolder.instance.menuView;
                if(menuView!=null){
                    ((MenuPanel) menuView).dismissAndRun(startRunnable);
                }
                ActionHelper.logEvent("musicWinClickWarning",null);
                break;
            case R.id.repeat_mode:
                // Sends the next repeat mode to the session; the icon changes only when a listener
                // callback calls updateRepeatMode.
                function();
                ActionHelper.logEvent("musicWinClickMode",null);
                break;
            case R.id.volume:
                // Without silent permission the guide is shown instead, and no volume panel is
                // built.
                if(!PermissionUtils.isSilentPermissionGranted(context)){
                    startRunnable=new SilentGuideLauncher(this);
                    menuView=FloatDotManager.SharedHolder.instance.menuView;
                    if(menuView!=null){
                        ((MenuPanel) menuView).dismissAndRun(startRunnable);
                    }
                }else if(volumeView==null){
                    // Built only when no volume panel exists yet, so repeated clicks do not stack
                    // panels.
                    VolumeWindow volumeWindow=new VolumeWindow(context);
                    volumeView=volumeWindow.contentView;
                    volumeWindow.listener=new VolumePopupListener(this,volumeWindow);
                    // The back control is shown fully opaque and enabled inside this page.
                    volumeWindow.backIcon.setImageResource(R.drawable.ic_menu_back);
                    volumeWindow.backButton.setAlpha(1.0F);
                    volumeWindow.backButton.setEnabled(true);
                    // The panel becomes a new child of the animator, displayed with the zoom
                    // animations; volumeView stays set afterwards.
                    viewAnimator.addView(volumeView);
                    viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(volumeView));
                    volumeWindow.refresh();
                }
                ActionHelper.logEvent("musicWinClickVolume", null);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only appIcon registers this listener; a long press opens the media app chooser rather
        // than the app.
        if(v.getId()==android.R.id.icon){
            FloatDotManager manager=FloatDotManager.SharedHolder.instance;
            MediaAppsStarter starter=new MediaAppsStarter(this);
            MenuView menuView=manager.menuView;
            if(menuView!=null){
                ((MenuPanel) menuView).dismissAndRun(starter);
            }
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Reads the current repeat mode from the session extras and requests the next one.
     */
    private void function() {
        PlaybackController controller=PlaybackController.SingletonHolder.instance;
        final MediaController mediaController=controller.controller;
        MediaPlaybackService.RepeatMode next = null;
        if(mediaController!=null){
            Bundle extras=mediaController.getExtras();
            if(extras!=null){
                // getInt returns 0 when REPEAT_MODE is absent, so missing extras data counts as
                // mode 0; each of ordinals 0, 1 and 2 maps to a different next mode.
                switch (MediaPlaybackService.RepeatMode.values()[extras.getInt("REPEAT_MODE")].ordinal()){
                    case 0:
                        next=MediaPlaybackService.RepeatMode.REPEAT_CURRENT;
                        break;
                    case 1:
                        next=MediaPlaybackService.RepeatMode.RANDOM;
                        break;
                    case 2:
                        next=MediaPlaybackService.RepeatMode.REPEAT_ALL;
                        break;
                }
            }
        }
        // Nothing is sent when there is no controller, no extras or no recognized mode.
        if (controller.controller != null && next != null) {
            Bundle mediaButtonBundle = new Bundle();
            mediaButtonBundle.putInt("REPEAT_MODE", next.ordinal());
            controller.controller.getTransportControls().sendCustomAction("CMD_REPEAT", mediaButtonBundle);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores the setProgress calls made by refreshProgress, so only user drags cause seeks.
        if(!fromUser){
            return;
        }
        final MediaController mediaController=PlaybackController.SingletonHolder.instance.controller;
        if(mediaController==null){
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Seeks at most once per 250 ms while dragging.
        if((now-lastSeekTime)>250){
            lastSeekTime=now;
            final MediaMetadata mediaMetadata=mediaController.getMetadata();
            if(mediaMetadata==null){
                return;
            }
            long duration = mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
            // Example: progress 500 on a 180000 ms track seeks to 90000.
            long position = duration * progress / 1000;
            mediaController.getTransportControls().seekTo(position);
            // The display is refreshed right after a seek only while seeking is false.
            if(!seeking){
                refreshProgress();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Clearing lastSeekTime makes the first movement of a drag seek at once.
        lastSeekTime=0;
        seeking=true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public final void updatePlayButton(){
        final MediaController mediaController=PlaybackController.SingletonHolder.instance.controller;
        if(mediaController==null){
            return;
        }
        // Playing shows the pause icon and anything else shows play; without a controller the icon
        // is left as it is.
        if(PlaybackController.SingletonHolder.instance.isPlaying()){
            playButton.setImageResource(R.drawable.ic_media_pause);
        }else {
            playButton.setImageResource(R.drawable.ic_media_play);
        }
    }

    /**
     * Fills the title, subtitle and total time from the session metadata, falling back to the app
     * label.
     */
    public final void updateTrackInfo(){
        final MediaController mediaController=PlaybackController.SingletonHolder.instance.controller;
        if(mediaController==null){
            return;
        }
        final MediaMetadata mediaMetadata=mediaController.getMetadata();
        if(mediaMetadata==null){
            // Without metadata the app label stands in as the title, and the loading bar is left
            // alone.
            titleText.setText(PlaybackController.SingletonHolder.instance.appLabel);
            artistText.setText("");
            return;
        }
        // Metadata present means loading is over, so the bar is hidden and the title shown.
        loadingBar.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE);
        String title = mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE);
        if(TextUtils.isEmpty(title)){
            title = PlaybackController.SingletonHolder.instance.appLabel;
        }
        String artist = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
        // The literal artist UNKNOWN is shown as blank.
        if("UNKNOWN".equals(artist)){
            artist="";
        }
        // For this one package the label replaces the title and no artist is shown.
        if("com.musicplayer.music".equals(PlaybackController.SingletonHolder.instance.targetPackage)){
            artist="";
            title=PlaybackController.SingletonHolder.instance.appLabel;
        }
        // The album string fills the subtitle when no artist remains.
        String artistName = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
        if(TextUtils.isEmpty(artist)&&!TextUtils.isEmpty(artistName)){
            artist=artistName;
        }
        titleText.setText(title);
        artistText.setText(artist);
        long duration = mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
        // The duration is passed in whole seconds, e.g. 215400 ms becomes 215.
        totalTimeText.setText(DurationFormatter.formatDuration(context,duration/1000));
    }


    /**
     * 刷新播放模式
     */
    public final void updateRepeatMode(MediaPlaybackService.RepeatMode repeatMode){
        final MediaController mediaController=PlaybackController.SingletonHolder.instance.controller;
        if(mediaController==null){
            return;
        }
        Bundle extras=mediaController.getExtras();
        if(extras!=null){
            // A null argument means read the mode from the session extras; with no extras the icon
            // is not touched.
            if(repeatMode==null){
                repeatMode=MediaPlaybackService.RepeatMode.values()[extras.getInt("REPEAT_MODE")];
            }
            // Ordinal 0 shows repeat-all, 1 shows repeat-once and 2 shows random.
            switch (repeatMode.ordinal()){
                case 0:
                    repeatModeButton.setImageResource(R.drawable.ic_mp_repeat_all_btn);
                    break;
                case 1:
                    repeatModeButton.setImageResource(R.drawable.ic_mp_repeat_once_btn);
                    break;
                case 2:
                    repeatModeButton.setImageResource(R.drawable.ic_playmode_random);
                    break;
            }
        }
    }

    /**
     * Shows a loading state while the session reports a queue being loaded; the flag decides
     * whether the normal views are restored otherwise.
     */
    public final void updateLoadingState(boolean updateTrackInfo){
        final MediaController mediaController=PlaybackController.SingletonHolder.instance.controller;
        if(mediaController==null){
            return;
        }
        Bundle extras=mediaController.getExtras();
        if(extras!=null){
            boolean loadingQueue=extras.getBoolean("LOADING_QUEUE");
            // While loading, the title is hidden and the subtitle reads the loading string.
            if(loadingQueue){
                titleText.setVisibility(View.GONE);
                artistText.setText(R.string.loading);
                loadingBar.setVisibility(View.VISIBLE);
            }else if(updateTrackInfo){
                titleText.setVisibility(View.VISIBLE);
                artistText.setText("");
                loadingBar.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Controller callbacks that keep the views in step with the session; this field is assigned
     * before the constructor body runs.
     */
    public PlaybackController.PlaybackListener playerListener=new PlaybackController.PlaybackListener() {
        @Override
        public void onMediaAppSelected(ResolveInfo app, String packageName) {
            // The own player gets the built-in icon; other apps hide the repeat button and load
            // their icon.
            if( PlaybackController.SingletonHolder.instance.isOwnPackage(packageName)){
                appIcon.setImageResource(R.drawable.ic_music_66);
            }
            else {
                repeatModeButton.setVisibility(View.INVISIBLE);
                if(app!=null){
                    // The icon is loaded from the ResolveInfo when one is given, otherwise through
                    // an appicon URI for the target package.
                    GestureActions.getManager(context).loadObject(app).
                            into(appIcon);
                }
                else {
                    GestureActions.getManager(context).loadString("appicon://"+
                            PlaybackController.SingletonHolder.instance.targetPackage).into(appIcon);
                }
            }
            updateHintVisibility();
            // Until new metadata arrives, the title shows the app label with a blank subtitle.
            titleText.setText(PlaybackController.SingletonHolder.instance.appLabel);
            artistText.setText("");
        }

        @Override
        public void onControllerChanged() {
            updateRepeatMode(null);
            updatePlayButton();
            updateTrackInfo();
            // The progress loop restarts only when the page is both visible and active during
            // playback.
            if(visible&&active&&PlaybackController.SingletonHolder.instance.isPlaying()){
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onBrowserConnected() {
            updateRepeatMode(null);
            updatePlayButton();
            updateTrackInfo();
            if(visible&&active&&PlaybackController.SingletonHolder.instance.isPlaying()){
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
            // Also clears any loading state left from before the connection.
            updateLoadingState(true);
        }

        @Override
        public void onBrowserSuspended() {
            // Drops every pending message, including the progress loop.
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onExtrasChanged2(Bundle extras) {
            // Reads REPEAT_MODE from the given bundle, so it must be non-null; the loading state
            // is checked only for the own player.
            updateRepeatMode(MediaPlaybackService.RepeatMode.values()[extras.getInt("REPEAT_MODE")]);
            if( PlaybackController.SingletonHolder.instance.isOwnPlayerSelected()){
                updateLoadingState(false);
            }
        }

        @Override
        public void onPackageChanged() {
            updateAppInfo();
        }

        @Override
        public void onMetadataChanged2() {
            updateTrackInfo();
        }

        @Override
        public void onPlaybackStateChanged2() {
            // Updates progress once, then keeps the loop running only when visible, active and
            // playing, and stops it otherwise.
            refreshProgress();
            updatePlayButton();
            if(visible&&active&&PlaybackController.SingletonHolder.instance.isPlaying()){
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }else {
                handler.removeMessages(1);
            }
        }
        @Override
        public void onPausedByUser() {
            // Shows play at once, without waiting for a state update.
            playButton.setImageResource(R.drawable.ic_media_play);
        }

        @Override
        public void onNoActiveController() {
            // With no session to follow, the texts are cleared and the title shows the app label.
            titleText.setText(PlaybackController.SingletonHolder.instance.appLabel);
            artistText.setText("");
            currentTimeText.setText("");
            totalTimeText.setText("");
            playButton.setImageResource(R.drawable.ic_media_play);
        }
    };
    /**
     * elapsedRealtime of the last seek, used for the 250 ms throttle in onProgressChanged.
     */
    public long lastSeekTime;
    /**
     * Set when a drag starts; while true, onProgressChanged skips its immediate refresh.
     */
    public boolean seeking=false;
    /**
     * Shows the selected player's label and icon and the repeat button, which is visible only for
     * the own player.
     */
    public final void updateAppInfo(){
        boolean isOwn=PlaybackController.SingletonHolder.instance.isOwnPlayerSelected();
        if(isOwn){
            titleText.setText(PlaybackController.SingletonHolder.instance.appLabel);
            appIcon.setImageResource(R.drawable.ic_music_64);
            repeatModeButton.setVisibility(View.VISIBLE);
        }
        else {
            repeatModeButton.setVisibility(View.INVISIBLE);
            boolean installed;
            PackageManager pm= context.getPackageManager();
            try {
                // getApplicationInfo throws NameNotFoundException for a package that is not
                // installed, which counts as not installed.
                if (pm.getApplicationInfo(PlaybackController.SingletonHolder.instance.targetPackage, PackageManager.GET_META_DATA) != null) {
                    installed = true;
                }else {
                    installed = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            if (installed) {
                titleText.setText(PlaybackController.SingletonHolder.instance.appLabel);
                artistText.setText("");
                GestureActions.getManager(context).loadString("appicon://"+
                        PlaybackController.SingletonHolder.instance.targetPackage).into(appIcon);
            }
            else {
               // For a package that is not installed only the generic icon is set, and the title
               // is left as it was.
               appIcon.setImageResource(R.drawable.ic_music_64);
            }
        }
    }

    /**
     * Shows the hint when the permission the selected player needs is missing: storage read for
     * the own player, notification listener access for the others.
     */
    public final void updateHintVisibility(){
        if ( PlaybackController.SingletonHolder.instance.isOwnPlayerSelected()) {
            if (!CommonUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)){
                hintView.setVisibility(View.VISIBLE);
            }else {
                hintView.setVisibility(View.GONE);
            }
        } else if (!BeyondNotificationListener.isListenerEnabled(context)) {
            hintView.setVisibility(View.VISIBLE);
        }else {
            hintView.setVisibility(View.GONE);
        }
    }
}
