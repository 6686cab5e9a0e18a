/*
 * Reacts to keyguard changes, acting only on unlock. Each unlock increments a stored counter. Then
 * the ad toggle, a remote enable switch and a remote "start#interval" rule decide whether to
 * attach the context module. Only the interval-match branch counts as handled. In every other case
 * TransActivity is launched, after a 500 ms delay on devices that need it.
 */
package torderia.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.app.TransActivity;

import app.keyguard.KeyguardMonitor;
import app.launch.ActivityLauncher;
import app.popup.DeviceCapabilities;
import app.service.ServiceLocator;
import app.service.basic.ToggleStore;
import app.service.module.ContextModule;
import app.util.AppContextHolder;
import app.unlock.support.UnlockLogKt;
import app.service.store.IntStore;
import app.service.store.StringStore;

import kotlin.jvm.internal.Intrinsics;

public class UnlockResultHandler implements KeyguardMonitor.KeyguardListener {
    public final TouchApp app;
    public final Context context;

    public UnlockResultHandler(TouchApp app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override // app.keyguard.KeyguardMonitor.KeyguardListener
    public void onKeyguardStateChanged(boolean isLocked) {
        boolean isOK;
        int startCnt;
        int unlockInterval;
        // Lock events do nothing: no counter change and no launch.
        if (!isLocked) {
            ((IntStore) ServiceLocator.get("config")).putInt("unlock_cnt", ((IntStore) ServiceLocator.get("config")).getInt("unlock_cnt", 0) + 1);
            // The counter is incremented before any check, so later reads in this call see the new
            // value; the first unlock reads 1.
            ToggleStore adService = (ToggleStore) ServiceLocator.get("ad");
            if (adService.isEnabled()) {
                UnlockLogKt.log("isAuditOn = true");
                isOK = false;
            } else {
                StringStore configService = (StringStore) ServiceLocator.get("remote_config");
                // Any remote value other than exactly 1 disables the rule.
                boolean isEnable = configService.getInt("unlock_enable", 0) == 1;
                if (!isEnable) {
                    UnlockLogKt.log("unload ad not enable");
                    isOK = false;
                } else {
                    IntStore prefService = (IntStore) ServiceLocator.get("config");
                    int unLockCnt = prefService.getInt("unlock_cnt", 0);
                    StringStore configService2 = (StringStore) ServiceLocator.get("remote_config");
                    // The format is start count, then "#", then interval, with a default of "3#3".
                    String cntConfig = configService2.getString("unlock_params", "3#3");
                    String[] startCntAndInterval;
                    try {
                        startCntAndInterval = cntConfig.split("#");
                    } catch (Exception e) {
                        startCntAndInterval = new String[]{"3", "3"};
                    }
                    // A part that is missing or not an integer keeps its default of 3. For
                    // example, "5" gives startCnt 5, because reading index 1 throws and is caught,
                    // and interval 3.
                    startCnt = 3;
                    unlockInterval = 3;
                    try {
                        startCnt = Integer.parseInt(startCntAndInterval[0]);
                    } catch (Exception e) {
                    }
                    try {
                        unlockInterval = Integer.parseInt(startCntAndInterval[1]);
                    } catch (Exception e2) {
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("handleUnLock,unLockCnt=");
                    sb.append(unLockCnt);
                    sb.append(",startCnt=");
                    sb.append(startCnt);
                    sb.append(",interval=");
                    sb.append(unlockInterval);
                    UnlockLogKt.log(sb.toString());
                    // A zero interval is checked before the modulo, which would otherwise throw
                    // ArithmeticException. It attaches on every unlock, but isOK stays false, so
                    // TransActivity is still launched.
                    if (unlockInterval == 0) {
                        UnlockLogKt.log("showUnlockAd");
                        ContextModule cn = (ContextModule) ServiceLocator.get("cn");
                        if (cn != null) {
                            Context appContext = AppContextHolder.context;
                            if (appContext == null) {
                                // This Kotlin intrinsic throws when the holder's context has not
                                // been set, so the unlock handling ends with an exception.
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                            cn.attach(appContext);
                        }
                        isOK = false;
                    } else if (unLockCnt < startCnt) {
                        UnlockLogKt.log("unLockCnt<startCnt");
                        isOK = false;
                    } else if ((unLockCnt - startCnt) % unlockInterval == 0) {
                        UnlockLogKt.log("showUnlockAd");
                        ContextModule cn2 = (ContextModule) ServiceLocator.get("cn");
                        if (cn2 != null) {
                            Context appContext2 = AppContextHolder.context;
                            if (appContext2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                            cn2.attach(appContext2);
                        }
                        // This is the only branch that sets isOK to true, and so the only one that
                        // skips the activity launch.
                        isOK = true;
                    } else {
                        isOK = false;
                    }
                }
            }
            if (!isOK) {
                // The delayed launch is posted to the main looper 500 ms later. The immediate
                // launch runs on whatever thread delivered the keyguard change.
                if (DeviceCapabilities.needsDelay()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            // Uses the context field passed to the constructor, not the app
                            // instance.
                            ActivityLauncher.start(UnlockResultHandler.this.context, new Intent(UnlockResultHandler.this.context, TransActivity.class));
                        }
                    }, 500L);
                } else {
                    ActivityLauncher.start(this.context, new Intent(this.context, TransActivity.class));
                }
            }
        }
    }
}
