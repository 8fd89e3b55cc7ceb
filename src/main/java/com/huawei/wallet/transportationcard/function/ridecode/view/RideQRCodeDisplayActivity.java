/*
 * Shows the ride QR code as a full-screen dialog over a secure window and closes itself when that
 * dialog is dismissed. onCreate reads the launch extras, sets the window flags and opens the
 * dialog. Later lifecycle calls keep the dialog's size in step with the window and dismiss it
 * before the activity is destroyed. dispatchDialogDismiss is the static route from outside the
 * class to the private dismiss handler.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import android.view.WindowManager;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideQrCodeImageDialog;
import com.huawei.wallet.utils.UIUtil;

import unnamed.RideQRCodeDismissListener;

public class RideQRCodeDisplayActivity extends BaseReportFragmentActivity {
    /**
     * Any non-empty value of the is_from_payment_code extra counts as a launch from the payment
     * code path. It lets the screen show over the lock screen and turns off the exit transition.
     */
    private String isFromPaymentCode;
    private RideQrCodeImageDialog rideQrCodeImageDialog;

    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(1);
        this.isFromPaymentCode = new SafeIntent(getIntent()).getStringExtra("is_from_payment_code");
        if (!TextUtils.isEmpty(this.isFromPaymentCode)) {
            LogC.i("RideQRCodeDispalyActivity", "isPowerDoubleClick", false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // UIUtil.setHwSecureFlag receives the window with true, which bears on how the window
        // showing the QR code is captured.
        UIUtil.setHwSecureFlag(getWindow(), true);
        showQrCodeDialog();
    }

    private void showQrCodeDialog() {
        // The generator_type extra becomes the dialog's needHex flag, which decides whether the
        // stored value is encoded as hex bytes or as text. It is set before showDialog because the
        // dialog reads it when it starts.
        boolean isGeneratorType = new SafeIntent(getIntent()).getBooleanExtra("generator_type", false);
        this.rideQrCodeImageDialog = new RideQrCodeImageDialog(this);
        this.rideQrCodeImageDialog.initRideQrCode(getResources().getDimensionPixelSize(R.dimen.ride_qr_code_width), isGeneratorType);
        this.rideQrCodeImageDialog.showDialog();
        this.rideQrCodeImageDialog.setOnDismissListener(new RideQRCodeDismissListener(this));
    }

    /**
     * Ends the activity along with the dialog, and removes the closing animation when the launch
     * came from the payment code path.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        finish();
        if (!TextUtils.isEmpty(this.isFromPaymentCode)) {
            overridePendingTransition(0, 0);
        }
    }

    public void onResume() {
        super.onResume();
        RideCodeUtil.showLight(this);
    }

    /**
     * A configuration change, such as a change in the device's open state, alters the display
     * width, so the dialog's target size is worked out again while it is showing.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RideQrCodeImageDialog rideQrCodeImageDialog = this.rideQrCodeImageDialog;
        if (rideQrCodeImageDialog != null && rideQrCodeImageDialog.isShowing()) {
            this.rideQrCodeImageDialog.resetWidth();
        }
    }

    public void onDestroy() {
        // Dismisses a dialog that is still showing before the activity goes, so the dialog does
        // not outlive the window it belongs to.
        RideQrCodeImageDialog rideQrCodeImageDialog = this.rideQrCodeImageDialog;
        if (rideQrCodeImageDialog != null && rideQrCodeImageDialog.isShowing()) {
            this.rideQrCodeImageDialog.dismiss();
        }
        super.onDestroy();
    }

    public static void dispatchDialogDismiss(RideQRCodeDisplayActivity rideQRCodeDisplayActivity, DialogInterface dialogInterface) {
        rideQRCodeDisplayActivity.onDialogDismissed(dialogInterface);
    }
}
