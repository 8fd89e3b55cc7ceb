/*
 * Confirms a second entry of a new payment password against the first entry passed in the
 * arguments, then runs the server flow that sets, resets or modifies the password. A child entry
 * fragment reports finished input to onPasswordInputCompleted. On a match, onNextStepClick may
 * check the password first; then startGenTransKey asks the presenter for a transport public key,
 * and callBackTransKey encrypts the entry and branches on mPayPwdType. Presenter callbacks end in
 * handlerSuccess or handlerFailed, which post their UI work to the main thread and report an
 * outcome code to the hosting listener. SMS or face verification runs in an OTP activity, whose
 * result or an SmsCodeEvent restarts key generation with the new credential.
 */
package com.huawei.petalpay.usercommon.ui.passwords.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.security.BiometricSecurityManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.eventbus.SmsCodeEvent;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpFragment;
import com.huawei.petalpay.usercommon.base.otp.util.SerializableMapUtil;
import com.huawei.petalpay.usercommon.base.otp.view.activity.PetalPayOTPActivity;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.IntentCommonDataUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.ui.passwords.OldPassConfirmActivity;
import com.huawei.petalpay.usercommon.ui.passwords.VerifyForgetPwdActivity;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PetalPayPwdSetRequest;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.SetPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.AppStolenUnfreezeResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PasswordExistenceResp;
import com.huawei.petalpay.usercommon.ui.passwords.persenter.PetalPayPwdPresenter;
import com.huawei.petalpay.usercommon.ui.passwords.view.IPetalPayPwdView;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.timekeeper.TimeKeeper;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback of the child entry fragment and as the view of the password presenter, so
 * both inputs and server answers land on this one object.
 */
