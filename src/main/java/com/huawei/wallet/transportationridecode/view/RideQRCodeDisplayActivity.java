/*
 * Shows a ride QR code in a dialog over a portrait, untitled activity, and closes the activity
 * once that dialog is dismissed. onCreate reads the launch extras and may allow showing over the
 * lock screen. It then calls init, which builds and shows the dialog and routes its dismissal to
 * onQrCodeDialogDismissed. While resumed, the window is marked secure and brightness is raised;
 * onPause clears the secure flag. Configuration changes resize a showing dialog, and onDestroy
 * dismisses it before the activity goes away.
 */
package com.huawei.wallet.transportationridecode.view;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.view.widget.RideQrCodeImageDialog;
import com.huawei.wallet.utils.HwSecureScreen;

public class RideQRCodeDisplayActivity extends BaseReportFragmentActivity {
    public static final String TAG = "RideQRCodeDispalyActivity";

    /**
     * 记录是支付码传进来的值
     */
    public String fromPaymentCode;

    public RideQrCodeImageDialog rideQrCodeDialog;

    private void init() {
        // 获取二维码生成类型
        boolean generatorType = new SafeIntent(getIntent()).getBooleanExtra("generator_type", false);
        rideQrCodeDialog = new RideQrCodeImageDialog(this);
        rideQrCodeDialog.initRideQrCode(getResources().getDimensionPixelSize(R.dimen.ride_qr_code_width),
                generatorType);
        rideQrCodeDialog.showDialog();
        // Every dismissal, including the one made in onDestroy, reaches onQrCodeDialogDismissed
        // and finishes the activity.
        rideQrCodeDialog.setOnDismissListener(
                dialogInterface -> RideQRCodeDisplayActivity.this.onQrCodeDialogDismissed(dialogInterface));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The null check covers configuration changes delivered before init has created the
        // dialog.
        if (rideQrCodeDialog != null && rideQrCodeDialog.isShowing()) {
            rideQrCodeDialog.resetWidth();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fromPaymentCode = new SafeIntent(getIntent()).getStringExtra("is_from_payment_code");
        if (!TextUtils.isEmpty(fromPaymentCode)) {
            LogC.infoWithFlag(TAG, "isPowerDoubleClick", false);
            // Only the payment-code entry may appear over the lock screen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        init();
    }

    @Override
    public void onDestroy() {
        if (rideQrCodeDialog != null && rideQrCodeDialog.isShowing()) {
            rideQrCodeDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 解除页面防截屏控制
        HwSecureScreen.getInstance();
        HwSecureScreen.setSecure(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置页面防截屏控制
        // 给当前页面添加控制，不允许截屏和录屏。提升安全性。
        HwSecureScreen.getInstance();
        HwSecureScreen.setSecure(getWindow(), true);

        // Brightness is raised on every resume, after the secure flag has been set.
        RideCodeUtil.setMaxScreenBrightness(this);
    }

    /**
     * 弹窗关闭时退出页面，支付码入口不使用切换动画
     */
    public final void onQrCodeDialogDismissed(DialogInterface dialogInterface) {
        finish();
        if (!TextUtils.isEmpty(fromPaymentCode)) {
            // Passing zero for both animations removes the exit transition; it follows finish so
            // it applies to this close.
            overridePendingTransition(0, 0);
        }
    }
}
