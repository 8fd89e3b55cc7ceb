/*
 * Shows a payment bar code or QR code enlarged in a dialog hosted by this activity. Callers launch
 * it through the static start methods, which pack the code string and either the tap position (bar
 * code) or a logo and base width (QR code) into intent extras. onCreate reads the extras back and
 * builds one of the two dialogs, never both. Dismissing that dialog, or an
 * EventFinishPayCodeBigImageActivity posted on the EventBus, finishes the activity, and onDestroy
 * dismisses whichever dialog is still showing. The UsingQrCodeUtil switch flag is set true in
 * onCreate and false in onStop.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import android.view.WindowManager;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.common.event.EventFinishPayCodeBigImageActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.DisplayUtils;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayCodeBigImageActivity extends BaseReportFragmentActivity {
    /**
     * Intent extra keys shared by the start methods and onCreate; both sides must use the same
     * constant, or the value reads back as its default.
     */
    public static final String EXTRA_ADD_LOGO = "ADD_LOGN";
    public static final String EXTRA_CODE_STR = "CODE_STR";
    public static final String EXTRA_IMAGE_X = "IMAGE_X";
    public static final String EXTRA_IMAGE_Y = "IMAGE_Y";
    public static final String EXTRA_IS_QR_CODE = "IS_QR_CODE";
    public static final String EXTRA_TEMP_WIDTH = "TEMP_WIDTH";
    public static final String EXTRA_FROM_SWIPE_ACTIVITY = "FROM_SWIPE_ACTIVITY";
    public static final String TAG = "PayCodeBigImageActivity";
    /**
     * Only one of these is created per instance, chosen by EXTRA_IS_QR_CODE; the other stays null,
     * which is why every use checks for null first.
     */
    public BarCodeImageDialog barCodeDialog;
    public QrcodeImageDialog qrcodeDialog;
    /**
     * Read from the launch intent in onCreate; together with the fold display mode it decides the
     * orientation.
     */
    public boolean fromSwipeActivity = false;

    /**
     * 9 is ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT and 1 is SCREEN_ORIENTATION_PORTRAIT.
     * Reverse portrait is chosen only when launched from the swipe screen on a foldable in full
     * display mode. It is called from onCreate and again on each configuration change, so folding
     * or unfolding re-evaluates it.
     */
    private void updateOrientation() {
        if (this.fromSwipeActivity && UiUtil.isFoldableDisplayModeFull()) {
            setRequestedOrientation(9);
        } else {
            setRequestedOrientation(1);
        }
    }

    /**
     * Bar code path: the tap coordinates travel as float extras. EXTRA_FROM_SWIPE_ACTIVITY is true
     * only for a non-null caller whose exact class name matches, so a subclass of that screen does
     * not count.
     */
    public static void startBarCodeBigImage(Activity activity, float imageX, float imageY, String codeStr) {
        Log.i(TAG, "startBarCodeBigImgActivity");
        Intent intent = new Intent(activity, PayCodeBigImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_X, imageX);
        intent.putExtra(EXTRA_IMAGE_Y, imageY);
        intent.putExtra(EXTRA_CODE_STR, codeStr);
        intent.putExtra(EXTRA_IS_QR_CODE, false);
        intent.putExtra(EXTRA_FROM_SWIPE_ACTIVITY, activity != null && TextUtils.equals(activity.getClass().getName(), "com.huawei.nfc.carrera.ui.swipe.SwipeActivity"));
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    public static void startBarCodeBigImgActivity(Activity activity, float imageX, float imageY, String codeStr) {
        startBarCodeBigImage(activity, imageX, imageY, codeStr);
    }

    public static void startQrCodeBigImagActivity(Activity activity, String codeStr, Bitmap logo, int inTempWidth) {
        startQrCodeBigImage(activity, codeStr, logo, inTempWidth);
    }

    /**
     * QR code path: the logo Bitmap travels in the intent as a Parcelable. inTempWidth becomes the
     * dialog's base bitmap size before any scaling.
     */
    public static void startQrCodeBigImage(Activity activity, String codeStr, Bitmap logo, int inTempWidth) {
        Log.i(TAG, "startQrCodeBigImagActivity");
        Intent intent = new Intent(activity, PayCodeBigImageActivity.class);
        intent.putExtra(EXTRA_ADD_LOGO, logo);
        intent.putExtra(EXTRA_TEMP_WIDTH, inTempWidth);
        intent.putExtra(EXTRA_CODE_STR, codeStr);
        intent.putExtra(EXTRA_IS_QR_CODE, true);
        intent.putExtra(EXTRA_FROM_SWIPE_ACTIVITY, activity != null && TextUtils.equals(activity.getClass().getName(), "com.huawei.nfc.carrera.ui.swipe.SwipeActivity"));
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Runs on the main thread for any posted EventFinishPayCodeBigImageActivity; the activity is
     * registered from onCreate until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyPushSuceess(EventFinishPayCodeBigImageActivity event) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.infoWithFlag(TAG, "onConfigurationChanged", false);
        // Re-applies the orientation rule, and for a showing QR dialog recomputes the enlarged
        // size from the new display width, restarting its scale animation.
        updateOrientation();
        if (this.qrcodeDialog != null && this.qrcodeDialog.isShowing()) {
            this.qrcodeDialog.resetWidth();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before any content is
        // installed, hence before super.onCreate.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        WalletActivityManager.addActivity(this);
        if (KeyguardUtil.isKeyguardRestricted(this)) {
            LogC.info(TAG, "isScreenLocked");
            // show the code on top of the lock screen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        HwSecureScreen.getInstance().setSecure(getWindow(), true);
        EventBus.getDefault().register(this);
        UsingQrCodeUtil.setSwitchPwdChecked(true);
        SafeIntent intent = new SafeIntent(getIntent());
        this.fromSwipeActivity = intent.getBooleanExtra(EXTRA_FROM_SWIPE_ACTIVITY, false);
        updateOrientation();
        if (intent.getBooleanExtra(EXTRA_IS_QR_CODE, false)) {
            // Missing extras fall back to width 0 and a null logo or code; with an empty code
            // renderQrCode draws nothing.
            int tempWidth = intent.getIntExtra(EXTRA_TEMP_WIDTH, 0);
            Bitmap logo = (Bitmap) intent.getParcelableExtra(EXTRA_ADD_LOGO);
            String codeStr = intent.getStringExtra(EXTRA_CODE_STR);
            this.qrcodeDialog = new QrcodeImageDialog(this);
            // The code, logo and size are only stored here; the dialog's onStart path (resetWidth,
            // initQrcodeView, renderQrCode) reads them.
            this.qrcodeDialog.setCodeInfo(codeStr, logo, tempWidth);
            this.qrcodeDialog.showDialog();
            // Either dismiss listener simply finishes this activity, so closing the dialog closes
            // the screen.
            this.qrcodeDialog.setOnDismissListener(this::onQrcodeDialogDismiss);
        } else {
            float imageX = intent.getFloatExtra(EXTRA_IMAGE_X, 0.0f);
            float imageY = intent.getFloatExtra(EXTRA_IMAGE_Y, 0.0f);
            String orderId = intent.getStringExtra(EXTRA_CODE_STR);
            this.barCodeDialog = new BarCodeImageDialog(this);
            // The bar code dialog receives the tap position, the status bar plus action bar
            // height, and EXTRA_CODE_STR as the order id.
            this.barCodeDialog.onPositionReceived(imageX, imageY, getImageTopOffset(), orderId);
            this.barCodeDialog.showDialog();
            this.barCodeDialog.setOnDismissListener(this::onBarCodeDialogDismiss);
        }
        // Stays registered as BankCardCommonUtil's current activity until onDestroy resets it to
        // null.
        BankCardCommonUtil.setCurrentActivity(this);
    }

    public final void onQrcodeDialogDismiss(DialogInterface dialog) {
        finish();
    }

    public final void onBarCodeDialogDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown so a finish event cannot arrive mid-destroy, then dismisses
        // a still-showing dialog before super.onDestroy.
        EventBus.getDefault().unregister(this);
        dismissDialogs();
        BankCardCommonUtil.setCurrentActivity(null);
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, not only at creation, so returning to the screen raises the
        // brightness again.
        AndroidCommonUtil.setMaxScreenBrightness(this);
    }

    private void dismissDialogs() {
        if (this.barCodeDialog != null && this.barCodeDialog.isShowing()) {
            this.barCodeDialog.dismiss();
        }
        if (this.qrcodeDialog != null && this.qrcodeDialog.isShowing()) {
            this.qrcodeDialog.dismiss();
        }
    }

    /**
     * Example: a 72 px status bar with no action bar gives 72; adding a 144 px action bar gives
     * 216.
     */
    public final int getImageTopOffset() {
        return DisplayUtils.getStatusBarHeight(this) + (getActionBar() == null ? 0 : getActionBar().getHeight());
    }

    @Override
    public void onStop() {
        UsingQrCodeUtil.setSwitchPwdChecked(false);
        super.onStop();
    }
}
