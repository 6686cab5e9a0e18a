/*
 * Lists the channel counts that can be chosen for recording: one channel (mono) and two channels
 * (stereo).
 */
package app.screenrecord.recorder;

public class ChannelOptions {
    public static final int[] CHANNEL_COUNTS = {1,2};
    public static final int[] channelCounts = CHANNEL_COUNTS;
    public static String[] labels;
}
