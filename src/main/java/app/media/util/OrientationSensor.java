/*
 * Turns accelerometer readings into an orientation index from 0 to 3 and reports changes through
 * the abstract onOrientationChanged. The outer class owns the sensor registration, and the
 * registered flag keeps register and unregister from acting twice. RotationDetector smooths each
 * sample, keeps recent tilt angles in a 40-slot ring buffer and turns the x/y direction into a
 * candidate quadrant. A candidate becomes the stable orientation only after it has held for 40 ms
 * with no recent steep tilt, sudden tilt rise or non-gravity acceleration. The detector reads the
 * owner's lastOrientation to narrow the bands near quadrant edges.
 */
package app.media.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.util2.ViewStringUtils;

public abstract class OrientationSensor {

    public abstract void onOrientationChanged(int orientation);

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private RotationDetector listener;
    private final int sensorDelay = 2; // SensorManager.SENSOR_DELAY_UI = 60ms
    private boolean registered;

    /**
     * A value of -1 means no orientation is known, and while it is negative noteAngle skips the
     * edge-band checks.
     */
    int lastOrientation = -1;

    public OrientationSensor(Context context) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        // With no accelerometer, sensor and listener stay null and both register and unregister do
        // nothing.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (sensor != null) {
            listener = new RotationDetector(this);
        }
    }

    public void unregister() {
        if (sensor != null && registered) {
            sensorManager.unregisterListener(listener);
            registered = false;
        }
    }

    public void register() {
        if (sensor != null && !registered) {
            sensorManager.registerListener(listener, sensor, sensorDelay);
            registered = true;
        }
    }

    public final static class RotationDetector implements SensorEventListener {

        /**
         * Tilt angles in degrees and the sensor timestamp of each; a timestamp of Long.MIN_VALUE
         * marks the slot just past the newest entry, so backward walks stop there.
         */
        private float[] tiltHistory = new float[40];
        private long[] tiltTimes = new long[40];

        private int historyIndex;
        private long lastTimestamp;
        private float filteredX;
        private float filteredY;
        private float filteredZ;

        private int stableOrientation;
        private int candidateOrientation;
        private long candidateSince;
        private long lastSteepTime;
        private long lastJerkTime;
        private long lastNonGravityTime;

        /**
         * Allowed tilt in degrees for each orientation index; for example a tilt of 68 passes for
         * 0 (max 70) but is rejected for 2 (max 60).
         */
        private static final int[][] ranges = {
                { -25, 70 },
                { -25, 65 },
                { -25, 60 },
                { -25, 65 }
        };

        private final long nanos_40ms = 40 * 1000000;
        private final long nanos_300ms = 300 * 1000000;
        private final long nanos_500ms = 500 * 1000000;
        private final long nanos_1s = 1000 * 1000000;

        private final static float NEAR_ZERO = 1.0f;
        /**
         * The band is standard gravity (9.80665) plus or minus 4 m/s²; a magnitude outside it
         * restarts the non-gravity wait.
         */
        private final static float MIN_ACCELERATION_MAGNITUDE = 5.80665f;
        private final static float MAX_ACCELERATION_MAGNITUDE = 13.80665f;

        /**
         * Tilt is measured from the screen plane, so an absolute tilt above 75 means the device
         * lies nearly flat and no candidate is proposed.
         */
        private final static float PROPOSAL_MAX_ANGLE = 75;
        private final static float TILT_JERK = 20;
        private final static float TILT_STEEP = 75;

        private final OrientationSensor owner;

        public RotationDetector(final OrientationSensor owner) {
            this.owner = owner;
            reset();
        }

        /**
         * The x and y parameters shadow the fields of the same name, while z comes from the field
         * filteredZ, which onSensorChanged has already set to the same filtered sample.
         */
        private void noteAngle(float filteredMagnitude, float filteredX, float filteredY) {
            // Radians to degrees: z equal to the magnitude gives 90, z of 0 gives 0.
            int newTiltAngle = (int)Math.round(Math.asin(filteredZ / filteredMagnitude) * 57.295780181884766);

            float newTiltAngleF = newTiltAngle;

            tiltHistory[historyIndex] = newTiltAngleF;
            tiltTimes[historyIndex] = lastTimestamp;

            // After advancing, the next slot is marked empty, so a walk back from historyIndex
            // sees at most 39 real entries.
            historyIndex = (historyIndex + 1) % 40;

            tiltTimes[historyIndex] = Long.MIN_VALUE;

            boolean found = false;

            // Section 1: Set the time of steep tilt.
            for (int i = nextTiltHistoryIndex(historyIndex); i >= 0
                    && tiltHistory[i] >= TILT_STEEP; i = nextTiltHistoryIndex(i)) {
                // The walk runs back from the newest entry only while entries stay at 75 degrees
                // or more. If that run reaches an entry at least 1 s old, the device has been
                // steep for a full second.
                if (tiltTimes[i] + nanos_1s <= lastTimestamp) {
                    found = true;
                    break;
                }
            }

            if (found) {
                lastSteepTime = lastTimestamp;
            }

            // Section 2: Set the time of significant change in tilt.
            found = false;

            // The first step lands on the just-written entry, which cannot be 20 below itself. An
            // earlier entry from the last 300 ms at least 20 degrees lower counts as a jerk, for
            // example 10 followed by 35.
            for (int i = historyIndex; (i = nextTiltHistoryIndex(i)) >= 0
                    && tiltTimes[i] + nanos_300ms >= lastTimestamp; ) {
                if (tiltHistory[i] + TILT_JERK <= newTiltAngleF) {
                    found = true;
                    break;
                }
            }

            if (found) {
                lastJerkTime = lastTimestamp;
            }

            // Section 3: Set the orientation candidateOrientation.
            if (Math.abs(newTiltAngle) > PROPOSAL_MAX_ANGLE) {
                resetCandidate();
                return;
            }

            // A device upright (x 0, y 9.8) gives angle 0. With x 9.8 and y 0, atan2 gives -90
            // degrees, which negates to 90.
            double exactAngle = Math.atan2(-filteredX, filteredY);
            int newOrientationAngle = (int)Math.round(-(exactAngle * 57.295780181884766));

            if (newOrientationAngle < 0) {
                newOrientationAngle += 360;
            }

            // The angle is rounded to the nearest quadrant: 0 to 44 gives 0, 45 to 134 gives 1,
            // and 315 to 359 gives 4, which is folded to 0.
            int newOrientation = (newOrientationAngle + 45) / 90;

            if (newOrientation == 4) {
                newOrientation = 0;
            }

            if (newTiltAngle < ranges[newOrientation][0]
                    || newTiltAngle > ranges[newOrientation][1]) {
                resetCandidate();
                return;
            }

            // Staying put or moving to lastOrientation + 1 needs the angle at or above the
            // quadrant centre minus 23. Moving from 0 to 1 therefore needs at least 67, not 45.
            // For quadrant 0 the rejected band is 315 to 336.
            if (owner.lastOrientation >= 0) {
                if (newOrientation == owner.lastOrientation
                        || newOrientation == (owner.lastOrientation + 1) % 4) {
                    int lowerBound = newOrientation * 90 - 45 + 22;

                    if (newOrientation == 0 ? newOrientationAngle >= 360 - 45
                            && newOrientationAngle < lowerBound + 360 : newOrientationAngle < lowerBound) {
                        resetCandidate();
                        return;
                    }
                }

                // Staying put or moving to lastOrientation - 1 needs the angle at or below the
                // centre plus 23. Moving from 1 to 0 rejects angles 24 to 45.
                if (newOrientation == owner.lastOrientation
                        || newOrientation == (owner.lastOrientation + 3) % 4) {
                    int upperBound = newOrientation * 90 + 45 - 22;

                    if (newOrientation == 0 ? newOrientationAngle <= 45
                            && newOrientationAngle > upperBound : newOrientationAngle > upperBound) {
                        resetCandidate();
                        return;
                    }
                }
            }

            // candidateSince resets only when the quadrant changes, so a steady candidate builds
            // up age toward the 40 ms wait.
            if (candidateOrientation != newOrientation) {
                candidateOrientation = newOrientation;
                candidateSince = lastTimestamp;
            }
        }

        @Override public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            boolean skipSample = false;
            long now = event.timestamp;
            long then = lastTimestamp;
            float timeDeltaMS = (now - then) * 1.0E-6f;

            // After a reset lastTimestamp is Long.MIN_VALUE, so the next event fails the 1 s
            // window, resets again and only seeds the filter. An all-zero or out-of-order sample
            // does the same.
            if (now >= then && now <= then + nanos_1s
                    && (x != 0 || y != 0 || z != 0)) {
                // The weight grows with the gap between samples: 20 ms gives 20/220, about 0.09,
                // and 200 ms gives 0.5.
                float alpha = timeDeltaMS / (200 + timeDeltaMS);

                x = ViewStringUtils.scaleWithOffset(x, filteredX, alpha, filteredX);
                y = ViewStringUtils.scaleWithOffset(y, filteredY, alpha, filteredY);
                z = ViewStringUtils.scaleWithOffset(z, filteredZ, alpha, filteredZ);
            } else {
                reset();
                skipSample = true;
            }

            // This is stored even for a skipped sample, so the next event is measured against it.
            lastTimestamp = now;
            filteredX = x;
            filteredY = y;
            filteredZ = z;

            if (!skipSample) {
                float magnitude = (float)Math.sqrt((x * x + y * y) + z * z);

                // A vector shorter than 1 m/s² has no usable direction; the candidate is cleared
                // and the tilt history is left untouched.
                if (magnitude < NEAR_ZERO) {
                    resetCandidate();
                } else {
                    if (magnitude < MIN_ACCELERATION_MAGNITUDE
                            || magnitude > MAX_ACCELERATION_MAGNITUDE) {
                        lastNonGravityTime = now;
                    }

                    noteAngle(magnitude, x, y);
                }
            }

            // Section 4: Now actually propose the new orientation.
            boolean proposalAgreed = false;
            int lastSuggestedOrientation = stableOrientation;

            // A missing candidate (-1) is taken at once, making stableOrientation -1. Otherwise it
            // must be 40 ms old, with no steep tilt or non-gravity sample in the last 500 ms and
            // no jerk in the last 300 ms.
            if (candidateOrientation < 0
                    || (now >= candidateSince + nanos_40ms
                    && now >= lastSteepTime + nanos_500ms
                    && now >= lastJerkTime + nanos_300ms
                    && now >= lastNonGravityTime + nanos_500ms)) {
                proposalAgreed = true;
            }

            if (proposalAgreed) {
                stableOrientation = candidateOrientation;
            }

            // A drop to -1 is never reported, so the next valid orientation is reported again even
            // when it equals the one before the drop.
            if (stableOrientation != lastSuggestedOrientation && stableOrientation >= 0) {
                owner.onOrientationChanged(stableOrientation);
            }
        }

        /**
         * Steps one slot back, wrapping from 0 to 39, and returns -1 when that slot holds the
         * empty marker.
         */
        private int nextTiltHistoryIndex(int index) {
            if (--index < 0) {
                index = 40 - 1;
            }

            return tiltTimes[index] == Long.MIN_VALUE ? -1 : index;
        }

        /**
         * Clears all timing state and the stable orientation. The marker in slot 0, with writing
         * starting at slot 1, leaves the history with no reachable entries.
         */
        private void reset() {
            lastTimestamp = Long.MIN_VALUE;
            stableOrientation = -1;
            lastSteepTime = Long.MIN_VALUE;
            lastJerkTime = Long.MIN_VALUE;
            lastNonGravityTime = Long.MIN_VALUE;
            resetCandidate();

            // Reset tilt history
            historyIndex = 0;
            tiltTimes[historyIndex] = Long.MIN_VALUE;
            historyIndex++;
        }

        private void resetCandidate() {
            candidateOrientation = -1;
            candidateSince = Long.MIN_VALUE;
        }

        @Override public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
        }
    }
}
