/*
 * Shows and edits the gesture settings: an on/off switch plus the action assigned to the left
 * edge, the right edge and, when the device reports no navigation bar, the bottom edge. onCreate
 * binds the views, fills each title from the stored action, and inflates the bottom row and a FAQ
 * video row only when their conditions hold. Choosing an action goes through showActionChooser.
 * Most choices are saved at once and pushed to the shared TouchEdgeManager instance. Choosing an
 * app instead launches AppChooseActivity, and the save happens in onActivityResult, keyed by the
 * slot number used as request code. Slots are 1 for left, 2 for right and 3 for bottom throughout.
 */
package com.briviren.torderia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.hover.AppChooseActivity;

import app.lifecycle.PrefsStore;
import app.ui.display.ScreenUtils;
import app.lifecycle.SettingsBaseActivity;
import app.settings.listeners.YoutubeLinkClickListener;
import app.settings.listeners.GestureSettingsClickListener;
import app.ui.handlers.GestureActions;
import app.gesture.overlay.TouchEdgeManager;
import app.gesture.overlay.GestureOverlay;
import app.menu.ActionType;
import app.settings.AppSettings;
import app.util.system.AppUtils;
import app.remoteconfig.RemoteConfigs;
import app.util2.ViewStringUtils;

import java.util.List;

public class GestureSettingsActivity extends SettingsBaseActivity {


    @BindView(R.id.ges_switch)
    public CompoundButton mGestureSwitch;
    @BindView(R.id.left_ges)
    public TextView mLeftGesTitle;
    @BindView(R.id.right_ges)
    public TextView mRightGesTitle;
    /**
     * Not bound by ButterKnife; onCreate sets it only when the bottom row is inflated, so it stays
     * null on devices with a navigation bar and is touched only from bottom-row paths.
     */
    public TextView bottomGesTitle;
    @BindView(R.id.ad_container)
    public ViewGroup mAd1Container;



    /**
     * Static wrappers that forward to the instance methods; onCreate uses openGuideDialog for its
     * delayed tip.
     */
    public static void openGuideDialog(GestureSettingsActivity activity, boolean cancelable) {
        activity.showGuideDialog(cancelable);
    }

    public static void openActionChooser(GestureSettingsActivity activity, int gestureSlot) {
        activity.showActionChooser(gestureSlot);
    }

