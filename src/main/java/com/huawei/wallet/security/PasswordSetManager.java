/*
 * Runs a background flow that makes sure the user is logged in and loads wallet and security-phone
 * info. It then opens either the pay-password guide screen or the payment settings screen for
 * fingerprint or face setup. startSetPassword queues work on a pool thread, which prepares a
 * Looper, shows progress, rebuilds the shared static initParams and checks the login. The wallet
 * query and the security check report back as messages to handler, whose switch advances the flow
 * one step at a time. Screens start through the Activity or Fragment given to the constructor, and
 * each launch path clears that reference afterwards.
 */
package com.huawei.wallet.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.security.CheckFingerPrintPasswd;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * if user need start GuideSetPayPasswordActivity enter a pwd, then enter finger print or face. can call startSetPassword to start
 */
public class PasswordSetManager extends WalletProcessTrace {
    public static final String LOG_TAG = "PasswordSetManager";

    /**
     * These four codes are the what values handler switches on. The wallet pair is handed to
     * WalletInfoManager and the security pair to SecureUtil, and they come back from those calls.
     */
    public static final int MSG_SECURITY_PHONE_SUCCESS = 23212;

    public static final int MSG_SECURITY_PHONE_FAIL = 23213;

    public static final int MSG_BASE_INFO_QUERY = 23214;

    public static final int MSG_WALLET_INFO_FAIL = 23215;

    public static final String FROM_ACTIVITY_EXTRA = "fromActivity";

    /**
     * The constructor picks one mode. In fragment mode, activity is the fragment's host taken at
     * construction, and fragment stays null in activity mode.
     */
    public Fragment fragment;

    public Activity activity;

    /**
     * Set by setShowProgress. When false, no toasts appear and the flow stops after the security
     * check without opening a screen.
     */
    public boolean showProgress;

    /**
     * True only for the Activity constructor. It picks the activity or fragment branch on security
     * success and gates the finish calls.
     */
    public boolean isActivity;

    public String fromActivity;

    /**
     * Started by class name, not by class reference, for both fingerprint and face setup.
     */
    public String paymentSettingsActivityName;

    /**
     * Static, so every instance shares it. setShowProgress replaces it, and the login steps store
     * the account id in it.
     */
    public static InitParams initParams;

    public int requestCode;

    /**
     * Static and shared. It is set false when the guide screen opens and true when a password
     * exists, then sent as is_need_check_pay_pwd by the fingerprint branches, including direct
     * alias calls.
     */
    public static boolean needCheckPayPwd = true;

    public String needCheckPayPwdKey;

    public String biometricVerificationKey;
    /**
     * Filled by setProcessPrefix and forwarded as wallet_process_start_timestamp on every launched
     * intent. It stays empty until then.
     */
    public String processStartTimestamp;

    public HwProgressDialogInterface progressDialog;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction must happen on a thread with a Looper. Messages from the pool thread or
     * callbacks run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                // Wallet info arrived, so the flow moves on to the security phone check.
                case MSG_BASE_INFO_QUERY:
                    dismissProgress();
                    obtainSecurityPhone2();
                    break;
                case MSG_WALLET_INFO_FAIL:
                    BaseHianalyticsUtil.reportLogAsync("Verify_Sec_Info_ID","QUERY_WALLET_INFO_FAIL：获取钱包信息失败");
                    dismissProgress();

