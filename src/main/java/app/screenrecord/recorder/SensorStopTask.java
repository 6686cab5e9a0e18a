/*
 * Unregisters the shake detector from the accelerometer and clears its window, undoing
 * SensorStartTask under the same detector lock.
 */
package app.screenrecord.recorder;

import app.shake.ShakeDetector;

public class SensorStopTask implements Runnable {
    public final ScreenRecorder recorder;

    public SensorStopTask(ScreenRecorder screenRecorder) {
        recorder = screenRecorder;
    }

    @Override
    public void run() {
        ShakeDetector detector = recorder.shakeDetector;
        if (detector != null) {
            //同步，避免快速停止录屏和开始录屏时候，和屏幕状态变化有冲突
            synchronized (detector) {
                // A null sensor means nothing is registered, so repeated stops do nothing.
                if (detector.sensor != null) {
                    detector.window.clear();
                    detector.sensorManager.unregisterListener(detector, detector.sensor);
                    detector.sensorManager = null;
                    detector.sensor = null;
                }
            }
        }
    }
}
