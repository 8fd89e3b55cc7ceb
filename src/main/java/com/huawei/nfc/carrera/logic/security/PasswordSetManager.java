/*
 * Guides a user through setting a wallet pay password and then biometric payment, from either an
 * activity or a fragment host. guideSetPassword or prepareToSet starts a worker thread that builds
 * the shared InitParams, uses the signed-in account or logs in silently, and queries wallet info.
 * Results arrive as messages on the handler, which chains the security-phone check and then opens
 * either the pay-password guide or the payment settings screen. Progress dialogs, toasts and
 * closing the host all follow those messages. setProcessPrefix and setFromActivity values are read
 * only when launch intents are built.
 */
package com.huawei.nfc.carrera.logic.security;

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
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.CommonUtil;

public class PasswordSetManager extends WalletProcessTrace {
    public static final int QUERY_SECURITY_PHONE_SUCCESS = 23212;

    public static final int QUERY_SECURITY_PHONE_FAIL = 23213;

    public static final int QUERY_WALLET_INFO_SUCCESS = 23214;

    public static final int QUERY_WALLET_INFO_FAIL = 23215;

    public static final String FROM_ACTIVITY = "fromActivity";

    /**
     * Static, so all instances share it and each run overwrites it: initSetup recreates it, then
     * the account id (and, in the activity path, an optional pay password) is written into it
     * before it is packed into launch intents.
     */
    private static InitParams initParams;

    /**
     * Static flag shared across instances: the guide methods set it false when no pay password
     * exists and true when one does. Only the fingerprint branches of startSetFingerPrintPasswd
     * pass it on as is_need_check_pay_pwd.
     */
    private static boolean needCheckPayPwd = true;

    private Activity activity;

    private Fragment fragment;

    private boolean isActivity;

    /**
     * Set by initSetup; when false, the flow still queries but opens no guide and shows no failure
     * toast.
     */
    private boolean isStartGuide;

    private String fromActivity = "";

    /**
     * Request code for the payment settings screen in the activity path; the pay-password guide
     * always uses 21940 instead.
     */
    private int requestCode;

    /**
     * Filled by setProcessPrefix and sent as wallet_process_start_timestamp on every intent this
     * class launches; it stays empty if that method is never called.
     */
    private String processStartTimestamp = "";

    private HwProgressDialogInterface progressDialog;

    private String paymentSettingsClassName = "com.huawei.wallet.usercenter.setting.PaymentSettingsActivity";

    private String needCheckPayPwdKey = "is_need_check_pay_pwd";

    private String biometricVerificationKey = "is_need_biometric_verification";

