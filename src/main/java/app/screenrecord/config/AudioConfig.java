/*
 * Immutable set of audio encoder values copied once from a mutable Builder whose public fields the
 * caller fills directly. The constructor copies without checks, so unset int fields arrive as 0
 * and strings as null.
 */
package app.screenrecord.config;

/**
 * Audio encoder settings of one screen recording, filled through Builder.
 */
public class AudioConfig {
    public final String codecName;
    public final String mimeType;
    public final int bitRate;
    public final int sampleRate;
    public final int channelCount;
    public final int profile;
    public final int audioSource;

    /**
     * Later changes to the builder do not affect an AudioConfig already made.
     */
    public AudioConfig(Builder builder) {
        codecName = builder.codecName;
        mimeType = builder.mimeType;
        bitRate = builder.bitRate;
        sampleRate = builder.sampleRate;
        channelCount = builder.channelCount;
        profile = builder.profile;
        audioSource = builder.audioSource;
    }

    public static class Builder {
        public String codecName;
        public String mimeType;
        public int bitRate;
        public int sampleRate;
        public int channelCount;
        public int profile;
        public int audioSource;
    }
}
