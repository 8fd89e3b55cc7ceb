/*
 * Handles the second entry of a payment password and submits it. The entry is compared with the
 * first one passed in the launching intent. Types 13 and 14 then return the first entry to the
 * caller; other types fetch a transport public key through the presenter, encrypt the password,
 * and send a set, reset or modify request chosen by mPayPwdType. Presenter results come back
 * through the IPetalPayPwdView callbacks, which lead to handlerSuccess or handlerFailed; some
 * failures detour through the OTP activity or an EventBus SMS code event, either of which can
 * restart the key fetch. onCreate must parse the intent before building the fragment, and its
 * EventBus registration is undone in onDestroy.
 */
package com.huawei.petalpay.usercommon.ui.passwords;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.BiometricSecurityManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.eventbus.SmsCodeEvent;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.otp.util.SerializableMapUtil;
import com.huawei.petalpay.usercommon.base.otp.view.activity.PetalPayOTPActivity;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.ui.passwords.fragment.PetalPaySetFragment;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PetalPayPwdSetRequest;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.SetPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.AppStolenUnfreezeResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PasswordExistenceResp;
import com.huawei.petalpay.usercommon.ui.passwords.persenter.PetalPayPwdPresenter;
import com.huawei.petalpay.usercommon.ui.passwords.view.IPetalPayPwdView;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.timekeeper.TimeKeeper;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付密码确认页：第二次输入
 *
 * 这个 activity 涵盖了设置、重置和修改支付密码的功能。
 */
public class PayPassConfirmActivity extends PetalPayPassBaseActivity implements PetalPaySetFragment.PayPasswordSetCallback, IPetalPayPwdView {
    private static final String TAG = "PayPassConfirmActivity";

    /**
     * Target of the intent sent after a successful stolen-unfreeze reset; it is launched by class
     * name string with FLAG_ACTIVITY_CLEAR_TOP rather than by class literal.
     */
    private static final String STOLEN_UNFREEZE_CLASS_NAME = "com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountManageActivity";

    /**
     * Serves both as the error code passed to handlerFailed when encryption yields empty output
     * and as the BI report code; handlePwdError replaces its raw diagnostic message with the
     * localized system error text.
     */
    private static final String EMPTY_DATE_FLAG = "empty_data";

    /**
     * Bundle keys for saving both entries encrypted in onSaveInstanceState and reading them back
     * in initFragment.
     */
    public static final String FIRST_INPUT_CONTENT = "firstInputContent";

    public static final String SECOND_INPUT_CONTENT = "secondInputContent";

    /**
     * Used both to show the confirm fragment and to find it again after a restore, so a recreated
     * activity reuses the existing fragment instead of adding another.
     */
    public static final String CONFIRM_PASSWORD_TAG = "FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD";

    public static final String TO_ACCOUNT_MANAGE_ACTIVITY_MSG = "TO_MANAGE_ACTIVITY_MSG";

    // 第一次输入的密码
    private String mFirstInputPwd;

    // 第二次输入的密码
    private String mSecondInputPwd;

    // 交易类型
    private String mTransType;

    // 商户订单号
    private String mMercOrderNo;

    // 标识设置密码的业务，用于可疑被盗重置密码
    private int mSuspectStolenBusi;

    // 标识设置密码的流程，如：10设置密码，11重置密码，12修改密码
    private int mPayPwdType;

    // 临时票据，用于后续设置密码
    private String mTemporaryToken;

    /**
     * Read from "bind_card_temp_token" only for types 11 and 12, and passed only to the
     * stolen-unfreeze reset request.
     */
    private String mBindCardTempToken;

    /**
     * SMS verification code from a SmsCodeEvent; cleared when a face token arrives and after a
     * CST400001 retry. A nonempty value, like a temporary token, makes startSetPwd build the v2
     * request.
     */
    private String mVerifyCode;

    /**
     * Request number that is always set and cleared together with mVerifyCode.
     */
    private String mReceiptNo;

