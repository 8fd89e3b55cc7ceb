package com.huawei.pay.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.util.CommonUtils;
import com.huawei.pay.util.EventUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountBindSecurityPhoneCallback;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

/**
 * The function to access security area
 *
 */
public class SecureUtil {

    /**
     * TAG tag
     */
    public static final String TAG = "SecureUtil";

    /**
     * REQUEST_CODE request code
     */
    public static final int REQUEST_CODE = 3737;

    /**
     * init key
     */
    public static final String INTENT_KEY_EXTRAS_BUNDLE = "intent_key_extras_bundle";

    /**
     * Actions are resolved only inside this app, because each intent below is pinned to the
     * caller's package.
     */
    public static final String ACTION_GUIDE_SET_PAY_PASS = "com.huawei.pay.intent.action.GUIDESETPAYACT";

    public static final String ACTION_SETTING_PAY_PASS_QUIZ =
        "com.huawei.pay.intent.action.SETTINGPAYPASSQUIZACT";

    public static final String ACTION_PAY_PASS = "com.huawei.pay.intent.action.PAYPASSACT";

    /**
     * Init Pay Password
     *
     * @param activity the activity currently running
     * @param initParams the initialization parameters
     */
    public static void startPayPassFlow(Activity activity, InitParams initParams) {
        startPayPassActivity(activity, initParams);
    }

    /**
     * Method named bindSecurityPhone the name of the bind security phone
     *
     * @param act the activity currently running
     * @param initParams the initial arguments
     * @param accountId the account id
     */
    public static void bindSecurityPhone(final Activity act, final InitParams initParams, String accountId) {
        // After the phone is bound, the state is checked again. If the phone now counts as set,
        // the setup chain continues with the next missing item.
        AccountManager.getInstance().bindSecurityPhone(act, accountId, new AccountBindSecurityPhoneCallback() {
            @Override
            public void onPhoneBound(String acoontID) {
                WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(initParams.getAccountId());
                if (walletInfo != null) {
                    walletInfo.setDefaultCardId(acoontID);
                }
                // Stops here if the wallet info still reports no security phone after the bind
                // callback.
                if (!WalletInfoManager.hasSecurityPhone(initParams.getAccountId())) {
                    LogC.warn(TAG, "onBindSuccess, hasSecurityPhoneSetted is false", false);
                    return;
                }
                continuePayPassInfo();
            }

            @Override
            public void onBindFailed(int errorCode) {
                LogC.errorLog(TAG, "onBindError", false);
            }

            public final void continuePayPassInfo() {
                // A false result means no further setup step was needed, so the flow is complete
                // and the pay event is reported.
                if (!perfectPayPassInfo(act, initParams, false)) {
                    EventUtil.reportPayEvent(new PayEvent(act.getPackageName(), 5), new ReportEntity());
                }
            }
        });
    }

    /**
     * An account id that is given but blank can name no account. Null counts as not given (not
     * invalid), so callers can fall back to the cached id.
     */
    public static boolean isInvalidAccount(String accountId) {
        return accountId != null && TextUtils.isEmpty(accountId.trim());
    }

    /** Encrypts a value (such as the user id) for the pay server, as ParamsEncryptUtil does. */
    public static String encrypt(String value) {
        return ParamsEncryptUtil.encrypt(value);
    }

    public static boolean hasPayPassSetted(String accountId) {
        return WalletInfoManager.getInstance().isPayPassSet(accountId);
    }

    public static boolean isPayPasswordSet(String accountId) {
        return hasPayPassSetted(accountId);
    }

    public static boolean hasPayPassword(String accountId) {
        return hasPayPassSetted(accountId);
    }

    /**
     * Check the security phone number
     *
     * @param activity the activity currently running
     * @param initParams the initialization parameters
     * @param handler the handler
     * @param what value
     * @param timeOut time out
     * @return true if has bind security phone number
     */
    public static boolean checkSecurityPhone(Activity activity, final InitParams initParams, Handler handler, int what,
        int timeOut) {
        // Returns the cached state at once. When no phone is bound, a wallet info query starts,
        // and its result arrives later through handler with what and timeOut. The return value
        // does not include that result.
        boolean checked = WalletInfoManager.isPhoneBound(initParams.getAccountId());

        if (!checked) {
            LogC.info(TAG, "init query secrity phone.", false);
            WalletInfoManager.getInstance().queryWalletInfo(initParams.getAccountId(), 16, handler, what, timeOut);
        }

        return checked;
    }