    /**
     * Built with the no-argument constructor, so messages are delivered on the looper of the
     * thread that constructs this manager, not on the pooled worker. It drives the flow:
     * wallet-info success leads to the security-phone check, and security-phone success leads to
     * the guide. Either failure shows a toast when guiding and closes the host when it is
     * NFCEntranceActivity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERY_SECURITY_PHONE_SUCCESS:
                    cancelProgress();
                    BaseHianalyticsUtil.reportLogForVoc("Verify_Sec_Info_ID",
                            "QUERY_SECURITY_PHONE_SUCCESS：获取安全信息成功。isStartGuide=" + isStartGuide + ",isActivity=" +
                                    isActivity);
                    LogC.i("PasswordSetManager",
                            "handle QUERY_SECURITY_PHONE_SUCCESS message",
                            false);
                    // With isStartGuide false, a successful check only dismisses the progress and
                    // logs; no screen is opened.
                    if (isStartGuide) {
                        if (isActivity) {
                            LogC.i("PasswordSetManager",
                                    "startGuideSetPayPasswd by activity",
                                    false);
                            startGuideSetPayPasswdByActivity(activity);
                        } else {
                            LogC.i("PasswordSetManager",
                                    "startGuideSetPayPasswd by fragment",
                                    false);
                            startGuideSetPayPasswdByFragment(fragment);
                        }
                    } else {
                        LogC.i("PasswordSetManager", "isStartGuide is false", false);
                    }
                    break;
                case QUERY_SECURITY_PHONE_FAIL:
                    cancelProgress();
                    LogC.i("PasswordSetManager",
                            getSubProcessPrefix() + "INIT_QUERY_SECURITY_PHONE_FAIL.",
                            false);
                    BaseHianalyticsUtil.reportLogForVoc("Verify_Sec_Info_ID",
                            "QUERY_SECURITY_PHONE_FAIL：获取安全信息失败");
                    if (isStartGuide) {
                        showToast(R.string.nfc_connect_fail);
                    }

                    // Only an activity-based manager closes its host here; the isActivity test
                    // short-circuits before the activity's class name is read.
                    if (isActivity && "NFCEntranceActivity".equals(activity.getLocalClassName())) {
                        activity.finish();
                    }
                    break;
                // The progress dialog is dismissed before the security-phone check begins.
                case QUERY_WALLET_INFO_SUCCESS:
                    cancelProgress();
                    obtainSecurityPhone();
                    break;
                case QUERY_WALLET_INFO_FAIL:
                    BaseHianalyticsUtil.reportLogForVoc("Verify_Sec_Info_ID",
                            "QUERY_WALLET_INFO_FAIL：获取钱包信息失败");
                    cancelProgress();
                    LogC.i("PasswordSetManager",
                            "INIT_QUERY_BIND_CARD_INFO_FAIL.",
                            false);
                    if (isStartGuide) {
                        showToast(R.string.nfc_connect_fail);
                    }
                    if (isActivity && "NFCEntranceActivity".equals(activity.getLocalClassName())) {
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public PasswordSetManager(Activity activity) {
        this.activity = activity;
        this.isActivity = true;
    }

    /**
     * The activity is taken from the fragment once, here, and is used for the application context,
     * the progress dialog and toasts; isActivity false routes the guide through the fragment
     * methods.
     */
    public PasswordSetManager(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.isActivity = false;
    }