public class PayPassConfirmFragment extends BaseMvpFragment
        implements PetalPaySetFragment.PayPasswordSetCallback, IPetalPayPwdView {

    /**
     * Bundle key under which onSaveInstanceState stores the first entry encrypted; initFragment
     * reads it back when state is restored.
     */
    public static final String FIRST_INPUT_CONTENT = "firstInputContent";

    /**
     * Error code used when SM4 or SM2 encryption gives an empty result; handlePwdError swaps its
     * message for the generic system error text.
     */
    public static final String EMPTY_DATE_FLAG = "empty_data";

    /**
     * Boolean extra put on the intent started after a successful stolen unfreeze.
     */
    public static final String TO_ACCOUNT_MANAGE_ACTIVITY_MSG = "TO_MANAGE_ACTIVITY_MSG";

    private static final String TAG = "PayPassConfirmFragment";

    /**
     * Request code for the OTP activity; onActivityResult ignores results that carry any other
     * request code.
     */
    private static final int OTP_CODE_REQUEST = 12;

    /**
     * Target is set by class name string, so this module starts it without a compile-time
     * reference to that class.
     */
    private static final String STOLEN_UNFREEZE_CLASS_NAME =
            "com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountManageActivity";

    private PetalPaySetFragment mPetalPaySetFragment;

    private PetalPayPwdPresenter mPwdPresenter;

    /**
     * Plain first entry, decrypted from the "pay_confirm_pwd" argument or from saved state; the
     * second entry must equal it, and it is the value encrypted for the server.
     */
    private String mFirstInputPwd;

    /**
     * Decrypted face token from the OTP result; onEvent clears it when an SMS code arrives and
     * onActivityResult clears the SMS fields when it is set, so a single credential is sent.
     */
    private String mFaceTempToken;

    /**
     * SMS code and, below, its request number from SmsCodeEvent; both go into the v2 set request.
     */
    private String mVerifyCode;

    private String mReceiptNo;

    private String mIdType;

    private String mIdCardNum;

    private String mPhoneNum;

    /**
     * Flow selector from the arguments: 10 goes to startSetPwd, 11 to startResetPwd, 12 to
     * modifyPayPassword, while 13 and 14 only check the entry and hand it back to the host.
     */
    private int mPayPwdType;

    private String mTransType;

    private String mMercOrderNo;

    /**
     * Decrypted temporary token from the arguments; sent on reset and modify, and for type 10 a
     * non-empty value selects the v2 set request and skips the OTP step.
     */
    private String mTemporaryToken;

    private String mPaySuccessTitle;

    /**
     * Read with default 0; isSuspectStolenReset treats 303 or 304 combined with type 11 as the
     * unfreeze reset path.
     */
    private int mSuspectStolen;

    private String mBankCardSn;

    /**
     * When true, a CST400001 timeout shows a toast and reports 305 instead of starting
     * verification again.
     */
    private boolean mToastTokenTimeout;

    /**
     * Read only for types 11 and 12, defaulting to empty; passed on the stolen unfreeze reset
     * request.
     */
    private String mBindCardTempToken;

    /**
     * Set in onAttach only when the host implements the interface and cleared in onDetach; every
     * report goes through a null-checked helper, so results arriving after detach are dropped.
     */
    private PayPassConfirmListener mPayPassConfirmListener;

    @Override
    public int getLayoutId() {
        return R.layout.petalpay_pwd_activity;
    }

    @Override
    public void initView(View rootView) {
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
        // The presenter answers through the callBack methods of this class.
        mPwdPresenter = new PetalPayPwdPresenter();
        addToPresenters(mPwdPresenter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener gets no results, events or click reports.
        if (context instanceof PayPassConfirmListener) {
            mPayPassConfirmListener = (PayPassConfirmListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any SMS event can be posted; onDestroy unregisters so a
        // destroyed fragment receives no events.
        EventBus.getDefault().register(this);
        // Arguments are read before initFragment because it uses mPayPwdType and mPaySuccessTitle.
        initDate();
        initFragment(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        LogPetalPay.info(TAG, "onDestroy end");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPayPassConfirmListener = null;
    }

    /**
     * Delivered on the main thread. Only "type_collect_sms_code" events with a non-empty code act;
     * clearing the face token makes startSetPwd send the SMS code and receipt number in the v2
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmsCodeEvent smsCodeEvent) {
        LogPetalPay.info(TAG, "onEvent SmsCodeEvent");
        if (smsCodeEvent == null) {
            LogPetalPay.error(TAG, "onEvent SmsCodeEvent is null.");
            return;
        }
        if ("type_collect_sms_code".equals(smsCodeEvent.getMessageType()) && !TextUtils.isEmpty(smsCodeEvent.getVerifyCodeNo())) {
            mFaceTempToken = "";
            mVerifyCode = smsCodeEvent.getVerifyCodeNo();
            mReceiptNo = smsCodeEvent.getRequestNo();
            startGenTransKey();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OTP_CODE_REQUEST) {
            // -1 is Activity.RESULT_OK; the face token comes back encrypted and is decrypted
            // before key generation starts. Result 118 only hides loading and clears the field so
            // the user can type again.
            if (resultCode == -1 && data != null) {
                LogPetalPay.info(TAG, "onActivityResult face live.");
                mVerifyCode = "";
                mReceiptNo = "";
                mFaceTempToken = data.getStringExtra("face_live_temp_token");
                mFaceTempToken = PetalPayAegisAESUtil.descryptAegisPersistent(mFaceTempToken);
                startGenTransKey();
            } else if (resultCode == 118) {
                LogPetalPay.info(TAG, "onActivityResult cancel sms verify.");
                if (mPetalPaySetFragment != null) {
                    UIUtil.runOnUIThread(() -> {
                        mPetalPaySetFragment.hideLoading();
                        mPetalPaySetFragment.clearPassword();
                    });
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogPetalPay.info(TAG, "onSaveInstanceState", false);
        // The first entry is stored encrypted so a recreated fragment can still compare the second
        // entry against it.
        outState.putString(FIRST_INPUT_CONTENT, PetalPayAegisAESUtil.encryptAegisPersistent(mFirstInputPwd));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPasswordInputCompleted(String pwd) {
        // A mismatch clears the field and shows the not-equal tip, e.g. first "123456" and second
        // "123465" stop here; a match clears the tip and continues.
        onReportClick("action_input_pass_complete");
        if (mPetalPaySetFragment == null) {
            LogPetalPay.error(TAG, "mPetalPaySetFragment is null", false);
            return;
        }
        if (!TextUtils.equals(mFirstInputPwd, pwd)) {
            mPetalPaySetFragment.clearPassword();
            mPetalPaySetFragment.setErrorTip(AppContextWrapper.getApplicationContext().getString(
                    R.string.petalpay_common_password_input_is_not_equal));
        } else {
            mPetalPaySetFragment.setErrorTip("");
            onNextStepClick();
        }
    }

    @Override
    public void callBackQueryPwdExist(PasswordExistenceResp.CustExtFlag flag) {
        LogPetalPay.info(TAG, "callBackQueryPwdExist");
        if (flag != null && flag.isTransPwdFlag()) {
            handlerSuccess("");
        } else {
            handlerFailed("-99", AppContextWrapper.getApplicationContext()
                    .getString(R.string.petalpay_common_system_error));
        }
    }

    @Override
    public void callBackQueryPwdExistFailed(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "callBackQueryPwdExistFailed");
        handlerFailed(errorCode, errorMsg);
    }

    @Override
    public void callBackTransKey(String transPubKey) {
        LogPetalPay.info(TAG, "callBackTransKey");
        GetSecurityRanCodeTask parser = new GetSecurityRanCodeTask();

        String[] xorSessionKeys = parser.getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());
        String encryptPwd = SmCryptoUtil.encryptWithSm4(xorSessionKeys[0], mFirstInputPwd);
        String authSession = SmCryptoUtil.encryptWithSm2(transPubKey, xorSessionKeys[1]);
        if (TextUtils.isEmpty(encryptPwd) || TextUtils.isEmpty(authSession)) {
            String logMsg = "isPwdEmpty=" + TextUtils.isEmpty(encryptPwd) + ",isAuSessionEmpty=" + TextUtils.isEmpty(
                    authSession);
            LogPetalPay.error(TAG, logMsg);
            mPwdPresenter.reportTransPubKey(EMPTY_DATE_FLAG, logMsg, mPayPwdType);
            handlerFailed(EMPTY_DATE_FLAG, logMsg);
            return;
        }
        // Branches by flow type; any other type only logs.
        if (mPayPwdType == 10) {
            startSetPwd(encryptPwd, authSession);
        } else if (mPayPwdType == 11) {
            startResetPwd(encryptPwd, authSession);
        } else if (mPayPwdType == 12) {
            mPwdPresenter.modifyPayPassword(mTemporaryToken, encryptPwd, authSession);
        } else {
            LogPetalPay.error(TAG, "callBackTransKey, mPayPwdType not correct.", false);
        }
    }

    @Override
    public void callBackTransKeyFailed(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "callBackTransKeyFailed");
        handlerFailed(errorCode, errorMsg);
    }

    // 设置支付密码成功
    @Override
    public void callBackSetPwd(String tempToken) {
        LogPetalPay.info(TAG, "callBackSetPwd");
        onReportEvent("action_pay_setting_success");
        handlerSuccess(tempToken);
    }

    // 设置支付密码失败
    @Override
    public void callBackSetPwdFailed(String errorCode, String errorDesc) {
        LogPetalPay.info(TAG, "callBackSetPwdFailed errorCode=" + errorCode);
        // Codes -2 and -11 lead to an existence query. CST210003 reopens OTP with the error text
        // as its tip, but only when the failed request carried a face token or SMS code, which are
        // cleared first; all else is reported as a failure.
        if (TextUtils.equals(errorCode, "-2")
                || TextUtils.equals(errorCode, "-11")) {
            mPwdPresenter.queryPasswordExistence();
        } else if ("CST210003".equals(errorCode)
                && (!TextUtils.isEmpty(mFaceTempToken) || !TextUtils.isEmpty(mVerifyCode))) {
            mFaceTempToken = "";
            mVerifyCode = "";
            mReceiptNo = "";
            jumpOTPSmsCode(errorDesc);
        } else {
            onReportEvent("action_pay_setting_failed");
            handlerFailed(errorCode, errorDesc);
        }
    }

    // 重置支付密码成功
    @Override
    public void callBackResetPwd() {
        LogPetalPay.info(TAG, "callBackResetPwd");
        onReportEvent("action_reset_success");
        handlerSuccess("");
    }

    // 重置支付密码失败
    @Override
    public void callBackResetPwdFailed(String errorCode, String errorDesc) {
        LogPetalPay.info(TAG, "callBackResetPwdFailed");
        onReportEvent("action_pay_setting_failed");
        handlerFailed(errorCode, errorDesc);
    }

    @Override
    public void callBackModifyPwd() {
        LogPetalPay.info(TAG, "callBackModifyPwd");
        onReportEvent("action_modify_success");
        handlerSuccess("");
    }

    @Override
    public void callBackModifyPwdFailed(String errorCode, String errorDesc) {
        LogPetalPay.info(TAG, "callBackModifyPwdFailed");
        onReportEvent("action_pay_setting_failed");
        handlerFailed(errorCode, errorDesc);
    }

    @Override
    public void callBackStolenUnfreeze(AppStolenUnfreezeResp response) {
        LogPetalPay.info(TAG, "callBackStolenUnfreeze");
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            TimeKeeper timeKeeper = TimeKeeper.getTimeKeeperByKey("passWordKeeper");
            if (timeKeeper != null) {
                timeKeeper.clearLockingTime();
            }
            ThreadPoolManagerUtils.execute(TAG, "querySecurityInfo",
                    new QuerySecurityInfoTask("", AppContextWrapper.getApplicationContext(), null));

            PetalPayAccountManager.getInstance(mContext).setHasPayPwd(true);
            UIUtil.runOnUIThread(() -> {
                // 1.Clear biometric identification id
                BiometricSecurityManagerWrapper.getInstance()
                        .clearBiometricId(AppContextWrapper.getApplicationContext());
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClassName(getActivity(), STOLEN_UNFREEZE_CLASS_NAME);
                intent.putExtra(TO_ACCOUNT_MANAGE_ACTIVITY_MSG, true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SafeStartActivityUtil.startActivity(getActivity(), intent);
                LogPetalPay.info(TAG, "callBackStolenUnfreeze finish.");

                onPayPassConfirmResult(1, new Intent());
            });
        } else {
            handlerFailed(response.getResultCode(), response.getDisplayMsg());
        }
    }

    /**
     * Called when the host's timeout dialog is confirmed. A suspect stolen reset reports 302; type
     * 11 reopens the forgot-password verification, type 12 the old password check, both with
     * CLEAR_TOP; other types do nothing.
     */
    public void onTimeOutDialogPositiveClick() {
        if (isSuspectStolenReset()) {
            onPayPassConfirmResult(302, new Intent());
        } else {
            Intent intent = null;
            if (mPayPwdType == 11) {
                intent = new Intent(getActivity(), VerifyForgetPwdActivity.class);
            } else if (mPayPwdType == 12) {
                intent = new Intent(getActivity(), OldPassConfirmActivity.class);
            } else {
                return;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startActivity(getActivity(), intent);
        }
    }

    /**
     * Host contract; this fragment calls it only through the null-checked helpers at the end of
     * the class.
     */
    public interface PayPassConfirmListener {
        void onConfirmResult(int resultCode, Intent data);

        void reportEvent(String eventId, String source);

        void showTimeOutDialog();

        void reportClick(String actionId);
    }

    /**
     * Arguments are copied into a SafeIntent so IntentCommonDataUtil can decrypt phone and ID
     * number from it. The entry and temporary token are decrypted, and ID type defaults to "01".
     */
    private void initDate() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtras(bundle);
            mPhoneNum = IntentCommonDataUtil.getDecryptPhoneNum(safeIntent);
            mIdCardNum = IntentCommonDataUtil.getDecryptIdCardNum(safeIntent);
            mPayPwdType = bundle.getInt("pay_pwd_type");
            mTransType = bundle.getString("transType");
            mMercOrderNo = bundle.getString("mercOrderNo");
            mSuspectStolen = bundle.getInt("pay_pass_suspect_stolen_reset_key", 0);
            mToastTokenTimeout = bundle.getBoolean("toastWhenTokenTimeout", false);
            String encrPwd = bundle.getString("pay_confirm_pwd");
            mIdType = bundle.getString("idTypeKey", "01");
            mFirstInputPwd = PetalPayAegisAESUtil.descryptAegisPersistent(encrPwd);
            mBankCardSn = bundle.getString("bankCardSN");
            mTemporaryToken = bundle.getString("temporaryToken");
            mTemporaryToken = PetalPayAegisAESUtil.descryptAegisPersistent(mTemporaryToken);
            if (mPayPwdType == 12
                    || mPayPwdType == 11) {
                mBindCardTempToken = bundle.getString("bind_card_temp_token", "");
            }
            mPaySuccessTitle = bundle.getString("title");
        }
    }

    private void initFragment(Bundle savedInstanceState) {
        // Restored state replaces the first entry read from the arguments. The child fragment is
        // created only when missing, and the title is passed only when non-empty.
        PetalPayPwdPresenter.reportConfirmPayPassWord(mPayPwdType, false);
        if (savedInstanceState != null) {
            mFirstInputPwd = PetalPayAegisAESUtil.descryptAegisPersistent(
                    savedInstanceState.getString(FIRST_INPUT_CONTENT));
        }
        if (mPetalPaySetFragment == null) {
            mPetalPaySetFragment = PetalPaySetFragment.newInstance(3);
            mPetalPaySetFragment.setPayPasswordSetCallback(this);
            if (!TextUtils.isEmpty(mPaySuccessTitle)) {
                mPetalPaySetFragment.setPaySuccessTitle(mPaySuccessTitle);
            }
        }
        showChildFragment(R.id.door_contents_fl, mPetalPaySetFragment);
    }

    /**
     * Types 13 and 14 need no network: once checkPwdIfNeed passes, the entry is re-encrypted under
     * "collect_pay_pwd" and reported with 301. Other types stop with a tip when offline. An opened
     * account with type 10 is checked first, then goes to OTP without a temporary token or to key
     * generation with one; all other cases start key generation unchecked.
     */
    private void onNextStepClick() {
        onReportClick("action_pay_click_pass_confirm");
        if (mPayPwdType == 13 || mPayPwdType == 14) {
            checkPwdIfNeed(() -> {
                Intent data = new Intent();
                data.putExtra("collect_pay_pwd", PetalPayAegisAESUtil.encryptAegisPersistent(mFirstInputPwd));
                onPayPassConfirmResult(301, data);
            });
        } else {
            Context context = AppContextWrapper.getApplicationContext();
            if (!NetworkUtil.isNetworkConnected(context)) {
                mPetalPaySetFragment.setErrorTip(
                        AppContextWrapper.getApplicationContext().getString(R.string.petalpay_network_fail));
                return;
            }

            // 如果已经开通钱包，则进入设置支付密码
            if (PetalPayPwdPresenter.isAccountOpened(context) && mPayPwdType == 10) {
                checkPwdIfNeed(() -> {
                    if (TextUtils.isEmpty(mTemporaryToken)) {
                        jumpOTPSmsCode("");
                    } else {
                        startGenTransKey();
                    }
                });
            } else {
                startGenTransKey();
            }
        }
    }

    /**
     * Sends the entry with ID type, ID number and phone to the presenter; the answer is handled on
     * the UI thread. "000000" runs nextAction; other codes fail with isNeedLogin false, so
     * re-login codes fall to the later branches of handlerFailed.
     */
    private void checkPwdIfNeed(Runnable nextAction) {
        mPetalPaySetFragment.showLoading();
        mPwdPresenter.checkPassword(mFirstInputPwd, mIdType, mIdCardNum, mPhoneNum, (resultCode, resultDesc) -> {
            UIUtil.runOnUIThread(() -> {
                mPetalPaySetFragment.hideLoading();
                if (TextUtils.equals("000000", resultCode)) {
                    nextAction.run();
                } else {
                    handlerFailed(resultCode, resultDesc, false);
                }
            });
        });
    }

    /**
     * Loading stays visible until callBackTransKey or callBackTransKeyFailed leads to a result.
     */
    private void startGenTransKey() {
        LogPetalPay.info(TAG, "startGenTransKey");
        mPetalPaySetFragment.showLoading();
        mPetalPaySetFragment.setErrorTip("");
        mPwdPresenter.getGenTransKey(mPayPwdType);
    }

    /**
     * mTemporaryToken takes precedence over the face token. With no token and no SMS code the v1
     * request carries trans type and merchant order number; otherwise the v2 request carries
     * token, code and receipt number. E.g. empty temporary token and face token "f" send v2 with
     * "f" and an empty code.
     */
    private void startSetPwd(String encryptPwd, String authSession) {
        String temporaryToken = TextUtils.isEmpty(mTemporaryToken) ? mFaceTempToken : mTemporaryToken;
        if (TextUtils.isEmpty(temporaryToken) && TextUtils.isEmpty(mVerifyCode)) {
            LogPetalPay.info(TAG, "callBackTransKey setPwd v1");
            SetPasswordReq setPasswordReq = new SetPasswordReq();
            setPasswordReq.setTransPwd(encryptPwd);
            setPasswordReq.setTransType(mTransType);
            setPasswordReq.setMercOrderNo(mMercOrderNo);
            if (!TextUtils.isEmpty(mBankCardSn)) {
                setPasswordReq.setBindCardSn(mBankCardSn);
            }
            mPwdPresenter.setPayPassword(authSession, setPasswordReq);
        } else {
            LogPetalPay.info(TAG, "callBackTransKey setPwd v2");
            PetalPayPwdSetRequest request = new PetalPayPwdSetRequest();
            request.setTemporaryToken(temporaryToken);
            request.setVerifyCode(mVerifyCode);
            request.setReceiptNo(mReceiptNo);
            request.setTransPwd(encryptPwd);
            request.setTransType(mTransType);
            if (!TextUtils.isEmpty(mBankCardSn)) {
                request.setBindCardSn(mBankCardSn);
            }
            mPwdPresenter.setPayPasswordV2(authSession, request);
        }
    }

    /**
     * For a suspect stolen reset, NineEssenceManager runs its follow-up first; only onUnfreeze
     * sends the unfreeze reset, and onCancel just logs while loading stays shown. Otherwise a
     * normal reset is sent with token and trans type.
     */
    private void startResetPwd(String encryptPwd, String authSession) {
        if (isSuspectStolenReset()) {
            NineEssenceManager.UnfreezeCallback unfreezeCallback = new NineEssenceManager.UnfreezeCallback() {
                @Override
                public void onCancel() {
                    LogPetalPay.info(TAG, "cancel fill nine essence or upload id card");
                }

                @Override
                public void onUnfreeze() {
                    mPwdPresenter.stolenUnfreezeResetPayPassword(mTemporaryToken, mBindCardTempToken,
                            encryptPwd, authSession);
                }
            };
            NineEssenceManager.getInstance().checkFollowUpAfterUnfreeze(AppContextWrapper.getApplicationContext(),
                    unfreezeCallback);
        } else {
            mPwdPresenter.resetPayPassword(mTemporaryToken, mTransType, encryptPwd, authSession);
        }
    }

    /**
     * Only type 11 qualifies, e.g. type 11 with 303 gives true while type 12 with 303 gives false.
     */
    private boolean isSuspectStolenReset() {
        if (mPayPwdType != 11) {
            return false;
        }
        return mSuspectStolen == 303
                || mSuspectStolen == 304;
    }

    /**
     * Public entry point that always allows re-login handling.
     */
    public void handlerFailed(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "handlerFailed code=" + errorCode);
        handlerFailed(errorCode, errorMsg, true);
    }

    private void handlerFailed(String errorCode, String errorMsg, boolean isNeedLogin) {
        // Runs on the UI thread and hides loading first. Checks run in order: re-login code when
        // allowed, then CST340005 or CST340001 back to the previous page, then CST400001 as token
        // timeout, else an inline error.
        UIUtil.runOnUIThread(() -> {
            if (mPetalPaySetFragment != null) {
                mPetalPaySetFragment.hideLoading();
            }
            if (ServerResultCode.isReLoginVerify(errorCode) && isNeedLogin) {
                VerifyAccountServiceModel.getInstance().reLoginVerify(getActivity(), true,
                        "CST600005");
            } else if (TextUtils.equals(errorCode, "CST340005")
                    || TextUtils.equals(errorCode, "CST340001")) {
                previousPage(errorMsg, errorCode);
            } else if (TextUtils.equals(errorCode, "CST400001")) {
                handleTokenTimeout(errorMsg);
            } else {
                handlePwdError(errorCode, errorMsg);
            }
        });
    }

    /**
     * The parameter carries the temp token from a set success; other successes pass "". It clears
     * both lock timers, refreshes security info and marks the account as having a password; on the
     * UI thread it clears the biometric id, syncs wallet info, adds the encrypted token if
     * non-empty, shows a toast and reports 301.
     */
    private void handlerSuccess(String transRetPubKey) {
        LogPetalPay.info(TAG, "handlerSuccess");
        TimeKeeper timeKeeper = TimeKeeper.getTimeKeeperByKey("passWordKeeper");
        if (timeKeeper != null) {
            timeKeeper.clearLockingTime();
        }
        WalletInfoUtil.clearPayPwdTimeKeeper();
        ThreadPoolManagerUtils.execute(TAG, "querySecurityInfo",
                new QuerySecurityInfoTask("", AppContextWrapper.getApplicationContext(), null));

        // 更新是否有支付密码标识
        PetalPayAccountManager.getInstance(mContext).setHasPayPwd(true);
        UIUtil.runOnUIThread(() -> {
            // 1.Clear biometric identification id
            BiometricSecurityManagerWrapper.getInstance().clearBiometricId(AppContextWrapper.getApplicationContext());
            WalletInfoUtil.sysWalletInfo(null, 0, 0);

            Intent data = new Intent();
            if (!TextUtils.isEmpty(transRetPubKey)) {
                data.putExtra("tempToken", PetalPayAegisAESUtil.encryptAegisPersistent(transRetPubKey));
            }
            ToastManager.show(AppContextWrapper.getApplicationContext(),
                    AppContextWrapper.getApplicationContext().getString(R.string.petalpay_common_pwd_set_success));
            LogPetalPay.info(TAG, "handlerSuccess finish.");
            onPayPassConfirmResult(301, data);
        });
    }

    private void handlePwdError(String errorCode, String errorMsg) {
        // CST800002 reports 301 like a success, without the toast or biometric clear. Other codes
        // show their message under the input, with EMPTY_DATE_FLAG replaced by the system error
        // text.
        if ("CST800002".equals(errorCode)) {
            ThreadPoolManagerUtils.execute(TAG, "querySecurityInfo",
                    new QuerySecurityInfoTask("", AppContextWrapper.getApplicationContext(), null));
            PetalPayAccountManager.getInstance(mContext).setHasPayPwd(true);
            onPayPassConfirmResult(301, new Intent());
        } else {
            if (EMPTY_DATE_FLAG.equals(errorCode)) {
                errorMsg =
                        AppContextWrapper.getApplicationContext().getString(R.string.petalpay_common_system_error);
            }
            if (mPetalPaySetFragment != null) {
                mPetalPaySetFragment.setErrorTip(errorMsg);
            }
        }
    }

    private void handleTokenTimeout(String errorMsg) {
        // The toast flag wins and reports 305. For type 10 the stale temporary token is dropped so
        // the next set request uses the OTP credential, and OTP opens with the message as tip;
        // other types ask the host for its timeout dialog.
        if (mToastTokenTimeout) {
            ToastManager.show(mContext, R.string.petalpay_reset_password_time_out);
            onPayPassConfirmResult(305, new Intent());
        } else if (mPayPwdType == 10) {
            mTemporaryToken = "";
            jumpOTPSmsCode(errorMsg);
        } else if (mPayPassConfirmListener != null) {
            mPayPassConfirmListener.showTimeOutDialog();
        }
    }

    private void jumpOTPSmsCode(String verifyFailTip) {
        // Uses the authorized mobile when non-empty, else the account's login mobile; if both are
        // missing, the empty value is passed on.
        String mobile = PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext())
                .getAuthorizeMobile();
        PetalPayAccountInfo petalPayAccount = PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext())
                .getPetalPayAccountInfo();
        String merchantMobile;
        if (TextUtils.isEmpty(mobile) && petalPayAccount != null) {
            merchantMobile = petalPayAccount.getLoginMobileNoMask();
        } else {
            merchantMobile = mobile;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("REQUEST_TYPE", "2");
        map.put("isHasAuthMobile", true);
        map.put("MOBILE_NO", merchantMobile);
        map.put("msg",
                AppContextWrapper.getApplicationContext().getString(R.string.petalpay_login_dialog_tip));
        map.put("VERIFY_FAIL_TIP", verifyFailTip);

        // Parameters travel as a serializable map under "paramKeyMap". Starting from the fragment
        // routes the result to this onActivityResult under OTP_CODE_REQUEST.
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(getActivity(), PetalPayOTPActivity.class);
        Bundle bundle = new Bundle();
        SerializableMapUtil serializableMapUtil = new SerializableMapUtil();
        serializableMapUtil.setMap(map);
        bundle.putSerializable("paramKeyMap", serializableMapUtil);
        safeIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, OTP_CODE_REQUEST);
    }

    private void previousPage(String errorDesc, String errorCode) {
        // Reports -1 with the error text; for CST340001 it also resets "send_login_sms_time_key"
        // to 0.
        Intent intent = new Intent();
        intent.putExtra("result_desc", errorDesc);

        if (TextUtils.equals(errorCode, "CST340001") && getActivity() != null) {
            PetalPaySharePreference.getInstance(getActivity())
                    .putInt("send_login_sms_time_key", 0);
        }

        onPayPassConfirmResult(-1, intent);
    }

    private void onPayPassConfirmResult(int resultCode, Intent data) {
        if (mPayPassConfirmListener != null) {
            mPayPassConfirmListener.onConfirmResult(resultCode, data);
        }
    }

    private void onReportClick(String actionId) {
        if (mPayPassConfirmListener != null) {
            mPayPassConfirmListener.reportClick(actionId);
        }
    }

    private void onReportEvent(String eventId) {
        if (mPayPassConfirmListener != null) {
            mPayPassConfirmListener.reportEvent(eventId, TAG);
        }
    }

    /**
     * Arguments set here are read in onCreate by initDate.
     */
    public static PayPassConfirmFragment newInstance(Bundle arguments) {
        PayPassConfirmFragment passwordConfirmFragment = new PayPassConfirmFragment();
        passwordConfirmFragment.setArguments(arguments);
        return passwordConfirmFragment;
    }
}
