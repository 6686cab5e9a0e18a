/*
 * Shows a brightness slider and an automatic-mode box, both kept in step with the system settings.
 * The constructor inflates the layout and reads the current values before attaching the listeners,
 * so the first sync writes nothing back. onShow registers observers for the brightness value and
 * the mode and stops the main menu's pager from swiping. onHide unregisters both observers and
 * restores the pager's earlier scroll state.
 */
package app.tortemex.menu;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.briviren.torderia.cn.R;

import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.ui.display.SettingsObserver;

public class BrightnessPanel extends FloatPanelBase {
    public View view;
    public SeekBar seekBar;
    public CheckBox autoCheckBox;
    public SettingsObserver brightnessObserver;
    public SettingsObserver modeObserver;
    /**
     * Main-looper handler passed to both settings observers when onShow creates them.
     */
    public Handler handler;//接收主线程消息

    public BrightnessPanel(Context context) {
        super(context);
        view=LayoutInflater.from(this.context).inflate(R.layout.brightness_win,null);
        view.findViewById(R.id.back1).setOnClickListener(new BackClickListener(BrightnessPanel.this));
        handler=new Handler(Looper.getMainLooper());
        seekBar=view.findViewById(android.R.id.progress);
        autoCheckBox=view.findViewById(android.R.id.checkbox);
        syncBrightnessProgress();
        syncAutoBrightness();
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(BrightnessPanel.this));
        autoCheckBox.setOnCheckedChangeListener(new AutoBrightnessListener(BrightnessPanel.this));
    }

    /**
     * Pager scroll state saved in onShow and restored in onHide; false when the menu had no pager.
     */
    public boolean wasScrollable;
    @Override
    public View getView() {
        return view;
    }

    /**
     * A missing mode setting counts as automatic, so the slider is disabled and the box ticked.
     */
    public final void syncAutoBrightness(){
        boolean auto;
        try {
            ContentResolver cr=context.getContentResolver();
            auto=(Settings.System.getInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS_MODE)==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Settings.SettingNotFoundException e) {
            auto=true;
        }
        seekBar.setEnabled(!auto);
        autoCheckBox.setChecked(auto);
    }

    /**
     * Shows the system brightness on the slider; if the setting is absent, 100 is shown.
     */
    public final void syncBrightnessProgress(){
        int prog;
        try {
            ContentResolver cr=context.getContentResolver();
            prog=Settings.System.getInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            prog=100;
        }
        seekBar.setProgress(prog);
    }
    @Override
    public void onShow() {
        // Each observer is built once and registered again on every show, since onHide only
        // unregisters it and keeps the object.
        if(brightnessObserver==null){
            brightnessObserver=new VolumeSettingsObserver(this,
                    context,Settings.System.SCREEN_BRIGHTNESS,handler);
        }
        brightnessObserver.register();
        if(modeObserver==null){
            modeObserver=new MusicVolumeObserver(this,
                    context,Settings.System.SCREEN_BRIGHTNESS_MODE,handler);
        }
        modeObserver.register();
        MenuView mw=FloatDotManager.Holder.INSTANCE.menuView;
        if(mw!=null){
            // The menu view is taken to be a MenuPanel; the cast throws for any other kind.
            MenuPanel mp=(MenuPanel)mw;
            // Saved before swiping is turned off, so onHide puts back the earlier state instead of
            // forcing swiping on.
            wasScrollable=mp.pager != null && (mp.pager.scrollable);
            mp.setPagerScrollable(false);
        }
    }

    @Override
    public void onHide() {
        if(brightnessObserver!=null){
            brightnessObserver.resolver.unregisterContentObserver(brightnessObserver);
        }
        if(modeObserver!=null){
            modeObserver.resolver.unregisterContentObserver(modeObserver);
        }
        MenuView mw=FloatDotManager.Holder.INSTANCE.menuView;
        if(mw!=null){
            MenuPanel mp=(MenuPanel)mw;
            boolean scrollable=wasScrollable;
            mp.setPagerScrollable(scrollable);
        }
    }
}