    /**
     * judge jump to Guide Set pwd Activity
     *
     * @param activity the activity currently running
     * @param extrasBundle the extras bundle
     * @param accountId the account id
     * @param initParams the initial arguments
     * @param type request type
     * @return true when the guide activity was started
     */
    public static boolean jumpToGuideSetPwdActivity(Activity activity, Bundle extrasBundle, String accountId,
        InitParams initParams, int type) {
        if (activity == null) {
            return false;
        }
        // Starts the guide only if any of security phone, pay password or quiz is missing.
        if (needsGuideSetPwd(accountId)) {
            try {
                Intent intent = new Intent(ACTION_GUIDE_SET_PAY_PASS);
                intent.setPackage(activity.getPackageName());
                ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);

                // getExtras returns a copy, so it is written back with putExtras. If the intent
                // has no extras yet, extrasBundle is dropped.
                Bundle extra = intent.getExtras();
                if (extrasBundle != null && extra != null) {
                    extra.putBundle(INTENT_KEY_EXTRAS_BUNDLE, extrasBundle);
                    intent.putExtras(extra);
                }
                SafeStartActivityUtil.startActivityForResultPlain(activity, intent, type);
                return true;
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "judgeJumpToGuideSetPwdActivity with IllegalArgumentException");
                return false;
            }
        }
        return false;
    }

    /**
     * Jump to Guide Set Password
     *
     * @param activity the activity currently running
     * @param accountId the account id
     * @param initParams the initial arguments
     * @return true if successful
     */
    public static boolean jumpToGuideSetPwd(Activity activity, String accountId, InitParams initParams) {
        // Uses REQUEST_CODE as the request code for the result.
        return jumpToGuideSetPwdForResult(activity, accountId, initParams, REQUEST_CODE);
    }

    /**
     * Jump To Guide Set Password ForResult
     *
     * @param activity the activity currently running
     * @param accountId the account id
     * @param initParams the initial arguments
     * @param type request type
     * @return true if successful
     */
    public static boolean jumpToGuideSetPwdForResult(Activity activity, String accountId, InitParams initParams,
        int type) {
        return jumpToGuideSetPwdActivity(activity, null, accountId, initParams, type);
    }

    /**
     * need Guide Set Password
     *
     * @param accountId the account id
     * @return true if any of the security phone, pay password, or pay password quiz are not set
     */
    public static boolean needsGuideSetPwd(String accountId) {
        boolean hasSecurityPhoneSetted = WalletInfoManager.hasSecurityPhone(accountId);
        boolean hasPayPassSetted = hasPayPassSetted(accountId);
        boolean hasPayPassQuizSetted = WalletInfoManager.hasPayPassQuiz(accountId);

        LogC.info(TAG,
            new StringBuilder().append("hasSecurityPhoneSetted::").append(hasSecurityPhoneSetted)
                .append(" hasPayPassSetted::")
                .append(hasPayPassSetted)
                .append(" hasPayPassQuizSetted::")
                .append(hasPayPassQuizSetted)
                .toString(),
            false);
        return !hasSecurityPhoneSetted || !hasPayPassSetted || !hasPayPassQuizSetted;
    }

    public static boolean perfectPayPassInfo(final Activity activity, final InitParams initParams,
        boolean isNeedHwIdPwdLogin) {
        // A null activity, null params or an empty account id starts nothing and returns false.
        if (activity == null || initParams == null || TextUtils.isEmpty(initParams.getAccountId())) {
            LogC.warn(TAG, "params error when perfectPayPassInfo.", false);
            return false;
        }

        final String accountId = initParams.getAccountId();
        boolean hasSecurityPhoneSetted = WalletInfoManager.hasSecurityPhone(accountId);
        boolean hasPayPassSetted = hasPayPassSetted(accountId);
        boolean hasPayPassQuizSetted = WalletInfoManager.hasPayPassQuiz(accountId);
        boolean needResumAction = false;

        // Handles one missing item per call, in the order security phone, pay password, quiz. The
        // next item is handled by a later call.
        if (!hasSecurityPhoneSetted) {
            needResumAction = true;
            bindSecurityPhone(activity, initParams, accountId);
        } else if (!hasPayPassSetted) {
            needResumAction = true;
            // With isNeedHwIdPwdLogin set, the pay password flow starts only after the account
            // password check passes. A failed check only logs.
            if (isNeedHwIdPwdLogin) {
                AccountManager.getInstance().checkHwIdPassword(activity, accountId,
                    new AccountCheckPwdCallback() {
                        @Override
                        public void onPasswordVerified() {
                            startPayPassFlow(activity, initParams);
                        }

                        @Override
                        public void onPasswordCheckFailed(int errorCode) {
                            LogC.errorLog(TAG, "checkHuaweiIdPassword onError, and code = " + errorCode,
                                false);
                        }
                    });
            } else {
                startPayPassFlow(activity, initParams);
            }

        } else if (!hasPayPassQuizSetted) {
            needResumAction = true;
            Intent intent = new Intent(ACTION_SETTING_PAY_PASS_QUIZ);
            startSettingPayPassQuiz(activity, intent, initParams, accountId);
        } else {
            LogC.info(TAG, "account info init completed.", false);
        }

        // True means a step was started, whatever its callback later reports. False means
        // everything was already set or the params were invalid.
        return needResumAction;
    }

    public static void startSettingPayPassQuiz(Activity activity, Intent intent, InitParams initParams,
        String accountId) {
        // Carries the quiz request and the init params, and also forwards the extras bundle from
        // the current activity's launching intent.
        SafeIntent safeIntent = new SafeIntent(intent);
        String packageName = activity.getPackageName();
        safeIntent.setPackage(packageName);
        CInfoSetPwdOrQuiz cInfoSetPwdOrQuiz =
            CInfoSetPwdOrQuiz.createQuiz(accountId, 1, initParams.secretData);
        ParamsEncryptUtil.putEncryptedConsumerInfo(safeIntent, cInfoSetPwdOrQuiz);
        ParamsEncryptUtil.putEncryptedInitParams(safeIntent, initParams);

        // Same forwarding as in startPayPassActivity. getExtras gives a copy, so the result is
        // written back with putExtras.
        Bundle initBundle = SecureCommonUtil.getBundleExtra(activity.getIntent(), INTENT_KEY_EXTRAS_BUNDLE);
        Bundle extrasBundle = safeIntent.getExtras();
        if (initBundle != null && extrasBundle != null) {
            extrasBundle.putBundle(INTENT_KEY_EXTRAS_BUNDLE, initBundle);
            safeIntent.putExtras(extrasBundle);
        }
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
    }

    public static void startPayPassActivity(Activity activity, InitParams initParams) {
        Intent intent = new Intent(ACTION_PAY_PASS);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setPackage(activity.getPackageName());
        CInfoSetPwdOrQuiz cInfo = new CInfoSetPwdOrQuiz(initParams.getAccountId());
        // Type 0 here, while the quiz flow builds its info through createQuiz with 1.
        cInfo.setType(0);
        ParamsEncryptUtil.putEncryptedConsumerInfo(safeIntent, cInfo);
        ParamsEncryptUtil.putEncryptedInitParams(safeIntent, initParams);

        Bundle initBundle = SecureCommonUtil.getBundleExtra(activity.getIntent(), INTENT_KEY_EXTRAS_BUNDLE);
        Bundle extrasBundle = safeIntent.getExtras();
        if (initBundle != null && extrasBundle != null) {
            extrasBundle.putBundle(INTENT_KEY_EXTRAS_BUNDLE, initBundle);
            safeIntent.putExtras(extrasBundle);
        }

        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
    }

    public static boolean isValidUserId(String userId) {
        return CommonUtils.isValidUserId(userId);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Opens the set-pay-password guide when phone, password or quiz is missing; true when it opened. */
    public static boolean needSetPayPass(Activity activity, String accountId, InitParams initParams) {
        return jumpToGuideSetPwd(activity, accountId, initParams);
    }

    public static boolean isAccountAbnormal(Activity activity, String accountId, InitParams initParams) {
        return jumpToGuideSetPwd(activity, accountId, initParams);
    }

    public static boolean interceptPayPassVerify(Activity activity, String accountId, InitParams initParams) {
        return jumpToGuideSetPwd(activity, accountId, initParams);
    }

    public static boolean checkSecurityInfo(Activity activity, String accountId, InitParams initParams) {
        return jumpToGuideSetPwd(activity, accountId, initParams);
    }

    public static void startPayPassSetting(Activity activity, String accountId, InitParams initParams) {
        jumpToGuideSetPwd(activity, accountId, initParams);
    }

    public static boolean checkPayPasswordSetting(Activity activity, String accountId, InitParams initParams) {
        return hasPayPassSetted(accountId);
    }

    public static boolean isPayPassReady(String accountId) {
        return hasPayPassSetted(accountId);
    }

    public static boolean isValid(String accountId) {
        return hasPayPassSetted(accountId);
    }

    public static boolean checkUserInfo(Activity activity, InitParams initParams, Handler handler, int what,
        int timeOut) {
        return checkSecurityPhone(activity, initParams, handler, what, timeOut);
    }

    public static boolean hasSecurityPhoneInited(Activity activity, InitParams initParams, Handler handler, int what,
        int timeOut) {
        return checkSecurityPhone(activity, initParams, handler, what, timeOut);
    }
}
