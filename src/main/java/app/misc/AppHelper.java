/*
 * Static helpers shared by several features. They build a language picker table, pack strings with
 * the U+001F and U+001E control separators, switch the app locale, and show playlist dialogs. They
 * also write a playlist song on an RxJava IO thread, probe audio recording support, and show one
 * lazily created SyvaTraDialog overlay. The separator helpers work as a set: joinValues writes the
 * fields followed by a trailing part, splitRecord reads back the fields before U+001E, and
 * stripHeader reads back the text after it.
 */
package app.misc;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.MediaPlaybackService;
import com.briviren.torderia.music.MusicActivity;
import com.briviren.torderia.music.model.Playlist;

import app.action.ActionHelper;
import app.lifecycle.PrefsStore;
import app.menu.ActionType;
import app.music.ui.AdapterSetter;
import app.music.ui.CreatePlaylistClickListener;
import app.music.ui.IgnoringLongConsumer;
import app.music.ui.IgnoringThrowableConsumer;
import app.music.ui.NameInputDialogShowListener;
import app.music.ui.PlaylistCreationCallback;
import app.music.ui.PlaylistPickerAdapter;
import app.music.ui.PlaylistSongUpsertTask;
import app.music.ui.ShowInputRunnable;
import app.recycler.touch.ListItem;
import app.syvatra.NoopGuideCallback;
import app.syvatra.SyvaTraDialog;
import app.settings.AppSettings;
import app.anim.Interpolators;
import app.ui.display.IntentUtils;
import app.util.AppUtils;

