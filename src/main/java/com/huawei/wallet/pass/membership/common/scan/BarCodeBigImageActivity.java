/*
 * Hosts a full-screen activity that keeps the screen on and shows one of three enlarged code
 * dialogs, chosen from intent extras. The static starters pack the code string with either an
 * on-screen origin for the bar code animation, optionally with the show-text flag, or a type and
 * width for the QR code. onCreate picks QrcodeImageDialog when the type extra is exactly "qrCode".
 * Otherwise it picks CampusBarCodeImageDialog or BarCodeImageDialog by the text flag, and it
 * finishes the activity when that dialog is dismissed. onResume raises window brightness, and
 * onDestroy dismisses any dialog still open.
 */
package com.huawei.wallet.pass.membership.common.scan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.ui.CampusBarCodeImageDialog;
import com.huawei.wallet.utils.DisplayUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class BarCodeBigImageActivity extends BaseReportFragmentActivity {
    private static final String LOG_TAG = "PayCodeBigImageActivity";

    private static final String IMAGE_X_KEY = "IMAGE_X";
    private static final String IMAGE_Y_KEY = "IMAGE_Y";
    private static final String CODE_STR_KEY = "CODE_STR";
    private static final String TEMP_WIDTH_KEY = "TEMP_WIDTH";
    private static final String BAR_CODE_TYPE_KEY = "barCodeType";

    private static final String SHOW_BAR_TEXT_KEY = "isShowBarText";

    private BarCodeImageDialog barCodeDialog;

    private QrcodeImageDialog qrCodeDialog;

    /**
     * x and y are the origin the bar code animates from; the dialog adds the top offset to y.
     */
    public static void startBarCodeBigImage(Activity activity, float x, float y, String code) {
        Log.i(LOG_TAG, "startBarCodeBigImgActivity");
        Intent intent = new Intent(activity, BarCodeBigImageActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra(IMAGE_X_KEY, x);
        safeIntent.putExtra(IMAGE_Y_KEY, y);
        safeIntent.putExtra(CODE_STR_KEY, code);
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
    }

    /**
     * Takes the same extras as startBarCodeBigImage plus the text flag, which makes onCreate use
     * CampusBarCodeImageDialog.
     */
    public static void startBarCodeWithText(Activity activity, float x, float y, String code) {
        Log.i(LOG_TAG, "startBarCodeBigImgActivity");
        Intent intent = new Intent(activity, BarCodeBigImageActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra(IMAGE_X_KEY, x);
        safeIntent.putExtra(IMAGE_Y_KEY, y);
        safeIntent.putExtra(CODE_STR_KEY, code);
        safeIntent.putExtra(SHOW_BAR_TEXT_KEY, true);
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
    }

    private void dismissDialogs() {
        if (this.barCodeDialog != null && this.barCodeDialog.isShowing()) {
            this.barCodeDialog.dismiss();
        }
        if (this.qrCodeDialog != null && this.qrCodeDialog.isShowing()) {
            this.qrCodeDialog.dismiss();
        }
    }

    /**
     * Example: a 72 px status bar and a 168 px action bar give 240; without an action bar, only
     * the status bar height is used.
     */
    private int getDialogTopOffset() {
        int offset = 0;
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        if (getActionBar() != null) {
            offset = getActionBar().getHeight();
        }
        return statusBarHeight + offset;
    }

    /**
     * Closing either dialog also closes this activity.
     */
    private void onQrDialogDismiss(DialogInterface dialog) {
        finish();
    }

    private void onBarCodeDialogDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * barCodeType must be "qrCode" for onCreate to take the QR branch. Any other value falls
     * through to the bar code path, which finds no origin extras and starts at 0, 0.
     */
    public static void startQrCodeBigImage(Activity activity, String codeStr, String barCodeType, int imageWidth) {
        Log.i(LOG_TAG, "startQrCodeBigImagActivity");
        Intent intent = new Intent(activity, BarCodeBigImageActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra(CODE_STR_KEY, codeStr);
        safeIntent.putExtra(BAR_CODE_TYPE_KEY, barCodeType);
        safeIntent.putExtra(TEMP_WIDTH_KEY, imageWidth);
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.log(LOG_TAG, "onConfigurationChanged", false);
        // Only the QR dialog adapts to configuration changes, by resetting its width.
        if (this.qrCodeDialog != null && this.qrCodeDialog.isShowing()) {
            this.qrCodeDialog.resetWidth();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate sets up the window content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SafeIntent intent = new SafeIntent(getIntent());
        if ("qrCode".equals(intent.getStringExtra(BAR_CODE_TYPE_KEY))) {
            // A missing width extra arrives as 0 and is passed on unchanged.
            int width = intent.getIntExtra(TEMP_WIDTH_KEY, 0);
            String barCode = intent.getStringExtra(CODE_STR_KEY);
            this.qrCodeDialog = new QrcodeImageDialog(this, barCode, width);
            this.qrCodeDialog.showFullScreen();
            this.qrCodeDialog.setOnDismissListener(dialog -> onQrDialogDismiss(dialog));
            return;
        }
        //1. 获取到intent的值
        float x = intent.getFloatExtra(IMAGE_X_KEY, 0.0F);
        float y = intent.getFloatExtra(IMAGE_Y_KEY, 0.0F);
        boolean isShowBarText = intent.getBooleanExtra(SHOW_BAR_TEXT_KEY, false);
        String barCode = intent.getStringExtra(CODE_STR_KEY);

        if (isShowBarText) {
            this.barCodeDialog = new CampusBarCodeImageDialog(this, x, y, getDialogTopOffset(), barCode);
        } else {
            this.barCodeDialog = new BarCodeImageDialog(this, x, y, getDialogTopOffset(), barCode);
        }
        this.barCodeDialog.showFullScreen();
        this.barCodeDialog.setOnDismissListener(dialog -> onBarCodeDialogDismiss(dialog));
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed before the activity is torn down, since they are attached to its
        // window.
        dismissDialogs();
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // screenBrightness ranges from 0 to 1, so 0.8 sets this window to 80% brightness while it
        // is resumed.
        attributes.screenBrightness = 0.8F;
        getWindow().setAttributes(attributes);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

}