    /**
     * Face-liveness token decrypted from the OTP activity result; it is read only in
     * callBackSetPwdFailed, where a nonempty value lets CST400001 start a fresh OTP round.
     */
    private String mFaceTempToken;

    /**
     * Matches the OTP activity result in onActivityResult to the start made in jumpOTPSmsCode.
     */
    private static final int OTP_CODE_REQUEST = 12;

    /**
     * Created in addPresenters; every network call goes through it and answers through the
     * callBack methods.
     */
    private PetalPayPwdPresenter mPwdPresenter;

    /**
     * Static part of the join point handed to ReporterAspectJ at the start of onCreate; it is
     * built once in the static initializer.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;

    /**
     * 初始化 onCreate 的 AspectJ 切入点
     */
    static {
        initJoinPoint();
    }

    /**
     * Describes a method-execution join point for onCreate(Bundle); the name and parameter strings
     * given to the Factory have to keep matching the real onCreate for the report to name the
     * right method.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("PayPassConfirmActivity.java", PayPassConfirmActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.usercommon.ui.passwords.PayPassConfirmActivity", "android.os.Bundle", "bundle", "", "void"), 167);
    }

    private Fragment getOrRestoreConfirmFragment(Bundle bundle) {
        return getOrRestoreFragment(bundle, 3, CONFIRM_PASSWORD_TAG);
    }

    /**
     * A lookup by tag happens only when restoring (bundle non-null), because a fresh start has no
     * saved fragments; if the lookup finds nothing, a new PetalPaySetFragment is created for
     * activityType.
     */
    private Fragment getOrRestoreFragment(Bundle bundle, int activityType, String tag) {
        Fragment tempFragment = null;
        if (null != bundle) {
            tempFragment = getSupportFragmentManager().findFragmentByTag(tag);
        }
        return null == tempFragment ? PetalPaySetFragment.newInstance(activityType) : tempFragment;
    }

    /**
     * Last step of handlerFailed for codes not routed elsewhere. CST800002 is handled like
     * success: a security info refresh starts, the account is marked as having a password, and the
     * activity closes with result 301, the code handlerSuccess uses. Other codes show errorMsg
     * under the input, with EMPTY_DATE_FLAG replaced by the system error text.
     */
    private void handlePwdError(String errorCode, String errorMsg) {
        if (TextUtils.equals(errorCode, "CST800002")) {
            ThreadPoolManagerUtils.execute(TAG, "querySecurityInfo", new QuerySecurityInfoTask("", getApplicationContext(), null));
            PetalPayAccountManager.getInstance(mContext).setHasPayPwd(true);
            setResult(301);
            finish();
            return;
        }
        if (TextUtils.equals(EMPTY_DATE_FLAG, errorCode)) {
            errorMsg = getString(R.string.petalpay_common_system_error);
        }
        if (null != myFragment) {
            myFragment.setErrorTip(errorMsg);
        }
    }

    /**
     * Shared success path for set, reset, modify and a confirmed existence query. Time lock and
     * password timers are cleared and a security refresh queued first; then on the UI thread the
     * biometric binding is cleared, wallet info synced and 301 returned. A nonempty tempToken is
     * re-encrypted into the "tempToken" extra, e.g. callBackSetPwd("abc") returns it, while reset
     * and modify pass "" and return a bare 301.
     */
    private void handlerSuccess(String tempToken) {
        LogPetalPay.info(TAG, "handlerSuccess");
        // 清除时间锁
        TimeKeeper timeKeeper = TimeKeeper.getTimeKeeperByKey("passWordKeeper");
        if (null != timeKeeper) {
            timeKeeper.clearLockingTime();
        }
        // 清除支付密码计时
        WalletInfoUtil.clearPayPwdTimeKeeper();

        ThreadPoolManagerUtils.execute(TAG, "querySecurityInfo", new QuerySecurityInfoTask("", getApplicationContext(), null));
        PetalPayAccountManager.getInstance(mContext).setHasPayPwd(true);
        runOnUiThread(() -> {
            // 密码变化时，生物特征重置
            BiometricSecurityManagerWrapper.getInstance().clearBiometricId(AppContextWrapper.getApplicationContext());
            WalletInfoUtil.sysWalletInfo(null, 0, 0);
            if (TextUtils.isEmpty(tempToken)) {
                setResult(301);
            } else {
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtra("tempToken", PetalPayAegisAESUtil.encryptAegisPersistent(tempToken));
                setResult(301, intent);
            }
            ToastManager.show(PayPassConfirmActivity.this, PayPassConfirmActivity.this.getString(R.string.petalpay_common_pwd_set_success));

            LogPetalPay.info(TAG, "handlerSuccess finish.");
            finish();
        });
    }

