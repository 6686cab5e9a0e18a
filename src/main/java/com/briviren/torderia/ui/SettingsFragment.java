/*
 * Runs the app's main settings screen: it binds the layout, lazily inflates optional sections from
 * view stubs, and handles the toolbar menu. On every resume it refreshes the switches from stored
 * settings and then chooses one path: the privacy dialog, a delayed overlay-permission check on
 * first start, or startServiceIfReady. startServiceIfReady checks overlay permission through
 * checkFloatPermission, which may open the permission dialog. It may then show the keep-alive
 * guide before starting TouchService. Between onStart and onPause the fragment sits in
 * FloatDotManager's listener list, so float state changes update the float icon checkbox. State
 * shared across methods includes the static sFirstResume, the lazily created assistant and guide
 * views, and the last permission dialog.
 */
package com.briviren.torderia.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.torderia.cn.R;
import com.briviren.lib.common.unread.UnReadLayout;
import com.briviren.torderia.app.TouchService;
import com.briviren.torderia.family.BrivirenAcivity;
import com.briviren.torderia.lockscreen.LockReceiver;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.util.TaskExecutor;
import core.ext.lib.base.util.ui.UiUtils;
import app.menu.ActionType;
import app.analytics.Analytics;
import core.main.app.assistant.AssistantHelper;
import app.boost.ui.BoostNoticeHelper;
import app.alive.AliveGuidePrefs;
import app.capture.overlay.CapSettings;
import app.unread.UnreadCountListener;
import app.chooser.TouchSettings;
import app.chooser.FloatDotManager;
import app.ui.handlers.GestureActions;
import app.misc.AppHelper;
import app.music.ui.MusicSettings;
import app.settings.AppSettings;
import app.remoteconfig.RemoteConfigs;
import app.util.system.AppUtils;
import app.settings.listeners.GuideOkClickListener;
import app.settings.listeners.GuideLaterClickListener;
import app.settings.listeners.GuidePinClickListener;
import app.settings.listeners.AssistantActionClickListener;
import app.settings.listeners.ResetSettingsClickListener;
import app.settings.listeners.AssistantHideClickListener;
import app.settings.listeners.BaseFragment;
import app.settings.listeners.PolicyClickListener;
import app.settings.listeners.PositiveClickListener;
import app.settings.listeners.NegativeClickListener;
import app.settings.listeners.ShareAppListener;
import app.settings.listeners.ShowNcCheckListener;
import app.settings.listeners.NotificationSettingsClickListener;
import app.upgrade.UpgradeManager;
import core.main.lib.common.DialogTracker;
import app.lifecycle.PrefsStore;
import app.anim.Interpolators;
import app.popup.WindowTypes;
import app.util.system.RomUtils;
import app.share.ShareHelper;
import app.share.ShareTarget;
import core.main.lib.common.util.ActivityUtils;
import app.ui.display.DeviceInfo;
import app.ui.display.ScreenUtils;
import app.util2.ViewStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FloatDotManager calls onStateChanged on this fragment only while onStart has added it to the
 * listener list and onPause has not yet removed it.
 */
