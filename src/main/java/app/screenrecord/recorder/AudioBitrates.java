/*
 * Lists the audio bitrates on offer in Kbps and formats them for display, with a cutoff marking
 * the high end.
 */
package app.screenrecord.recorder;

public class AudioBitrates {
    public static final int[] BITRATES = {16, 24, 40, 56, 64, 96, 112, 128, 160, 192, 256};
    /**
     * Same array as BITRATES, so a change through either name shows in both.
     */
    public static final int[] bitrates = BITRATES;
    public static String[] labels;

    /**
     * Appends the unit to the number, so 128 becomes "128Kbps".
     */
    public static String formatBitrate(int bitrate){
        return bitrate + "Kbps";
    }
    /**
     * Among the listed values, only 192 and 256 count as high.
     */
    public static boolean isHighBitrate(int bitrate){
        return bitrate >= 192;
    }



}