    /**
     * Reports entering the confirm step with flag false; onBackPressed sends true. On restore the
     * saved entries overwrite those read from the intent by isPwdIntentLegal, which runs first.
     * myFragment may already be set by onAttachFragment during restore, in which case no lookup is
     * made.
     */
    private void initFragment(Bundle bundle) {
        PetalPayPwdPresenter.reportConfirmPayPassWord(mPayPwdType, false);
        if (null != bundle) {
            mFirstInputPwd = PetalPayAegisAESUtil.descryptAegisPersistent(bundle.getString(FIRST_INPUT_CONTENT));
            mSecondInputPwd = PetalPayAegisAESUtil.descryptAegisPersistent(bundle.getString(SECOND_INPUT_CONTENT));
        }

        if (null == myFragment) {
            myFragment = (PetalPaySetFragment) getOrRestoreConfirmFragment(bundle);
        }
        showFragment(myFragment, CONFIRM_PASSWORD_TAG);
    }

    /**
     * The only check is that the intent has extras; it also registers the enter and leave BI
     * events and loads trace data. It returns false only when extras are null, which makes
     * onCreate finish.
     */
    private boolean isPwdIntentLegal() {
        setBizReportEvent("action_pay_enter_pass_confirm", "action_pay_leave_pass_confirm");
        SafeIntent intent = new SafeIntent(getIntent());
        loadTraceReportData(intent);
        Bundle traceLog = intent.getExtras();
        if (null == traceLog) {
            LogPetalPay.error(TAG, "bundle is null.");
            return false;
        }

        // A missing "pay_pwd_type" reads as 0, which none of the branches in onNextStepClick or
        // callBackTransKey match, so the key callback only logs an error.
        mPayPwdType = traceLog.getInt("pay_pwd_type");
        mTransType = traceLog.getString("transType");
        mMercOrderNo = traceLog.getString("mercOrderNo");
        // Only 303 and 304 switch startResetPwd to the stolen-unfreeze path; the default 0 keeps
        // the ordinary reset.
        mSuspectStolenBusi = traceLog.getInt("pay_pass_suspect_stolen_reset_key", 0);

        // The first entry arrives encrypted under "pay_confirm_pwd" and is the value the second
        // entry is compared against.
        mFirstInputPwd = PetalPayAegisAESUtil.descryptAegisPersistent(traceLog.getString("pay_confirm_pwd"));
        // Only modify (12) and reset (11) read a temporary token; for set (10) it stays null, and
        // together with mVerifyCode this decides v1 or v2 in startSetPwd.
        if (mPayPwdType == 12
                || mPayPwdType == 11) {
            mTemporaryToken = PetalPayAegisAESUtil.descryptAegisPersistent(traceLog
                    .getString("temporaryToken"));
            mBindCardTempToken = traceLog.getString("bind_card_temp_token", "");
        }
        return true;
    }