public class SettingsFragment extends BaseFragment implements FloatDotManager.StateListener {
    /**
     * On a first start, onResume never calls startServiceIfReady and then clears this flag, so the
     * keep-alive guide cannot appear in that process at all.
     */
    public static boolean sFirstResume = true;
    /**
     * This stub can be inflated only once; initAssistantView guards the inflation with the
     * mAssistantView null check.
     */
    @BindView(R.id.assistant_stub)
    public ViewStub mAssistantStub;
    @BindView(R.id.switch_autorun)
    public Switch mAutoRunSwitch;
    @BindView(R.id.boost_new)
    public UnReadLayout mBoostNewView;
    @BindView(R.id.cap_new_indicator)
    public View mCapNewIndicator;
    @BindView(R.id.cb_float_icon)
    public CompoundButton mFloatIconCb;
    @BindView(R.id.ges_hot)
    public View mGesHotView;
    @BindView(R.id.cb_gesture)
    public CompoundButton mGestureCb;
    @BindView(R.id.layout_gesture)
    public View mGestureLayout;
    @BindView(R.id.layout_lang)
    public View mLangLayout;
    @BindView(R.id.cb_music)
    public CompoundButton mMusicSwitch;
    @BindView(R.id.layout_private_policy)
    public View mPolicyLayout;
    @BindView(R.id.toolbar)
    public BeyondToolBar mToolBar;
    @BindView(R.id.layout_uninstall)
    public View mUnInstallLayout;
    @BindView(R.id.new_indicator)
    public View mUpgradeIndicator;
    @BindView(R.id.curr_ver)
    public TextView mVerView;
    /**
     * Stays null until onCreateView inflates its stub, so onResume null-checks it before setting
     * its checked state.
     */
    public CompoundButton mShowNcSwitch;
    /**
     * Null until initAssistantView inflates the stub. The show_assistant menu item is visible only
     * when the assistant is supported, and that keeps this field non-null when that case
     * dereferences it.
     */
    public View mAssistantView;
    public TextView mAssistantActionView;
    public CompoundButton mAssistantSwitch;
    /**
     * Holds the most recent permission dialog so that showFloatPermissionDialog will not stack a
     * second one while it is showing, and so that startServiceIfReady can dismiss it once
     * permission is granted.
     */
    public AlertDialog mFloatGuideDialog;
    public View mAliveGuideView;
    /**
     * Row 0 and row 1 of the language table, copied in onCreate; both rows come from the same
     * table.
     */
    public String[] mLangNames;
    public String[] mLangValues;
    public String mCurrentLang;
    public UnReadLayout mFeedbackUnreadView;
    /**
     * Created in onCreate, which binds it to the main thread's looper, and used only for the
     * delayed permission check in onResume.
     */
    public Handler mHandler;
    /**
     * Every menu id, unknown ones included, ends in return true, so the toolbar treats each click
     * as handled.
     */
    public Toolbar.OnMenuItemClickListener mMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case com.briviren.torderia.cn.R.id.briviren:
                    ActivityUtils.startActivity(getContextOrDefault(), BrivirenAcivity.class);
                    break;
                case com.briviren.torderia.cn.R.id.faq:
                    ActivityUtils.startActivity(getContextOrDefault(), FaqActivity.class);
                    break;
                case com.briviren.torderia.cn.R.id.feedback:
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the
                    // subject and the device-info body are sent as extras.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:support@mail.example"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to TordeRia");
                    Context context = getAppContext();
                    // The empty str replaces every whitespace run in the model name, so a model "
                    // AB 12 C " becomes "AB12C"; a null model yields an empty string.
                    String str = "";
                    // The two entries of the returned array are joined with an x, so entries 1080
                    // and 2400 print as "1080x2400".
                    int[] screenSize = ScreenUtils.getScreenSize(context);
                    // Three whitespace-only lines come before the dashed block so the user's own
                    // text can go above the device details.
                    String txt = "     \n" + "     \n" +
                            "     \n" +
                            "----------------------------------" + "\n" +
                            "Phone: " + Build.BRAND + "-" + (Build.MODEL != null ? Build.MODEL.trim()
                            .replaceAll("\\s*", str) : str) + "\n" +
                            "Android version: " + Build.VERSION.SDK_INT + "\n" +
                            "App version: " + "5.0.9" + "\n" +
                            "Resolution: " + (screenSize[0] + "x" + screenSize[1]) + "\n" +
                            "FINGERPRINT: " + Build.FINGERPRINT + "\n" +
                            "Country: " + DeviceInfo.getCountry(context) + "\n" +
                            "----------------------------------";
                    intent.putExtra(Intent.EXTRA_TEXT, txt);
                    ActivityUtils.startSafely(getContextOrDefault(), intent);
                    break;
                case com.briviren.torderia.cn.R.id.game:
                    GestureActions.openGameWebsite(getContextOrDefault());
                    break;
                case com.briviren.torderia.cn.R.id.like:
                    // Opens this app's own store page and then logs a select_content event with a
                    // fixed item id and name.
                    ActivityUtils.openMarket(getContextOrDefault(), getPackageNameOrDefault(), "");

                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", "6");
                    bundle.putString("item_name", "main_like");

