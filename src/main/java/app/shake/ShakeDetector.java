/*
 * Turns sensor events into shake notifications. Each event's squared x, y, z magnitude is compared
 * with the squared threshold, and the result is appended to a SampleWindow, a linked list of
 * recent samples whose nodes are recycled through a NodePool. Once the window spans at least 250
 * ms and enough of its samples are over threshold, the window is cleared and onShake is called on
 * the callback. The listener must be registered with a SensorManager for events to arrive.
 */
package app.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.screenrecord.recorder.ScreenRecorder;

public class ShakeDetector implements SensorEventListener {

    /**
     * 回调通知接口
     */
    public interface ShakeCallback {

    }

    /**
     * 传感器管理器
     */
    public SensorManager sensorManager;

    /**
     * 传感器
     */
    public Sensor sensor;

    /**
     * 回调通知
     */
    public final ShakeCallback callback;


    /**
     * 加速度阈值
     */
    public int threshold = 13;

    public final SampleWindow window = new SampleWindow();

    /**
     * 构造方法
     *
     * @param callback 回调通知
     */
    public ShakeDetector(ShakeCallback callback) {
        this.callback = callback;
    }

    /**
     * 处理传感器变化
     *
     * @param event 传感器事件
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }

        ShakeCallback target;
        try {
            // 读取xyz的变化值
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // 聚集&判断
            float xa = x * x, ya = y * y, za = z * z;
            // Squares are compared, so no square root is needed: with threshold 13 the bound is
            // 169, so (12, 5, 3) gives 144+25+9 = 178 and counts as sudden, while (10, 5, 5) gives
            // 150 and does not.
            boolean isSudden = za + (ya + xa) > threshold * threshold;
            // SensorEvent timestamps are in nanoseconds, so 250000000 below is 250 ms and the
            // window's LIVE_PERIOD is 500 ms.
            long eventTime = event.timestamp;
            window.addSample(eventTime, isSudden);
            boolean shaken = false;
            // The required count is size/2 + size/4 with integer division: 4 samples need 3 over
            // threshold, 6 need 4, and 8 need 6.
            if (window.tail != null && window.head != null
                    && window.tail.timestamp - window.head.timestamp >= 250000000L) {
                //时间跨度足够, 且超标样本至少占四分之三
                shaken = window.trueCount >= (window.size >> 1) + (window.size >> 2);
            }
            if (!shaken) {
                return;
            }
            // Clearing after a hit means the next shake must again fill 250 ms with fresh samples,
            // so one long motion does not fire on every event.
            window.clear();
            target = callback;
        } catch (Throwable err) {
            return;
        }

        //触发回调
        ScreenRecorder recorder = (ScreenRecorder) target;
        try {
            recorder.onShake();
        } catch (Throwable err) {
            //ignore 为了兼容性, 不能抛到外面引起强退
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 样本窗口
     */
    public static class SampleWindow {
        //样本生存时间, 500毫秒
        private static final long LIVE_PERIOD = 500000000L;
        private static final int MAX_SIZE = 4;

        /**
         * 样本个数
         */
        public int size;

        /**
         * 超标的个数
         */
        public int trueCount;

        /**
         * 样本头
         */
        public TimedEvent head;

        /**
         * 样本尾
         */
        public TimedEvent tail;

        /**
         * 对象池, 避免不断New和GC
         */
        public final NodePool pool = new NodePool();

        /**
         * 记录单个样本
         *
         * @param eventTime 样本时间
         * @param overflow  样本是否超标
         */
        public void addSample(long eventTime, boolean overflow) {
            //计算样本生存期下限
            long min = eventTime - LIVE_PERIOD;
            //检查是否需要剔除旧样本
            while (size >= MAX_SIZE && head != null) {
                // Old samples are evicted only while at least MAX_SIZE remain and the head is
                // older than 500 ms, so fewer than four are kept regardless of age, and events
                // every 20 ms grow the window to about 26.
                if (min - head.timestamp <= 0) {
                    break;
                }
                if (head.value) {
                    trueCount--;
                }
                size--;
                TimedEvent old = head;
                head = old.next;
                if (head == null) {
                    tail = null;
                }
                //回收样本
                old.next = pool.top;
                pool.top = old;
            }
            //创建样本
            TimedEvent tmp;
            if (pool.top == null) {
                tmp = new TimedEvent();
            } else {
                tmp = pool.top;
                pool.top = tmp.next;
            }
            tmp.timestamp = eventTime;
            tmp.value = overflow;
            // Reset because a node taken from the pool still links to the next free node.
            tmp.next = null;
            //记录
            if (tail != null) {
                tail.next = tmp;
            }
            tail = tmp;
            if (head == null) {
                head = tmp;
            }
            size++;
            if (overflow) {
                trueCount++;
            }
        }

        /**
         * 监测失败重新开始, 清空样本窗口
         */
        public void clear() {
            TimedEvent ptr;
            while ((ptr = head) != null) {
                head = ptr.next;
                //回收
                ptr.next = pool.top;
                pool.top = ptr;
            }
            tail = null;
            size = 0;
            trueCount = 0;
        }
    }

    /**
     * 对象池
     */
    public static class NodePool {
        /**
         * 首节点
         */
        public TimedEvent top;
    }

    /**
     * 带有时间值的样本节点.
     */
    public static class TimedEvent {
        public long timestamp;
        public boolean value;
        public TimedEvent next;
    }
}
