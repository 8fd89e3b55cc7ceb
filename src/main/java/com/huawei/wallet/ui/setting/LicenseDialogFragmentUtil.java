/*
 * Decides whether the license and notice count as accepted, and routes the user after acceptance.
 * startMainActivity falls back to the finish listener when the fragment has no activity; otherwise
 * checkLoginAndGoMain requires a login outside China before calling jumpToMainActivity. That
 * method saves agreement records locally when logged out, or signs the agreement to the server
 * when logged in and prefers a forwarded action over the main screen. The main screen is opened
 * with the same two boolean extras each time; the calling activity is finished afterwards, except
 * after the login success callback.
 */
package com.huawei.wallet.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.agreement.AgreementRecordLocalUtil;
import com.huawei.wallet.logic.agreement.UploadLicenseVersionManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

public class LicenseDialogFragmentUtil {
    public static final String TAG = "LicenseDialogFragmentUtil";

    /**
     * All four accessors delegate to isNoticeAccepted and give the same answer.
     */
    public static boolean isLicenseAgreed(Context context) {
        return isNoticeAccepted(context);
    }

    public static boolean isLicenseAccepted(Context context) {
        return isNoticeAccepted(context);
    }

    public static boolean isAgreeLicense(Context context) {
        return isNoticeAccepted(context);
    }

    public static boolean isAcceptAgreement(Context context) {
        return isNoticeAccepted(context);
    }

    public static boolean isNoticeAccepted(Context context) {
        boolean isLicenseAccept = LicenseCommonUtil.isAcceptAgreement();
        // The stored version defaults to 0 when unset and must equal exactly 8 to count.
        boolean isnoticeAccept = UserCenterPreferences.getInstance(context).getInt("huawei_wallet_notice_version", 0) == 8;
        boolean isChina = false;
        // When logged in, China is judged from the account; otherwise from getCountryCodeFromGrs
        // returning "CN".
        if (AccountManager.getInstance().isAccountLogin(context)) {
            isChina = AccountComonUtil.isChina2();
        } else if ("CN".equals(FetchCountryCodeHelp.getCountryCodeFromGrs())) {
            isChina = true;
        }
        // In China only the agreement flag matters. Elsewhere the notice version is needed too:
        // for example, agreement accepted with a stored version of 7 gives false.
        if (isChina) {
            if (isLicenseAccept) {
                LogC.info(TAG, "isChina = true, and isSign = true", false);
                return true;
            }
            LogC.info(TAG, "isChina = true, but isSign = false", false);
            return false;
        } else if (!isLicenseAccept || !isnoticeAccept) {
            LogC.info(TAG, "isChina = false, isSign is " + isLicenseAccept + ", hwWalletNoticeVersion is " + isnoticeAccept, false);
            return false;
        } else {
            LogC.info(TAG, "isChina = false, isSign = true, and version equals HW_WALLET_NOTICE_VERSION", false);
            return true;
        }
    }

    public static void startMainActivity(LicenseDialogFragment fragment, LicenseDialogFragment.IFinishListener listener) {
        if (fragment == null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        // Without an activity the listener is still told to finish; in LicenseActivity that
        // returns RESULT_LICENSE_ACCEPTED.
        if (activity == null) {
            LogC.error(TAG, "LicenseDialogFragment toMainActivity mActivity is null.", false);
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        checkLoginAndGoMain(activity);
    }

    public static void checkLoginAndGoMain(Activity activity) {
        // Outside China a login is required before the main screen opens.
        if (!LicenseCommonUtil.isChinaCountry(activity)) {
            if (!AccountManager.getInstance().isAccountLogin(activity)) {
                AccountManager.getInstance().loginHWAccountNeedPage(activity, false, new AccountLoginCallback() {
                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo) {
                        // After login the main screen opens directly, without saving or signing
                        // agreement records, and the calling activity stays open.
                        Intent intent = new Intent();
                        intent.setClassName(activity.getPackageName(), "com.huawei.wallet.view.MainActivity");
                        intent.putExtra("flag_allow_into_this_time", true);
                        intent.putExtra("start_from_wallet", true);
                        SafeStartActivityUtil.startActivityPlain(activity, intent);
                    }

                    @Override
                    public void onLoginError(int errorCode) {
                    }
                });
                return;
            }
            jumpToMainActivity(activity);
            return;
        }
        jumpToMainActivity(activity);
    }

    public static void jumpToMainActivity(Activity mActivity) {
        // With no account, agreement records are saved locally in the background before the main
        // screen opens.
        if (!AccountManager.getInstance().isAccountLogin(mActivity)) {
            LogC.info(TAG, "LicenseDialogFragment jumpToMain not login.", false);
            new AgreementRecordLocalUtil().saveRecordsInBackground(mActivity);
            Intent intent = new Intent();
            intent.setClassName(mActivity.getPackageName(), "com.huawei.wallet.view.MainActivity");
            intent.putExtra("flag_allow_into_this_time", true);
            intent.putExtra("start_from_wallet", true);
            SafeStartActivityUtil.startActivityPlain(mActivity, intent);
            mActivity.finish();
            return;
        }
        // Runs before either launch, so the agreement is signed whether a forwarded action or the
        // main screen follows.
        UploadLicenseVersionManager.signAgreementToServer(mActivity, "LicenseDialogFragment");
        if (startActivityByForwardAction(mActivity)) {
            LogC.debug(TAG, "agree btn click, start activity by action.", false);
            if (mActivity != null) {
                mActivity.finish();
                return;
            }
            return;
        }
        LogC.info(TAG, "agree btn click, jump to main.", false);
        Intent intent2 = new Intent();
        intent2.setClassName(mActivity.getPackageName(), "com.huawei.wallet.view.MainActivity");
        intent2.putExtra("flag_allow_into_this_time", true);
        intent2.putExtra("start_from_wallet", true);
        SafeStartActivityUtil.startActivityPlain(mActivity, intent2);
        mActivity.finish();
    }

    public static boolean startActivityByForwardAction(Activity mActivity) {
        // Returns true only after starting an activity. It needs key_forwad_bundle with a
        // non-empty key_forwad_action; otherwise it returns false and the caller opens the main
        // screen.
        if (mActivity == null) {
            return false;
        }
        Intent intent = mActivity.getIntent();
        if (intent == null) {
            return false;
        }
        Bundle forwardBundle = SecureCommonUtil.getBundleExtra(intent, "key_forwad_bundle");
        if (forwardBundle == null) {
            LogC.warn(TAG, "startActivityByForwardAction  bundle null", false);
            return false;
        }
        String action = forwardBundle.getString("key_forwad_action");
        if (TextUtils.isEmpty(action)) {
            LogC.warn(TAG, "startActivityByForwardAction  action null", false);
            return false;
        }
        // The whole forwarded bundle becomes the new intent's extras, and setPackage limits
        // resolution of the action to the named package.
        SafeIntent intentNew = new SafeIntent(new Intent());
        intentNew.putExtras(forwardBundle);
        intentNew.setAction(action);
        intentNew.setPackage("com.huawei.wallet");
        SafeStartActivityUtil.startActivityPlain(mActivity, intentNew);
        return true;
    }
}