    /**
     * Prefers the authorized mobile and falls back to the masked login mobile; if both are
     * missing, MOBILE_NO may be empty or null. The parameters travel as a SerializableMapUtil
     * under "paramKeyMap". A face token reply is handled in onActivityResult, and an SMS code
     * event in onEvent.
     */
    private void jumpOTPSmsCode() {
        String payMobileNo = PetalPayAccountManager.getInstance(this).getAuthorizeMobile();
        //如果支付手机号为空，用开户手机号
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo();
        if (TextUtils.isEmpty(payMobileNo) && accountInfo != null) {
            payMobileNo = accountInfo.getLoginMobileNoMask();
        }
        Map<String, Object> hashMap = new HashMap<>();
        // 任务类型
        hashMap.put("REQUEST_TYPE", "2");
        // 鉴权手机号
        hashMap.put("isHasAuthMobile", Boolean.TRUE);
        hashMap.put("MOBILE_NO", payMobileNo);
        hashMap.put("msg", getString(R.string.petalpay_login_dialog_tip));
        SafeIntent otpIntent = new SafeIntent(null);
        otpIntent.setClass(PayPassConfirmActivity.this, PetalPayOTPActivity.class);
        Bundle bundle = new Bundle();
        SerializableMapUtil serializableMapUtil = new SerializableMapUtil();
        serializableMapUtil.setMap(hashMap);
        bundle.putSerializable("paramKeyMap", serializableMapUtil);
        otpIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(this, otpIntent, OTP_CODE_REQUEST);
    }

    /**
     * Returns RESULT_OK with the message in "result_desc" and finishes; for CST340001 the stored
     * SMS send time is reset to 0 first.
     */
    private void previousPage(String errorMsg, String errorCode) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("result_desc", errorMsg);
        if (TextUtils.equals(errorCode, "CST340001")) {
            PetalPaySharePreference.getInstance(this).putInt("send_login_sms_time_key", 0);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shows loading and clears the tip before asking the presenter for the transport key. The
     * answer reaches callBackTransKey or callBackTransKeyFailed, and handlerFailed hides the
     * loading again. Every password submission passes through here.
     */
    private void startGenTransKey() {
        LogPetalPay.info(TAG, "startGenTransKey");
        myFragment.showLoading();
        myFragment.setErrorTip("");
        mPwdPresenter.getGenTransKey(mPayPwdType);
    }

    /**
     * For suspect-stolen businesses 303 and 304 the reset waits until NineEssenceManager calls
     * onUnfreeze; the callback captures the encrypted password and session key. Cancelling only
     * logs. Other values go to the plain reset with the transaction type.
     */
    private void startResetPwd(String encryptPwd, String authSessionKey) {
        if (303 == mSuspectStolenBusi
                || 304 == mSuspectStolenBusi) {
            NineEssenceManager.UnfreezeCallback unfreezeCallback = new NineEssenceManager.UnfreezeCallback() {
                @Override
                public void onCancel() {
                    LogPetalPay.info(TAG, "cancel fill nine essence or upload id card");
                }

                @Override
                public void onUnfreeze() {
                    mPwdPresenter.stolenUnfreezeResetPayPassword(mTemporaryToken, mBindCardTempToken, encryptPwd, authSessionKey);
                }
            };
            NineEssenceManager.getInstance().checkFollowUpAfterUnfreeze(this, unfreezeCallback);
        } else {
            mPwdPresenter.resetPayPassword(mTemporaryToken, mTransType, encryptPwd, authSessionKey);
        }
    }

    /**
     * Uses the v1 request when neither a temporary token nor an SMS code is present, otherwise the
     * v2 request carrying token, code and receipt number. Both add "bankCardSN" only when it is
     * nonempty.
     */
    private void startSetPwd(String encryptPwd, String authSessionKey) {
        if (TextUtils.isEmpty(mTemporaryToken) && TextUtils.isEmpty(mVerifyCode)) {
            LogPetalPay.info(TAG, "callBackTransKey setPwd v1");
            SetPasswordReq mSetConsumerInfo = new SetPasswordReq();
            mSetConsumerInfo.setTransPwd(encryptPwd);
            mSetConsumerInfo.setTransType(mTransType);
            mSetConsumerInfo.setMercOrderNo(mMercOrderNo);
            SafeIntent intent = new SafeIntent(getIntent());
            String bankCardSn = intent.getStringExtra("bankCardSN");
            if (!TextUtils.isEmpty(bankCardSn)) {
                mSetConsumerInfo.setBindCardSn(bankCardSn);
            }
            mPwdPresenter.setPayPassword(authSessionKey, mSetConsumerInfo);
        } else {
            LogPetalPay.info(TAG, "callBackTransKey setPwd v2");
            PetalPayPwdSetRequest mSetConsumerInfo = new PetalPayPwdSetRequest();
            mSetConsumerInfo.setTemporaryToken(mTemporaryToken);
            mSetConsumerInfo.setVerifyCode(mVerifyCode);
            mSetConsumerInfo.setReceiptNo(mReceiptNo);
            mSetConsumerInfo.setTransPwd(encryptPwd);
            mSetConsumerInfo.setTransType(mTransType);
            SafeIntent intent = new SafeIntent(getIntent());
            String bankCardSn = intent.getStringExtra("bankCardSN");
            if (!TextUtils.isEmpty(bankCardSn)) {
                mSetConsumerInfo.setBindCardSn(bankCardSn);
            }
            mPwdPresenter.setPayPasswordV2(authSessionKey, mSetConsumerInfo);
        }
    }

    /**
     * Reached only after both entries match.
     */
    private void onNextStepClick() {
        reportClickForBiz("action_pay_click_pass_confirm");
        // 此类流程直接返回第一次输入的密码，不校验网络
        if (mPayPwdType == 13
                || mPayPwdType == 14) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("collect_pay_pwd", PetalPayAegisAESUtil.encryptAegisPersistent(mFirstInputPwd));
            setResult(301, intent);
            finish();
            return;
        }
        // Checked before any request, so offline use shows a tip under the input instead of
        // calling the presenter.
        boolean isNetWork = NetworkUtil.isNetworkConnected(this);
        if (!isNetWork) {
            myFragment.setErrorTip(getString(R.string.petalpay_network_fail));
            return;
        }
        // A type 10 set on an opened account goes through an OTP round first, and its reply
        // restarts the flow at startGenTransKey; every other case fetches the key at once, e.g.
        // type 11 goes straight to startGenTransKey.
        if (PetalPayPwdPresenter.isAccountOpened(this) && mPayPwdType == 10) {
            jumpOTPSmsCode();
        } else {
            startGenTransKey();
        }
    }

