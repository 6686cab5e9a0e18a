/*
 * Bottom-centre control popup, raised 30 dp, whose close, add and ok buttons drive the
 * long-screenshot session through LongShotController's shared instance. Close ends the session. Ok
 * opens LongShotEditActivity with the listed shots when there are any, then ends the session. Add
 * requests another long-shot capture unless the list already holds the remotely configured
 * maximum, which is 20 by default.
 */
package app.touch.main.longshot.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.longshot.model.LongShotInfo;
import com.briviren.torderia.longshot.ui.LongShotEditActivity;

import app.util.AppUtils;
import app.popup.BasePopup;
import app.ui.display.DensityUtils;
import app.capture.overlay.ScreenCapture;
import app.ads.RemoteConfig;
import app.chooser.FloatDotManager;
import app.touch.main.longshot.LongShotController;
import app.util.system.CollectionUtils;

import java.util.ArrayList;

public class ShotOpPopup extends BasePopup implements View.OnClickListener {

    public ShotOpPopup(Context context) {
        super(context);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getYOffset() {
        return DensityUtils.dpToPxInt(30.0F);
    }

    @Override
    public View createContentView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.win_longshot_op, null);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootView.findViewById(R.id.add).setOnClickListener(this);
        rootView.findViewById(R.id.ok).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close: {
                dismiss();
                // release() also dismisses the list popup, shows the floating dot again and
                // unsubscribes the controller.
                LongShotController.Holder.instance.release();
            }
            break;
            case R.id.ok: {
                Context context = this.context;
                LongShotController controller = LongShotController.Holder.instance;
                ShotListPopup listPopup = controller.listPopup;
                if (listPopup != null) {
                    ArrayList<LongShotInfo> shots = listPopup.getShots();
                    if (shots != null && !shots.isEmpty()) {
                        // With no list popup or no shots, ok just ends the session without opening
                        // the editor.
                        LongShotEditActivity.start(context, shots);
                    }
                }
                // The shot list has to be read before release(), which dismisses the list popup
                // and drops the controller's reference to it.
                LongShotController.Holder.instance.release();
                dismiss();
            }
            break;
            case R.id.add: {
                int maxCount = RemoteConfig.getInt("longshot_max_cnt", 20);
                LongShotController controller = LongShotController.Holder.instance;
                int count = 0;
                ShotListPopup listPopup = controller.listPopup;
                if (listPopup != null) {
                    ArrayList<LongShotInfo> shots = listPopup.getShots();
                    count = CollectionUtils.sizeOf(shots);
                }
                // Example: with the default limit and 20 shots listed, a toast shows the limit and
                // no capture is requested.
                if (count == RemoteConfig.getInt("longshot_max_cnt", 20)) {
                    AppUtils.showToast(this.context, this.context.getString(R.string.longshot_max_cnt, maxCount));
                } else {
                    // The capture request is passed as the callback of hideDotAnimated instead of
                    // being made directly; the controller's handleCapBitmapBuildEvent shows the
                    // dot again afterwards.
                    FloatDotManager.Holder.instance.hideDotAnimated(new Runnable() {
                        @Override
                        public void run() {
                            ScreenCapture.SingletonHolder.instance.requestLongshot();
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }
}