                    Analytics.logEvent("select_content", bundle);
                    break;
                case com.briviren.torderia.cn.R.id.share:
                    // Share sheet built from ShareTarget; when no activity is active, nothing is
                    // shown and the builder is dropped.
                    SettingsFragment fragment = SettingsFragment.this;
                    ShareTarget.Builder shareBuilder = ShareTarget.builder();
                    shareBuilder.title = fragment.getString(com.briviren.torderia.cn.R.string.share);
                    shareBuilder.subtitle = "text/plain";
                    shareBuilder.listener = new ShareAppListener(fragment);
                    ShareTarget shareInfo = shareBuilder.build();
                    Activity shareActivity = fragment.getActiveActivity();
                    if (shareActivity != null) {
                        ShareHelper.share(shareActivity, shareInfo);
                    }
                    break;
                case com.briviren.torderia.cn.R.id.show_assistant:
                    // Reverses the hidden state: inflate the section if needed, show it, clear the
                    // stored hide flag, then ask the activity to rebuild its options menu.
                    SettingsFragment.this.initAssistantView();
                    SettingsFragment.this.mAssistantView.setVisibility(View.VISIBLE);
                    AppSettings.putBoolean("assistant_hide", false);
                    Activity act = getActiveActivity();
                    if (act != null) {
                        act.invalidateOptionsMenu();
                    }
                    Analytics.logEvent("assistant_menu_show", null);
                    break;
                case com.briviren.torderia.cn.R.id.thanks:
                    ActivityUtils.startActivity(getContextOrDefault(), ThanksActivity.class);
                    break;
                // feedback2's action view is the UnReadLayout set up in onCreateView; this case
                // runs AppSettings.initFeedback.
                case com.briviren.torderia.cn.R.id.feedback2:
                    getContextOrDefault();
                    AppSettings.initFeedback();
                    break;
                case com.briviren.torderia.cn.R.id.vip:
                    // The VIP item only shows a toast and logs a click; updateMenu keeps it hidden
                    // anyway.
                    UiUtils.showToast(getAppContext(), com.briviren.torderia.cn.R.string.vip_already, 0);
                    Analytics.logEvent("billClickMainVipMenu", null);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Handles only request code 6, and it ignores resultCode. It needs both "pkg" and "clz"
     * extras: pkg "a.b" and clz "a.b.Main" give the component string "a.b/a.b.Main". That string
     * is stored as the APP assistant action, and its activity label is shown in the section.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 6) {
            return;
        }
        if (intent != null) {
            String stringExtra = intent.getStringExtra("pkg");
            String stringExtra2 = intent.getStringExtra("clz");
            // Neither extra may be null; if either is missing, the stored action stays unchanged.
            if (!(stringExtra == null || stringExtra2 == null)) {
                String component = ViewStringUtils.concatThreeStrings(stringExtra, "/", stringExtra2);
                AppSettings.putString("assistant_action", ActionType.APP.name());
                AppSettings.putString("assistant_app", component);
                // mAssistantActionView is set only by initAssistantView, so this line assumes the
                // assistant section was inflated before the picker returned.
                CharSequence label = AppUtils.getActivityLabel(getAppContext(), component);
                if (label != null) {
                    this.mAssistantActionView.setText(label);
                }
            }
        }
    }

    /**
     * Returns true only when canDrawOverlays reports the permission. If the ROM check and the
     * stored hide flag both hold, the dialog is shown even when permission is granted. The flag is
     * then cleared, so the next call goes by the real overlay check.
     */
    public final boolean checkFloatPermission() {
        if (RomUtils.isVivo() && PrefsStore.getBooleanPref("vivo_float_hide", false)) {
            showFloatPermissionDialog();
            AppSettings.putBoolean("vivo_float_hide", false);
            return false;
        } else if (WindowTypes.canDrawOverlays(getAppContext())) {
            return true;
        } else {
            showFloatPermissionDialog();
            return false;
        }
    }

    /**
     * Called from onResume, from every permission result, and from the privacy dialog. It does
     * nothing unless the app switch is enabled and checkFloatPermission passes. It then dismisses
     * a leftover permission dialog, except on the ROM that checkFloatPermission singles out, and
     * may show the keep-alive guide. TouchService starts after the labelled block whether or not
     * the guide was shown.
     */
    public final void startServiceIfReady() {
        if (TouchSettings.isAppSwitchEnabled()) {
            if (checkFloatPermission()) {
                AlertDialog alertDialog = this.mFloatGuideDialog;
                if (alertDialog != null && !RomUtils.isVivo()) {
                    alertDialog.dismiss();
                    this.mFloatGuideDialog = null;
                }
                // Starts true and is cleared only when the remote value is exactly 0; its final
                // value picks the guide text and goes to two of the guide listeners.
                boolean dpmEnabled = true;
                // Shows the keep-alive guide when it applies; a break skips straight to starting the service
                aliveGuide:
                if (!PrefsStore.getBooleanPref("first_start2500009", true)) {
                    AppSettings.putBoolean("first_start2500009", false);
                    View root = getView();
                    // sFirstResume is static and onResume clears it right after calling this method, so
                    // the guide can appear at most once per process, on the first resume that
                    // reaches this point.
                    if (sFirstResume && root != null) {
                        if (AliveGuidePrefs.isGuideNever()) {
                            View view = this.mAliveGuideView;
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            }
                            break aliveGuide;
                        }
                        // This timestamp is saved when the guide is shown, and the "later" window
                        // below measures from it.
                        long currentTimeMillis = System.currentTimeMillis();
                        long elapsed;
                        // Hides the guide while the "later" choice is fresh: elapsed must be above
                        // 0 and below ONE_DAY_MILLIS. For a guide shown at T, a check at T plus
                        // half the window hides it, and a check at T plus the full window shows it
                        // again. A clock set back (elapsed ≤ 0) also shows it.
                        if (PrefsStore.getBooleanPref("alive_guide_later", false)
                                && (elapsed = currentTimeMillis - AppSettings.getLongSetting("alive_guide_time", 0L)) > 0L
                                && elapsed < AliveGuidePrefs.ONE_DAY_MILLIS) {
                            View view2 = this.mAliveGuideView;
                            if (view2 != null) {
                                view2.setVisibility(View.GONE);
                            }
                        } else {
                            // The remote default is 1, so the device-admin path stays on unless
                            // the config explicitly returns 0.
                            if (RemoteConfigs.getLong("samsung_dpm_alive", 1L) == 0L) {
                                dpmEnabled = false;
                            }
                            boolean samsung = RomUtils.isSamsung();
                            boolean huawei = RomUtils.isHuawei();
                            // If the device-admin component for LockReceiver is already active,
                            // the guide has nothing to offer, so the event is logged and the guide
                            // skipped.
                            if (samsung) {
                                if (dpmEnabled) {
                                    DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getContextOrDefault().getSystemService(Context.DEVICE_POLICY_SERVICE);
                                    if (devicePolicyManager != null && devicePolicyManager.isAdminActive(new ComponentName(getPackageNameOrDefault(), LockReceiver.class.getName()))) {
                                        Analytics.logEvent("alive_dpm_not_work", null);
                                        View view4 = this.mAliveGuideView;
                                        if (view4 != null) {
                                            view4.setVisibility(View.GONE);
                                        }
                                        break aliveGuide;
                                    }
                                }
                            } else if (huawei) {
                                // On the second ROM branch the guide is skipped once a widget has
                                // been added, or when widget pinning is unavailable.
                                if (PrefsStore.getBooleanPref("appwidget_added", false)) {
                                    View view5 = this.mAliveGuideView;
                                    if (view5 != null) {
                                        view5.setVisibility(View.GONE);
                                    }
                                    break aliveGuide;
                                }
                                AppWidgetManager instance = AppWidgetManager.getInstance(getAppContext());
                                // The SDK_INT test short-circuits first, so
                                // isRequestPinAppWidgetSupported, an API 26 method, is never
                                // called below API 26.
                                if (Build.VERSION.SDK_INT < 26 || !instance.isRequestPinAppWidgetSupported()) {
                                    View view6 = this.mAliveGuideView;
                                    if (view6 != null) {
                                        view6.setVisibility(View.GONE);
                                    }
                                    break aliveGuide;
                                }
                            }
                            // Inflated and labelled once. The text is chosen from the flags at
                            // inflation time and is not changed on later showings in the same
                            // view.
                            if (this.mAliveGuideView == null) {
                                this.mAliveGuideView = ((ViewStub) root.findViewById(com.briviren.torderia.cn.R.id.stub_alive_guide)).inflate();
                                TextView textView = (TextView) this.mAliveGuideView.findViewById(com.briviren.torderia.cn.R.id.msg);
                                TextView textView2 = (TextView) this.mAliveGuideView.findViewById(com.briviren.torderia.cn.R.id.submsg);
                                // These text choices mirror the branch tests above; the widget
                                // case repeats the pinning check because the branch above can be
                                // skipped for other ROMs.
                                if (samsung && dpmEnabled) {
                                    textView.setText(com.briviren.torderia.cn.R.string.alive_guide_title_samsung);
                                    textView2.setVisibility(View.VISIBLE);
                                    textView2.setText(com.briviren.torderia.cn.R.string.alive_guide_subtitle_samsung);
                                } else if (huawei && Build.VERSION.SDK_INT >= 26 && AppWidgetManager.getInstance(getAppContext()).isRequestPinAppWidgetSupported()) {
                                    textView.setText(com.briviren.torderia.cn.R.string.app_widget_daemon_hw);
                                    textView2.setVisibility(View.GONE);
                                } else {
                                    textView.setText(com.briviren.torderia.cn.R.string.alive_guide_title);
                                    textView2.setVisibility(View.GONE);
                                }
                                // Three listeners cover the whole view, the "later" button and the
                                // ok button, and each gets the flags it needs at creation.
                                this.mAliveGuideView.setOnClickListener(new GuideOkClickListener(this, samsung, dpmEnabled));
                                this.mAliveGuideView.findViewById(com.briviren.torderia.cn.R.id.later_show).setOnClickListener(new GuideLaterClickListener(this));
                                this.mAliveGuideView.findViewById(com.briviren.torderia.cn.R.id.ok).setOnClickListener(new GuidePinClickListener(this, dpmEnabled, samsung, huawei));
                            }
                            // Every showing updates the stored time and logs the first-show event;
                            // onResume separately logs alive_guide_show while the view stays
                            // visible.
                            this.mAliveGuideView.setVisibility(View.VISIBLE);
                            AppSettings.putLong("alive_guide_time", currentTimeMillis);
                            Analytics.logEvent("alive_guide_show_first", null);
                        }
                    }
                }
                // Reached both after the guide block finishes and after any break out of it.
                TouchService.start(getAppContext());
            }
        }
    }

    /**
     * Does nothing when the assistant is unsupported or already inflated, and that keeps
     * ViewStub.inflate from being called twice.
     */
    public final void initAssistantView() {
        if (AssistantHelper.isSupported() && this.mAssistantView == null) {
            View inflate = this.mAssistantStub.inflate();
            this.mAssistantView = inflate;
            View findViewById = inflate.findViewById(com.briviren.torderia.cn.R.id.assistant_switch_layout);
            View findViewById2 = this.mAssistantView.findViewById(com.briviren.torderia.cn.R.id.assistant_action_layout);
            this.mAssistantActionView = (TextView) this.mAssistantView.findViewById(com.briviren.torderia.cn.R.id.assistant_action);
            this.mAssistantSwitch = (CompoundButton) this.mAssistantView.findViewById(com.briviren.torderia.cn.R.id.switch_assistant);
            // The switch is on only when the stored preference is on and the system reports voice
            // interaction as active, so a stale preference shows as off.
            this.mAssistantSwitch.setChecked(AppSettings.isAssistantEnabled() && CapSettings.isVoiceInteractionActive(getAppContext()));
            // The stored preference must be an exact ActionType constant name. Enum valueOf
            // throws on any other string.
            ActionType action = ActionType.valueOf(AppSettings.getAssistantAction());
            if (action == ActionType.APP) {
                CharSequence label = AppUtils.getActivityLabel(getAppContext(), PrefsStore.getStringPref("assistant_app", null));
                if (label != null) {
                    this.mAssistantActionView.setText(label);
                }
            } else {
                this.mAssistantActionView.setText(action.labelRes);
            }
            // Toggling writes the stored preference and mirrors it on the switch. When enabling
            // while voice interaction is inactive, it also opens the system voice input settings.
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppSettings.isAssistantEnabled()) {
                        AppSettings.putBoolean("assistant", false);
                        SettingsFragment.this.mAssistantSwitch.setChecked(false);
                        return;
                    }
                    AppSettings.putBoolean("assistant", true);
                    SettingsFragment.this.mAssistantSwitch.setChecked(true);
                    if (!CapSettings.isVoiceInteractionActive(getAppContext())) {
                        ActivityUtils.startSafely(getContextOrDefault(), new Intent("android.settings.VOICE_INPUT_SETTINGS"));
                    }
                }
            });
            // Opens a single-choice dialog over a fixed list of 15 actions. The current action is
            // found by linear search, so TOGGLE_MUTE preselects index 11. An action not in the
            // list falls back to index 0 (BOOST).
            findViewById2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsFragment settingsFragment = SettingsFragment.this;
                    Activity activity = settingsFragment.getActiveActivity();
                    if (activity != null) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(ActionType.BOOST);
                        arrayList.add(ActionType.SCREEN_CAP);
                        arrayList.add(ActionType.SCREEN_RECORD);
                        arrayList.add(ActionType.APP);
                        arrayList.add(ActionType.CAMERA);
                        arrayList.add(ActionType.FLASH_LIGHT);
                        arrayList.add(ActionType.LOCK);
                        arrayList.add(ActionType.RECENT);
                        arrayList.add(ActionType.BACK);
                        arrayList.add(ActionType.FLOAT_MENU);
                        arrayList.add(ActionType.TOGGLE_DOT);
                        arrayList.add(ActionType.TOGGLE_MUTE);
                        arrayList.add(ActionType.TOGGLE_PLAY);
                        arrayList.add(ActionType.PREV_MUSIC);
                        arrayList.add(ActionType.NEXT_MUSIC);
                        int i = 0;
                        ActionType current = ActionType.valueOf(AppSettings.getAssistantAction());
                        int selected = 0;
                        while (true) {
                            if (selected >= arrayList.size()) {
                                selected = 0;
                                break;
                            } else if (current == arrayList.get(selected)) {
                                break;
                            } else {
                                selected++;
                            }
                        }
                        // Labels are built in list order, so index k of this array names
                        // arrayList.get(k); the click listener receives both arrays and depends on
                        // that.
                        CharSequence[] charSequenceArr = new CharSequence[arrayList.size()];
                        while (i < arrayList.size()) {
                            charSequenceArr[i] = settingsFragment.getString(((ActionType) arrayList.get(i)).labelRes);
                            i++;
                        }
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                        builder2.setSingleChoiceItems(charSequenceArr, selected, new AssistantActionClickListener(settingsFragment, arrayList, charSequenceArr));
                        builder2.setTitle(com.briviren.torderia.cn.R.string.assistant);
                        builder2.setNegativeButton(android.R.string.cancel, null);
                        builder2.create().show();
                    }
                }
            });
            // A shortcut straight to the system voice input settings, whatever the switch state.
            this.mAssistantView.findViewById(com.briviren.torderia.cn.R.id.assistant_go_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startSafely(SettingsFragment.this.getContextOrDefault(), new Intent("android.settings.VOICE_INPUT_SETTINGS"));
                }
            });
            this.mAssistantView.findViewById(com.briviren.torderia.cn.R.id.tip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsFragment settingsFragment = SettingsFragment.this;
                    Activity activity = settingsFragment.getActiveActivity();
                    if (activity != null) {
                        // The neutral button hands off to AssistantHideClickListener; the other
                        // two buttons only close the dialog.
                        new AlertDialog.Builder(activity).setTitle(com.briviren.torderia.cn.R.string.tip).setMessage(com.briviren.torderia.cn.R.string.assistant_dlg_tip).setNeutralButton(com.briviren.torderia.cn.R.string.assistant_hide, new AssistantHideClickListener(settingsFragment)).setNegativeButton(com.briviren.torderia.cn.R.string.capture_btn_cancel, null).setPositiveButton(com.briviren.torderia.cn.R.string.ok, null).create().show();
                    }
                }
            });
        }
    }

    /**
     * Sets fixed visibility for every item it touches. show_assistant is visible only when the
     * assistant is supported and the section is hidden. Only game is null-checked; every other id
     * must exist in the home menu, or findItem returns null here.
     */
    public final void updateMenu() {
        Menu menu = this.mToolBar.getMenu();
        menu.findItem(com.briviren.torderia.cn.R.id.show_assistant).setVisible(AssistantHelper.isSupported() && PrefsStore.getBooleanPref("assistant_hide", false));
        menu.findItem(com.briviren.torderia.cn.R.id.briviren).setVisible(false);
        menu.findItem(com.briviren.torderia.cn.R.id.share).setVisible(false);
        menu.findItem(com.briviren.torderia.cn.R.id.thanks).setVisible(false);
        MenuItem findItem = menu.findItem(com.briviren.torderia.cn.R.id.game);
        if (findItem != null) {
            findItem.setVisible(false);
        }
        MenuItem findItem2 = menu.findItem(com.briviren.torderia.cn.R.id.vip);
        findItem2.setVisible(false);
        // The VIP icon is set even though the item is hidden here.
        findItem2.setIcon(com.briviren.torderia.cn.R.drawable.menu_vip_active);
        menu.findItem(com.briviren.torderia.cn.R.id.like).setVisible(true);
        menu.findItem(com.briviren.torderia.cn.R.id.feedback).setVisible(false);
        menu.findItem(com.briviren.torderia.cn.R.id.feedback2).setVisible(true);
    }

    /**
     * The language table is a static cache on AppHelper, built at most once per process from
     * lang_array and a default code picked by country. Rows 0 and 1 then feed the two language
     * arrays. mCurrentLang is read again on every onCreate.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mHandler = new Handler();
        Context context = getAppContext();
        String[][] strArr = AppHelper.languageTable;
        if (strArr == null) {
            String country = DeviceInfo.getCountry(context);
            String[] stringArray = context.getResources().getStringArray(com.briviren.torderia.cn.R.array.lang_array);
            if (country != null) {
                // String switch, so matches are exact and case-sensitive: "mx" gives "es" and "tw"
                // gives "zh-rTW", while "MX" or any unlisted code falls to "en", as a null country
                // does.
                switch (country) {
                    case "ir":
                    case "tj":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "fa");
                        break;
                    case "kr":
                    case "kp":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "ko");
                        break;
                    case "jp":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "ja");
                        break;
                    case "il":
                    case "eg":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "ar");
                        break;
                    case "it":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "it");
                        break;
                    case "ru":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "ru");
                        break;
                    case "cn":
                    case "hk":
                    case "mo":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "zh");
                        break;
                    case "tw":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "zh-rTW");
                        break;
                    case "id":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "in");
                        break;
                    case "in":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "hi");
                        break;
                    case "th":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "th");
                        break;
                    case "ph":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "tl");
                        break;
                    case "my":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "ms-rMY");
                        break;
                    case "tr":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "tr");
                        break;
                    case "es":
                    case "ar":
                    case "bo":
                    case "cl":
                    case "co":
                    case "cr":
                    case "cu":
                    case "do":
                    case "ec":
                    case "sv":
                    case "gq":
                    case "gt":
                    case "hn":
                    case "mx":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "es");
                        break;
                    case "pt":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "pt");
                        break;
                    case "vn":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "vi");
                        break;
                    case "fr":
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "fr");
                        break;
                    default:
                        AppHelper.languageTable = AppHelper.buildTable(stringArray, "en");
                        break;
                }
            } else {
                AppHelper.languageTable = AppHelper.buildTable(stringArray, "en");
            }
            strArr = AppHelper.languageTable;
        }
        this.mCurrentLang = AppSettings.getLanguage();
        this.mLangNames = strArr[0];
        this.mLangValues = strArr[1];
    }

    /**
     * Does nothing when no activity is active or the previous dialog is still showing. The dialog
     * is not cancelable, so only the close and grant buttons dismiss it.
     */
    public final void showFloatPermissionDialog() {
        AlertDialog alertDialog;
        Activity activity = getActiveActivity();
        if (activity != null && ((alertDialog = this.mFloatGuideDialog) == null || !alertDialog.isShowing())) {
            View inflate = getLayoutInflater().inflate(com.briviren.torderia.cn.R.layout.dlg_float_permission_guide, null);
            View findViewById = inflate.findViewById(com.briviren.torderia.cn.R.id.grant_now);
            // Pulses the grant button from scale 1.0 to 1.1 and back on both axes; with 1500 ms
            // per cycle and 99999 repeats it runs until a button cancels it.
            final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(findViewById, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.1f, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.1f, 1.0f));
            final AlertDialog dialog = new AlertDialog.Builder(activity, com.briviren.torderia.cn.R.style.BaseDlg).setCancelable(false).setView(inflate).create();
            inflate.findViewById(com.briviren.torderia.cn.R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logFloatGuideClose();
                    dialog.dismiss();
                    animator.cancel();
                    // Closing without granting finishes the host activity, except on API 26 with
                    // the second ROM check, where the activity is kept.
                    if (Build.VERSION.SDK_INT != 26 || !RomUtils.isHuawei()) {
                        Activity current = SettingsFragment.this.getActiveActivity();
                        if (current != null) {
                            current.finish();
                        }
                    }
                }
            });
            animator.setRepeatCount(99999);
            animator.setInterpolator(Interpolators.DEFAULT);
            animator.setDuration(1500L);
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the system permission screen. When the user comes back, onResume runs
                    // startServiceIfReady again to re-check.
                    WindowTypes.requestPermission(SettingsFragment.this.getContextOrDefault());
                    dialog.dismiss();
                    animator.cancel();
                    AppUtils.logFloatGuideConfirm();
                }
            });
            if (Build.VERSION.SDK_INT >= 28) {
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // A value of 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, which lets
                        // the dialog window extend into a cutout on the short edges; the field
                        // exists from API 28, hence the guard.
                        attributes.layoutInDisplayCutoutMode = 1;
                    }
                }
            }
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The tracker's list gets the dialog on show and loses it on dismiss; the two
                    // listeners must stay paired, or the list keeps dismissed dialogs.
                    DialogTracker tracker = DialogTracker.Holder.INSTANCE;
                    if (dialog != null) {
                        tracker.dialogs.add(dialog);
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    DialogTracker tracker = DialogTracker.Holder.INSTANCE;
                    if (dialog != null) {
                        tracker.dialogs.remove(dialog);
                    }
                }
            });
            dialog.show();
            animator.start();
            Analytics.logEvent("float_guide_show", null);
            // Saved only after show, so the isShowing check at the top covers this dialog on the
            // next call.
            this.mFloatGuideDialog = dialog;
        }
    }

    /**
     * Not cancelable; ok and reject both go through the one listener, and its which value decides
     * accept or reject. Accepting stores guide_showed and starts TouchService. It then requests
     * the ad SDK's permissions when that SDK is enabled, or runs startServiceIfReady when no
     * activity is active.
     */
    public final void showPrivacyDialog() {
        Activity activity = getActiveActivity();
        if (activity != null) {
            Analytics.logEvent("privacyDlgShow", null);
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Any other button counts as a rejection, which finishes the activity.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        Analytics.logEvent("privacyClickOk", null);
                        dialogInterface.dismiss();
                        AppSettings.putBoolean("guide_showed", true);
                        TouchService.start(SettingsFragment.this.getContextOrDefault());
                        Activity current = SettingsFragment.this.getActiveActivity();
                        if (current != null) {
                            if (UiUtils.ttAdEnabled) {
                                TTAdSdk.getAdManager().requestPermissionIfNecessary(current);
                            }
                        } else {
                            SettingsFragment.this.startServiceIfReady();
                        }
                    } else {
                        Analytics.logEvent("privacyClickCancel", null);
                        dialogInterface.dismiss();
                        Activity current = SettingsFragment.this.getActiveActivity();
                        if (current != null) {
                            current.finish();
                        }
                    }
                }
            };
            View inflate = LayoutInflater.from(activity).inflate(com.briviren.torderia.cn.R.layout.act_welcome, null);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, com.briviren.torderia.cn.R.style.PrivacyDialog);
            builder.setView(inflate);
            builder.setCancelable(false);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            inflate.findViewById(com.briviren.torderia.cn.R.id.privacy).setOnClickListener(new PolicyClickListener());
            inflate.findViewById(com.briviren.torderia.cn.R.id.ok).setOnClickListener(new PositiveClickListener(listener, dialog));
            inflate.findViewById(com.briviren.torderia.cn.R.id.reject).setOnClickListener(new NegativeClickListener(listener, dialog));
            dialog.show();
        }
    }

    /**
     * Binds the fields with ButterKnife, which must come first because every later line uses them.
     * It then sets up the toolbar and its unread badge, adds the notification switch, and hides
     * the gesture, language, uninstall and other rows.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(com.briviren.torderia.cn.R.layout.layout_settings, viewGroup, false);
        ButterKnife.bind(this, inflate);
        if (!PrefsStore.getBooleanPref("assistant_hide", false)) {
            initAssistantView();
        }
        this.mToolBar.setTitle(com.briviren.torderia.cn.R.string.app_name);
        this.mToolBar.inflateMenu(com.briviren.torderia.cn.R.menu.home);
        this.mToolBar.setOnMenuItemClickListener(this.mMenuItemClickListener);
        // The color int -1 is 0xFFFFFFFF, opaque white.
        this.mToolBar.setTitleTextColor(-1);
        // The feedback2 item's action view must be an UnReadLayout. Its unread count is loaded on
        // the background executor, here and again on every onResume.
        UnReadLayout unReadLayout = (UnReadLayout) this.mToolBar.getMenu().findItem(com.briviren.torderia.cn.R.id.feedback2).getActionView();
        this.mFeedbackUnreadView = unReadLayout;
        unReadLayout.setType(2);
        // The action view gets its own click listener, and the unread count load is skipped if the
        // view were null.
        this.mFeedbackUnreadView.setOnClickListener(new ResetSettingsClickListener(this));
        UnReadLayout unReadLayout2 = this.mFeedbackUnreadView;
        if (unReadLayout2 != null) {
            TaskExecutor.execute(new UnreadCountListener(unReadLayout2));
        }
        updateMenu();
        this.mGesHotView.setVisibility(View.GONE);
        // Same single-inflation rule as the assistant stub: the notification switch is created
        // once, and only its checked state is refreshed here and in onResume.
        if (this.mShowNcSwitch == null) {
            View inflate2 = ((ViewStub) inflate.findViewById(com.briviren.torderia.cn.R.id.stub_show_nc)).inflate();
            this.mShowNcSwitch = (CompoundButton) inflate2.findViewById(com.briviren.torderia.cn.R.id.switch_show_nc);
            this.mShowNcSwitch.setOnCheckedChangeListener(new ShowNcCheckListener(this));
            inflate2.setOnClickListener(new NotificationSettingsClickListener(this));
        }
        // Set on every view creation because the inflation above happens only while the field is
        // null.
        this.mShowNcSwitch.setChecked(AppSettings.isShowNotification());
        inflate.findViewById(com.briviren.torderia.cn.R.id.layout_briviren).setVisibility(View.GONE);
        this.mGestureLayout.setVisibility(View.GONE);
        this.mLangLayout.setVisibility(View.GONE);
        this.mUnInstallLayout.setVisibility(View.GONE);
        return inflate;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters from the float state listener list that onStart added this fragment to.
        List<FloatDotManager.StateListener> listeners = FloatDotManager.Holder.INSTANCE.stateListeners;
        if (listeners != null) {
            listeners.remove(this);
        }
    }

    /**
     * Reads the stored switch state rather than any value passed in, so each notification resyncs
     * the checkbox.
     */
    @Override
    public void onStateChanged() {
        this.mFloatIconCb.setChecked(TouchSettings.isAppSwitchEnabled());
    }

    /**
     * Request code and grant results are ignored; any permission result re-runs the full start
     * check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        startServiceIfReady();
    }

    /**
     * Refreshes every switch from stored settings. The first-start flag then picks the path: on
     * first start the privacy dialog or a delayed overlay check, then both first-start flags are
     * cleared; later, the privacy dialog or startServiceIfReady. The rest updates indicators, the
     * menu and the unread count.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Any Throwable from setting the version text is swallowed, so the rest of onResume still
        // runs.
        try {
            this.mVerView.setText("5.0.9");
        } catch (Throwable unused) {
        }
        boolean floatEnabled = TouchSettings.isAppSwitchEnabled();
        this.mFloatIconCb.setChecked(floatEnabled);
        this.mGestureCb.setChecked(GestureActions.isGestureEnabled());
        this.mAutoRunSwitch.setChecked(AppSettings.isAutoRunEnabled());
        boolean musicEnabled = MusicSettings.isFeatureEnabled();
        this.mMusicSwitch.setChecked(musicEnabled);
        CompoundButton showNcSwitch = this.mShowNcSwitch;
        if (showNcSwitch != null) {
            showNcSwitch.setChecked(AppSettings.isShowNotification());
        }
        if (PrefsStore.getBooleanPref("first_start", true)) {
            if (Analytics.needsPrivacyDialog()) {
                showPrivacyDialog();
            } else {
                // The 500 ms delayed task re-reads the switch when it runs, so turning it off
                // within that delay skips the check.
                this.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TouchSettings.isAppSwitchEnabled()) {
                            SettingsFragment.this.checkFloatPermission();
                        }
                    }
                }, 500L);
            }
            AppSettings.putBoolean("first_start", false);
            AppSettings.putBoolean("first_start2500009", false);
        } else if (Analytics.needsPrivacyDialog()) {
            showPrivacyDialog();
        } else {
            startServiceIfReady();
        }
        // Cleared after the branch above, so startServiceIfReady in this same resume still saw the
        // old value.
        sFirstResume = false;
        View view = this.mAliveGuideView;
        // Logs on every resume while the guide stays visible, apart from the first-show event in
        // startServiceIfReady.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Analytics.logEvent("alive_guide_show", null);
        }
        // The upgrade dot follows the static upgradeInfo: shown when it is non-null, hidden
        // otherwise.
        if (UpgradeManager.upgradeInfo != null) {
            this.mUpgradeIndicator.setVisibility(View.VISIBLE);
        } else {
            this.mUpgradeIndicator.setVisibility(View.GONE);
        }
        this.mCapNewIndicator.setVisibility(View.GONE);
        if (BoostNoticeHelper.shouldShowNotice(getContextOrDefault())) {
            this.mBoostNewView.setVisibility(View.VISIBLE);
            this.mBoostNewView.refresh();
            // Remote value 2 selects badge type 2 with the "high" text; any other value, including
            // the default 1, selects type 1.
            if (((int) RemoteConfigs.getLong("boost_notice_type", 1L)) == 2) {
                this.mBoostNewView.setType(2);
                this.mBoostNewView.setText(getString(com.briviren.torderia.cn.R.string.boost_high));
            } else {
                this.mBoostNewView.setType(1);
            }
        } else {
            this.mBoostNewView.setVisibility(View.GONE);
        }
        // Rebuilt on each resume so that an assistant hidden or shown elsewhere updates the
        // show_assistant item.
        updateMenu();
        UnReadLayout unReadLayout = this.mFeedbackUnreadView;
        if (unReadLayout != null) {
            TaskExecutor.execute(new UnreadCountListener(unReadLayout));
        }
    }

    @Override
    public void onStart() {
        // Registers for float state changes. The list is created lazily here and entries are
        // removed in onPause, so the two must stay paired.
        super.onStart();
        // The listener list lives on a shared singleton, so every registered fragment is notified
        // through the same list.
        FloatDotManager manager = FloatDotManager.Holder.INSTANCE;
        if (manager.stateListeners == null) {
            manager.stateListeners = new ArrayList<>();
        }
        manager.stateListeners.add(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
