/*
 * Drives a guardian password check for child accounts through the HMS account app.
 * showChildGuardianVerifyDlg launches a hwid deep link for result with the caller's request code.
 * The caller later passes the returned intent to handleGuardianVerifyResult, which reports either
 * an id token or a failure code to the listener. isHmsVersionSupport lets callers test the
 * installed HMS version before launching.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.intent.SafeIntent;

public class PetalPayChildUtil {

    /**
     * not child
     */
    public static final int NOT_CHILD = 202930;
    /**
     * invalid version
     */
    public static final String INVALID_VERSION_KEY = "INVALID_VERSION";
    /**
     * bubble window msg
     */
    public static final String BUBBLE_WINDOW_MSG_KEY = "BUBBLE_WINDOW_MSG";
    private static final String TAG = "PetalPayChildUtil";
    private static final String HWID_COM_HUAWEI_HWID_VERIFY_V_2 = "hwid://com.huawei.hwid/VerifyPasswordV2";
    private static final String VERIFY_TYPE_KEY = "VERIFY_PWD_TYPE";
    private static final int VERIF_TYPE_CHILD = 3;
    private static final String VERIFY_CLIENT_KEY = "clientID";
    private static final String GUARDIAN_BACK_RESULT_CODE = "resultCode";
    /**
     * Failure code reported when the returned intent has no extras or no resultCode extra.
     */
    private static final int RESULT_CHILD_CHECK_DEFAULT = -1;
    /**
     * IdToken
     */
    public static final String ID_TOKEN = "idToken";
    /**
     * child create type
     */
    public static final String CHILD_CREATE_TYPE = "CUST_CHILD_CREATE";
    /**
     * minimum supported HMS version code
     */
    private static final int LOW_HMS_VERSION = 50002300;

    /**
     * guardian result listener.
     */
    public interface GuardianVerifyResultListener {

        /**
         * onVerifySuccess.
         *
         * @param idToken idToken
         */
        void onVerifySuccess(String idToken);

        /**
         * onVerifyFail.
         *
         * @param resultCode resultCode
         */
        void onVerifyFail(int resultCode);
    }

    /**
     * handleGuardianVerifyResult.
     *
     * @param requestCode    requestCode
     * @param data           data
     * @param mResultLister  mResultLister
     */
    public static void handleGuardianVerifyResult(int requestCode, Intent data, GuardianVerifyResultListener mResultLister) {
        // The first argument is compared with Activity.RESULT_OK, so callers pass the activity
        // result code here, not the request code.
        SafeIntent result = new SafeIntent(data);
        // No extras at all is reported as failure with code -1, and the listener is called exactly
        // once.
        if (result.getExtras() == null) {
            LogPetalPay.info(TAG, "resultChildCode: get fail no data", true);
            mResultLister.onVerifyFail(RESULT_CHILD_CHECK_DEFAULT);
            return;
        }

        // Failure is reported when the result is not RESULT_OK or the idToken extra is empty. The
        // code then comes from the resultCode extra, defaulting to -1.
        if (requestCode != Activity.RESULT_OK || StringUtil.isEmpty(result.getStringExtra(ID_TOKEN), true)) {
            int resultChildCode = result.getIntExtra(GUARDIAN_BACK_RESULT_CODE, RESULT_CHILD_CHECK_DEFAULT);
            LogPetalPay.info(TAG, "resultChildCode:" + resultChildCode, true);
            mResultLister.onVerifyFail(resultChildCode);
            return;
        }
        LogPetalPay.info(TAG, "resultChildCode: get success", true);
        // Success passes the same idToken extra that was checked just above.
        mResultLister.onVerifySuccess(result.getStringExtra(ID_TOKEN));

    }

    /**
     * IsHmsVersionSupport.
     *
     * @return boolean
     */
    public static boolean isHmsVersionSupport() {
        // The threshold is inclusive: version code 50002300 itself is supported.
        return PetalPayPackageUtil.getHMSVersionCode() >= LOW_HMS_VERSION;
    }

    /**
     * showChildGuardianVerifyDlg.
     *
     * @param activity       activity
     * @param requestCode    requestCode
     */
    public static void showChildGuardianVerifyDlg(Activity activity, int requestCode) {
        // With no activity there is nothing to launch from, so the call logs and returns without
        // notifying anyone.
        if (activity == null) {
            LogPetalPay.error(TAG, "activity is null");
            return;
        }
        try {
            // Restricting the intent to the HMS package name means only that app can answer the
            // deep link. Extras carry the child verify type and the client id read from the config
            // key client/app_id.
            SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(HWID_COM_HUAWEI_HWID_VERIFY_V_2)));
            intent.setPackage(HMSPackageManager.getInstance(activity).getHMSPackageName());
            intent.putExtra(VERIFY_TYPE_KEY, VERIF_TYPE_CHILD);
            intent.putExtra(VERIFY_CLIENT_KEY, PetalPayAGConnectServicesConfig.getString(activity, "client/app_id"));
            SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
        } catch (IllegalArgumentException e) {
            LogPetalPay.error(TAG, "showChildGuardianVerifyDlg -> IllegalArgumentException", false);
        }
    }

}