    /**
     * Returns without showing anything if the activity is finishing, destroyed or has no window,
     * since the call can arrive 200 ms after onCreate. Any error while building or showing the
     * dialog is swallowed, so a failed show is silent. Both buttons only close the dialog.
     */
    public final void showGuideDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        if (getWindow() == null) {
            return;
        }
        try {
            new AlertDialog.Builder(this, R.style.GestureDialogTheme)
                    .setTitle(R.string.tip)
                    .setCancelable(cancelable)
                    .setMessage(R.string.ges_guide)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.ok, null)
                    .create().show();
        } catch (Throwable e) {
            // Ignore failures to show the dialog
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public final void showActionChooser(final int gestureSlot) {
        // The dialog lists only the visible actions, so the index it reports is a position in this
        // list, not an ActionType ordinal.
        final List<ActionType> actions = ActionType.getVisibleActions();
        // For a slot other than 1 to 3, currentType stays null, the first item is preselected, and
        // a pick only dismisses the dialog.
        ActionType currentType = null;
        if (gestureSlot == 1) {
            currentType = ActionType.valueOf(GestureActions.getLeftGestureAction());
        } else if (gestureSlot == 2) {
            currentType = ActionType.valueOf(GestureActions.getRightGestureAction());
        } else if (gestureSlot == 3) {
            currentType = ActionType.valueOf(GestureActions.getBottomGestureAction());
        }
        // If the stored action is not among the visible ones, index 0 stays selected. For example,
        // with three visible actions and the stored one third in the list, index 2 is preselected.
        int selectedIndex = 0;
        for (int i = 0; i < actions.size(); i++) {
            if (currentType == actions.get(i)) {
                selectedIndex = i;
                break;
            }
        }
        final CharSequence[] items = new CharSequence[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            ActionType actionType = actions.get(i);
            items[i] = getString(actionType.labelRes);

        }
        // A pick applies at once; there is no confirm step, and the negative button just closes
        // the dialog.
        new AlertDialog.Builder(this).setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActionType type = actions.get(which);
                if (gestureSlot == 1) {
                    // Choosing APP stores nothing yet. The app picker starts with the slot as
                    // request code, onActivityResult saves the result, and the title keeps its old
                    // text until then.
                    if (type == ActionType.APP) {
                        final Intent intent = new Intent(GestureSettingsActivity.this, AppChooseActivity.class);
                        startActivityForResult(intent, gestureSlot);
                    } else {
                        // Stores the enum name under the slot's key, shows the same label as in
                        // the list, and applies the mode to the running TouchEdgeManager.
                        AppSettings.putStringSetting("left_ges_action", type.name());
                        mLeftGesTitle.setText(items[which]);
                        TouchEdgeManager.Holder.INSTANCE.updateLeftMode(type);
                    }
                } else if (gestureSlot == 2) {
                    if (type == ActionType.APP) {
                        final Intent intent = new Intent(GestureSettingsActivity.this, AppChooseActivity.class);
                        startActivityForResult(intent, gestureSlot);
                    } else {
                        AppSettings.putStringSetting("right_ges_action", type.name());
                        mRightGesTitle.setText(items[which]);
                        TouchEdgeManager.Holder.INSTANCE.updateRightMode(type);
                    }
                } else if (gestureSlot == 3) {
                    if (type == ActionType.APP) {
                        final Intent intent = new Intent(GestureSettingsActivity.this, AppChooseActivity.class);
                        startActivityForResult(intent, gestureSlot);
                    } else {
                        AppSettings.putStringSetting("bottom_ges_action", type.name());
                        bottomGesTitle.setText(items[which]);
                        TouchEdgeManager touchEdgeManager = TouchEdgeManager.Holder.INSTANCE;
                        // The bottom edge gets no mode update. NONE hides its overlay if one
                        // exists, and any other action shows it.
                        if (type == ActionType.NONE) {
                            GestureOverlay overlay = touchEdgeManager.bottomEdgeView;
                            if (overlay != null) {
                                overlay.hide();
                            }
                        } else {
                            touchEdgeManager.showBottom();
                        }
                    }
                }
                // Dismissed after every pick, APP included, so the picker opens with no dialog
                // left behind.
                dialog.dismiss();
            }
        }).setTitle(gestureSlot == 1 ? R.string.left_gesture : R.string.right_gesture)
                .setNegativeButton(android.R.string.cancel, null).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted results for the three gesture slots are handled; a cancelled picker, no
        // data, or a missing pkg or clz extra leaves every setting unchanged.
        if (resultCode == RESULT_OK && data != null && (requestCode == 1 || requestCode == 2 || requestCode == 3)) {
            final String pkg = data.getStringExtra("pkg");
            final String clz = data.getStringExtra("clz");
            if (pkg != null && clz != null) {
                // The picked app is stored as one string built from pkg, "/" and clz, and the same
                // key is passed to getActivityLabel for the title.
                String key = ViewStringUtils.concatThreeStrings(pkg, "/", clz);
                if (requestCode == 1) {
                    // The slot's action becomes APP only here, after an app was actually picked,
                    // and is saved together with the per-slot app key.
                    AppSettings.putStringSetting("left_ges_action", ActionType.APP.name());
                    AppSettings.putStringSetting("gesture_app_left", key);
                    TouchEdgeManager.Holder.INSTANCE.updateLeftMode(ActionType.APP);
                    CharSequence label = AppUtils.getActivityLabel(getApplicationContext(), key);
                    // If no label is found, the setting is still saved and the title keeps its
                    // previous text.
                    if (label != null) {
                        mLeftGesTitle.setText(label);
                    }
                } else if (requestCode == 2) {
                    AppSettings.putStringSetting("right_ges_action", ActionType.APP.name());
                    AppSettings.putStringSetting("gesture_app_right", key);
                    TouchEdgeManager.Holder.INSTANCE.updateRightMode(ActionType.APP);
                    CharSequence label = AppUtils.getActivityLabel(getApplicationContext(), key);
                    if (label != null) {
                        mRightGesTitle.setText(label);
                    }
                } else if (requestCode == 3) {
                    AppSettings.putStringSetting("bottom_ges_action", ActionType.APP.name());
                    AppSettings.putStringSetting("gesture_app_bottom", key);
                    TouchEdgeManager touchEdgeManager = TouchEdgeManager.Holder.INSTANCE;
                    // As in the chooser, the bottom slot shows its overlay instead of calling a
                    // mode update.
                    touchEdgeManager.showBottom();
                    CharSequence label = AppUtils.getActivityLabel(getApplicationContext(), key);
                    if (label != null) {
                        bottomGesTitle.setText(label);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind, which looks up the bound ids in it.
        setContentView(R.layout.layout_gesture_settings);
        ButterKnife.bind(this);
        // The bottom gesture row exists only without a navigation bar; its stub is inflated and
        // its title filled the same way as the left and right titles below.
        if (!ScreenUtils.hasNavigationBar(this)) {
            View view = ((ViewStub) findViewById(R.id.bottom)).inflate();
            view = view.findViewById(R.id.layout_bottom_ges);
            bottomGesTitle = (TextView) view.findViewById(R.id.bottom_ges);
            ActionType actionType = ActionType.valueOf(GestureActions.getBottomGestureAction());
            if (actionType == ActionType.APP) {
                String label = PrefsStore.getStringPref("gesture_app_bottom", null);
                CharSequence labelStr = AppUtils.getActivityLabel(getApplicationContext(), label);
                if (labelStr != null) {
                    bottomGesTitle.setText(labelStr);
                }
            } else {
                bottomGesTitle.setText(actionType.labelRes);
            }
            // Clicks on the bottom row go to GestureSettingsClickListener, because the generated
            // binding wires only the other rows.
            view.setOnClickListener(new GestureSettingsClickListener(this));
        }
        // The FAQ row appears only when the remote config gives a non-empty value for
        // "ges_faq_video"; its button opens that value through YoutubeLinkClickListener.
        String faqVideo = RemoteConfigs.getString("ges_faq_video");
        if (!TextUtils.isEmpty(faqVideo)) {
            View stub = ((ViewStub) findViewById(R.id.stub_faq)).inflate();
            TextView title = (TextView) stub.findViewById(android.R.id.title);
            title.setText(R.string.gesture_faq_title);
            stub.findViewById(android.R.id.button1).setOnClickListener(new YoutubeLinkClickListener(this, faqVideo));
        }
        // The switch only reflects the stored state here; the row handler in the binding is what
        // toggles it.
        mGestureSwitch.setChecked(GestureActions.isGestureEnabled());
        ActionType actionType = ActionType.valueOf(GestureActions.getLeftGestureAction());
        if (actionType == ActionType.APP) {
            // For an APP action the title comes from the stored app key; if the label lookup
            // returns null, the title keeps the layout's default text.
            String label = PrefsStore.getStringPref("gesture_app_left", null);
            CharSequence labelStr = AppUtils.getActivityLabel(getApplicationContext(), label);
            if (labelStr != null) {
                mLeftGesTitle.setText(labelStr);
            }
        } else {
            mLeftGesTitle.setText(actionType.labelRes);
        }
        actionType = ActionType.valueOf(GestureActions.getRightGestureAction());
        if (actionType == ActionType.APP) {
            String label = PrefsStore.getStringPref("gesture_app_right", null);
            CharSequence labelStr = AppUtils.getActivityLabel(getApplicationContext(), label);
            if (labelStr != null) {
                mRightGesTitle.setText(labelStr);
            }
        } else {
            mRightGesTitle.setText(actionType.labelRes);
        }
        Intent intent = getIntent();
        // With the show_tip extra, the guide is shown non-cancelable, posted with a 200 ms delay
        // so it runs after onCreate has returned; showGuideDialog rechecks the activity state when
        // it runs.
        if (intent.getBooleanExtra("show_tip", false)) {
            mGestureSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openGuideDialog(GestureSettingsActivity.this, false);
                }
            }, 200L);
        }
    }



}
