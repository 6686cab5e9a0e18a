/*
 * Holds a theme adapter as a theme selection listener; no listener methods are shown here.
 */
package app.music.ui;

import com.briviren.torderia.music.MusicThemeActivity;

public class ThemeListenerAdapter implements MusicThemeActivity.ThemeSelectionListener {
    public final MusicThemeActivity.ThemeAdapter adapter;

    public ThemeListenerAdapter(MusicThemeActivity.ThemeAdapter adapter) {
        this.adapter = adapter;
    }

}