                    LogC.debugWithFlag(LOG_TAG, "INIT_QUERY_BIND_CARD_INFO_FAIL.", false);
                    if (showProgress) {
                        showToastMessage(R.string.nfc_connect_fail);
                    }
                    // Uses the simple class name. Only these two entry screens are closed, and
                    // only in activity mode.
                    String activityName = activity.getClass().getSimpleName();
                    LogC.info(LOG_TAG, "mActivity.simpleName: " + activityName + ",isActivity: " + isActivity);
                    if (isActivity) {
                        if ("NFCEntranceActivity".equals(activityName)
                                || "VerifyPasswordActivity".equals(activityName)) {
                                activity.finish();
                        }
                    }
                    break;
                case MSG_SECURITY_PHONE_SUCCESS:
                    dismissProgress();
                    BaseHianalyticsUtil.reportLogAsync("Verify_Sec_Info_ID",
                            "QUERY_SECURITY_PHONE_SUCCESS："+"获取安全信息成功。isStartGuide="+ showProgress +",isActivity="+isActivity);
                    LogC.debugWithFlag(LOG_TAG, "handle QUERY_SECURITY_PHONE_SUCCESS message", false);
                    // On booleans, & gives the same result as && here, since both sides are plain
                    // fields. With showProgress true, activity mode takes the activity path and
                    // fragment mode the fragment path; with it false nothing opens.
                    if (showProgress & isActivity) {
                        LogC.debugWithFlag(LOG_TAG, "startGuideSetPayPasswd by activity", false);
                        startGuideSetPayPasswd2(activity);
                    } else if (showProgress) {
                        LogC.debugWithFlag(LOG_TAG, "startGuideSetPayPasswd by fragment", false);
                        startGuideSetPayPasswdByFragment(fragment);
                    } else {
                        LogC.debugWithFlag(LOG_TAG, "isStartGuide is false", false);
                    }
                    break;
                case MSG_SECURITY_PHONE_FAIL:
                    dismissProgress();
                    LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "INIT_QUERY_SECURITY_PHONE_FAIL.", false);
                    BaseHianalyticsUtil.reportLogAsync("Verify_Sec_Info_ID",
                            "QUERY_SECURITY_PHONE_FAIL："+"获取安全信息失败");
                    if (showProgress) {
                        showToastMessage(R.string.nfc_connect_fail);
                    }
                    // getLocalClassName gives the name relative to the app package, unlike the
                    // simple name used in the wallet failure branch.
                    if (isActivity && "NFCEntranceActivity"
                            .equals(activity.getLocalClassName())) {
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public PasswordSetManager(Activity activity) {
        this.fromActivity = "";
        this.processStartTimestamp = "";
        this.paymentSettingsActivityName = "com.huawei.wallet.usercenter.setting.PaymentSettingsActivity";
        this.needCheckPayPwdKey = "is_need_check_pay_pwd";
        this.biometricVerificationKey = "is_need_biometric_verification";
        this.activity = activity;
        this.isActivity = true;
    }

    /**
     * The fragment must be attached when this runs, since setShowProgress, the dialog and the
     * toasts all use the activity taken here.
     */
    public PasswordSetManager(Fragment fragment) {
        this.fromActivity = "";
        this.processStartTimestamp = "";
        this.paymentSettingsActivityName = "com.huawei.wallet.usercenter.setting.PaymentSettingsActivity";
        this.needCheckPayPwdKey = "is_need_check_pay_pwd";
        this.biometricVerificationKey = "is_need_biometric_verification";
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.isActivity = false;
    }

    /**
     * Needs initParams from setShowProgress first. A null account or an empty user id leads to
     * login without a page. Otherwise the id is stored, and the wallet query answers handler with
     * MSG_BASE_INFO_QUERY or MSG_WALLET_INFO_FAIL.
     */
    public final void beginToGetBaseInfo2(){
        // check the current login state
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        boolean isHavedLogin = accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId());
        BaseHianalyticsUtil.reportLogAsync("Verify_Sec_Info_ID",
                "beginToGetBaseInfo()判断使用户登录状态:isLogin="+isHavedLogin);
        // have not login
        if (!isHavedLogin) {
            loginHwAccount(false);
            // have login
        } else {
            initParams.setAccountId(accountInfo.getUserId());
            // query wallet information
            queryWalletInfo(handler, MSG_BASE_INFO_QUERY, MSG_WALLET_INFO_FAIL);
        }
    }

    /**
     * Login errors post MSG_WALLET_INFO_FAIL. Success resumes at the same wallet query as the
     * logged-in path, and needPage is passed straight through.
     */
    private void loginHwAccount(boolean needPage) {
        LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "Start to login HW account.", false);
        NFCAccountManager.loginHwAccountDefault(activity.getApplicationContext(), needPage, new AccountLoginCallback() {
            @Override
            public void onLoginError(int errCode) {

                LogC.errorWithFlagRaw(LOG_TAG, getSubProcessPrefix() + "loginForInnerSDK onLoginError, errorCode = "
                        + errCode, false);
                if(handler != null){
                    handler.sendEmptyMessage(MSG_WALLET_INFO_FAIL);
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                BaseHianalyticsUtil.reportLogAsync("Verify_Sec_Info_ID",
                        "onLoginSuccess()登录成功"+":accountInfoISnull:"+(accountInfo!=null));
                // A null account ends the flow here with a wallet info failure.
                if (accountInfo != null) {
                    initParams.setAccountId(accountInfo.getUserId());
                    queryWalletInfo(handler, MSG_BASE_INFO_QUERY, MSG_WALLET_INFO_FAIL);
                } else if (handler != null) {
                    handler.sendEmptyMessage(MSG_WALLET_INFO_FAIL);
                }
            }
        });

    }

    private void showToastMessage(int resId) {
        ToastManager.showToast(activity, resId);
    }

    /**
     * Only a showing dialog on a live activity is dismissed and dropped. Otherwise the reference
     * is kept, and showProgressDialog replaces it when it is not showing.
     */
    public void dismissProgress() {
        if (activity != null && !activity.isDestroyed() && this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * The work runs on a pool thread. requestCode is read later, when the security success message
     * reaches startGuideSetPayPasswd2.
     */
    public void startSetPassword(int requestCode) {
        //如果已设置，就去设置指纹或者face
        //如果没有设置就开始设置密码
        prepareToSetInBackground(true);
        this.requestCode = requestCode;
    }

    public final void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        // Rebuilt from the package name on every call, which drops any account id or secretData
        // stored before. It must run before beginToGetBaseInfo2, which writes the account id into
        // it.
        initParams = InitParams.createForPackage(activity.getApplicationContext().getPackageName());
        if (showProgress) {
            showProgressDialog(activity.getString(R.string.nfc_loading));
        }
    }

    /**
     * A true result posts MSG_SECURITY_PHONE_SUCCESS here. On false nothing is sent from this
     * method, so any further message has to come from checkSecurityPhone, which holds the handler
     * and both codes.
     */
    public final void obtainSecurityPhone2() {
        boolean hasSecurityPhone = SecureUtil.checkSecurityPhone(activity, initParams, handler, MSG_SECURITY_PHONE_SUCCESS,
                MSG_SECURITY_PHONE_FAIL);
        BaseHianalyticsUtil.reportLogAsync("Verify_Sec_Info_ID",
                "获取钱包信息成功==>obtainSecurityPhone()：验证手机安全：hasSecurityPhone="+hasSecurityPhone);
        if (hasSecurityPhone) {
            handler.sendEmptyMessage(MSG_SECURITY_PHONE_SUCCESS);
        }
    }

    /**
     * The handler parameter shadows the field. The account id comes from the static initParams.
     */
    public final void queryWalletInfo(Handler handler, int successMsg, int failNmg) {
        LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "Start to query wallet info.", false);
        WalletInfoManager.getInstance().queryWalletInfo(initParams.getAccountId(),
                16384, handler,successMsg,failNmg);
    }

    public void prepareToSetInBackground(boolean isStartGuide) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "prepareToSet", new WalletRunnable() {
            @Override
            public void run() {
                // This pool thread gets a Looper if it has none. Looper.loop at the end blocks the
                // thread so anything bound to its Looper can receive messages, and it returns only
                // once that Looper is quit.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // The order matters: initParams and the dialog must exist before the login check
                // writes the account id.
                setShowProgress(isStartGuide);
                //begin login
                beginToGetBaseInfo2();
                Looper.loop();
            }
        });
    }

    public void setFromActivity(String fromActivity) {
        this.fromActivity = fromActivity;
    }

    /**
     * Without a pay password, the guide screen opens with request code 21940 and needCheckPayPwd
     * becomes false. With one, the settings flow starts with the requestCode saved by
     * startSetPassword and no secretData.
     */
    public final void startGuideSetPayPasswd2(Activity activity) {
        boolean hasPwd = SecureUtil.hasPayPassSetted(initParams.getAccountId());
        BaseHianalyticsUtil.reportLogAsync("Verify_Sec_Info_ID",
                "startGuideSetPayPasswd():hasPayPassSetted："+hasPwd);
        LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "Has paypass setted " + hasPwd, false);
        if (!hasPwd) {
            needCheckPayPwd = false;
            Intent intent = new Intent(activity, GuideSetPayPasswordActivity.class);
            ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
            intent.putExtra("is_need_second_check", NFCAccountManager.isAccountLoggedIn(activity));
            intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 21940);
            this.activity = null;
        } else {
            needCheckPayPwd = true;
            startSetPasswordByActivity(activity, null, requestCode);
        }
    }

    /**
     * Makes the same choice as startGuideSetPayPasswd2, but starts the guide through the fragment
     * with 21940. The existing-password path opens settings without a request code.
     */
    public final void startGuideSetPayPasswdByFragment(Fragment fragment) {
        boolean hasPwd = SecureUtil.hasPayPassSetted(initParams.getAccountId());
        if (!hasPwd) {
            needCheckPayPwd = false;
            SafeIntent intent = new SafeIntent(null);
            intent.setClass(fragment.getActivity(), GuideSetPayPasswordActivity.class);
            ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
            intent.putExtra("is_need_second_check", NFCAccountManager.isAccountLoggedIn(fragment.getActivity()));
            intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
            SafeStartActivityUtil.startSupportFragmentForResultPlain(fragment, intent, 21940);
            this.fragment = null;
        } else {
            needCheckPayPwd = true;
            startSetPasswordByFragment(fragment);
        }
    }

    /**
     * A new dialog is made only when none is showing, so repeated calls don't stack dialogs. A
     * touch outside it does not close it.
     */
    public void showProgressDialog(String message) {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = WidgetBuilder.createProgressDialog(activity);
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setMessage(message);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    /**
     * Fingerprint support is checked first, face hardware is tried only without it, and with
     * neither nothing starts. Each launch opens payment settings for a result with requestCode and
     * biometric verification on. The activity field is cleared in every case.
     */
    public void startSetPasswordByActivity(Activity activity, String secretData, int requestCode) {

        Boolean faceHardWareSupport;
        Boolean isFaceEnabled;

        Boolean isFingerprintSupport = FingerPrintManager.isFingerprintSupported();
        LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "activity fingerprintSupport:" + isFingerprintSupport, false);
        if (isFingerprintSupport) {
            Boolean isEnabled = CheckFingerPrintPasswd.isFingerPrintEnabled(activity);
            BaseHianalyticsUtil.reportLogAsync("Verify_Sec_Info_ID",
                    "startSetFingerPrintPasswd()==go()"+"isFingerPrintEnabled:"+isEnabled);
            LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "activity isFingerPrintEnabled:" + isEnabled, false);

            Intent intent = new Intent();
            intent.setClassName(activity, this.paymentSettingsActivityName);
            if (secretData != null) {
                // Written into the static initParams, so it stays in later intents until
                // setShowProgress rebuilds initParams.
                initParams.secretData = secretData;
            }
            ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
            intent.putExtra(this.biometricVerificationKey, true);
            intent.putExtra(this.needCheckPayPwdKey, needCheckPayPwd);
            intent.putExtra(PasswordSetManager.FROM_ACTIVITY_EXTRA, this.fromActivity);
            intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);

            // The parameter activity is finished after the launch, only in activity mode and only
            // when it is BindCardSuccessActvity.
            if (isActivity && "BindCardSuccessActvity".equals(activity.getLocalClassName())) {
                activity.finish();
            }
        } else {
            faceHardWareSupport = FaceManager.getInstance(activity).checkHardwareSupport();
            LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "activity faceHardwareSupport:" + faceHardWareSupport, false);
            if (faceHardWareSupport) {

                isFaceEnabled = WalletInfoManager.isFacePayEnabled(initParams.getAccountId());
                LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "activity faceEnabled:" + isFaceEnabled, false);

                Intent intent = new Intent();
                intent.setClassName(activity, this.paymentSettingsActivityName);
                // Unlike the fingerprint branch, this adds no is_need_check_pay_pwd extra and
                // applies no secretData.
                ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
                intent.putExtra(this.biometricVerificationKey, true);
                intent.putExtra(PasswordSetManager.FROM_ACTIVITY_EXTRA, this.fromActivity);
                intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
                SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);

                if (isActivity && "BindCardSuccessActvity".equals(activity.getLocalClassName())) {
                    activity.finish();
                }
            }
        }
        this.activity = null;
    }

    /**
     * Follows the same branches as startSetPasswordByActivity, but the screen starts without a
     * result, secretData is never set and the host is not finished. The fragment field is cleared
     * afterwards.
     */
    public void startSetPasswordByFragment(Fragment fragment) {

        Boolean faceHardWareSupport;
        Boolean isFaceEnabled;

        Boolean isFingerprintSupport = FingerPrintManager.isFingerprintSupported();
        LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "fragment isFingerprintSupport:" + isFingerprintSupport, false);
        if (isFingerprintSupport) {

            Boolean isEnabled = CheckFingerPrintPasswd.isFingerPrintEnabled(fragment.getActivity());
            LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "fragment isFingerPrintEnabled:" + isEnabled, false);

            SafeIntent intent = new SafeIntent(null);
            intent.setClassName(fragment.getActivity(), this.paymentSettingsActivityName);
            ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
            intent.putExtra(this.needCheckPayPwdKey, needCheckPayPwd);
            intent.putExtra(this.biometricVerificationKey, true);
            intent.putExtra(PasswordSetManager.FROM_ACTIVITY_EXTRA, this.fromActivity);
            intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
            SafeStartActivityUtil.startActivityPlain(fragment.getActivity(), intent);
        } else {
            faceHardWareSupport = FaceManager.getInstance(fragment.getActivity()).checkHardwareSupport();
            LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "fragment faceHardwareSupport:" + faceHardWareSupport, false);
            if (faceHardWareSupport) {
                isFaceEnabled = WalletInfoManager.isFacePayEnabled(initParams.getAccountId());
                LogC.debugWithFlag(LOG_TAG, getSubProcessPrefix() + "fragment faceEnabled:" + isFaceEnabled, false);

                SafeIntent intent = new SafeIntent(null);
                intent.setClassName(fragment.getActivity(), this.paymentSettingsActivityName);
                ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
                intent.putExtra(PasswordSetManager.FROM_ACTIVITY_EXTRA, this.fromActivity);
                intent.putExtra(this.biometricVerificationKey, true);
                intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
                SafeStartActivityUtil.startActivityPlain(fragment.getActivity(), intent);
            }
        }
        this.fragment = null;
    }

    /**
     * The given subPrefix is ignored in favor of a fixed one. The timestamp is what
     * CommonUtil.getSecondSegment takes from prefix, with empty as the fallback.
     */
    @Override
    public void setProcessPrefix(String prefix, String subPrefix) {
        super.setProcessPrefix(prefix, "PasswordSetManager|");
        this.processStartTimestamp = CommonUtil.getSecondSegment(prefix, "");
    }

    // Other names under which the bind-card screens start the same flows.
    public void setFrom(String fromActivity) { setFromActivity(fromActivity); }
    public void setEntrance(String fromActivity) { setFromActivity(fromActivity); }
    /**
     * All three forward to startSetPasswordByActivity, so they skip the login, wallet and
     * pay-password checks. They use needCheckPayPwd as any earlier flow left it, true if none ran.
     */
    public void startSetFingerprint(Activity activity, String secretData, int requestCode) { startSetPasswordByActivity(activity, secretData, requestCode); }
    public void startSetFinger(Activity activity, String secretData, int requestCode) { startSetPasswordByActivity(activity, secretData, requestCode); }
    public void startSetFingerPasswd(Activity activity, String secretData, int requestCode) { startSetPasswordByActivity(activity, secretData, requestCode); }
}
