/*
 * Updates a download button's label to follow the download state of an ad's app, showing a
 * whole-number percent while the download runs or is paused.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.widget.Button;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/*
* 定义自己的按钮相关逻辑
* */
public class DownloadButtonBinder {

    /**
     * Registered as the SDK download listener for one button; each callback replaces the label,
     * and a null button makes every callback do nothing.
     */
    public static class ButtonDownloadListener implements TTAppDownloadListener {

        public Button button;

        public ButtonDownloadListener(Button button) {
            this.button = button;
        }

        @Override
        public void onIdle() {
            if (button != null) {
                button.setText("开始下载");
            }
        }

        /**
         * Percent uses integer math, so it truncates: 25,000 of 100,000 bytes gives 25, and 1 of 3
         * bytes gives 33.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (button != null) {
                // A total of zero or less means the size is not known yet, so 0 is shown instead
                // of dividing by zero.
                if (totalBytes <= 0L) {
                    button.setText("下载中 percent: 0");
                } else {
                    button.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        /**
         * The label offers a retry; the bytes already downloaded are not shown.
         */
        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (button != null) {
                button.setText("重新下载");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (button != null) {
                button.setText("点击安装");
            }
        }

        /**
         * Uses the same percent rule as an active download, so pausing at 25,000 of 100,000 bytes
         * shows 25.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (button != null) {
                if (totalBytes <= 0L) {
                    button.setText("下载暂停 percent: 0");
                } else {
                    button.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (button != null) {
                button.setText("点击打开");
            }
        }
    }

}
