/*
 * Immutable set of video encoder values copied from a mutable Builder whose public fields the
 * caller sets directly; no value is checked, so unset ints arrive as 0 and strings as null.
 */
package app.screenrecord.config;

/**
 * Video encoder settings of one screen recording, filled through Builder. A null level leaves
 * the codec's default.
 */
public class VideoConfig {
    public final int width;
    public final int height;
    public final int bitRate;
    public final int frameRate;
    public final int iFrameInterval;
    public final String codecName;
    public final String mimeType;
    /**
     * A boxed Integer so that "not set" can be told apart from any real level number.
     */
    public final Integer level;

    /**
     * Later edits to the builder do not reach a VideoConfig already built.
     */
    public VideoConfig(Builder builder) {
        width = builder.width;
        height = builder.height;
        bitRate = builder.bitRate;
        frameRate = builder.frameRate;
        iFrameInterval = builder.iFrameInterval;
        codecName = builder.codecName;
        mimeType = builder.mimeType;
        level = builder.level;
    }

    public static class Builder {
        public int width;
        public int height;
        public int bitRate;
        public int frameRate;
        public int iFrameInterval;
        public String codecName;
        public String mimeType;
        public Integer level;
    }
}
