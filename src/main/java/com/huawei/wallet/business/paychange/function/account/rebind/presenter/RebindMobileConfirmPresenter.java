/*
 * Drives the two-step change of the phone number bound to a pay account. First an OTP request
 * carries the new number, card data and an encrypted client pass; then a confirm call carries the
 * user's OTP code. requestRebindOtp stores the codeId, transactionId and mobile number from a
 * successful reply in instance fields, and confirmRebindMobile reads the first two back, so it
 * must run after a successful OTP request on the same presenter. A successful confirm starts
 * pollTransactionResult, whose callback feeds handleRebindResult: it updates the account mobile
 * and shows the card list, opens a timeout page, or shows a failure. Each network step runs in a
 * WalletRunnable given to ThreadPoolFactory and reports its outcome through PayChangeBiReportUtil.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.account.rebind.request.MobileChangeConfirmRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.request.MobileChangeRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.response.MobileChangeConfirmResponse;
import com.huawei.wallet.business.paychange.function.account.rebind.response.MobileChangeResponse;
import com.huawei.wallet.business.paychange.function.account.rebind.service.RebindServiceImpl;
import com.huawei.wallet.business.paychange.function.account.rebind.ui.RebindMobileConfirmViewImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the view strongly but its context only weakly, so contextRef.get() can return null once
 * the context is collected; the error branches then skip building a message.
 */
public class RebindMobileConfirmPresenter implements RebindMobileConfirmPresenterImpl {
    public static final int REQUEST_CODE_TIME_OUT = 1;
    public static final String TAG = "RebindMobileConfirmPresenter";

    /**
     * OTP code id from the last successful requestRebindOtp reply, sent back in the confirm
     * request's OtpInfo; null until such a reply arrives.
     */
    public String codeId;

    public WeakReference<Context> contextRef;

    /**
     * New number from the last successful OTP request; handleRebindResult writes it to the account
     * only when it is non-empty.
     */
    public String mobileNo;

    public RebindMobileConfirmViewImpl view;

    /**
     * Transaction id from the OTP reply, reused as the confirm request's transaction id.
     */
    public String transactionId;

    public RebindMobileConfirmPresenter(RebindMobileConfirmViewImpl view) {
        this.view = view;
        // The context is captured once here; later lookups never refresh it from the view.
        this.contextRef = new WeakReference<>(view.getContext());
    }

