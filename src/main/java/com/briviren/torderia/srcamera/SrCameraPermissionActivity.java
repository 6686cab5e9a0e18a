/*
 * Asks for the camera permission as soon as the activity is created, then in the result callback
 * either shows the floating camera window or toasts a failure message, and finishes in both cases,
 * so the activity only lives for the length of the prompt.
 */
package com.briviren.torderia.srcamera;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.briviren.torderia.cn.R;

import app.camera.SrCameraWindow;
import app.lifecycle.BaseActivity;
import app.util.AppUtils;

/**
 * Android 6.0代理activity，申请到权限之后才show窗口
 */
@TargetApi(Build.VERSION_CODES.M)
public class SrCameraPermissionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onBackPressed() {//使之不能后退处理
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SrCameraWindow.show(getApplicationContext());
        } else {
            AppUtils.showToastRes(getApplicationContext(), R.string.camera_per_fail, Toast.LENGTH_SHORT);
        }
        finish();
    }
}
