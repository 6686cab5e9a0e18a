/*
 * Floating panel that shows and changes the volume of one audio stream at a time, held in
 * streamType and defaulting to music. The seek bar, the step buttons, the mute toggle and the
 * stream chooser popup all act on that stream. Each change is followed by syncVolume and the
 * update methods, so the views match AudioManager. Holding a step button queues handler messages 1
 * (lower) and 2 (raise), which repeat until release. onShow and onHide pair up: they register and
 * unregister a settings observer, and they lock and then restore the menu pager's scrolling.
 */
package app.tortemex.menu;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviren.lib.common.floatdlg.KeyLinearLayout;
import com.briviren.torderia.cn.R;

import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.task.CapSettings;
import app.lifecycle.WeakCallbackHandler;
import app.popup.BasePopup;
import app.popup.DeviceCapabilities;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.ui.display.DensityUtils;

import java.util.List;

public class VolumeWindow extends FloatPanelBase implements View.OnClickListener, View.OnTouchListener, Handler.Callback {
    public View rootView;
    /**
     * Same view as rootView, for hosts that embed the panel themselves.
     */
    public View contentView;
    public TextView typeText;
    public Listener listener;
    /**
     * Reused buffer for the chooser anchor's screen position, created on first use.
     */
    public int[] location;
    public ImageView backButton;
    public ImageView backIcon;
    public Handler handler;
    public VolumeObserver observer;
    public AudioManager audioManager;
    /**
     * Stream that every control acts on; only the chooser adapter changes it, and the update
     * methods must run after each change.
     */
    public int streamType = AudioManager.STREAM_MUSIC;
    public SeekBar seekBar;
    public int volume;
    public View upDownLayout;
    public ImageView muteButton;
    /**
     * Pager scrollability saved by onShow and put back by onHide.
     */
    public boolean wasVisible;

    public VolumeWindow(Context context) {
        super(context);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        contentView = rootView = LayoutInflater.from(this.context).inflate(R.layout.volume_subwin, null);
        muteButton = (ImageView) rootView.findViewById(R.id.mute);
        // ADJUST_TOGGLE_MUTE and isStreamMute need API 23, so below it the mute button is hidden
        // and gets no listener.
        if (Build.VERSION.SDK_INT < 23) {
            muteButton.setVisibility(View.GONE);
        } else {
            muteButton.setVisibility(View.VISIBLE);
            muteButton.setOnClickListener(this);
        }
        upDownLayout = rootView.findViewById(R.id.up_down);
        // Without step mode the buttons get no listeners, and updateSeekBarStyle also hides their
        // row.
        if (DeviceCapabilities.useStepVolumeButtons()) {
            View down = rootView.findViewById(R.id.down);
            View up = rootView.findViewById(R.id.up);
            down.setOnClickListener(this);
            up.setOnClickListener(this);
            down.setOnTouchListener(this);
            up.setOnTouchListener(this);
        }
        backIcon = backButton = (ImageView) rootView.findViewById(R.id.back1);
        backButton.setOnClickListener(new FloatViewCloseListener(this));
        // Built on the main looper with this window as callback; the repeat messages 1 and 2 are
        // queued on it.
        handler = new WeakCallbackHandler<>(this, Looper.getMainLooper());
        seekBar = (SeekBar) rootView.findViewById(android.R.id.progress);
        // Runs before the seek listener is attached, so setting the first progress is not reported
        // to VolumeSeekListener.
        syncVolume();
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        typeText = (TextView) rootView.findViewById(R.id.type);
        updateTypeLabel();
        updateSeekBarStyle();
        updateMuteIcon();
        typeText.setOnClickListener(this);
    }

    /**
     * Starts from 16|2. Bit 4 is added only when the music-aware setting is on, am is non-null and
     * no music is playing. Bit 1 follows adj, and bit 2 is cleared last, so it never appears in
     * the result. Example: music-aware on, nothing playing and adj true gives 18|4|1 = 23, and
     * clearing 2 leaves 21. With adj false and music playing, the result is 16.
     */
    public static int computeFlags(AudioManager am, boolean adj) {
        int flags = 16 | 2;
        if (CapSettings.isMusicAware() && am != null && !am.isMusicActive()) {
            flags |= 4;
        }
        if (adj) {
            flags |= 1;
        } else {
            flags &= ~1;
        }
        flags &= ~2;
        return flags;
    }

