/*
 * Registers the shake detector for accelerometer events at the fastest rate, so that shakes can
 * stop a recording. ScreenRecorder runs it on its own thread.
 */
package app.screenrecord.recorder;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.shake.ShakeDetector;

public class SensorStartTask implements Runnable {
    
    public final ScreenRecorder recorder;

    public SensorStartTask(ScreenRecorder screenRecorder) {
        recorder = screenRecorder;
    }

    @Override
    public void run() {
        ShakeDetector detector = recorder.shakeDetector;
        if (detector != null) {
            SensorManager sensorManager = recorder.sensorManager;
            //同步，避免快速停止录屏和开始录屏时候，和屏幕状态变化有冲突
            synchronized (detector) {
                // A non-null sensor means the listener is already registered, so a second start
                // does nothing; with no accelerometer, sensor stays null and nothing is
                // registered.
                if (detector.sensor == null) {
                    detector.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (detector.sensor != null) {
                        detector.sensorManager = sensorManager;
                        sensorManager.registerListener(detector, detector.sensor, SensorManager.SENSOR_DELAY_FASTEST);
                    }
                    if (detector.sensor == null) {
                    } else {
                    }
                }
            }
        }
    }
}
