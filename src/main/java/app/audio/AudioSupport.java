package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class AudioSupport {
    /**
     * True when the device accepts 16-bit PCM capture at this sample rate (Hz) and channel count.
     */
    public static boolean canRecordAudio(int sampleRate, int channelCount) {
        int channelConfig = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT) > 0;
    }
}