    @Override
    public void requestRebindOtp(final String clientPass, final int passType, final String mobileNo,
                                 final BindCardInfo bindCardInfo, final String expDate,
                                 final String cvv) {
        // The whole request, including building the encrypted pass, runs inside the task, so the
        // view methods below are called from that task rather than from the caller.
        ThreadPoolFactory.executeByType(10010, TAG, "rebindMobile",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        String udid = PhoneDeviceUtil.getUdid(contextRef.get());
                        MobileChangeRequest request = new MobileChangeRequest();
                        request.setDeviceId(udid);
                        request.setMobileNo(mobileNo);
                        request.setBankId(view.getBankId6());
                        // A null bindCardInfo only leaves the bind id unset; expiry date and CVV
                        // are still set as given.
                        if (bindCardInfo != null) {
                            request.setBindId(bindCardInfo.getBindId());
                        }
                        request.setExpDate(expDate);
                        request.setCvv2(cvv);

                        // A fresh random key and pass are made per request; the same pair encrypts
                        // the password below and, prefixed with "0-AES-", is encrypted by
                        // EncryptionUtil.encryptWithFinancialKey and sent as the AES key field.
                        String aesKey = AES.getRandomKey();
                        String aesPass = AES.getRandomPass();
                        String encodedClientPass = EncryptionUtil
                                .encryptWithFinancialKey(
                                        "0-AES-" + aesPass + ":" + aesKey);
                        // 密码类型（0）需先做AES加密
                        String encryptedClientPass = passType == 0
                                ? AES.encrypt(clientPass, aesPass, aesKey, "AES/CBC/PKCS5Padding")
                                : clientPass;
                        ClientPassInfo passwordInfo = new ClientPassInfo();
                        passwordInfo.setAesKey(encodedClientPass);
                        passwordInfo.setRsaIndex("0");
                        // The numeric passType is turned into the server's type name through
                        // PayChangeConstant.FINGER_TYPE_MAP_READONLY, with the RSA index fixed at
                        // "0".
                        passwordInfo.setClientPassType(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(passType));
                        passwordInfo.setClientPass(encryptedClientPass);
                        request.setClientPassInfo(passwordInfo);

                        // A single extra field, key "re_account", carries the cached account name,
                        // read through the application-wide BaseCommonContext rather than
                        // contextRef.
                        List<FieldInfo> fieldInfos = new ArrayList<>(1);
                        FieldInfo accountInfo = new FieldInfo();
                        accountInfo.setKey("re_account");
                        accountInfo.setValue(
                                PayAccountManager.getCacheAccountName(BaseCommonContext.getContext()));
                        fieldInfos.add(accountInfo);
                        request.setFieldInfos(fieldInfos);

                        RebindServiceImpl rebindService = new RebindServiceImpl(
                                contextRef.get());
                        MobileChangeResponse response = rebindService.changeMobile(request);
                        // Only return code 0 counts as success; the ids and number are stored
                        // before showMessage so they are in place before the view is told.
                        if (response.getReturnCode() == 0) {
                            LogPayChange.logInfo(TAG, "rebind mobile otp success!", false);
                            codeId = response.getCodeId();
                            transactionId = response.getTransactionId();
                            // Qualified with the outer class because the parameter mobileNo
                            // shadows the field.
                            RebindMobileConfirmPresenter.this.mobileNo = mobileNo;
                            view.showMessage(response.getCodeId(), response.getTransactionId());
                        } else {
                            // With the context collected, the view gets no error, but both BI
                            // reports below still run.
                            Context context = contextRef.get();
                            if (context != null) {
                                // The localized OTP-failure string is passed to getErrorCodeMsg,
                                // and its result is both logged and shown.
                                String errorMsg = response.getErrorCodeMsg(
                                        context.getString(
                                                R.string.paychange_rebind_otp_get_failed));
                                LogPayChange.logWarn(TAG, "tip:" + errorMsg, false);
                                view.showError(errorMsg);
                            }
                        }

                        // Both outcomes are reported under step 021001 with the return code as
                        // text plus "0" for success or "-1" otherwise; e.g. return code 5 is sent
                        // as "5" and "-1".
                        PayChangeSceneInfo info = PayChangeBiReportUtil
                                .getSceneInfo("Wallet_paychange_021",
                                        "Wallet_paychange_021001");
                        info.setBankId(view.getBankId6());
                        PayChangeBiReportUtil.updateSceneInfo(info,
                                String.valueOf(response.getReturnCode()), response.getResultDesc(),
                                response.getErrorCode(),
                                response.getReturnCode() == 0
                                        ? "0"
                                        : "-1");

                        // This second report uses "success" or "fail" and reads the context
                        // straight from the view instead of contextRef.
                        PayChangeBiReportUtil.reportOpenBi(view.getContext(), TAG,
                                view.getBankId6(),
                                response.getReturnCode() == 0
                                        ? "success" : "fail",
                                "action_paychange_rebind_mobile_get_otp");
                    }
                });
    }

    @Override
    public void confirmRebindMobile(final String accountId, final String otpCode) {
        // Built from the stored transactionId and codeId, so both are null if no OTP request has
        // succeeded on this presenter.
        ThreadPoolFactory.executeByType(10010, TAG,
                "rebindMobileConfirm", new WalletRunnable() {
                    @Override
                    public void run() {
                        MobileChangeConfirmRequest request = new MobileChangeConfirmRequest();
                        request.setTransactionId(transactionId);
                        request.setDeviceId(PhoneDeviceUtil.getUdid(contextRef.get()));
                        request.setBankId(view.getBankId6());
                        OtpInfo otpInfo = new OtpInfo();
                        otpInfo.setCodeId(codeId);
                        otpInfo.setOtpValue(otpCode);
                        request.setOtpInfo(otpInfo);
                        RebindServiceImpl rebindService = new RebindServiceImpl(
                                contextRef.get());
                        MobileChangeConfirmResponse response = rebindService
                                .confirmChangeMobile(request);
                        // On code 0 the final outcome is not known yet; pollTransactionResult
                        // waits for it, and the "success" reported here covers only the confirm
                        // call.
                        if (response.getReturnCode() == 0) {
                            pollTransactionResult(accountId, response);
                            PayChangeBiReportUtil
                                    .reportOpenBi(contextRef.get(), TAG, view.getBankId6(),
                                            "success",
                                            "action_paychange_rebind_mobile");
                        } else {
                            Context context = contextRef.get();
                            if (context != null) {
                                LogPayChange.logWarn(TAG, "context is not null", false);
                                String remindText = response.getErrorCodeMsg(
                                        context.getString(
                                                R.string.paychange_rebind_phone_op_default_failed));
                                // The failure goes to view.onSuccess with error code, cause
                                // message and reminder text in that order; handleRebindResult's
                                // FAIL branch calls the same method.
                                view.onSuccess(response.getErrorCode(),
                                        response.getCauseCodeMsg(null),
                                        remindText);
                            }
                            // This fail report is sent even when the context is gone, in which
                            // case reportOpenBi receives null.
                            PayChangeBiReportUtil
                                    .reportOpenBi(contextRef.get(), TAG, view.getBankId6(),
                                            "fail",
                                            "action_paychange_rebind_mobile");
                        }
                        // Step 021002 is keyed by accountId rather than the view's bank id.
                        PayChangeSceneInfo info = PayChangeBiReportUtil
                                .getSceneInfo("Wallet_paychange_021",
                                        "Wallet_paychange_021002");
                        info.setBankId(accountId);
                        PayChangeBiReportUtil.updateSceneInfo(info,
                                String.valueOf(response.getReturnCode()), response.getResultDesc(),
                                response.getErrorCode(),
                                response.getReturnCode() == 0
                                        ? "0"
                                        : "-1");
                    }

                });
    }

    /**
     * Receives the four values from the TimeOutUtil callback; isSuccessful is a state word matched
     * ignoring case, so "process" takes the PROCESS branch. A value StringUtil.isEmpty(…, true)
     * treats as empty returns at once with no BI report, while an unknown word is only logged and
     * still reported.
     */
    public final void handleRebindResult(String accountId, MobileChangeConfirmResponse response,
            String isSuccessful, String code, String reason, String message) {
        if (StringUtil.isEmpty(isSuccessful, true)) {
            return;
        }
        if ("SUCCESS".equalsIgnoreCase(isSuccessful)) {
            LogPayChange.logWarn(TAG, "rebind mobile result|success", false);
            // mobileNo is the field saved in the OTP step, not a value from this result.
            if (!TextUtils.isEmpty(mobileNo)) {
                LogPayChange.logWarn(TAG, "the account mobile is update!", false);
                MultiPayChangeAccountManage.getInstance().setAccountMobile(accountId, mobileNo);
            }
            // The card list gets the confirm response's transaction id, auth flag and auth type.
            view.showCardList(response.getTransactionId(), response.getIsNeedAuth(),
                    response.getAuthType());
        } else if ("PROCESS".equalsIgnoreCase(isSuccessful)) {
            LogPayChange.logWarn(TAG, "rebind mobile result|process", false);
            view.showLoading();

            // The held context must be a BaseActivity here, or the cast throws; if it was
            // collected, the timeout page is skipped though the loading state is already shown.
            BaseActivity activity = (BaseActivity) contextRef.get();
            if (activity == null) {
                return;
            }
            PaychangeJumpPageUtil.getInstance().jumpToTimeOut(activity,
                    activity.getString(R.string.paychange_rebind_title),
                    activity.getString(R.string.paychange_rebind_phone_op_process));

        } else if ("FAIL".equalsIgnoreCase(isSuccessful)) {
            LogPayChange.logWarn(TAG, "rebind mobile result|fail", false);
            String remindText;
            String errCode;
            // An empty message or reason falls back to a resource string; e.g. message "" and
            // reason "R1" give the server-error text as remindText and "R1" as errCode.
            if (StringUtil.isEmpty(message, true)) {
                remindText = view.getContext().getResources()
                        .getString(R.string.bankcard_pos_server_error);
            } else {
                remindText = message;
            }
            if (StringUtil.isEmpty(reason, true)) {
                errCode = view.getContext().getResources()
                        .getString(PayChangeConstant.SERVER_ERROR_RES_ID);
            } else {
                errCode = reason;
            }

            view.onSuccess(code, remindText, errCode);
        } else {
            LogPayChange.logWarn(TAG, "onActivityResult|REQUEST_CODE_TIME_OUT|default", false);
        }
        // Step 021003 sends the raw state word, such as "SUCCESS", as its result flag instead of
        // "0" or "-1".
        PayChangeSceneInfo info = PayChangeBiReportUtil
                .getSceneInfo("Wallet_paychange_021",
                        "Wallet_paychange_021003");
        info.setBankId(accountId);
        PayChangeBiReportUtil
                .updateSceneInfo(info, String.valueOf(response.getReturnCode()),
                        response.getResultDesc(), response.getErrorCode(), isSuccessful);

        PayChangeBiReportUtil.reportOpenBi(view.getContext(), TAG, view.getBankId6(),
                isSuccessful,
                "action_paychange_rebind_mobile_process");
    }

    /**
     * Waits on the confirm's transaction id with a TimeOutUtil scoped to accountId; the lambda
     * captures accountId and response so handleRebindResult can use them when the callback fires.
     */
    public final void pollTransactionResult(final String accountId,
                                       MobileChangeConfirmResponse response) {
        LogPayChange.logWarn(TAG, "bind card task success", false);
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        timeOutUtil.setSceneId(accountId);
        timeOutUtil.startWithNewCallBack(view.getContext(), response.getTransactionId(),
                (isSuccessful, code, reason, message) -> handleRebindResult(accountId, response,
                        isSuccessful, code, reason, message));
    }
}
