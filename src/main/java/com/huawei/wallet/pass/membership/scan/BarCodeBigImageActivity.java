/*
 * Hosts one full-screen dialog that shows a code enlarged. The dialog is either a bar code
 * animated from a start position the caller gives, or a QR code scaled up from a given bitmap
 * size. Each static starter packs the code string and its own extras into the intent, and onCreate
 * reads them back and picks the dialog by the barCodeType extra. Dismissing the dialog finishes
 * the activity, and onDestroy dismisses any dialog still showing, so the two end together.
 */
package com.huawei.wallet.pass.membership.scan;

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
import com.huawei.wallet.utils.DisplayUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class BarCodeBigImageActivity extends BaseReportFragmentActivity {
    private static final String BAR_CODE_TYPE = "barCodeType";

    private static final String DOT_BIG_IMAGE_X = "IMAGE_X";

    private static final String TAG = "PayCodeBigImageActivity";

    private static final String TEMP_CODE_STR = "CODE_STR";

    private static final String TEMP_WIDTH = "TEMP_WIDTH";

    private BarCodeImageDialog barCodeDialog;

    private QrcodeImageDialog qrCodeDialog;

    /**
     * Sets no barCodeType extra, so onCreate takes the bar code branch, and imageX and imageY
     * become the start position of the animated code.
     */
    public static void startBarCodeBigImgActivity(Activity activity, float imageX, float imageY, String codeStr) {
        Log.i(TAG, "startBarCodeBigImgActivity");
        Intent intent = new Intent(activity, BarCodeBigImageActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra(DOT_BIG_IMAGE_X, imageX);
        safeIntent.putExtra("IMAGE_Y", imageY);
        safeIntent.putExtra(TEMP_CODE_STR, codeStr);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * The i value travels as TEMP_WIDTH and becomes the QR bitmap size in pixels. Only a
     * barCodeType of exactly "qrCode" opens the QR dialog; any other value falls to the bar code
     * branch, where the absent position extras read as 0.0f.
     */
    public static void startQrCodeBigImagActivity(Activity activity, String codeStr, String barCodeType, int i) {
        Log.i(TAG, "startQrCodeBigImagActivity");
        Intent intent = new Intent(activity, BarCodeBigImageActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra(TEMP_CODE_STR, codeStr);
        safeIntent.putExtra(BAR_CODE_TYPE, barCodeType);
        safeIntent.putExtra(TEMP_WIDTH, i);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Value 1 is Window.FEATURE_NO_TITLE, which must be requested before any content is set,
        // so this call comes before super.onCreate.
        requestWindowFeature(1);
        super.onCreate(bundle);
        setRequestedOrientation(1);
        UIUtil.setHwSecureFlag(getWindow(), true);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Calling equals on the literal lets a missing extra, read as null, pick the bar code path
        // without throwing.
        if ("qrCode".equals(safeIntent.getStringExtra(BAR_CODE_TYPE))) {
            int intExtra = safeIntent.getIntExtra(TEMP_WIDTH, 0);
            String stringExtra = safeIntent.getStringExtra(TEMP_CODE_STR);
            this.qrCodeDialog = new QrcodeImageDialog(this, stringExtra, intExtra);
            this.qrCodeDialog.showDialog();
            this.qrCodeDialog.setOnDismissListener(this::finishForQrCode);
            return;
        }
        float floatExtra = safeIntent.getFloatExtra(DOT_BIG_IMAGE_X, 0.0f);
        float floatExtra2 = safeIntent.getFloatExtra("IMAGE_Y", 0.0f);
        String stringExtra2 = safeIntent.getStringExtra(TEMP_CODE_STR);
        this.barCodeDialog = new BarCodeImageDialog(this, floatExtra, floatExtra2, getContentTopOffset(), stringExtra2);
        this.barCodeDialog.showDialog();
        this.barCodeDialog.setOnDismissListener(this::finishForBarCode);
    }

    private void finishForQrCode(DialogInterface dialogInterface) {
        finish();
    }

    private void finishForBarCode(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Covers a finish that did not come from the dialog; the isShowing checks skip a dialog
        // already dismissed, such as the one whose dismissal triggered finish.
        dismissDialogs();
        super.onDestroy();
    }

    private void dismissDialogs() {
        if (this.barCodeDialog != null && this.barCodeDialog.isShowing()) {
            this.barCodeDialog.dismiss();
        }
        if (this.qrCodeDialog != null && this.qrCodeDialog.isShowing()) {
            this.qrCodeDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.i(TAG, "onConfigurationChanged", false);
        // Runs only for changes the activity handles itself instead of being recreated; the QR
        // dialog re-runs its scale animation for the current display width.
        if (this.qrCodeDialog != null && this.qrCodeDialog.isShowing()) {
            this.qrCodeDialog.resetWidth();
        }
    }

    private int getContentTopOffset() {
        return DisplayUtils.getStatusBarHeight(this) + (getActionBar() == null ? 0 : getActionBar().getHeight());
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A window brightness override in the 0 to 1 range; setting it in onResume reapplies it
        // each time the activity returns to the foreground.
        attributes.screenBrightness = 0.8f;
        window.setAttributes(attributes);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
