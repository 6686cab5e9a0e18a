/*
 * Checks remote config for a newer app version and keeps a matching offer in upgradeInfo for the
 * upgrade dialog to use. checkUpgrade is throttled by a still-running subscription and by a
 * 30-minute interval. On an io thread it parses "upgrade_json" and looks up a message for the
 * current language. A filter drops the offer unless its version is newer, its language matches, it
 * carries a message and the user has not skipped it. A result that passes is stored on the main
 * thread, and errors are discarded. UpgradeDialog disposes the subscription and clears upgradeInfo
 * when the user skips a version.
 */
package app.upgrade;

import android.os.Process;
import android.text.TextUtils;

import app.lifecycle.PrefsStore;
import app.misc.AppHelper;
import app.remoteconfig.RemoteConfigs;
import app.settings.AppSettings;

import com.briviren.torderia.app.TouchApp;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.maybe.MaybeFilterSingle;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager {

    /**
     * Time of the last started check, in wall-clock milliseconds; it is kept only in memory, so a
     * new process starts over at zero.
     */
    public static long lastCheckTime;
    public static final long CHECK_INTERVAL = TimeUnit.MINUTES.toMillis(30);
    public static String KEY_CHECK_INTERVAL = "min_" + "float_upgrade_guide_interval";
    /**
     * Non-null and not disposed while a check is still in flight, which blocks overlapping checks.
     */
    public static Disposable upgradeSubscription;

    /**
     * Offer that passed the filter, written on the main thread; it is left unchanged when a check
     * yields nothing.
     */
    public static UpgradeInfo upgradeInfo;

    public static void checkUpgrade() {

        if (upgradeSubscription != null && !upgradeSubscription.isDisposed())
            return;
        final long now = System.currentTimeMillis();
        // A check at 29 minutes returns here, while one at exactly 30 minutes goes ahead, because
        // the test is strictly less-than.
        if (now - lastCheckTime < CHECK_INTERVAL) {
            return;
        }
        // The time is recorded before the fetch, so a failed or empty fetch still blocks retries
        // for the full interval.
        lastCheckTime = now;

        Single<UpgradeInfo> task = Single.fromCallable(new Callable<UpgradeInfo>() {
            @Override
            public UpgradeInfo call() throws Exception {
                Thread.currentThread().setPriority(Process.THREAD_PRIORITY_BACKGROUND);
                String s = RemoteConfigs.getString("upgrade_json");
                UpgradeInfo info = null;
                // An empty config yields a null info; in RxJava 2, fromCallable turns that into an
                // error, which the empty error consumer then drops.
                boolean isValid = !TextUtils.isEmpty(s);
                if (isValid) {
                    try {
                        JSONObject json = new JSONObject(s);
                        // A missing type, version code, name or msg throws JSONException, and the
                        // catch leaves info null.
                        int type = json.getInt("type");
                        int verCode = json.getInt("newVerCode");
                        String verName = json.getString("newVerName");
                        String defMsg = json.getString("msg");
                        if (defMsg != null) {
                            // The config holds a backslash followed by n, which is turned into a
                            // real line break here.
                            defMsg = defMsg.replace("\\n", "\n");
                        }
                        info = new UpgradeInfo();
                        info.type = type;
                        info.verCode = verCode;
                        info.verName = verName;
                        info.msg = defMsg;
                        String language = AppSettings.getLanguage();
                        if ("auto".equals(language)) {
                            language = AppHelper.getLocaleLanguage(TouchApp.instance);
                        }
                        // The channel stores the language before normalization, for example
                        // "pt-BR", and the filter later compares it with the current language.
                        info.channel = language;
                        if (language != null) {
                            // For example, "pt-BR" becomes the key "upgrade_msg_pt_BR", and any
                            // language starting with "ms" uses "upgrade_msg_ms".
                            language = language.replace("-", "_");
                            if (language.startsWith("ms")) {
                                language = "ms";
                            }
                            String localizedMsg = RemoteConfigs.getString("upgrade_msg_" + language);
                            if (localizedMsg != null) {
                                localizedMsg = localizedMsg.replace("\\n", "\n");
                            }
                            info.localizedMsg = localizedMsg;
                        }
                    } catch (JSONException ignored) {
                    }
                }
                return info;
            }
        }).subscribeOn(Schedulers.io());

        Predicate<UpgradeInfo> filter = new Predicate<UpgradeInfo>() {
            @Override
            public boolean test(UpgradeInfo upgradeInfo) throws Exception {
                boolean willShow = false;
                if (upgradeInfo == null) {
                    willShow = false;
                } else if (500009 < upgradeInfo.verCode) { // version code of this build
                    String language = AppSettings.getLanguage();
                    if ("auto".equals(language)) {
                        language = AppHelper.getLocaleLanguage(TouchApp.instance);
                    }
                    // The language is computed again here, so an offer built for a different
                    // language is dropped.
                    boolean channelMatch = TextUtils.equals(language, upgradeInfo.channel);
                    if (channelMatch) {
                        if (!TextUtils.isEmpty(upgradeInfo.msg) || !TextUtils.isEmpty(upgradeInfo.localizedMsg)) {
                            String skipKey = "skip_upgrade_" + upgradeInfo.verCode;
                            // A version the user chose to skip in UpgradeDialog is never offered
                            // again.
                            if (!PrefsStore.getBooleanPref(skipKey, false)) {
                                willShow = true;
                            }
                        }
                    }
                }
                return willShow;
            }
        };
        ObjectHelper.requireNonNull(filter, "predicate is null");

        // MaybeFilterSingle emits the info only when the filter returns true; otherwise it
        // completes empty and upgradeInfo keeps its earlier value.
        upgradeSubscription = new MaybeFilterSingle<>(task, filter).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UpgradeInfo>() {
            @Override
            public void accept(UpgradeInfo upgradeInfo) throws Exception {
                String message = "UpgradeManager - accept,upgradeInfo=" + upgradeInfo;
                UpgradeManager.upgradeInfo = upgradeInfo;
            }
        }, new Consumer<Throwable>() {
            // Fetch and parse errors are ignored, and the next check must wait for the interval.
            @Override
            public void accept(Throwable o) throws Exception {
            }
        });
    }
}
