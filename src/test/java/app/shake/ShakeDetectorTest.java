/*
 * Checks that a shake stops a screen recording when the shake-stop preference is on. Setup enables
 * the preference, registers a shadow accelerometer, resets the recorder singleton and runs
 * SensorStartTask to attach the listener. Events then go straight to the sensor manager's
 * listeners, and the recording flag is read back. The sensor must be added before the start task
 * runs.
 */
package app.shake;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import app.lifecycle.PrefsStore;
import app.screenrecord.recorder.ScreenRecorder;
import app.screenrecord.recorder.SensorStartTask;

/** Shake to stop recording: the recorder's accelerometer listener stops a recording on a shake. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class ShakeDetectorTest {
    ScreenRecorder recorder = ScreenRecorder.Holder.instance;
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void startRecordingWithShakeStop() {
        PrefsStore.prefs.edit().putBoolean("shake_stop_sr", true).commit();
        shadowOf(recorder.sensorManager).addSensor(accelerometer);
        // The recorder is a process singleton: reset what an earlier recording left behind.
        recorder.shakeDetector.sensor = null;
        recorder.shakeDetector.window.clear();
        recorder.lastShakeTime = 0;
        // Marked as recording so a detected shake has something to stop.
        recorder.recording = true;
        new SensorStartTask(recorder).run(); // what a started recording runs
    }

    @After
    public void stopRecording() {
        recorder.recording = false;
        PrefsStore.prefs.edit().remove("shake_stop_sr").commit();
    }

    /** Four strong samples 100 ms apart: a 300 ms window, all above the threshold. */
    void shake(long startNanos) {
        // With x at 20 and z at 9.8, each sample's magnitude is about 22.3, well above gravity
        // alone. The timestamps fall 0, 100, 200 and 300 ms after the start.
        for (int i = 0; i < 4; i++) {
            shadowOf(recorder.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{20f, 0f, 9.8f})
                    .setTimestamp(startNanos + i * 100_000_000L).build());
        }
    }

    @Test
    public void shakeStopsRecording() {
        shake(1_000_000_000L);
        assertFalse(recorder.recording);
    }

    @Test
    public void gentleMovesAndQuickRepeatShakesDoNotStop() {
        // With x at 1, the magnitude is about 9.85, barely above resting gravity, so eight samples
        // over 700 ms must not count as a shake.
        for (int i = 0; i < 8; i++) {
            shadowOf(recorder.sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{1f, 0f, 9.8f})
                    .setTimestamp(i * 100_000_000L).build());
        }
        assertTrue(recorder.recording);
        recorder.lastShakeTime = System.currentTimeMillis(); // a shake was just heard
        // This shake stops the recording on its own, as shakeStopsRecording shows, so only the
        // recent lastShakeTime can keep it running.
        shake(2_000_000_000L);
        assertTrue(recorder.recording);
    }
}
