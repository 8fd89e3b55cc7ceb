/*
 * Reads a target URL, a target package and a window-background flag from the caller's intent, then
 * opens that URL in that package. When UPApkInstallOrUpdateUtil reports that an install or update
 * is needed, it first shows a download dialog for a result. Only a RESULT_OK reply from that
 * dialog leads on to the launch. Every other path ends by finishing this activity, whether it
 * succeeded, failed or was declined, so the activity never stays open.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.pay.ui.BaseInvokeActivity;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

public class QuickPassFundActivity extends BaseInvokeActivity {
    public static final String TAG = "QuickPassFundActivity ";
    /**
     * Request code for the download dialog; onActivityResult matches it to decide whether to
     * continue with the launch.
     */
    public static final int REQUEST_CODE_DOWNLOAD = 1001;

    public String unionPayUrl = "";
    public String packageName = "";
    /**
     * Starts as true and is replaced in readIntentExtras; a missing extra also gives true.
     */
    public boolean setWindowBackground = true;

    /**
     * Builds an intent from the URL and package name read from the caller's extras and starts it.
     * Any exception is logged and the activity finishes.
     */
    public final void launchFundApp() {
        try {
            SafeIntent launchIntent = new SafeIntent(new Intent());
            launchIntent.setData(Uri.parse(this.unionPayUrl));
            launchIntent.setPackage(this.packageName);
            // The callback ignores whether the launch worked, so the activity finishes after
            // either outcome.
            SafeStartActivityUtil.startActivityWithCallbackOnly(this, launchIntent, isLaunched -> onLaunchResult(isLaunched));
        } catch (Exception e) {
            LogC.errorWithThrowable(TAG, "Failed to invoke quickpassfund activity", e, false);
            finish();
        }
    }

    public final void onLaunchResult(boolean isLaunched) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a successful download result retries the launch; a
        // cancel or any other request code finishes.
        if (REQUEST_CODE_DOWNLOAD == requestCode && -1 == resultCode) {
            launchFundApp();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so every field, including the
        // window-background flag, already holds the caller's values while the base onCreate runs.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        if (!UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(getApplicationContext())) {
            launchFundApp();
        } else {
            // The launch is deferred until the dialog returns through onActivityResult.
            jumpToDownload();
        }
    }

    @Override
    public boolean setWindowBackground() {
        return this.setWindowBackground;
    }

    public final void readIntentExtras() {
        SafeIntent callerIntent = new SafeIntent(getIntent());
        this.unionPayUrl = SecureCommonUtil.getStringExtra(callerIntent, "unionPayURL");
        this.packageName = SecureCommonUtil.getStringExtra(callerIntent, "packageName");
        this.setWindowBackground = SecureCommonUtil.getBooleanExtra(callerIntent, "setWindowBackground", true);
    }

    public final void jumpToDownload() {
        try {
            // The download dialog is started only when isInternal() is true. Otherwise the call is
            // logged and the activity finishes.
            if (AccountComonUtil.isInternal()) {
                SafeStartActivityUtil.startActivityForResult(this, new SafeIntent(new Intent(this, DownLoadDialogActivity.class)), REQUEST_CODE_DOWNLOAD);
                return;
            }
            LogC.error(TAG, "jumpToDownload error , is not internal", false);
        } catch (Exception e) {
            LogC.errorWithThrowable(TAG, "Failed to invoke union tsm download activity", e, false);
        }
        // Reached after the non-internal log or after an exception; the successful branch returns
        // before this line.
        finish();
    }
}
