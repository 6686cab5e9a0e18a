/*
 * Wires the main settings fragment's views into its SettingsFragment target and gives each control
 * or row its behavior. The floating-icon switch stores "app_switch" and shows or hides the float
 * dot, sometimes with a tip. The gesture switch stores "ges_enable" and refreshes or hides the
 * edge views. The music switch toggles the music feature and a menu page. Most rows only open
 * another screen through the host context, while the language, uninstall, boost, auto-run and
 * upgrade rows have their own logic. The binding keeps each view it gave a listener, so unbind can
 * detach all of them in a single allowed call.
 */
package com.briviren.torderia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.lib.common.unread.UnReadLayout;
import com.briviren.torderia.app.TouchService;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.family.BrivirenAcivity;
import com.briviren.torderia.filemanager.FileManagerActivity;
import com.briviren.torderia.screenrecord.SrListActivity;
import com.briviren.torderia.screenshot.CapListActivity;
import com.briviren.torderia.galtalix.GaltaLixSettingsActivity;
import com.briviren.torderia.volume.VolumeCtrlSettingsActivity;

import app.lifecycle.PrefsStore;
import app.dialog.AlertDialogParams;
import app.ui.display.IntentUtils;
import app.screenrecord.recorder.RecordSettings;
import app.settings.AppSettings;
import app.boost.ui.BoostNoticeHelper;
import app.settings.listeners.FragmentSrNeverShowListener;
import app.settings.listeners.LanguageClickListener;
import app.settings.listeners.TabSelectRunnable;
import app.settings.listeners.BaseFragment;
import app.gesture.overlay.TouchEdgeManager;
import app.chooser.TouchSettings;
import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.music.ui.MusicSettings;
import app.util.AppUtils;
import app.page.PageStore;
import app.analytics.Analytics;
import app.misc.AppHelper;

