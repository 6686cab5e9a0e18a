/*
 * Holds the app's own audio-source codes with display names and maps a stored code to a
 * MediaRecorder audio source. The two static arrays are index-aligned, so audioSourceNames[i]
 * labels audioSources[i]. Code 5 and its UNPROCESSED name are offered only from API 24 (N) on.
 */
package app.screenrecord.recorder;

import android.media.MediaRecorder.AudioSource;
import android.os.Build;

public class AudioSources {

    //音频源编号及名称
    public static int[] audioSources;
    public static String[] audioSourceNames;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            audioSources = new int[] { 1, 2, 3, 5 };
            audioSourceNames = new String[] { "MIC", "CAMCORDER", "VOICE_RECOGNITION", "UNPROCESSED" };
        } else {
            audioSources = new int[] { 1, 2, 3 };
            audioSourceNames = new String[] { "MIC", "CAMCORDER", "VOICE_RECOGNITION" };
        }
    }

    /**
     * Unknown codes, and code 5 below API 24, fall through to MIC, so any stored value yields a
     * usable source.
     */
    public static int toRecorderAudioSource(int audioSource) {
        switch (audioSource) {
            case 1:
                return AudioSource.MIC;
            case 2:
                return AudioSource.CAMCORDER;
            case 3:
                return AudioSource.VOICE_RECOGNITION;
            case 5:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return AudioSource.UNPROCESSED;
                }
                break;
        }
        return AudioSource.MIC;
    }
}
