/*
 * Shows a two-button dialog asking the user to authorize logging in to the wallet, and reports the
 * user's answer back to the thread blocked in AcceptAgreementOperator.isAgreementAccepted. Cancel
 * calls ThirdAppAcceptAgreementCallback.notifyAccepted and finishes. Confirm opens the wallet
 * LicenseActivity for result with request code 1500. When that result arrives, onActivityResult
 * sends the same notification and finishes. The notification only releases the waiting thread;
 * that thread then reads the stored license state itself to decide the answer.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.AcceptAgreementOperator;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

public class ThirdAppLoginWalletActivity extends BaseWalletActivity {
    /**
     * Must match the request code that onActivityResult checks; both places use the literal 1500
     * rather than this constant.
     */
    public static final int REQUEST_CODE_LICENSE = 1500;

    public static final String LOG_TAG = "ThirdAppLoginWalletActivity";

    /**
     * startLicenseActivity writes this same key as a literal, with the value true.
     */
    public static final String EXTRA_FROM_LOGIN_WALLET_ACTIVITY = "from_login_wallet_activity";

    public ThirdAppLoginWalletActivity() {
    }

    public final void showLoginDialog() {
        // The app name is passed as the format argument of the tip string.
        String transportationThirdAppLoginWalletAlertMsg = getString(R.string.transportation_third_app_login_wallet_tip_global, new Object[]{getString(R.string.app_name)});
        HwDialogUtil.showCancelableTwoButtonDialog(this, transportationThirdAppLoginWalletAlertMsg, false, getString(R.string.alert_cancel_button),new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                ThirdAppLoginWalletActivity.this.onCancelClicked(dialog, which);
            }
        }, getString(R.string.transportation_confirm_authorization_global),new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                ThirdAppLoginWalletActivity.this.onLoginClicked(dialog, which);
            }
        });
    }

    @Override
    public boolean setWindowBackground() {
        LogC.info(LOG_TAG, "ThirdAppLoginWalletActivity setWindowBackground false");
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the license screen, whether accepted or backed out, wakes the waiting
        // operator thread, which then checks the license and agreement-country state on its own.
        if (requestCode == 1500) {
            AcceptAgreementOperator.ThirdAppAcceptAgreementCallback.notifyAccepted();
            finish();
            return;
        }
        // Results for any other request code close the activity without notifying, so no waiting
        // thread is released on this path.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These calls must come before super.onCreate. The value 1 here is
        // Window.FEATURE_NO_TITLE, and orientation 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        requestWindowFeature(1);
        setRequestedOrientation(1);
        super.onCreate(savedInstanceState);
        showLoginDialog();
    }

    @HAInstrumented
    public final void onCancelClicked(DialogInterface dialog, int which) {
        LogC.info(LOG_TAG, "user cancel");
        // Cancelling still sets the "accepted" flag, because that flag only means the user has
        // answered. The operator then finds the license state unchanged and returns its real
        // value.
        AcceptAgreementOperator.ThirdAppAcceptAgreementCallback.notifyAccepted();
        finish();
        // The click is reported to analytics after finish() has been requested.
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onLoginClicked(DialogInterface dialog, int which) {
        LogC.info(LOG_TAG, "login wallet");
        startLicenseActivity();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void startLicenseActivity() {
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.setClassName(this, "com.huawei.wallet.ui.setting.LicenseActivity");
        intent.putExtra("from_login_wallet_activity", true);
        // The result comes back to onActivityResult with request code 1500.
        SafeStartTransActivityUtil.startActivityForResult(this, intent, 1500);
    }
}
