/*
 * Runs the sign-policy step for binding a card. sign() stores the card number and, on a pool
 * thread, queries the account's sign status. handleSignStatus then does one of three things: it
 * marks the card as signed, asks the view to list bindable cards for an SMS one-time password, or
 * reports failure. Every path sends exactly one scene report. The status reply also leaves
 * mobileNo, otpType and transactionId in fields, and requestOtpCode reads them later, so
 * obtainOtpCode only has data after a reply that asked for SMS auth. The OTP reply is packed with
 * those fields into a Bundle for the view, and the two result handlers skip view calls once
 * detachView has cleared it.
 */
package com.huawei.wallet.business.paychange.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.view.SignPolicyViewInterface;
import com.huawei.wallet.business.paychange.function.account.create.request.CoinAccountBindCardsSignStatusQueryRequest;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.convergence.ui.fragment.PayChangeConvMainFragment;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class SignPolicyPresenter {
    public static final String TAG = SignPolicyPresenter.class.getSimpleName();

    /**
     * Set by sign() before the status query starts, then sent in the OTP request and the Bundle,
     * so both steps use the same card.
     */
    public String cardNo;

    /**
     * Filled only from a status reply that needs SMS auth; requestOtpCode and createSignBundle
     * both read it.
     */
    public String mobileNo;

    /**
     * Raw OTP type text from the status reply; requestOtpCode turns it into CoinConstants.OtpType
     * with formString.
     */
    public String otpType;

    /**
     * Transaction ID from the status reply that needed auth, sent as the OTP request's trxNo and
     * stored under TransactionIdentity in the Bundle.
     */
    public String transactionId;

    /**
     * Public and set to null by detachView, which is why handleOtpApplyResult and handleSignStatus
     * check it before each view call.
     */
    public SignPolicyViewInterface viewInterface;

    public SignPolicyPresenter(SignPolicyViewInterface viewInterface) {
        this.viewInterface = viewInterface;
    }

    /**
     * Waits for the service's reply on the calling thread, which is why sign() runs it from a pool
     * thread. The query always uses the COIN sign source, and the request's source transaction ID
     * is passed on for the report text.
     */
    public final void requestSignStatus(final String cardNo, final String subScene) {
        CoinAccountBindCardsSignStatusQueryRequest queryRequest = new CoinAccountBindCardsSignStatusQueryRequest();
        queryRequest.setCardNo(cardNo);
        queryRequest.setBankId(viewInterface.getBankId6());
        queryRequest.setSignSource(CoinConstants.SignSource.COIN.value);
        OpenAccountServiceImp serviceImp = new OpenAccountServiceImp(viewInterface.getContext());
        PayChangeTradeResponse resp = serviceImp.queryAccountSignStatus(queryRequest);

        handleSignStatus(resp, queryRequest.getSrcTransactionID(), subScene);
    }

    /**
     * Builds the OTP apply request from the state an SMS-auth status reply left behind
     * (transactionId, otpType, mobileNo) plus cardNo from sign(). It adds risk info built from the
     * device location and the device ID, then hands the reply to handleOtpApplyResult together
     * with the card list.
     */
    public final void requestOtpCode(List<CoinBindCardProtocol> coinBindCards) {
        GetCodeRequest request = new GetCodeRequest();
        String location = PayChangeCommonUtil.getLocationInfo(viewInterface.getContext());
        request.setRiskInfo(new PayChangeRiskInfo(viewInterface.getContext(), "unknow", location, "0"));
        request.setBankId(viewInterface.getBankId6());
        request.setDeviceId(PhoneDeviceUtil.getUdid(viewInterface.getContext()));
        request.setTrxNo(transactionId);
        request.setCodeType(CoinConstants.OtpType.formString(otpType));
        request.setCardNo(cardNo);
        request.setMobileNo(mobileNo);
        CommonServiceImp commonService = new CommonServiceImp(viewInterface.getContext());
        GetCodeResponse response = commonService.applyOtpCode(request);
        handleOtpApplyResult(response, coinBindCards);
    }

    public final void handleOtpApplyResult(GetCodeResponse response,
                                      @Nullable List<CoinBindCardProtocol> coinBindCards) {
        // A null reply is replaced by one with code -99, so it takes the error branch below and
        // the view still gets an error message.
        if (null == response) {
            LogPayChange.logDebug(TAG, "otp.apply response is null.", false);
            response = new GetCodeResponse();
            response.setReturnCode(-99);
        }

        if (null == viewInterface) {
            LogPayChange.logWarn(TAG, "viewInterface is null when otp.apply returns", false);
            return;
        }

        // Only code 0 counts as success. The card list is copied into a new ArrayList under
        // OTPSignPolicies only when it is non-empty, so an empty or null list leaves that key out
        // of the Bundle.
        if (0 == response.getReturnCode()) {
            LogPayChange.logWarn(TAG, "otp.apply success", false);
            Bundle bundle = createSignBundle(response);
            if (!ListUtils.isEmpty(coinBindCards)) {
                bundle.putParcelableArrayList("OTPSignPolicies",
                        new ArrayList<CoinBindCardProtocol>(coinBindCards));
            }
            viewInterface.handleSignPolicyData(bundle);
        } else {
            LogPayChange.logDebug(TAG, "otp.apply fail code = " + response.getReturnCode(), false);

            // -4: request rejected by global flow control
            if (-4 == response.getReturnCode()) {
                viewInterface.showSignPolicyError(viewInterface.getContext().getString(
                        R.string.wb_request_control_global));
            } else {
                // Every other code, -99 included, shows the text from getErrorCodeMsg, which is
                // given the generic server error string.
                String msg = response.getErrorCodeMsg(viewInterface.getContext().getString(
                        PayChangeConstant.SERVER_ERROR_RES_ID));
                viewInterface.showSignPolicyError(msg);
            }
        }
    }

    /**
     * The defaults describe a failure (result 1, error -99, description -1), and each branch
     * overwrites what it learns before the single report at the end. Example: return code 0,
     * isNeedAuth "true" and authType ["SMS"] store the three OTP fields, ask the view to list
     * bindable cards, and report result 0 with an empty error code.
     */
    public final void handleSignStatus(PayChangeTradeResponse payChangeTradeResponse,
                                  String transactionID, final String subScene) {
        String result = "1";
        String errorCode = "-99";
        String description = "-1";
        String resultDesc = "";
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_026",
                "Wallet_paychange_026006");

        if (0 == payChangeTradeResponse.getReturnCode()) {
            LogPayChange.logInfo(TAG, "payChangeTradeResponse getReturnCode is success", false);
            try {
                // A detached view gets result 2 reported here and the method returns at once, so
                // the report at the end is not sent as well.
                if (null == viewInterface) {
                    LogPayChange.logWarn(TAG, "viewInterface is null", false);
                    resultDesc = "viewInterface is null -- " + subScene;
                    PayChangeBiReportUtil.updateSceneInfo(sceneInfo, "2", resultDesc, errorCode, description);
                    return;
                }
                // Auth is needed only when getIsNeedAuth is non-empty and parseBoolean reads it as
                // true, which ignores case. Text such as "yes" or "1" means no auth.
                boolean isNeedAuth = (!TextUtils.isEmpty(payChangeTradeResponse.getIsNeedAuth()))
                        && Boolean.parseBoolean(payChangeTradeResponse.getIsNeedAuth());
                if (isNeedAuth) {
                    List<String> authType = payChangeTradeResponse.getAuthType();
                    // Only the first auth type is checked, and it must be exactly "SMS". For
                    // example, ["FACE","SMS"] goes to the bad-auth branch.
                    if (authType != null && !authType.isEmpty() && "SMS".equals(authType.get(0))) {
                        LogPayChange.logWarn(TAG, "dealSignStatus auth is OTP", false);
                        result = "0";
                        errorCode = "";
                        description = "0";
                        mobileNo = payChangeTradeResponse.getMobileNo();
                        otpType = payChangeTradeResponse.getOtpType();
                        transactionId = payChangeTradeResponse.getTransactionId();
                        resultDesc = "Need OTP -- " + subScene;
                        viewInterface.showCoinBindCards(payChangeTradeResponse.getExtendPolicy());
                    } else {
                        LogPayChange.logWarn(TAG, "dealSignStatus auth is not OTP", false);
                        // Puts the first auth type, or "null" for a missing or empty list, into
                        // the report text.
                        String authTypeStr = (authType == null || authType.isEmpty() ? "null" : authType.get(0));
                        result = "3";
                        resultDesc = "Bad auth type " + authTypeStr + " -- " + subScene;
                        viewInterface.showSignPolicyState(false);
                    }
                } else {
                    // With no auth needed, the card counts as signed only when getExtend equals
                    // "true" exactly, which is case-sensitive, unlike the check above. This path
                    // also sets the increase-quota tip flag on PayChangeConvMainFragment.
                    if (!TextUtils.isEmpty(payChangeTradeResponse.getExtend()) &&
                            "true".equals(payChangeTradeResponse.getExtend())) {
                        result = "0";
                        errorCode = "";
                        description = "0";
                        viewInterface.showSignPolicyState(true);
                        PayChangeConvMainFragment.setIncreaseQuotaTipShown(true);
                        resultDesc = "Sign OK -- " + subScene;
                    } else {
                        LogPayChange.logWarn(TAG, "dealSignStatus auth is false", false);
                        result = "3";
                        // Result 3 keeps error code -99 and description -1 from the defaults.
                        resultDesc = "Bad extend " + transactionID + " -- " + subScene;
                        viewInterface.showSignPolicyState(false);
                    }
                }
            } catch (NumberFormatException e) {
                // Result stays 1 with the default codes, and the report at the end still goes out
                // with this text.
                resultDesc = "dealSignStatus NumberFormatException: " + transactionID + " -- " + subScene;
                LogPayChange.logDebug(TAG, "dealSignStatus NumberFormatException", false);
            }
        } else {
            // The server's code and result text go into the report; the view is told the sign
            // failed only if it is still attached.
            errorCode = String.valueOf(payChangeTradeResponse.getReturnCode());
            resultDesc = payChangeTradeResponse.getResultDesc() + " -- " + subScene;
            LogPayChange.logDebug(TAG, "dealSignStatus fail code = " + payChangeTradeResponse.getReturnCode(), false);
            if (null != viewInterface) {
                viewInterface.showSignPolicyState(false);
            }
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, result, resultDesc, errorCode, description);
    }

    @NonNull
    public final Bundle createSignBundle(GetCodeResponse response) {
        SafeBundle bundle = new SafeBundle();
        bundle.W0("BankIdentity", viewInterface.getBankId6());
        bundle.W0("MobileNumber", mobileNo);
        bundle.W0("OneTimePasswordType", otpType);
        bundle.W0("cardNo", cardNo);
        bundle.W0("TransactionIdentity", transactionId);
        bundle.W0("codeIdentity", response.getCodeId());
        bundle.W0("msgId", response.getMsgId());
        bundle.W0("sendDate", response.getSendDate());
        return bundle.i();
    }

    /**
     * Returns at once when the view is detached; otherwise it runs requestOtpCode on a pool thread
     * so the caller never waits on the OTP service.
     */
    public void obtainOtpCode(@Nullable final List<CoinBindCardProtocol> coinBindCards) {
        if (viewInterface == null) {
            LogPayChange.logDebug(TAG, "viewInterface is null when obtainOtpCode", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "obtainOtpCode", new Runnable() {
            @Override
            public void run() {
                requestOtpCode(coinBindCards);
            }
        });
    }

    public void sign(final String cardNo, final String subScene) {
        if (viewInterface == null) {
            LogPayChange.logDebug(TAG, "View interface is null", false);
            return;
        }

        // The loading indicator is shown only when the view is also a BaseReportFragmentActivity;
        // other views get no indicator from here.
        if (viewInterface instanceof BaseReportFragmentActivity) {
            BaseReportFragmentActivity activity = (BaseReportFragmentActivity) viewInterface;
            activity.showProgress(activity.getString(R.string.loading));
        }

        this.cardNo = cardNo;
        ThreadPoolFactory.executeByType(10010, TAG, "performSign", new Runnable() {
            @Override
            public void run() {
                requestSignStatus(cardNo, subScene);
            }
        });
    }

    /**
     * After this, handleOtpApplyResult and handleSignStatus skip view updates, though
     * handleSignStatus still sends its report.
     */
    public void detachView() {
        viewInterface = null;
    }
}