/**
 * Holds the target and the 20 views given listeners. Rows not stored on the target, such as most
 * navigation rows, can be reached only through these fields.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
    public SettingsFragment target;
    public View viewFloatIconCb;
    public View viewGestureCb;
    public View viewMusicCb;
    public View viewGestureLayout;
    public View viewLangLayout;
    public View viewPolicyLayout;
    public View viewUninstallLayout;
    public View viewGaltaLixLayout;
    public View viewBrivirenLayout;
    public View viewFilesLayout;
    public View viewBoostLayout;
    public View viewCtrlCenterLayout;
    public View viewFloatMenuLayout;
    public View viewFloatIconLayout;
    public View viewScreenshotLayout;
    public View viewSrLayout;
    public View viewVolumeCtrlLayout;
    public View viewAutoRunLayout;
    public View viewMusicLayout;
    public View viewUpgradeLayout;

    /**
     * Handlers use target fields and methods only when clicked, and every field is assigned before
     * the constructor returns, so none of them sees an unbound view.
     */
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cb_float_icon, "field 'mFloatIconCb' and method 'onFloatIconClick'");
        // castView throws, naming the field, if the found view is not a CompoundButton.
        target.mFloatIconCb = Utils.castView(view, R.id.cb_float_icon, "field 'mFloatIconCb'", CompoundButton.class);
        viewFloatIconCb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The switch has already flipped its checked state when onClick runs, so
                // isChecked() gives the new state.
                if (target.mFloatIconCb.isChecked()) {
                    // Enabling asks the target to check the float permission, stores true, shows
                    // the dot and starts TouchService with the application context, all in the
                    // same click.
                    target.checkFloatPermission();
                    AppSettings.putBoolean("app_switch", true);
                    FloatDotManager.Holder.instance.showDotSafely();
                    TouchService.start(target.getAppContext());
                } else {
                    AppSettings.putBoolean("app_switch", false);
                    FloatDotManager.Holder.instance.hideDotAnimated(null);
                    // Once the dots are hidden, stop-by-shake for screen recording is switched on
                    // if it was off. The explaining tip appears only while "sr_never_show_3" is
                    // unset and an active activity exists; otherwise the setting still changes,
                    // silently.
                    if (!RecordSettings.isShakeStopEnabled()) {
                        AppSettings.putBoolean("shake_stop_sr", true);
                        if (!PrefsStore.getBoolean("sr_never_show_3", false)) {
                            Activity activity = target.getActiveActivity();
                            if (activity != null) {
                                View content = LayoutInflater.from(target.getHostContext()).inflate(R.layout.cb_confirm_dlg, null);
                                ((TextView) content.findViewById(android.R.id.content))
                                        .setText(R.string.sr_hide_dots_tip2);
                                CheckBox neverShowBox = (CheckBox) content.findViewById(android.R.id.checkbox);
                                // The never-show box starts checked. FragmentSrNeverShowListener
                                // receives the box, so its state is available when the dialog is
                                // dismissed.
                                neverShowBox.setChecked(true);
                                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                                builder.dialogType = 3;
                                builder.dismissListener = new FragmentSrNeverShowListener(target, neverShowBox);
                                builder.title = target.getString(R.string.tip);
                                builder.contentView = content;
                                builder.positiveText = target.getString(R.string.boot_guide_btn_got);
                                AppUtils.showDialog(activity, builder.build());
                            }
                        }
                    }
                }
            }
        });
        // Unlike the other switches, this one gets an OnCheckedChangeListener. It therefore also
        // fires when code changes the state with setChecked, not only on a tap, and isChecked is
        // always the new state.
        view = Utils.findRequiredView(source, R.id.cb_gesture, "field 'mGestureCb' and method 'onGestureCheckChanged'");
        target.mGestureCb = Utils.castView(view, R.id.cb_gesture, "field 'mGestureCb'", CompoundButton.class);
        viewGestureCb = view;
        ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    AppSettings.putBoolean("ges_enable", true);
                    // refreshAll or hideAll on the shared TouchEdgeManager instance makes the edge
                    // views follow the stored flag at once.
                    TouchEdgeManager.SingletonHolder.instance.refreshAll();
                } else {
                    AppSettings.putBoolean("ges_enable", false);
                    TouchEdgeManager.SingletonHolder.instance.hideAll();
                }
            }
        });
        // These views are filled or inflated by the fragment itself and get no handler here.
        target.mAutoRunSwitch = Utils.findRequiredViewAsType(source, R.id.switch_autorun, "field 'mAutoRunSwitch'", Switch.class);
        target.mAssistantStub = Utils.findRequiredViewAsType(source, R.id.assistant_stub, "field 'mAssistantStub'", ViewStub.class);
        target.mVerView = Utils.findRequiredViewAsType(source, R.id.curr_ver, "field 'mVerView'", TextView.class);
        target.mGesHotView = Utils.findRequiredView(source, R.id.ges_hot, "field 'mGesHotView'");
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", BeyondToolBar.class);
        view = Utils.findRequiredView(source, R.id.cb_music, "field 'mMusicSwitch' and method 'onMusicCheckChanged'");
        // mMusicSwitch and viewMusicCb are the same view: the field gives the state check and
        // viewMusicCb serves unbind.
        target.mMusicSwitch = Utils.castView(view, R.id.cb_music, "field 'mMusicSwitch'", CompoundButton.class);
        viewMusicCb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The feature flag is stored first. PageStore entry 3 is changed only when the
                // float menu view already exists. When enabling, isEnabled(3) is checked even if
                // menuView was null, so an earlier stored state can still open panel 0. In that
                // case TabSelectRunnable runs 500 ms later on the target's handler.
                if (target.mMusicSwitch.isChecked()) {
                    MusicSettings.setFeatureEnabled(true);
                    MenuView menuView = FloatDotManager.Holder.instance.menuView;
                    if (menuView != null) {
                        PageStore.setEnabled(3, true);
                    }
                    if (app.page.PageStore.isEnabled(3)) {
                        FloatDotManager.Holder.instance.showPanel(0);
                        target.mHandler.postDelayed(new TabSelectRunnable(target), 500L);
                    }
                } else {
                    MusicSettings.setFeatureEnabled(false);
                    MenuView menuView = FloatDotManager.Holder.instance.menuView;
                    if (menuView != null) {
                        PageStore.setEnabled(3, false);
                    }
                }
            }
        });
        // These are badge views. mBoostNewView is hidden by the boost row's handler below.
        target.mUpgradeIndicator = Utils.findRequiredView(source, R.id.new_indicator, "field 'mUpgradeIndicator'");
        target.mCapNewIndicator = Utils.findRequiredView(source, R.id.cap_new_indicator, "field 'mCapNewIndicator'");
        target.mBoostNewView = Utils.findRequiredViewAsType(source, R.id.boost_new, "field 'mBoostNewView'", UnReadLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_gesture, "field 'mGestureLayout' and method 'onGestureLayoutClick'");
        target.mGestureLayout = view;
        viewGestureLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Navigation rows like this one start an activity from the host context and change
                // no state here.
                IntentUtils.startActivity(target.getHostContext(), GestureSettingsActivity.class);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_lang, "field 'mLangLayout' and method 'onLangLayoutClick'");
        target.mLangLayout = view;
        viewLangLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Activity activity = target.getActiveActivity();
                if (activity != null) {
                    // mLangValues and mLangNames work as parallel arrays: the index of
                    // mCurrentLang in the values picks the checked name. LanguageClickListener
                    // receives target to act on the choice. No dialog is shown when there is no
                    // active activity.
                    int checked = AppUtils.indexOf(target.mLangValues, target.mCurrentLang);
                    new AlertDialog.Builder(activity).setTitle(R.string.lang)
                            .setSingleChoiceItems(target.mLangNames, checked, new LanguageClickListener(target))
                            .setNegativeButton(android.R.string.cancel, null).create().show();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_private_policy, "field 'mPolicyLayout' and method 'onPolicyClick'");
        target.mPolicyLayout = view;
        viewPolicyLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.startActivity(target.getHostContext(), PolicyActivity.class);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_uninstall, "field 'mUnInstallLayout' and method 'onUninstallLayoutClick'");
        target.mUnInstallLayout = view;
        viewUninstallLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The analytics event is logged as soon as AppUtils.uninstall returns, without
                // waiting for any outcome of the uninstall request.
                AppUtils.uninstall(target.getAppContext());
                Bundle bundle = new Bundle();
                bundle.putString("item_id", "6");
                bundle.putString("item_name", "main_unstall");
                Analytics.logEvent("select_content", bundle);
            }
        });
        // This row and the ones after it have no field on the target; only the binding keeps them.
        view = Utils.findRequiredView(source, R.id.layout_galtalix, "method 'onSmartLaunchlLayoutClick'");
        viewGaltaLixLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.startActivity(target.getHostContext(), GaltaLixSettingsActivity.class);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_briviren, "method 'onDeveloperAppsClick'");
        viewBrivirenLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.startActivity(target.getHostContext(), BrivirenAcivity.class);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_files, "method 'onFilesLayoutClick'");
        viewFilesLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.startActivity(target.getHostContext(), FileManagerActivity.class);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_boost, "method 'onBoostLayoutClick'");
        viewBoostLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                BoostNoticeHelper.openBoostScreen(target.getHostContext());
                // The click time is stored only when the boost badge was showing, and the badge
                // is then hidden either way.
                if (target.mBoostNewView.getVisibility() == View.VISIBLE) {
                    // Stored as wall-clock milliseconds.
                    AppSettings.putLong("boost_strong_notice_last_click", System.currentTimeMillis());
                }
                target.mBoostNewView.setVisibility(View.GONE);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ctrl_center, "method 'onCtrlLayoutClick'");
        viewCtrlCenterLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.startActivity(target.getHostContext(), CtrlCenterSettingsActivity.class);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_floatmenu, "method 'onFloatMenuLayoutClick'");
        viewFloatMenuLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.startActivity(target.getHostContext(), FloatMenuSettingsActivity.class);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_floaticon, "method 'onFloatIconLayoutClick'");
        viewFloatIconLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.startActivity(target.getHostContext(), FloatIconSettingsActivity.class);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_screenshot, "method 'onScreenShotLayoutClick'");
        viewScreenshotLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.startActivity(target.getHostContext(), CapListActivity.class);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_sr, "method 'onSrLayoutClick'");
        viewSrLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.startActivity(target.getHostContext(), SrListActivity.class);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_volume_ctrl, "method 'onVolumeCtrlClick'");
        viewVolumeCtrlLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.startActivity(target.getHostContext(), VolumeCtrlSettingsActivity.class);
            }
        });
        view = Utils.findRequiredView(source, R.id.autorun_layout, "method 'onAutoRunClick'");
        viewAutoRunLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The next state comes from AppSettings.isAutoRunEnabled rather than from the
                // switch. The switch is then set to match what was written to "auto_run_enabled",
                // so it always shows the stored value after a tap.
                if (AppSettings.isAutoRunEnabled()) {
                    AppSettings.putBoolean("auto_run_enabled", false);
                    target.mAutoRunSwitch.setChecked(false);
                } else {
                    AppSettings.putBoolean("auto_run_enabled", true);
                    target.mAutoRunSwitch.setChecked(true);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_music, "method 'onMusicLayoutClick'");
        viewMusicLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppHelper.openMusicActivity(target.getHostContext(), true);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_upgrade, "method 'onUpgradeClick'");
        viewUpgradeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The target is used through its BaseFragment type to reach the host context and
                // fragment manager for the upgrade screen.
                BaseFragment fragment = target;
                IntentUtils.showUpgrade(fragment.getHostContext(), fragment.getHostFragmentManager(), "");
            }
        });
    }

    /**
     * Clears the target's fields, then removes every listener. The gesture switch is cast back to
     * CompoundButton because it was given a checked-change listener rather than a click listener.
     * A second call throws, since this.target is already null.
     */
    public void unbind() {
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mFloatIconCb = null;
        target.mGestureCb = null;
        target.mAutoRunSwitch = null;
        target.mAssistantStub = null;
        target.mVerView = null;
        target.mGesHotView = null;
        target.mToolBar = null;
        target.mMusicSwitch = null;
        target.mUpgradeIndicator = null;
        target.mCapNewIndicator = null;
        target.mBoostNewView = null;
        target.mGestureLayout = null;
        target.mLangLayout = null;
        target.mPolicyLayout = null;
        target.mUnInstallLayout = null;
        viewFloatIconCb.setOnClickListener(null);
        viewFloatIconCb = null;
        ((CompoundButton)viewGestureCb).setOnCheckedChangeListener(null);
        viewGestureCb = null;
        viewMusicCb.setOnClickListener(null);
        viewMusicCb = null;
        viewGestureLayout.setOnClickListener(null);
        viewGestureLayout = null;
        viewLangLayout.setOnClickListener(null);
        viewLangLayout = null;
        viewPolicyLayout.setOnClickListener(null);
        viewPolicyLayout = null;
        viewUninstallLayout.setOnClickListener(null);
        viewUninstallLayout = null;
        viewGaltaLixLayout.setOnClickListener(null);
        viewGaltaLixLayout = null;
        viewBrivirenLayout.setOnClickListener(null);
        viewBrivirenLayout = null;
        viewFilesLayout.setOnClickListener(null);
        viewFilesLayout = null;
        viewBoostLayout.setOnClickListener(null);
        viewBoostLayout = null;
        viewCtrlCenterLayout.setOnClickListener(null);
        viewCtrlCenterLayout = null;
        viewFloatMenuLayout.setOnClickListener(null);
        viewFloatMenuLayout = null;
        viewFloatIconLayout.setOnClickListener(null);
        viewFloatIconLayout = null;
        viewScreenshotLayout.setOnClickListener(null);
        viewScreenshotLayout = null;
        viewSrLayout.setOnClickListener(null);
        viewSrLayout = null;
        viewVolumeCtrlLayout.setOnClickListener(null);
        viewVolumeCtrlLayout = null;
        viewAutoRunLayout.setOnClickListener(null);
        viewAutoRunLayout = null;
        viewMusicLayout.setOnClickListener(null);
        viewMusicLayout = null;
        viewUpgradeLayout.setOnClickListener(null);
        viewUpgradeLayout = null;
    }
}