    @Override
    public void onClick(View v) {
        // Opens the stream chooser at the horizontal middle of the label's bottom edge; a label at
        // (100, 200) on screen, 80 wide and 40 high, gives (140, 240).
        if (v == typeText) {
            BasePopup dialog = new VolumeDialog(v.getContext());
            if (location == null) {
                location = new int[2];
            }
            typeText.getLocationOnScreen(location);
            dialog.setPosition(location[0] + typeText.getWidth() / 2, location[1] + typeText.getHeight());
            dialog.show();
        } else if (v.getId() == R.id.down) {
            // Cancels any hold-to-repeat first, so no queued repeat follows this single step; this
            // branch also gives the final step when onTouch passes a release to performClick.
            handler.removeMessages(1);
            handler.removeMessages(2);
            if (audioManager != null) {
                final int flags = computeFlags(audioManager, false);
                audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, flags);
                syncVolume();
            }
        } else if (v.getId() == R.id.up) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            if (audioManager != null) {
                // Up passes adj true, so bit 1 is set for this tap step, unlike down, mute and the
                // repeat steps.
                final int flags = computeFlags(audioManager, true);
                audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, flags);
                syncVolume();
            }
        } else if (v.getId() == R.id.mute && Build.VERSION.SDK_INT >= 23) {
            if (audioManager != null) {
                final int flags = computeFlags(audioManager, false);
                // The icon is then re-read from isStreamMute and the bar from the stream level.
                audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_TOGGLE_MUTE, flags);
                updateMuteIcon();
                syncVolume();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                if (v.getId() == R.id.down) {
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                    // A hold starts repeating after 50 ms, and handleMessage then repeats every
                    // 150 ms. A 400 ms hold steps at 50, 200 and 350 ms, and the release click
                    // adds a fourth step. A tap under 50 ms gets only the click's step.
                    handler.sendEmptyMessageDelayed(1, 50);
                } else if (v.getId() == R.id.up) {
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 50);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                handler.removeMessages(1);
                handler.removeMessages(2);
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (v.getId() == R.id.down) {
                    // Only the released button's repeat is removed here; onClick, reached through
                    // performClick, clears both.
                    handler.removeMessages(1);
                } else if (v.getId() == R.id.up) {
                    handler.removeMessages(2);
                }
                v.performClick();
                break;
        }
        return true;
    }


    @Override
    public void onShow() {
        // One observer is made and reused across show and hide cycles.
        if (observer == null) {
            observer = new RefreshObserver(this, context, handler);
        }
        try {
            // Watches Settings.System and its descendants; a failed registration is ignored and
            // the panel still shows.
            observer.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
        } catch (Throwable e) {

        }
        MenuView menuView = FloatDotManager.SharedHolder.instance.menuView;
        if (menuView != null) {
            MenuPanel mp = (MenuPanel) menuView;
            // Saves whether the pager could scroll, then locks it while the panel is up; a missing
            // pager counts as not scrollable.
            wasVisible = mp.pager != null && mp.pager.scrollable;
            mp.setPagerScrollable(false);
        }
    }

    @Override
    public void onHide() {
        // Pending repeats are dropped so no step runs while the panel is hidden.
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (observer != null) {
            try {
                observer.context.getContentResolver().unregisterContentObserver(observer);
            } catch (Throwable e) {

            }
        }
        MenuView menuView = FloatDotManager.SharedHolder.instance.menuView;
        if (menuView != null) {
            MenuPanel mp = (MenuPanel) menuView;
            // Restores the value saved by the last onShow that found a menu view; the field is
            // false until then.
            mp.setPagerScrollable(wasVisible);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Starts the panel when a host shows it outside FloatManager, as the music page does.
     */
    public void refresh() {
        syncVolume();
        onShow();
    }

    /**
     * Counterpart of refresh, when such a host closes the panel.
     */
    public void onClosed() {
        onHide();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Repeat steps never show system UI and do not refresh the seek bar here. Each
            // reschedules itself until onTouch, onClick or onHide removes it.
            case 1:
                if (audioManager != null) {
                    final int flags = computeFlags(audioManager, false);
                    audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, flags);
                }
                handler.sendEmptyMessageDelayed(1, 150);
                break;
            case 2:
                if (audioManager != null) {
                    final int flags = computeFlags(audioManager, false);
                    audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, flags);
                }
                handler.sendEmptyMessageDelayed(2, 150);
                break;
        }
        return true;
    }

    public final void updateMuteIcon() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (audioManager != null) {
            if (audioManager.isStreamMute(streamType)) {
                muteButton.setImageResource(R.drawable.ic_mute);
            } else {
                muteButton.setImageResource(R.drawable.ic_no_mute);
            }
        }
    }

    public final void syncVolume() {
        if (audioManager == null) {
            return;
        }
        // The max differs by stream, so it is re-applied after each stream switch, before the
        // progress, so a new level is not clipped by an old smaller max; with a max of 7, a switch
        // to a stream with max 15 at level 10 shows 10 of 15.
        int maxVolume = audioManager.getStreamMaxVolume(streamType);
        if (seekBar.getMax() != maxVolume) {
            seekBar.setMax(maxVolume);
        }
        volume = audioManager.getStreamVolume(streamType);
        seekBar.setProgress(volume);
    }

    public final void updateTypeLabel() {
        // Streams outside these five leave the label text unchanged.
        switch (streamType) {
            case AudioManager.STREAM_MUSIC:
                typeText.setText(R.string.volume_music);
                break;
            case AudioManager.STREAM_RING:
                typeText.setText(R.string.volume_ringtone);
                break;
            case AudioManager.STREAM_NOTIFICATION:
                typeText.setText(R.string.volume_notification);
                break;
            case AudioManager.STREAM_ALARM:
                typeText.setText(R.string.volume_alarm);
                break;
            case AudioManager.STREAM_VOICE_CALL:
                typeText.setText(R.string.volume_voice_call);
                break;
        }
    }

    public final void updateSeekBarStyle() {
        // Step mode applies only to the music stream: a thin, disabled bar with visible up and
        // down buttons. Every other stream gets the tall, enabled bar.
        if (DeviceCapabilities.useStepVolumeButtons()
                && streamType == AudioManager.STREAM_MUSIC) {
            upDownLayout.setVisibility(View.VISIBLE);
            seekBar.setMinimumHeight(R.dimen.seekbar_thin_height);
            ((LinearLayout.LayoutParams)seekBar.getLayoutParams()).height
                    = context.getResources().getDimensionPixelSize(R.dimen.seekbar_thin_height);
            seekBar.requestLayout();
            seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.thin_seekbar, null));
            seekBar.setEnabled(false);
        } else {
            upDownLayout.setVisibility(View.GONE);
            seekBar.setMinimumHeight(R.dimen.seekbar_big_height);
            ((LinearLayout.LayoutParams)seekBar.getLayoutParams()).height
                    = context.getResources().getDimensionPixelSize(R.dimen.seekbar_big_height);
            seekBar.requestLayout();
            seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.ctrlcenter_seekbar, null));
            seekBar.setEnabled(true);
        }
    }

    public interface Listener {
    }

    /**
     * ContentObserver whose callbacks run on the given handler; context supplies the resolver that
     * registers and unregisters it.
     */
    public class VolumeObserver extends ContentObserver {
        public Context context;

        public VolumeObserver(Context c, Handler h) {
            super(h);
            this.context = c;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }
    }

    /**
     * Row view for one stream name; typeIndex is the selected row captured when the holder was
     * made.
     */
    public static class VolumeTypeHolder extends BaseViewHolder {
        public TextView label;
        public int typeIndex;

        public VolumeTypeHolder(View v, int index) {
            super(v);
            this.label = (TextView) v;
            this.typeIndex = index;
        }

        @Override
        public void bind(Object data, int pos) {
            String item = (String) data;
            setData(item);
            label.setText(item);
            // Every bind sets a color, so a recycled row never keeps the selected row's color.
            if (typeIndex == pos) {
                label.setTextColor(0xFFFDC534);
            } else {
                label.setTextColor(0xFFFFFFFF);
            }
        }
    }

    /**
     * Lists the stream names and, on a click, switches the enclosing window's streamType.
     */
    public class VolumeTypeAdapter extends BaseRecyclerAdapter {
        public VolumeDialog dialog;
        public int typeIndex;
        public LayoutInflater inflater;

        public VolumeTypeAdapter(List<ListItem> items, VolumeDialog d) {
            super(items);
            dialog = d;
            // Row order is music, ring, alarm, notification, voice call; this map and the one in
            // onItemClick must stay inverse. An unknown stream leaves typeIndex at 0, the music
            // row.
            switch (streamType) {
                case AudioManager.STREAM_MUSIC:
                    typeIndex = 0;
                    break;
                case AudioManager.STREAM_RING:
                    typeIndex = 1;
                    break;
                case AudioManager.STREAM_NOTIFICATION:
                    typeIndex = 3;
                    break;
                case AudioManager.STREAM_ALARM:
                    typeIndex = 2;
                    break;
                case AudioManager.STREAM_VOICE_CALL:
                    typeIndex = 4;
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            return new VolumeTypeHolder(inflater.inflate(R.layout.item_volume_type, parent, false), typeIndex);
        }

        @Override
        public void onItemClick(View v, int position, Object item) {
            // Positions outside 0 to 4 leave streamType as it was, though the refresh below still
            // runs.
            switch (position) {
                case 0:
                    streamType = AudioManager.STREAM_MUSIC;
                    break;
                case 1:
                    streamType = AudioManager.STREAM_RING;
                    break;
                case 2:
                    streamType = AudioManager.STREAM_ALARM;
                    break;
                case 3:
                    streamType = AudioManager.STREAM_NOTIFICATION;
                    break;
                case 4:
                    streamType = AudioManager.STREAM_VOICE_CALL;
                    break;
            }
            // streamType is set before the refreshes because each one reads it; dismiss comes
            // last.
            typeIndex = position;
            syncVolume();
            updateTypeLabel();
            updateMuteIcon();
            updateSeekBarStyle();
            dialog.dismiss();
        }
    }

    /**
     * Chooser popup that lists the stream types vertically and closes on the back key, a touch
     * outside or a pick.
     */
    public class VolumeDialog extends BasePopup {

        public VolumeDialog(Context c) {
            super(c);
        }


        @Override
        public View createContentView(Context context) {
            KeyLinearLayout layout = new KeyLinearLayout(context);
            layout.setKeyEventCallback(new KeyLinearLayout.KeyEventCallback() {
                @Override
                public void onKeyEvent(KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                }
            });
            layout.setPadding(0, 0, 0, DensityUtils.dpToPxInt(12.0F));
            RecyclerView dialogView = new RecyclerView(context, null);
            dialogView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            dialogView.setFocusableInTouchMode(true);
            dialogView.setBackgroundColor(0xFF242424);
            layout.addView(dialogView);
            // Each string becomes one row, so the array order must match the positions onItemClick
            // maps.
            final String[] types = context.getResources().getStringArray(R.array.volume_types);
            final List<ListItem> items = ListItem.wrapArray(types, 0);
            VolumeTypeAdapter adapter = new VolumeTypeAdapter(items, this);
            adapter.clickEnabled = true;
            dialogView.setAdapter(adapter);
            return layout;
        }

        @Override
        public boolean shouldHandleKeys() {
            return true;
        }

        @Override
        public boolean shouldDismissOnTouchOutside() {
            return true;
        }

        @Override
        public int getWindowFlags() {
            return WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        @Override
        public int getGravity() {
            // With top-left gravity, x and y count from the top-left, matching the on-screen point
            // onClick passes.
            return Gravity.START | Gravity.TOP;
        }

        @Override
        public int getHeight() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        public int getWidth() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