import java.util.List;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppHelper {

    public static String[][] languageTable;
    /**
     * A single overlay dialog, created on the first showSyvaTra call and reused after that.
     */
    public static SyvaTraDialog syvaTra;

    /**
     * Builds two rows, labels in row 0 and codes in row 1, with entries.length columns. Column 0
     * is entries[0] mapped to "auto", column 1 is kept for the entry matching systemLanguage, and
     * the other entries fill columns 2 onward in order. Each later entry needs an "@". One entry
     * must match systemLanguage, otherwise the column index reaches entries.length.
     */
    public static String[][] buildLanguageTable(String[] entries, String systemLanguage) {
        int count = entries.length;
        String[][] table = new String[2][count];
        table[0][0] = entries[0];
        table[1][0] = "auto";
        table[1][1] = systemLanguage;
        int column = 1;
        for (int i = 1; i < count; i++) {
            String[] parts = entries[i].split("@");
            String code = parts[1];
            String label = parts[0];
            // Arabic and Farsi entries are stored as "code@label"
            if ("ar".equals(label) || "fa".equals(label)) {
                code = parts[0];
                label = parts[1];
            }
            // Example: with entries {"Auto", "English@en", "Deutsch@de"} and system "de", English
            // goes to column 2 and Deutsch to column 1. The labels come out as [Auto, Deutsch,
            // English] and the codes as [auto, de, en].
            if (code.equals(systemLanguage)) {
                table[0][1] = label;
            } else {
                column++;
                table[0][column] = label;
                table[1][column] = code;
            }
        }
        return table;
    }

    public static String[][] buildTable(String[] entries, String systemLanguage) {
        return buildLanguageTable(entries, systemLanguage);
    }

    /**
     * The rest fields come first, separated by U+001F, then U+001E and the first argument.
     * joinValues("h", "a", "b") gives a, U+001F, b, U+001E, h. A null first omits U+001E entirely,
     * and an empty rest makes the result start with U+001E.
     */
    public static String joinValues(String first, String... rest) {
        StringBuilder sb = new StringBuilder();
        if (rest != null && rest.length > 0) {
            sb.append(rest[0]);
            for (int i = 1; i < rest.length; i++) {
                sb.append('\u001f');
                sb.append(rest[i]);
            }
        }
        if (first != null) {
            sb.append('\u001e');
            sb.append(first);
        }
        return sb.toString();
    }

    /**
     * Uses the same field separator as joinValues but no U+001E, so stripHeader returns null for
     * this result.
     */
    public static String joinPair(String first, String second) {
        return first + '\u001f' + second;
    }

    /**
     * Returns the text after the first U+001E, which for the joinValues example is "h". It returns
     * null for a null string or one without U+001E.
     */
    public static String stripHeader(String s) {
        if (s == null) {
            return null;
        }
        int idx = s.indexOf('\u001e');
        if (idx >= 0) {
            return s.substring(idx + 1);
        }
        return null;
    }

    /**
     * Splits the part before the first U+001E on U+001F, so the joinValues example gives ["a",
     * "b"]. A null input throws, and String.split drops trailing empty fields.
     */
    public static String[] splitRecord(String s) {
        int idx = s.indexOf('\u001e');
        String body = idx >= 0 ? s.substring(0, idx) : s;
        return body.split(String.valueOf('\u001f'));
    }

    /**
     * A vertical three-stop gradient whose shape is one of GradientDrawable's shape constants.
     */
    public static GradientDrawable createGradient(int top, int middle, int bottom, int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(new int[]{top, middle, bottom});
        drawable.setShape(shape);
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        return drawable;
    }

    public static String getQuickActionDefault() {
        return PrefsStore.getStringPref("nt_quick_action", ActionType.SOFT_SETTINGS.toString());
    }

    /**
     * API 24 and later read the first locale in the list, while older releases use the single
     * locale field. It returns only the language code, for example "zh" for zh_CN.
     */
    public static String getLocaleLanguage(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale == null ? null : locale.getLanguage();
    }

    public static void launchMusic(Context context, boolean force) {
        if (!AppUtils.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            openMusicActivity(context, force);
            return;
        }
        if (MediaPlaybackService.loadingQueue) {
            openMusicActivity(context, force);
            return;
        }
        openMusicActivity(context, force);
    }

    /**
     * Runs the upsert on the IO scheduler and delivers on the main thread. Supplying an error
     * consumer routes failures there instead of to RxJava's global error handler.
     */
    public static void requestInBackground(String songId, int playlistId) {
        Single.fromCallable(new PlaylistSongUpsertTask(songId, playlistId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoringLongConsumer(), new IgnoringThrowableConsumer());
    }

    public static void openMusicActivity(Context context, boolean force) {
        IntentUtils.startIntent(context, new Intent(context, MusicActivity.class));
    }

    /**
     * getMinBufferSize returns a negative error code for unsupported parameters, so only a
     * positive size counts. A channels value of 2 means stereo, and any other value means mono.
     */
    public static boolean canRecordAudio(int sampleRate, int channels) {
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT) > 0;
    }

    /**
     * Updates both this context's resources and the application's, so either one resolves strings
     * and layout direction, such as right-to-left, for the new locale.
     */
    public static void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, metrics);

        Resources appResources = context.getApplicationContext().getResources();
        DisplayMetrics appMetrics = appResources.getDisplayMetrics();
        Configuration appConfig = appResources.getConfiguration();
        appConfig.setLocale(locale);
        appConfig.setLayoutDirection(locale);
        appResources.updateConfiguration(appConfig, appMetrics);
    }

    /**
     * "auto" follows the system locale, "zh" and "zh-rCN" map to Simplified Chinese, and "zh-rTW"
     * maps to Traditional Chinese. Anything else keeps only the part before the first "-", so
     * "pt-rBR" becomes language "pt". A null lang throws.
     */
    public static void applyLanguage(Context context, String lang) {
        if ("auto".equals(lang)) {
            applyLocale(context, Resources.getSystem().getConfiguration().locale);
        } else if ("zh-rCN".equals(lang) || "zh".equals(lang)) {
            applyLocale(context, Locale.SIMPLIFIED_CHINESE);
        } else if ("zh-rTW".equals(lang)) {
            applyLocale(context, Locale.TRADITIONAL_CHINESE);
        } else {
            String[] parts = lang.split("-");
            String language = parts[0];
            applyLocale(context, new Locale(language));
        }
    }

    /**
     * Returns silently for a null, finishing or destroyed activity. OK hands the input, mode and
     * callback to CreatePlaylistClickListener, and cancel only closes the dialog.
     */
    public static void showAddPlaylistDialog(Activity activity, String title, String initialName, int mode, PlaylistCreationCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        View content = activity.getLayoutInflater().inflate(R.layout.dlg_music_playlist_add, null);
        final EditText input = (EditText) content.findViewById(R.id.input);
        if (initialName != null) {
            input.setText(initialName);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        CreatePlaylistClickListener listener = new CreatePlaylistClickListener(input, activity, mode, callback);
        builder.setView(content);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        ShowInputRunnable showInput = new ShowInputRunnable(activity, input);
        dialog.setOnShowListener(new NameInputDialogShowListener(input, dialog));
        dialog.show();
        // ShowInputRunnable is posted on the content view to run 30 ms after show is called.
        content.postDelayed(showInput, 30L);
    }

    /**
     * The adapter is installed through a runnable posted to the RecyclerView, and clickEnabled is
     * set right away, before that posted runnable runs.
     */
    public static void showPlaylistSelector(DialogInterface dialog, RecyclerView rv, View emptyView, List<Playlist> playlists, String filter) {
        emptyView.setVisibility(View.GONE);
        List items = ListItem.wrapCollection(playlists);
        PlaylistPickerAdapter adapter = new PlaylistPickerAdapter(items, dialog, filter);
        rv.post(new AdapterSetter(rv, adapter));
        adapter.clickEnabled = true;
    }

    /**
     * Ends any running animation and records the trigger first, so a call while the window is
     * attached only updates index. Otherwise it adds the window and pulses okView from 1.0 to 1.1
     * and back every 1.5 s for 99999 repeats, about 41.7 hours. It then stores the show time and
     * logs "score_guide_show_" plus the trigger. Any failure in this sequence is swallowed.
     */
    public static void showSyvaTra(int trigger) {
        if (syvaTra == null) {
            syvaTra = new SyvaTraDialog(TouchApp.instance, new NoopGuideCallback());
        }
        SyvaTraDialog dialog = syvaTra;
        if (dialog.animator != null) {
            dialog.animator.end();
        }
        dialog.index = trigger;
        // A parent means the view is already attached, and WindowManager.addView throws for a view
        // that has already been added.
        if (dialog.rootView.getParent() != null) {
            return;
        }
        try {
            dialog.windowManager.addView(dialog.rootView, dialog.layoutParams);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 1.1F, 1.0F);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 1.1F, 1.0F);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(dialog.okView, scaleX, scaleY);
            animator.setRepeatCount(99999);
            animator.setInterpolator(Interpolators.standard);
            animator.setDuration(1500L);
            animator.start();
            dialog.animator = animator;
            AppSettings.putLongSetting("score_guide_show_time", System.currentTimeMillis());
            ActionHelper.trackEvent("score_guide_show_" + trigger, null);
        } catch (Throwable ignored) {
        }
    }
}