    /**
     * Every outcome leads into the handler flow: a non-null account stores its user id and
     * continues to the wallet-info query, while a null account or a login error posts
     * QUERY_WALLET_INFO_FAIL.
     */
    private void loginHwAccount(boolean needShowLoginUi) {
        LogC.i("PasswordSetManager",
                getSubProcessPrefix() + "Start to login HW account.", false);
        NFCAccountManager.loginHWAccount(activity.getApplicationContext(), needShowLoginUi,
                new AccountLoginCallback() {
                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo) {
                        BaseHianalyticsUtil.reportLogForVoc("Verify_Sec_Info_ID",
                                "onLoginSuccess()登录成功:accountInfoISnull:" + (accountInfo != null));
                        // A null accountInfo ends the flow here with a wallet info failure.
                        if (accountInfo != null) {
                            initParams.setAccountId(accountInfo.getUserId());
                            queryWalletInfo(handler, QUERY_WALLET_INFO_SUCCESS,
                                    QUERY_WALLET_INFO_FAIL);
                        } else if (handler != null) {
                            handler.sendEmptyMessage(QUERY_WALLET_INFO_FAIL);
                        }
                    }

                    @Override
                    public void onLoginError(int errCode) {
                        LogC.e("PasswordSetManager",
                                PasswordSetManager.this.getSubProcessPrefix()
                                        + "loginForInnerSDK onLoginError, errorCode = "
                                        + errCode,
                                false);
                        if (handler != null) {
                            handler.sendEmptyMessage(QUERY_WALLET_INFO_FAIL);
                        }
                    }
                });
    }

    /**
     * Reads the account id already stored in initParams, so the caller must set it first; the
     * result is expected back as successWhat or failWhat on the given handler.
     */
    private void queryWalletInfo(Handler handler, int successWhat, int failWhat) {
        LogC.i("PasswordSetManager",
                getSubProcessPrefix() + "Start to query wallet info.",
                false);
        WalletInfoManager.getInstance()
                .queryWalletInfo(initParams.getAccountId(),
                        8192, handler, successWhat, failWhat);
    }

    /**
     * Must run before the other steps, because it creates from the package name the static
     * initParams that every later method reads; the progress dialog is shown only when a guide is
     * requested.
     */
    private void initSetup(boolean isStartGuide) {
        this.isStartGuide = isStartGuide;
        initParams = InitParams.initDefaultParams(activity.getApplicationContext().getPackageName());
        if (isStartGuide) {
            startProgress(activity.getString(R.string.nfc_loading));
        }
    }

    /**
     * Without a pay password, opens GuideSetPayPasswordActivity for result with code 21940 and
     * clears the stored activity. With one, it goes straight to the biometric settings step using
     * requestCode. needCheckPayPwd records which branch ran.
     */
    private void startGuideSetPayPasswdByActivity(Activity activity) {
        boolean hasPayPassSetted = SecureUtil.hasPayPassSetted(initParams.getAccountId());
        BaseHianalyticsUtil.reportLogForVoc("Verify_Sec_Info_ID",
                "startGuideSetPayPasswd():hasPayPassSetted：" + !hasPayPassSetted);
        LogC.i("PasswordSetManager",
                getSubProcessPrefix() + "Has paypass setted " + !hasPayPassSetted,
                false);
        if (!hasPayPassSetted) {
            needCheckPayPwd = false;
            Intent intent = new Intent(activity, GuideSetPayPasswordActivity.class);
            ParamsEncryptUtil.setInitParamsToIntent(intent, initParams);
            intent.putExtra("is_need_second_check",
                    NFCAccountManager.isAccountLoggedIn(activity));
            intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
            activity.startActivityForResult(intent, 21940);
            // From here on cancelProgress dismisses nothing, because it requires a non-null
            // activity.
            this.activity = null;
            return;
        }
        needCheckPayPwd = true;
        startSetFingerPrintPasswd(activity, null, requestCode);

    }

    /**
     * Makes the same decision as the activity path, but starts the guide from the fragment and
     * uses the fragment overload of the settings step, which takes no request code.
     */
    private void startGuideSetPayPasswdByFragment(Fragment fragment) {
        if (!SecureUtil.hasPayPassSetted(initParams.getAccountId())) {
            needCheckPayPwd = false;
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), GuideSetPayPasswordActivity.class);
            ParamsEncryptUtil.setInitParamsToIntent(intent, initParams);
            intent.putExtra("is_need_second_check",
                    NFCAccountManager.isAccountLoggedIn(fragment.getActivity()));
            intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
            fragment.startActivityForResult(intent, 21940);
            this.fragment = null;
            return;
        }

        needCheckPayPwd = true;
        startSetFingerPrintPasswd(fragment);

    }

    /**
     * Opens payment settings for result when fingerprint is supported, otherwise when face
     * hardware is reported; with neither, no screen starts. this.activity is cleared at the end in
     * every case. The fingerprint-exists and face-enabled values are only logged and never change
     * the intent.
     */
    public void startSetFingerPrintPasswd(Activity activity, String mPayKeywords, int requestCode) {
        Boolean fingerPrintSupport = FingerPrintManager.isSupportFingerPrint();
        LogC.i("PasswordSetManager",
                getSubProcessPrefix() + "activity fingerprintEnabled:" + fingerPrintSupport, false);
        if (fingerPrintSupport) {
            boolean isFingerPrintExsit = !CheckFingerPrintPasswd.isFingerPrintExsit(activity);
            BaseHianalyticsUtil.reportLogForVoc("Verify_Sec_Info_ID",
                    "startSetFingerPrintPasswd()==go()isFingerPrintExsit:" + isFingerPrintExsit);
            LogC.i("PasswordSetManager",
                    getSubProcessPrefix() + "activity isFingerPrintExsit:" + isFingerPrintExsit, false);
            Intent intent = new Intent();
            intent.setClassName(activity, paymentSettingsClassName);
            // A non-null value is written into the shared static initParams, so later intents
            // built from it also carry the value until initSetup replaces the object.
            if (mPayKeywords != null) {
                initParams.payPassword = mPayKeywords;
            }
            ParamsEncryptUtil.setInitParamsToIntent(intent, initParams);
            intent.putExtra(biometricVerificationKey, true);
            intent.putExtra(needCheckPayPwdKey, needCheckPayPwd);
            intent.putExtra(FROM_ACTIVITY, fromActivity);
            intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
            activity.startActivityForResult(intent, requestCode);
            // Tests the stored activity, not the parameter: only an activity-based manager whose
            // host is BindCardSuccessActvity closes that host after launching.
            if (isActivity && this.activity != null
                    && "BindCardSuccessActvity".equals(this.activity.getLocalClassName())) {
                this.activity.finish();
            }
        } else {
            // This branch sends no is_need_check_pay_pwd extra, unlike the fingerprint branch.
            Boolean hardwareSupport = FaceManager.getInstance(activity).checktHardwareSupport();
            LogC.i("PasswordSetManager",
                    getSubProcessPrefix() + "activity hardwareSupport:" + hardwareSupport, false);
            if (hardwareSupport) {
                Boolean faceEnabled = WalletInfoManager.canPayByFace(initParams.getAccountId());
                LogC.i("PasswordSetManager",
                        getSubProcessPrefix() + "activity faceEnabled:" + faceEnabled, false);
                Intent intent = new Intent();
                intent.setClassName(activity, paymentSettingsClassName);
                ParamsEncryptUtil.setInitParamsToIntent(intent, initParams);
                intent.putExtra(biometricVerificationKey, true);
                intent.putExtra(FROM_ACTIVITY, fromActivity);
                intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
                activity.startActivityForResult(intent, requestCode);
                if (isActivity && this.activity != null
                        && "BindCardSuccessActvity".equals(this.activity.getLocalClassName())) {
                    this.activity.finish();
                }
            }
        }
        this.activity = null;
    }

    /**
     * Mirrors the activity overload but launches with startActivity, so no result comes back. It
     * accepts no pay password and finishes no host, and it clears this.fragment at the end.
     */
    public void startSetFingerPrintPasswd(Fragment fragment) {
        Boolean fingerPrintSupport = FingerPrintManager.isSupportFingerPrint();
        LogC.i("PasswordSetManager",
                getSubProcessPrefix() + "fragment fingerprintEnabled:" + fingerPrintSupport, false);
        if(fingerPrintSupport) {
            boolean isFingerPrintExsit = !CheckFingerPrintPasswd
                    .isFingerPrintExsit(fragment.getActivity());
            LogC.i("PasswordSetManager",
                    getSubProcessPrefix() + "fragment isFingerPrintExsit:" + isFingerPrintExsit, false);
            Intent intent = new Intent();
            intent.setClassName(fragment.getActivity(), paymentSettingsClassName);
            ParamsEncryptUtil.setInitParamsToIntent(intent, initParams);
            intent.putExtra(needCheckPayPwdKey, needCheckPayPwd);
            intent.putExtra(biometricVerificationKey, true);
            intent.putExtra(FROM_ACTIVITY, fromActivity);
            intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
            fragment.startActivity(intent);
        } else {
            Boolean hardwareSupport = FaceManager.getInstance(fragment.getActivity()).checktHardwareSupport();
            LogC.i("PasswordSetManager",
                    getSubProcessPrefix() + "fragment checkHardware:" + hardwareSupport, false);
            if(hardwareSupport) {
                Boolean faceEnabled = WalletInfoManager.canPayByFace(initParams.getAccountId());
                LogC.i("PasswordSetManager",
                        getSubProcessPrefix() + "fragment faceEnabled:" + faceEnabled, false);
                Intent intent = new Intent();
                intent.setClassName(fragment.getActivity(), paymentSettingsClassName);
                ParamsEncryptUtil.setInitParamsToIntent(intent, initParams);
                intent.putExtra(FROM_ACTIVITY, fromActivity);
                intent.putExtra(biometricVerificationKey, true);
                intent.putExtra("wallet_process_start_timestamp", processStartTimestamp);
                fragment.startActivity(intent);
            }
        }
        this.fragment = null;
    }

    /**
     * A signed-in account counts only when its user id is non-empty; in that case the wallet-info
     * query starts at once, otherwise a login without login UI runs first and feeds the same
     * query.
     */
    private void beginToGetBaseInfo() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        boolean hasLogined = accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId());
        BaseHianalyticsUtil.reportLogForVoc("Verify_Sec_Info_ID",
                "beginToGetBaseInfo()判断使用户登录状态:isLogin=" + hasLogined);
        if(hasLogined) {
            initParams.setAccountId(accountInfo.getUserId());
            queryWalletInfo(handler, QUERY_WALLET_INFO_SUCCESS, QUERY_WALLET_INFO_FAIL);
        } else {
            loginHwAccount(false);
        }
    }

    /**
     * The handler and both security-phone codes are handed to SecureUtil; when the call returns
     * true, success is posted here directly so the guide step runs.
     */
    private void obtainSecurityPhone() {
        boolean hasSecurityPhone = SecureUtil.hasSecurityPhoneInited(activity,
                initParams, handler,
                QUERY_SECURITY_PHONE_SUCCESS, QUERY_SECURITY_PHONE_FAIL);
        BaseHianalyticsUtil.reportLogForVoc("Verify_Sec_Info_ID",
                "获取钱包信息成功==>obtainSecurityPhone()：验证手机安全：hasSecurityPhone=" + hasSecurityPhone);
        if(hasSecurityPhone) {
            handler.sendEmptyMessage(QUERY_SECURITY_PHONE_SUCCESS);
        }
    }

    /**
     * Runs setup and the first query on a ThreadPoolManager thread. Looper.prepare is skipped if
     * that thread already has a looper, since preparing twice on one thread throws. Looper.loop
     * then keeps the thread running its message loop after the setup calls return.
     */
    public void prepareToSet(final boolean isStartGuide) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if(Looper.myLooper() == null) {
                    Looper.prepare();
                }
                initSetup(isStartGuide);
                beginToGetBaseInfo();
                Looper.loop();
            }
        });
    }

    /**
     * requestCode is stored after the task is submitted; it is read only once the security-phone
     * check succeeds and a pay password already exists.
     */
    public void guideSetPassword(int requestCode) {
        prepareToSet(true);
        this.requestCode = requestCode;
    }

    /**
     * Returns early while a dialog is showing, so repeated calls keep a single dialog; touches
     * outside it do not dismiss it.
     */
    protected void startProgress(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(activity);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Dismisses only while the stored activity exists and is not destroyed, so after a guide
     * method has cleared activity this does nothing.
     */
    protected void cancelProgress() {
        if (activity != null && !activity.isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    private void showToast(int msgId) {
        ToastManager.show(activity, msgId);
    }

    public void setFromActivity(String fromActivity) {
        this.fromActivity = fromActivity;
    }

    /**
     * The local prefix argument is ignored in favour of a fixed class tag. processStartTimestamp
     * receives what CommonUtil.getSecondSegment extracts from processPrefix, with an empty
     * default.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String localPrefix) {
        super.setProcessPrefix(processPrefix, "PasswordSetManager|");
        processStartTimestamp = CommonUtil.getSecondSegment(processPrefix, "");
    }
}
