/*
 * Keeps the host's language field in step with config changes. For a non-removal URI whose first
 * path segment is "lang", the second segment is stored as the new language. Removal URIs and paths
 * with fewer than two segments are ignored.
 */
package app.misc;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.briviren.torderia.config.ConfigProvider;

import java.util.List;

public class LangObserver extends ContentObserver {

    public final LanguageHolder host;

    public LangObserver(LanguageHolder host, Handler handler) {
        super(handler);
        this.host = host;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (uri.toString().startsWith(ConfigProvider.removeUri.toString())) {
            return;
        }
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() < 2) {
            return;
        }
        String category = segments.get(0);
        String key = segments.get(1);
        if ("lang".equals(category)) {
            host.language = key;
        }
    }
}