    @Override
    public void addPresenters() {
        // Must run before any step that uses mPwdPresenter, which stays null until then.
        mPwdPresenter = new PetalPayPwdPresenter();
        addToPresenters(mPwdPresenter);
    }

    @Override
    public void callBackModifyPwd() {
        LogPetalPay.info(TAG, "callBackModifyPwd");
        BusinessBiUtil.report(mContext, TAG, "action_modify_success");
        handlerSuccess("");
    }

    @Override
    public void callBackModifyPwdFailed(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "callBackModifyPwdFailed");
        BusinessBiUtil.report(mContext, TAG, "action_pay_setting_failed");
        handlerFailed(errorCode, errorMsg);
    }

    /**
     * Answers the existence query that callBackSetPwdFailed issues for -2 and -11. If the server
     * reports a password exists, the set counts as succeeded; otherwise it fails through
     * handlerFailed with code -99 and the system error text.
     */
    @Override
    public void callBackQueryPwdExist(PasswordExistenceResp.CustExtFlag information) {
        LogPetalPay.info(TAG, "callBackQueryPwdExist");
        if (null != information && information.isTransPwdFlag()) {
            handlerSuccess("");
        } else {
            handlerFailed("-99", getString(R.string.petalpay_common_system_error));
        }
    }

    @Override
    public void callBackQueryPwdExistFailed(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "callBackQueryPwdExistFailed");
        handlerFailed(errorCode, errorMsg);
    }

    @Override
    public void callBackResetPwd() {
        LogPetalPay.info(TAG, "callBackResetPwd");
        BusinessBiUtil.report(mContext, TAG, "action_reset_success");
        handlerSuccess("");
    }

    @Override
    public void callBackResetPwdFailed(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "callBackResetPwdFailed");
        BusinessBiUtil.report(mContext, TAG, "action_pay_setting_failed");
        handlerFailed(errorCode, errorMsg);
    }

    @Override
    public void callBackSetPwd(String tempToken) {
        LogPetalPay.info(TAG, "callBackSetPwd");
        BusinessBiUtil.report(mContext, TAG, "action_pay_setting_success");
        handlerSuccess(tempToken);
    }

    @Override
    public void callBackSetPwdFailed(String errorCode, String errorMsg) {
        // Codes -2 and -11 trigger an existence query instead of failing, and
        // callBackQueryPwdExist then decides. CST400001 after a face token or SMS code was used
        // clears all three values and starts a new OTP round. Anything else is reported and handed
        // to handlerFailed, where CST400001 without prior verification also opens OTP.
        LogPetalPay.info(TAG, "callBackSetPwdFailed errorCode=" + errorCode);
        if (TextUtils.equals(errorCode, "-2")
                || TextUtils.equals(errorCode, "-11")) {
            mPwdPresenter.queryPasswordExistence();
        } else if (TextUtils.equals(errorCode, "CST400001")
                && (!TextUtils.isEmpty(mFaceTempToken) || !TextUtils.isEmpty(mVerifyCode))) {
            // 人脸和短信验证码不可复用
            mFaceTempToken = "";
            mVerifyCode = "";
            mReceiptNo = "";
            jumpOTPSmsCode();
        } else {
            BusinessBiUtil.report(mContext, TAG, "action_pay_setting_failed");
            handlerFailed(errorCode, errorMsg);
        }
    }

    @Override
    public void callBackStolenUnfreeze(AppStolenUnfreezeResp appStolenUnfreezeResp) {
        LogPetalPay.info(TAG, "stolenUnfreeze");
        // On 000000 it clears the time lock, refreshes security info and marks a password present.
        // Then on the UI thread it clears biometrics, opens the account-manage screen with the
        // extra set to true and finishes with result 1 instead of the 301 used by handlerSuccess.
        // Other codes show the server's display message through handlerFailed.
        if (TextUtils.equals(appStolenUnfreezeResp.getResultCode(), "000000")) {
            // 清除锁定时间
            TimeKeeper timeKeeper = TimeKeeper.getTimeKeeperByKey("passWordKeeper");
            if (null != timeKeeper) {
                timeKeeper.clearLockingTime();
            }
            ThreadPoolManagerUtils.execute(TAG, "querySecurityInfo", new QuerySecurityInfoTask("", getApplicationContext(), null));
            PetalPayAccountManager.getInstance(mContext).setHasPayPwd(true);
            runOnUiThread(() -> {
                // 密码变化时，生物特征重置
                BiometricSecurityManagerWrapper.getInstance().clearBiometricId(AppContextWrapper.getApplicationContext());
                Intent intent = new SafeIntent(new Intent());
                intent.setClassName(PayPassConfirmActivity.this, STOLEN_UNFREEZE_CLASS_NAME);
                intent.putExtra(TO_ACCOUNT_MANAGE_ACTIVITY_MSG, true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SafeStartActivityUtil.startActivity(PayPassConfirmActivity.this, intent);
                setResult(1);

                LogPetalPay.info(TAG, "callBackStolenUnfreeze finish.");
                finish();
            });

        } else {
            handlerFailed(appStolenUnfreezeResp.getResultCode(), appStolenUnfreezeResp.getDisplayMsg());
        }
    }

    @Override
    public void callBackTransKey(String transPubKey) {
        LogPetalPay.info(TAG, "callBackTransKey");
        GetSecurityRanCodeTask mGetSecurityRanCodeTask = new GetSecurityRanCodeTask();
        // The SM4 session key goes through getXorSessionKeys; the first element encrypts the
        // confirmed password with SM4, and the second is wrapped with the server public key by SM2
        // to form authSessionKey.
        String[] xorAuSessionKey = mGetSecurityRanCodeTask.getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());
        String encryptPwd = SmCryptoUtil.encryptWithSm4(xorAuSessionKey[0], mSecondInputPwd);
        String authSessionKey = SmCryptoUtil.encryptWithSm2(transPubKey, xorAuSessionKey[1]);
        // If either ciphertext is empty, nothing is sent: the failure is reported with
        // EMPTY_DATE_FLAG and ends as the generic system error under the input.
        if (TextUtils.isEmpty(encryptPwd) || TextUtils.isEmpty(authSessionKey)) {
            String message = "isPwdEmpty=" + TextUtils.isEmpty(encryptPwd) + ",isAuSessionEmpty=" + TextUtils.isEmpty(authSessionKey);
            LogPetalPay.error(TAG, message);
            mPwdPresenter.reportTransPubKey(EMPTY_DATE_FLAG, message, mPayPwdType);
            handlerFailed(EMPTY_DATE_FLAG, message);
            return;
        }

        // Types 13 and 14 never reach this point because onNextStepClick returns before fetching a
        // key.
        if (mPayPwdType == 10) {
            startSetPwd(encryptPwd, authSessionKey);
        } else if (mPayPwdType == 11) {
            startResetPwd(encryptPwd, authSessionKey);
        } else if (mPayPwdType == 12) {
            // Modify sends only the temporary token with the ciphertexts, without transaction
            // type.
            mPwdPresenter.modifyPayPassword(mTemporaryToken, encryptPwd, authSessionKey);
        } else {
            LogPetalPay.error(TAG, "error: param mSetConsumerInfo is null.", false);
        }
    }

    @Override
    public void callBackTransKeyFailed(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "callBackTransKeyFailed");
        handlerFailed(errorCode, errorMsg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.petalpay_pwd_activity;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * 根据错误码进行合理的显示
     *
     * @param code     错误码
     * @param errorMsg 错误提示
     */
    public void handlerFailed(final String code, final String errorMsg) {
        LogPetalPay.info(TAG, "handlerFailed code=" + code);
        // Runs on the UI thread and hides the loading first. Re-login codes from ServerResultCode
        // start reLoginVerify, CST340005 and CST340001 return to the previous page, CST400001
        // opens OTP, and the rest go to handlePwdError. For example, CST340001 resets the SMS send
        // time, returns RESULT_OK with the message and finishes.
        runOnUiThread(() -> {
            if (null != myFragment) {
                myFragment.hideLoading();
            }
            if (ServerResultCode.isReLoginVerify(code)) {
                VerifyAccountServiceModel.getInstance().reLoginVerify(PayPassConfirmActivity.this, true, "CST600005");
            } else if (TextUtils.equals(code, "CST340005")
                    || TextUtils.equals(code, "CST340001")) {
                previousPage(errorMsg, code);
            } else if (TextUtils.equals(code, "CST400001")) {
                jumpOTPSmsCode();
            } else {
                handlePwdError(code, errorMsg);
            }
        });
    }

    @Override
    public void init() {
        LogPetalPay.info(TAG, "init begin.");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data for the OTP request continues. The face token is
        // decrypted and kept, the SMS fields are cleared, and the key fetch restarts; for type 10
        // without a temporary token this leads to the v1 set request.
        if (requestCode == OTP_CODE_REQUEST && resultCode == RESULT_OK && data != null) {
            LogPetalPay.info(TAG, "onActivityResult face live.");
            mVerifyCode = "";
            mReceiptNo = "";
            mFaceTempToken = data.getStringExtra("face_live_temp_token");
            mFaceTempToken = PetalPayAegisAESUtil.descryptAegisPersistent(mFaceTempToken);
            // 跳转生成传输秘钥
            startGenTransKey();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Keeps myFragment on whichever fragment attaches, including one restored before
        // initFragment runs; the cast assumes only PetalPaySetFragment instances attach.
        myFragment = (PetalPaySetFragment) fragment;
    }

    @Override
    public void onBackPressed() {
        LogPetalPay.info(TAG, "onBackPressed");
        // Reports leaving the confirm step with flag true, the counterpart of the false report in
        // initFragment.
        PetalPayPwdPresenter.reportConfirmPayPassWord(mPayPwdType, true);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPetalPay.info(TAG, "PayPassConfirmActivity onConfigurationChanged ", false);
        // Sets the header title again, since this callback runs when the activity handles the
        // change itself instead of being recreated.
        showHead(R.string.petalpay_common_set_password_title);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Order matters: the aspect is notified first, then super.onCreate, then intent parsing.
        // EventBus registers only for a valid intent, and initFragment must follow parsing so
        // restored entries replace the intent values.
        ReporterAspectJ.aspectOf().onActivityOnCreate(Factory.makeJP(onCreateJoinPoint, this, this, bundle));

        super.onCreate(bundle);
        showHead(R.string.petalpay_common_set_password_title);
        if (!isPwdIntentLegal()) {
            LogPetalPay.warn(TAG, "Intent or bundle is null , finish", false);
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        initFragment(bundle);
    }

    @Override
    public void onDestroy() {
        // Removes the subscriber registered in onCreate before the base teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        LogPetalPay.info(TAG, "onDestroy end");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmsCodeEvent pEvent) {
        LogPetalPay.info(TAG, "onEvent SmsCodeEvent");
        if (pEvent == null) {
            LogPetalPay.error(TAG, "onEvent SmsCodeEvent is null.");
            return;
        }
        // Only SMS-collect events with a nonempty code proceed: the face token is cleared, the
        // code and request number are stored, and the key fetch restarts, so a type 10 set then
        // uses the v2 request.
        if (TextUtils.equals("type_collect_sms_code", pEvent.getMessageType()) && !TextUtils.isEmpty(pEvent.getVerifyCodeNo())) {
            mFaceTempToken = "";
            mVerifyCode = pEvent.getVerifyCodeNo();
            mReceiptNo = pEvent.getRequestNo();
            // 跳转生成传输秘钥
            startGenTransKey();
        }
    }

    @Override
    public void onPasswordInputCompleted(String secondInputPwd) {
        reportClickForBiz("action_input_pass_complete");
        if (null == myFragment) {
            LogPetalPay.error(TAG, "myFragment is null", false);
            return;
        }
        // On a match the second entry is kept and onNextStepClick runs. On a mismatch, e.g. first
        // "123456" and second "123465", the input is cleared and the not-equal message shown,
        // while the first entry stays in place for the retry.
        if (TextUtils.equals(mFirstInputPwd, secondInputPwd)) {
            mSecondInputPwd = secondInputPwd;
            myFragment.setErrorTip("");
            onNextStepClick();
        } else {
            // 密码不一致状态
            mSecondInputPwd = "";
            myFragment.clearPassword();
            myFragment.setErrorTip(getString(R.string.petalpay_common_password_input_is_not_equal));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "onSaveInstanceState", false);
        // Both entries are stored encrypted before super saves its state, and initFragment
        // decrypts them when the activity is recreated.
        savedInstanceState.putString(FIRST_INPUT_CONTENT, PetalPayAegisAESUtil.encryptAegisPersistent(mFirstInputPwd));
        savedInstanceState.putString(SECOND_INPUT_CONTENT, PetalPayAegisAESUtil.encryptAegisPersistent(mSecondInputPwd));
        super.onSaveInstanceState(savedInstanceState);
    }

}
