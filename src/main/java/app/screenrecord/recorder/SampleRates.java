/*
 * Finds which audio sample rates the device can record, testing each listed rate in mono and
 * stereo. The result is cached in a static array after the first call, and helpers turn a rate in
 * kHz into a label.
 */
package app.screenrecord.recorder;

import app.misc.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class SampleRates {
    /**
     * Values are in kHz; getSupportedRates multiplies by 1000 to get Hz.
     */
    public static final float[] RATES = {8f, 11.025f, 16f, 22.05f, 44.1f, 48f};
    public static float[] supportedRates;
    public static String[] labels;

    /**
     * Computed once and then returned from the static field on every later call; the result keeps
     * the order of RATES.
     */
    public static float[] getSupportedRates(){
        if(supportedRates == null){
            List<Float> ss = new ArrayList<>();
            for(float r : RATES){
                // 48f becomes 48000 and 8f becomes 8000 Hz before the recording check.
                int rate = (int) (1000*r);
                boolean supportMono =  AppHelper.canRecordAudio(rate,1);
                boolean supportStereo =  AppHelper.canRecordAudio(rate,2);
                if(supportMono || supportStereo){
                    ss.add(r);
                }
            }
            // If the device reports no rate as usable, 44.1 kHz is offered anyway, so the result
            // is never empty.
            if(ss.isEmpty()){
                ss.add(44.1f);
            }
            // Copies the boxed list into a float array, which is what callers receive.
            supportedRates = new float[ss.size()];
            for(int i=0, l=supportedRates.length; i<l; i++){
                supportedRates[i] = ss.get(i);
            }
        }
        return supportedRates;
    }
    /**
     * Uses Java's float-to-text rule, so 44.1f gives "44.1KHz" and 8f gives "8.0KHz".
     */
    public static String formatRate(float rate){
        return rate + "KHz";
    }

    /**
     * Among the listed rates, only 48 kHz counts as high.
     */
    public static boolean isHighRate(float rate){
        return rate >= 48f;
    }

}
