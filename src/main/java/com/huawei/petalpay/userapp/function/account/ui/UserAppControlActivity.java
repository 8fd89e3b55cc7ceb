/*
 * Runs a transparent account-control step that decides whether the user is sent to a mission, to
 * login or to registration, and reports a numeric result back to whoever started it. init reads
 * the launch extras. If both a mission and a mission id are present, dealSpecialMission takes over
 * and the outcome is posted as an EventBus MissionEvent. Otherwise the presenter's dealBusiness
 * runs, and the view callbacks it can reach (showMessage, showAuthDetail, dismissDialog,
 * updateAuthStatus) each post a numbered message to LocalHandler. handleMessage turns those
 * numbers into a toast, a registration jump, jumpLogin or controlResult. controlResult, and then
 * handleControlResult, branch on entranceType to pick the result, the next page or a quit.
 */
package com.huawei.petalpay.userapp.function.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.LoginHwAccountCallback;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.UserOprManager;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.account.presenter.UserAppControlPresenter;
import com.huawei.petalpay.userapp.function.account.ui.inter.IUserAppControlView;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.cashier.util.ActionFlagUtil;
import com.huawei.petalpay.userapp.function.register.ui.RegisterAccountActivity;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.userapp.function.register.util.RegisterReportUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.http.restclient.util.HttpCommonErrorDesc;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.MissionEvent;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.dialog.LoginAgainDialog;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class UserAppControlActivity extends BaseUserAppActivity implements IUserAppControlView {
    /**
     * Evaluates to 10300. handleMessage returns it for cashier and promotion_bind_card entries
     * when ActionFlagUtil.isRequestFlag(needGuide, 4) is false, and controlResult attaches
     * hwAccessToken to the result intent only for this code.
     */
    public static final int ACCESS_TOKEN_RESULT_CODE = Integer.parseInt("10300");
    private static final String TAG = "UserAppControlActivity";
    private String activityPage;
    private String entranceType;
    private String accountType;
    private boolean isSmsLogin;
    private UserAppControlPresenter presenter;
    private String mobile;
    private String custName;
    private String idNo;
    private String source;
    private String ageGroup;
    private String hwAccessToken;
    private boolean isTrustLogin;
    private boolean hasTrans;
    private int needGuide;
    /**
     * Messages from the view callbacks are queued here and handled later through handleMessage, on
     * the looper of the thread that built the activity.
     */
    private LocalHandler handler = new LocalHandler(this);
    private boolean isBack;
    private boolean isStayAfterReg;
    /**
     * When true, a login mission first asks for confirmation through LoginAgainDialog before it
     * moves on to login.
     */
    private boolean loginTip = false;

    private String activityTag;
    private String mission;
    private String missionId;
    /**
     * Set in onPause during an hwidLogin mission so that onResume can tell the account login UI
     * was shown and the user has now come back.
     */
    private boolean isHwIdLoginPending = false;

    /**
     * Sends the mission outcome to EventBus subscribers, tagged with the current missionId.
     */
    private void postMissionEvent(int result, Intent intent) {
        LogPetalPay.info(TAG, "postMissionEvent");
        MissionEvent event = new MissionEvent();
        event.setId(missionId);
        event.setResultCode(result);
        event.setData(intent);
        EventBus.getDefault().post(event);
        // Clearing the id makes hasMission false, so later controlResult or onActivityResult calls
        // use the entrance-type branches and do not post a second event for the same mission.
        missionId = null;
    }

    /**
     * Handles the three known mission names. Any other name is answered at once with result 4 and
     * the activity closes.
     */
    private void dealSpecialMission() {
        LogPetalPay.info(TAG, "dealSpecialMission");
        final PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(this);
        if ("login".equals(mission)) {
            LogPetalPay.info(TAG, "jumpAuthMission with login");
            if (loginTip) {
                LoginAgainDialog.newInstance().show(this, new LoginAgainDialog.LoginAgainCallBack() {
                    @Override
                    public void sureClick() {
                        // Passing false for trust login makes jumpLogin go the password or SMS
                        // verify path, because updateAuthStatus posts message 5.
                        updateAuthStatus(false, accountManager.isHasPayPwd(),
                                accountManager.getAuthorizeMobile());
                    }

                    @Override
                    public void cancelClick() {
                        controlResult(4);
                    }
                });
            } else {
                updateAuthStatus(false, accountManager.isHasPayPwd(),
                        accountManager.getAuthorizeMobile());
            }
        } else if ("register".equals(mission)) {
            LogPetalPay.info(TAG, "jumpAuthMission with register");
            // Registration is seeded with the masked name and ID values the account manager
            // already holds, not with values read from the intent.
            mobile = accountManager.getAuthorizeMobile();
            custName = accountManager.getCustNameMask();
            idNo = accountManager.getCtfCodeMask();
            ageGroup = accountManager.getAgeGroupFlag();
            jumpRegister();
        } else if ("hwidLogin".equals(mission)) {
            HwAccountManagerWrapper.loginHWAccount(mContext, false, new LoginHwAccountCallback() {
                @Override
                public void onLoginSuccess() {
                    postMissionEvent(1, null);
                    finish();
                }

                @Override
                public void onLoginError(int errCode) {
                    LogPetalPay.error(TAG, "login hwid error: " + errCode);
                    // Error 2012 is reported as 4, the same code used for user cancel elsewhere.
                    // Every other error code becomes 2.
                    postMissionEvent(errCode == 2012 ? 4 : 2, null);
                    finish();
                }
            });
        } else {
            LogPetalPay.info(TAG, "jumpAuthMission but not found, mission: " + mission);
            postMissionEvent(4, null);
            finish();
        }
    }

    /**
     * Both the mission name and its id must be non-empty. An id alone or a name alone counts as no
     * mission.
     */
    private boolean hasMission() {
        return !TextUtils.isEmpty(mission) && !TextUtils.isEmpty(missionId);
    }

    /**
     * Runs at the end of controlResult. At most one block matches because entranceType holds a
     * single value. Verify entries quit PetalPay on cancel (3 or 4) or failure (7) and return the
     * code as the result only on other codes.
     */
    private void handleControlResult(int resultCode) {
        if (TextUtils.equals(entranceType, "verify")) {
            if (resultCode == 3 || resultCode == 4) {
                LogPetalPay.info(TAG, "controlResult verify cancel :" + resultCode
                        + ",quitPetalPay_CANCEL", false);
                AccountUtil.quitPetalPay(this);
            } else if (resultCode == 7) {
                LogPetalPay.info(TAG, "controlResult verify failed", false);
                AccountUtil.quitPetalPay(this);
            } else {
                LogPetalPay.info(TAG, "controlResult verify success", false);
                setResult(resultCode);
            }
            finish();
        }

        if (TextUtils.equals(entranceType, "outside")) {
            if (resultCode == 3 || resultCode == 4) {
                LogPetalPay.info(TAG, "controlResult verify cancel :" + resultCode
                        + ",PetalPay_Other_Scenarios_CANCEL", false);
            } else if (resultCode == 7) {
                LogPetalPay.info(TAG, "controlResult verify failed", false);
            } else {
                LogPetalPay.info(TAG, "controlResult verify success", false);
            }
            setResult(resultCode);
            finish();
        }

        if (TextUtils.equals(entranceType, "third_party")) {
            RegisterReportUtil.reportRegisterResult("com.huawei.petalpay.intent.action.create.account");
            // Example: resultCode 5 with isBack false goes to jumpActivityByKey. resultCode 4, or
            // any code with isBack true, is returned to the caller unchanged.
            if (isBack || (resultCode != 1 && resultCode != 5)) {
                setResult(resultCode);
            } else {
                jumpActivityByKey(activityPage);
            }
            finish();
        }
    }

    /**
     * Trust login skips every prompt and is treated as a login success through loginResult(1).
     */
    private void jumpLogin() {
        LogPetalPay.info(TAG, "jumpLogin : mIsTrustLogin ：" + isTrustLogin + " and entranceType :"
                + entranceType, false);
        DevOpsBiUtil.report("Wallet_PetalPay_027", "Wallet_PetalPay_027001", "0",
                "login start,mIsTrustLogin" + isTrustLogin + "|hasSetPwd:" + hasTrans
                        + "|isSMSLogin:" + isSmsLogin);
        if (isTrustLogin) {
            loginResult(1);
        } else {
            LogPetalPay.info(TAG, "jumpLogin : hasSetTrans ：" + hasTrans + " and isSMSLogin is "
                    + isSmsLogin, false);
            // The password page is used only when a transaction password exists and SMS login was
            // not asked for. Otherwise startVerify runs with the stored mobile.
            if (hasTrans && !isSmsLogin) {
                LogPetalPay.info(TAG, "jumpLogin : loginTransType ：" + pwdSalt, false);
                boolean isLoadAuth = false;
                // isLoadAuth is true only for the CLOSE, FP and FACE transaction types. Any other
                // value, or a null one, opens the page with false.
                if (TextUtils.equals(pwdSalt, "CLOSE")
                        || TextUtils.equals(pwdSalt, "FP")
                        || TextUtils.equals(pwdSalt, "FACE")) {
                    isLoadAuth = true;
                }
                showPwdLoginPage(isLoadAuth);
            } else {
                startVerify(true, mobile);
            }
        }
    }

    /**
     * Forwards the collected identity data and the bind-card and guide flags to
     * RegisterAccountActivity. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of that
     * activity in the task.
     */
    private void jumpRegister() {
        Intent intent = new Intent();
        intent.setClass(this, RegisterAccountActivity.class);
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        String requestKey = BindCardHelper.getBindRequestKey(safeIntent);
        if (!TextUtils.isEmpty(requestKey)) {
            intent.putExtra("bind_card_request_key", requestKey);
        }
        if (safeIntent.getBooleanExtra("justRegisterBundleKey", false)) {
            intent.putExtra("justRegisterBundleKey", true);
        }
        intent.putExtra("flag_is_need_guide", needGuide);
        intent.putExtra("transactionId", getBusinessTransactionId());
        intent.putExtra("isStayAfterReg", isStayAfterReg);
        intent.putExtra("ageGroupBundleKey", ageGroup);
        intent.putExtra("accountTypeBundleKey", accountType);
        intent.putExtra("mobileBundleKey", mobile);
        intent.putExtra("nameBundleKey", custName);
        intent.putExtra("idNoBundleKey", idNo);
        intent.putExtra("entranceTypeKey", entranceType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The paychange entries start registration without waiting for a result. Every other entry
        // uses request code 1, which onActivityResult answers by passing the result on and
        // finishing.
        if (TextUtils.equals(entranceType, "paychange_create")
                || TextUtils.equals(entranceType, "paychange_upgrade")) {
            SafeStartActivityUtil.startActivity(this, intent);
        } else {
            SafeStartActivityUtil.startActivityForResult(this, intent, 1);
        }
    }

    /**
     * The settingPay page opens the password setting screen and closes this one. Any other key
     * marks the account opened, restores the caller's business source and opens the balance page,
     * leaving finishing to the caller.
     */
    private void jumpActivityByKey(String activityPage) {
        LogPetalPay.info(TAG, "jumpActivity by activityKey", false);

        if (TextUtils.equals(activityPage, "settingPay")) {
            JumpPageCommonUtil.jumpToSettingPayPwd(this, 6);
            finish();
        } else {
            PetalPayAccountManager.setAccountOpened(mContext, true);
            BusinessSourceManager.getInstance().setSource(source);
            JumpPageCommonUtil.jumpToAccountBalance(this);
        }
    }

    @Override
    public void showError(String errorCode, String message) {
        // Wallet entries only close. Other entries return RESULT_CANCELED unless a later setResult
        // overrides it: 6 for error code -96, or -11 for a network error code.
        if (!TextUtils.equals(entranceType, "wallet")) {
            setResult(RESULT_CANCELED);
            if ("-96".equals(errorCode)) {
                setResult(6);
            } else if (HttpCommonErrorDesc.isNetErrorCode(errorCode)) {
                setResult(-11);
            }
        }

        finish();
    }

    @Override
    public void showMessage(String message) {

        // Messages are shown only for wallet and third_party entries. For any other entrance type
        // they are dropped.
        if (TextUtils.equals(entranceType, "wallet") || TextUtils.equals(entranceType, "third_party")) {
            Message temp = new Message();
            temp.what = 1;
            temp.obj = message;
            handler.sendMessage(temp);
        }
    }

    @Override
    public void showAuthDetail(String mobile, String custName, String idNo, String ageGroup, String hwAccessToken) {
        this.mobile = mobile;
        this.custName = custName;
        this.idNo = idNo;
        this.ageGroup = ageGroup;
        this.hwAccessToken = hwAccessToken;
        Message temp = new Message();
        temp.what = 2;
        handler.sendMessage(temp);
    }

    @Override
    public void updateAuthStatus(boolean isTrustLogin, boolean hasTrans, String authorizeMobile) {
        this.hasTrans = hasTrans;
        this.mobile = authorizeMobile;
        this.isTrustLogin = isTrustLogin;
        // Marks that a UI operation took place before the login flow starts through message 5.
        UserOprManager.getInstance().setHasUiOprFlag(true);
        Message temp = new Message();
        temp.what = 5;
        handler.sendMessage(temp);
    }

    @Override
    public void init() {

        // Reads every launch parameter first, because both the mission path and the presenter path
        // depend on these fields.
        SafeIntent intent = new SafeIntent(this.getIntent());
        source = intent.getStringExtra("sourceBundleKey");
        activityPage = intent.getStringExtra("activityPageBundleKey");
        accountType = intent.getStringExtra("accountTypeBundleKey");
        entranceType = intent.getStringExtra("entranceTypeKey");
        needTempToken = intent.getBooleanExtra("isNeedTempToken", false);
        pwdSalt = intent.getStringExtra("flag_trans_type");
        activityTag = intent.getStringExtra("flag_activity_tag");
        String temToken = intent.getStringExtra("mercOrderNo");
        boolean needReport = intent.getBooleanExtra("isNeedRefresh", false);
        if (!TextUtils.isEmpty(temToken)) {
            // The encrypted token comes from the mercOrderNo extra and is decrypted into pwdToken
            // only when that extra is non-empty.
            pwdToken = PetalPayAegisAESUtil.descryptAegisPersistent(temToken);
        }
        // The guide flag defaults to 24 when the caller gives none.
        needGuide = intent.getIntExtra("flag_is_need_guide", 24);
        isSmsLogin = intent.getBooleanExtra("smsLoginBundleKey", false);
        isBack = intent.getBooleanExtra("isBackBundleKey", false);
        isStayAfterReg = intent.getBooleanExtra("isStayAfterReg", false);
        // A missing entrance type is treated as wallet and a blank account type as HUAWEI_UP, so
        // the branches below always have a value to compare.
        if (TextUtils.isEmpty(entranceType)) {
            entranceType = "wallet";
        }
        if (StringUtil.isEmpty(accountType, true)) {
            LogPetalPay.info(TAG, "init, channel default", false);
            accountType = "HUAWEI_UP";
        }

        mission = intent.getStringExtra("missionKey");
        missionId = intent.getStringExtra("missionIdKey");
        loginTip = intent.getBooleanExtra("loginTipKey", false);

        LogPetalPay.info(TAG, "init, entranceType=" + entranceType + ", mission=" + mission, false);

        // Special operation for missions
        if (hasMission()) {
            dealSpecialMission();
            return;
        }

        // Only third_party entries check connectivity up front. When offline they show a toast and
        // end with result 3 before the presenter is called.
        if (!NetworkUtil.isNetworkConnected(mContext) && TextUtils.equals(entranceType, "third_party")) {
            LogPetalPay.info(TAG, "controlResult show net error ", false);
            ToastManager.show(this, getString(R.string.petalpay_network_fail));
            controlResult(3);
            return;
        }

        presenter.dealBusiness(accountType, entranceType, needReport);
    }

    @Override
    public boolean isBusinessPage() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from jumpRegister. Its result and data are passed to the caller
        // unchanged and also posted as a mission event when a mission is still active.
        if (requestCode == 1) {
            setResult(resultCode, data);
            if (hasMission())
                postMissionEvent(resultCode, data);
            finish();
        }
        // 6 is the same request code that jumpActivityByKey passes when it opens the password
        // setting page.
        if (requestCode == 6) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        setTitle("");
    }

    @Override
    public void dismissDialog() {
        // Goes through the handler like the other callbacks, and case 3 then reports success as
        // controlResult(1).
        handler.sendEmptyMessage(3);
    }

    /**
     * Dispatches the codes posted by the callbacks: 1 shows a toast, 2 handles auth details, 3
     * reports success, 4 closes the activity and 5 starts login.
     */
    private void handleMessage(Message msg) {
        LogPetalPay.info(TAG, "handleMessage what=" + msg.what, false);
        switch (msg.what) {
            case 1:
                ToastManager.show(this, msg.obj.toString());
                break;
            case 2: {
                if (TextUtils.equals(entranceType, "login")) {
                    controlResult(4);
                    break;
                }
                // Cashier and bind-card entries whose guide flag lacks request flag 4 do not
                // register here. They return 10300 so the caller gets the access token.
                if ((TextUtils.equals(entranceType, "cashier")
                        || TextUtils.equals(entranceType, "promotion_bind_card"))
                        && !ActionFlagUtil.isRequestFlag(needGuide, 4)) {
                    controlResult(ACCESS_TOKEN_RESULT_CODE);
                    break;
                }
                UserOprManager.getInstance().setHasUiOprFlag(true);
                if (TextUtils.equals(activityPage, "settingPay")) {
                    SafeIntent intent = new SafeIntent(null);
                    intent.putExtra("entrance_type", activityPage);
                    JumpPageCommonUtil.jumpToGuidePassSetting(this, intent);
                    finish();
                    break;
                }

                // When the HiCar source is current, the balance page opens directly instead of
                // registration, and the activity stays open.
                if (TextUtils.equals(BusinessSourceManager.getInstance().getSource(),
                        "HI_CAR_SDK_101")) {
                    LogPetalPay.info(TAG, "hiCar sdk page.");
                    BusinessSourceManager.getInstance().setSource(source);
                    JumpPageCommonUtil.jumpToAccountBalance(this);
                    break;
                }
                jumpRegister();
                // Wallet, verify and paychange entries close right after starting registration.
                // Other types stay open to receive the request-code-1 result.
                if (TextUtils.equals(entranceType, "wallet")
                        || TextUtils.equals(entranceType, "verify")
                        || TextUtils.equals(entranceType, "paychange_create")
                        || TextUtils.equals(entranceType, "paychange_upgrade")) {
                    finish();
                    break;
                }

                break;
            }
            case 3:
                controlResult(1);
                break;
            case 4:
                finish();
                break;
            case 5:
                jumpLogin();
                break;
            default:
                LogPetalPay.info(TAG, "handleMessage default.", false);
                break;
        }
    }

    @Override
    public void addPresenters() {
        // The presenter is created only once, so a repeated call registers the same instance again
        // rather than making a new one.
        if (presenter == null) {
            presenter = new UserAppControlPresenter();
        }

        addToPresenters(presenter);
    }

    /**
     * Maps a numeric outcome to the next step for each entrance type. A pending mission takes
     * priority, returning the temporary token and posting the event.
     */
    @Override
    public void controlResult(int resultCode) {
        LogPetalPay.info(TAG, "controlResult resultCode is " + resultCode, false);

        // Mission
        if (hasMission()) {
            Intent intent = new Intent();
            intent.putExtra("tempToken", getTemporaryToken());
            setResult(resultCode, intent);
            postMissionEvent(resultCode, intent);
            finish();
            return;
        }

        if (TextUtils.equals(entranceType, "wallet")) {
            // 1 and 5 both count as success: 1 comes from dismissDialog and 5 from a login
            // success.
            if (resultCode == 1 || resultCode == 5) {
                jumpActivityByKey(activityPage);
            } else {
                if (TextUtils.equals(activityPage, "settingPay")) {
                    SafeIntent intent = new SafeIntent(null);
                    if (resultCode == 7) {
                        // For result 7 on the settingPay page, the LOGIN control message is
                        // attached as error only when its value is "1".
                        FunctionControlBean functionControl = FunctionControlManager.getInstance(mContext).queryControl("LOGIN");
                        if (TextUtils.equals(functionControl.getVal(), "1")) {
                            intent.putExtra("error", functionControl.getMsg());
                        }
                    }
                    setResult(resultCode, intent);
                    finish();
                    return;
                }
                LogPetalPay.info(TAG, "quitPetalPay_ENTRANCE_TYPE_HOME", false);
                AccountUtil.quitPetalPay(this);

                finish();
            }
        }

        if (TextUtils.equals(entranceType, "login")) {
            if (needTempToken) {
                Intent intent = new Intent();
                intent.putExtra("tempToken", getTemporaryToken());
                setResult(resultCode, intent);
            } else {
                setResult(resultCode);
            }
            finish();
        }

        // Example: entranceType cashier, an empty activityPage, result 10300 and needTempToken
        // true give an intent that carries both hwAccessToken and tempToken. With a non-empty
        // activityPage, the page jump replaces the returned result.
        if (TextUtils.equals(entranceType, "cashier") || TextUtils.equals(entranceType, "paychange")
                || TextUtils.equals(entranceType, "withhold") || TextUtils.equals(entranceType, "promotion_bind_card")) {
            if (TextUtils.isEmpty(activityPage)) {
                Intent intent = new Intent();
                if (resultCode == ACCESS_TOKEN_RESULT_CODE) {
                    intent.putExtra("hwAccessToken", hwAccessToken);
                }
                if (needTempToken) {
                    intent.putExtra("tempToken", getTemporaryToken());
                }
                setResult(resultCode, intent);
            } else {
                jumpActivityByKey(activityPage);
            }
            finish();
        }

        // Wallet, login and cashier-like types also reach this call, but handleControlResult acts
        // only on verify, outside and third_party.
        handleControlResult(resultCode);
    }

    /**
     * Sets hasShowPD before opening the password collector. The verify_cashier source is added
     * only for cashier entries.
     */
    public void showPwdLoginPage(boolean isLoadAuth) {
        hasShowPD = true;
        Bundle bundle = new Bundle();
        if ("cashier".equals(entranceType)) {
            bundle.putString("flag_source_enter", "verify_cashier");
        }
        bundle.putString("content", getString(R.string.petalpay_pwd_login_dialog_tip));
        bundle.putBoolean("loginScenes", true);
        bundle.putBoolean("supportSettingVerifyType", false);
        showCollectPassActivity(isLoadAuth, bundle);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onNotifyLoginAgainSuccess() {
        super.onNotifyLoginAgainSuccess();
        // A successful repeat login counts as login success, result 5.
        controlResult(5);
    }

    @Override
    public void loginResult(int resultCode) {
        super.loginResult(resultCode);

        if (TextUtils.equals(entranceType, "third_party")) {
            RegisterReportUtil.reportDeepLinkStartEnd("com.huawei.petalpay.intent.action.create.account");
        }

        if (resultCode == 1) {
            controlResult(5);
        } else if (resultCode == 3) {
            DevOpsBiUtil.reportCancel("Wallet_PetalPay_027", "Wallet_PetalPay_027002");
            controlResult(4);
        } else if (resultCode == -11) {
            controlResult(-11);
        } else {
            controlResult(7);
        }
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity in
     * memory. Messages that arrive after it is collected are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        private final WeakReference<UserAppControlActivity> activityRef;

        public LocalHandler(UserAppControlActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserAppControlActivity activity = activityRef.get();
            if (activity == null) {
                LogPetalPay.error(TAG, "UserAppControlActivity is null.", false);
                return;
            }
            activity.handleMessage(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LogPetalPay.info(TAG, "onResume isHwIDLogin is " + isHwIdLoginPending);
        // On return from the account login UI, if no account is signed in on a phone that is not a
        // third-party one, the mission is reported as cancelled (4) and the activity closes.
        if (!PetalPayPhoneDeviceUtil.isThirdPartyPhone() && isHwIdLoginPending && !HwAccountManagerWrapper.hasLoginHWAccount(mContext)) {
            postMissionEvent(4, null);
            finish();
        }

        UIUtil.setHwSecureFlag(getWindow(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause during an hwidLogin mission marks the login as pending, including the pause
        // caused by the login screen itself.
        if ("hwidLogin".equals(mission)) {
            isHwIdLoginPending = true;
        }
        // The secure window flag is on only while the activity is in the foreground: it is cleared
        // here and set again in onResume.
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void reportResume() {
        // The empty override replaces the base class's resume reporting for this activity.
        return;
    }
}
