/*
 * Listens for change notifications from the config provider and applies each changed setting to a
 * ScreenRecorder. The URI path carries the key as its first segment and the new value as its
 * second. A shake sensitivity change sets the detector threshold directly, while either audio key
 * reruns the factory's audio parameter setup.
 */
package app.screenrecord.recorder;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.briviren.torderia.config.ConfigProvider;

import java.util.List;

public class ConfigObserver extends ContentObserver {
    
    public final ScreenRecorder recorder;

    public ConfigObserver(ScreenRecorder screenRecorder, Handler handler) {
        super(handler);
        this.recorder=screenRecorder;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Notifications under the removal URI are skipped, so only changes that carry a key/value
        // path are applied.
        if (uri.toString().startsWith(ConfigProvider.removeUri.toString())) {
            return;
        }
        List<String> list = uri.getPathSegments();
        // With fewer than two path segments there is no value to apply, so nothing happens.
        if (list != null && list.size() >= 2) {
            String key = list.get(0);
            String value = list.get(1);
            if ("shake_sensitivity".equals(key)) {
                int level = Integer.valueOf(value);
                int thh;
                // Uses the same table as the ScreenRecorder constructor: level 1 gives 11, level 3
                // gives 15, and 2 or any other level gives 13.
                switch (level) {
                    case 1:
                        thh = 11;
                        break;

                    case 3:
                        thh = 15;
                        break;

                    case 2:
                    default:
                        thh = 13;
                        break;
                }
                recorder.shakeDetector.threshold = thh;
            } else if ("sr_audio_channel_cnt".equals(key)) {
                RecorderFactory.initAudioParams();
            } else if ("sr_audio_samplerate".equals(key)) {
                RecorderFactory.initAudioParams();
            }
        }
    }
}
