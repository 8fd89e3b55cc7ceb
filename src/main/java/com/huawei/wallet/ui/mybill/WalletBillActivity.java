/*
 * Validates an order list request and forwards it to the bill list or to the license screen.
 * onCreate reads the action, the showLicense flag and the hwID extra. checkActionPermission then
 * compares hwID with the signed-in account when the agreement is accepted and an account is logged
 * in. launchOrderList picks the target screen from the action and the license state. Result codes
 * report success, a mismatch or an error to a caller that started this for a result, and each path
 * in the shown code ends in finish().
 */
package com.huawei.wallet.ui.mybill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.setting.LicenseDialogFragment;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

/**
 * Entry for order list requests from the wallet or other apps. Checks the account, then
 * forwards to the order list.
 */
public class WalletBillActivity extends BaseWalletActivity {
    /**
     * OTO_ORDER_LIST_ACTION forwards to MyBillActivity.ORDER_LIST_ACTION; any other action,
     * ORDER_LIST_ACTION included, forwards to ORDER_LIST_RECHARGE_ACTION.
     */
    public static final String OTO_ORDER_LIST_ACTION = "com.huawei.wallet.intent.action.OTO_ORDER_LIST";
    public static final String ORDER_LIST_ACTION = "com.huawei.wallet.intent.action.ORDER_LIST";
    public static final String HW_ID_KEY = "hwID";
    /**
     * Result codes: 100 after a launch from launchOrderList, 101 when the account id differs and
     * hwID is empty, and 102 when a non-empty hwID differs or login fails.
     */
    public static final int RESULT_OK_CODE = 100;
    public static final int RESULT_HW_ID_MISMATCH = 101;
    public static final int RESULT_ERROR_CODE = 102;
    public static final String TAG = WalletBillActivity.class.getSimpleName();
    /*action type*/
    public String action = null;
    /**
     * Stays false unless a non-empty action arrives, in which case the extra is read with a
     * default of true.
     */
    public boolean showLicense = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        UIUtil.initWindowStyle(this);
        Intent intent = getIntent();

        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            action = safeIntent.getAction();

            // A null intent or an empty action closes the screen with no result set.
            if (TextUtils.isEmpty(action)) {
                finish();
            } else {
                showLicense = SecureCommonUtil.getBooleanExtra(safeIntent, "showLicense", true);
                String hwId = SecureCommonUtil.getStringExtra(safeIntent, HW_ID_KEY);
                checkActionPermission(hwId);
            }
        } else {
            finish();
        }
    }

    public final void checkActionPermission(final String hwId) {

        // The hwID check runs only when the agreement is accepted and an account is logged in;
        // otherwise the order list opens without it.
        boolean hasLogin = AccountManager.getInstance().hasLogin(this);
        LogC.info(TAG,
                "checkActionPermission hasLogin = " + hasLogin + " isAcceptAgreement = " + LicenseCommonUtil.isAcceptAgreement(), false);

        if (LicenseCommonUtil.isAcceptAgreement() && hasLogin) {
            LogC.info(TAG, "checkActionPermission loginHWAccount ", false);
            AccountManager.getInstance()
                    .loginHwAccount(this, new AccountLoginCallback() {

                        @Override
                        public void onLoginSuccess(AccountInfo account) {

                            if (account != null) {
                                String userID = account.getUserId();
                                // Only a non-empty account id that differs from hwID fails; a null
                                // account or an empty id passes. Example: account A with hwID B
                                // gives 102, with an empty hwID gives 101, and with hwID A the
                                // order list opens.
                                if (!TextUtils.isEmpty(userID) && !userID.equals(hwId)) {
                                    LogC.warn(TAG, "hwID not equals , check failed.", false);
                                    /* An empty hwID gets its own result code. */
                                    if (TextUtils.isEmpty(hwId)) {
                                        setResult(RESULT_HW_ID_MISMATCH);
                                    } else {
                                        setResult(RESULT_ERROR_CODE);
                                    }
                                    finish();
                                    return;
                                }
                            }
                            LogC.debug(TAG, "check action permission success", false);
                            launchOrderList();

                        }


                        @Override
                        public void onLoginError(int errorCode) {

                            // A failed login is reported as a general error.
                            LogC.warn(TAG, "check action permission onLoginError:" + errorCode, false);
                            setResult(RESULT_ERROR_CODE);
                            finish();
                        }

                    });
        } else {
            LogC.debug(TAG, "not login , check action permission success", false);
            launchOrderList();
        }
    }

    public final void launchOrderList() {
        // Reports the start, flagged with whether start_from_wallet was set, only when
        // ExpandReportUtil is enabled.
        if (ExpandReportUtil.getInstance().isEnabled()) {
            boolean isFromWallet =
                    new SafeIntent(getIntent()).getBooleanExtra("start_from_wallet", false);
            ExpandReportUtil.reportStart(this, isFromWallet);
        }
        String forwardAction;
        if (OTO_ORDER_LIST_ACTION.equals(action)) {
            forwardAction = MyBillActivity.ORDER_LIST_ACTION;
        } else {
            forwardAction = MyBillActivity.ORDER_LIST_RECHARGE_ACTION;
        }
        // There are three cases. If the license is agreed, the forward action opens directly. If
        // not agreed and showLicense is true, LicenseActivity opens carrying the forward action in
        // key_forwad_bundle. If not agreed and showLicense is false, nothing launches, no result
        // is set, and the screen only finishes.
        if (showLicense || LicenseDialogFragment.isLicenseAgreed(this)) {
            if (!showLicense || LicenseDialogFragment.isLicenseAgreed(this)) {
                WalletPublicEntranceCommonUtil.reportEntrance(WalletBillActivity.class.getName(),
                        MyBillActivity.class.getName(), "App",
                        WalletReportUtil.getCallerInfo(this));
                Intent intent = new Intent();
                intent.setAction(forwardAction);
                SafeStartActivityUtil.startActivity(this, intent);
            } else {
                WalletPublicEntranceCommonUtil.reportEntrance(WalletBillActivity.class.getName(),
                        "com.huawei.wallet.ui.setting.LicenseActivity", "App",
                        WalletReportUtil.getCallerInfo(this));
                Intent intent = new Intent();
                intent.setClassName(getPackageName(),
                        "com.huawei.wallet.ui.setting.LicenseActivity");
                Bundle bundle = new Bundle();
                bundle.putString("key_forwad_action", forwardAction);
                intent.putExtra("key_forwad_bundle", bundle);
                SafeStartActivityUtil.startActivity(this, intent);
            }
            // RESULT_OK_CODE is set only when one of the two screens was requested.
            setResult(RESULT_OK_CODE);
        } else {
            LogC.verbose(TAG, "not accept agreement just finish", false);
        }

        finish();
    }
}
