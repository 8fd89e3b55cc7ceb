/*
 * Drives a quota-increase flow in two background steps for a view that may be detached at any
 * time. increaseQuota saves the card number and, on a pool thread, queries the card's sign status,
 * and handleIncreaseQuotaResponse reads the result. When that result needs SMS authentication, it
 * stores the mobile number, OTP type and transaction id in the public fields and tells the view.
 * obtainOtpCode then builds an OTP request from those fields, and handleOtpResponse passes a
 * parameter map to the view or shows an error. Because of this shared state, the quota step must
 * complete before the OTP step, and detachView clears the view that each step checks.
 */
package com.huawei.wallet.business.paychange.base.presenter;

import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.view.IncreaseQuotaViewInterface;
import com.huawei.wallet.business.paychange.function.account.create.request.CoinAccountBindCardsSignStatusQueryRequest;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.convergence.ui.fragment.PayChangeConvMainFragment;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncreaseQuotaPresenter {
    public static final String TAG = "IncreaseQuotaPresenter";
    /**
     * Filled from an SMS-auth quota response and sent as the OTP request's trxNo.
     */
    public String transactionId;
    public String mobileNo;
    public String otpType;
    /**
     * Set by increaseQuota before its background query starts, then reused in the OTP request and
     * parameter map.
     */
    public String cardNo;
    /**
     * Set to null by detachView; the public methods check it before updating the view.
     */
    public IncreaseQuotaViewInterface viewInterface;

    public IncreaseQuotaPresenter(IncreaseQuotaViewInterface viewInterface) {
        this.viewInterface = viewInterface;
    }

    /**
     * Runs on the pool thread started by increaseQuota and passes the service result straight to
     * handleIncreaseQuotaResponse on that same thread.
     */
    private void queryCardSignStatus(String cardNo) {
        CoinAccountBindCardsSignStatusQueryRequest request = new CoinAccountBindCardsSignStatusQueryRequest();
        request.setCardNo(cardNo);
        request.setBankId(this.viewInterface.getBankId6());
        handleIncreaseQuotaResponse(new OpenAccountServiceImp(this.viewInterface.getContext()).queryAccountSignStatus(request));
    }

    /**
     * Runs on a pool thread; the transaction id, OTP type and mobile number are still null unless
     * an earlier SMS-auth quota response stored them.
     */
    private void requestOtpCode() {
        IncreaseQuotaViewInterface view = this.viewInterface;
        if (view == null) {
            LogPayChange.info(TAG, "viewInterface is null", false);
            return;
        }
        GetCodeRequest request = new GetCodeRequest();
        request.setRiskInfo(new PayChangeRiskInfo(view.getContext(), "unknow", PayChangeCommonUtil.getLocationInfo(view.getContext()), "0"));
        request.setBankId(view.getBankId6());
        request.setDeviceId(PhoneDeviceUtil.getDeviceId(view.getContext()));
        request.setTrxNo(this.transactionId);
        request.setCodeType(CoinConstants.OtpType.formString(this.otpType));
        request.setCardNo(this.cardNo);
        request.setMobileNo(this.mobileNo);
        handleOtpResponse(new CommonServiceImp(view.getContext()).applyOtpCode(request));
    }

    /**
     * A return code of 0 is success; any other code only logs and hides progress if the view is
     * still attached.
     */
    @RequiresApi(26)
    public final void handleIncreaseQuotaResponse(PayChangeTradeResponse payChangeTradeResponse) {
        if (payChangeTradeResponse.getReturnCode() == 0) {
            LogPayChange.debug(TAG, "payChangeTradeResponse getReturnCode is success", false);
            try {
                if (this.viewInterface == null) {
                    LogPayChange.info(TAG, "viewInterface is null", false);
                    return;
                }
                // A missing or empty isNeedAuth counts as false; otherwise parseBoolean is true
                // only for "true" in any case, so "yes" is false.
                if (TextUtils.isEmpty(payChangeTradeResponse.getIsNeedAuth()) ? false : Boolean.parseBoolean(payChangeTradeResponse.getIsNeedAuth())) {
                    List<String> authTypes = payChangeTradeResponse.getAuthType();
                    // Only the first auth type decides: ["SMS", "X"] takes the OTP path, while
                    // ["X", "SMS"] does not.
                    if (authTypes != null && !authTypes.isEmpty() && "SMS".equals(authTypes.get(0))) {
                        LogPayChange.info(TAG, " increase quota Auth is OTP", false);
                        this.mobileNo = payChangeTradeResponse.getMobileNo();
                        this.otpType = payChangeTradeResponse.getOtpType();
                        this.transactionId = payChangeTradeResponse.getTransactionId();
                        // The three fields just stored are what obtainOtpCode sends next.
                        this.viewInterface.onQuotaIncreaseSuccess();
                    } else {
                        LogPayChange.info(TAG, " increase quota auth is not OTP", false);
                        this.viewInterface.setProgressVisible(false);
                    }
                } else if (TextUtils.isEmpty(payChangeTradeResponse.getExtend()) || !"true".equals(payChangeTradeResponse.getExtend())) {
                    LogPayChange.info(TAG, "increase quota auth is false", false);
                    this.viewInterface.setProgressVisible(false);
                } else {
                    this.viewInterface.setProgressVisible(true);
                    PayChangeConvMainFragment.setIncreaseQuotaTipShown(true);
                }
            } catch (NumberFormatException e) {
                LogPayChange.error(TAG, "dealIncreaseQuota NumberFormatException", false);
            }
        } else {
            LogPayChange.error(TAG, "accountRaiseLimit fail code = " + payChangeTradeResponse.getReturnCode(), false);
            if (this.viewInterface != null) {
                this.viewInterface.setProgressVisible(false);
            }
        }
    }

    /**
     * Returns early when the view is detached, so no result reaches it.
     */
    public final void handleOtpResponse(GetCodeResponse getCodeResponse) {
        if (this.viewInterface == null) {
            LogPayChange.info(TAG, "viewInterface is null", false);
            return;
        }
        // A null response is replaced by one with return code -99, so it takes the failure path
        // and shows the server error text.
        if (getCodeResponse == null) {
            LogPayChange.error(TAG, "otp.apply response is null.", false);
            getCodeResponse = new GetCodeResponse();
            getCodeResponse.setReturnCode(-99);
        }
        if (getCodeResponse.getReturnCode() == 0) {
            LogPayChange.info(TAG, "otp.apply success", false);
            Map<String, String> params = new HashMap<>(10);
            params.put("issuerid", this.viewInterface.getBankId6());
            params.put("mobileno", this.mobileNo);
            // tradeType and otpType both carry the same stored OTP type.
            params.put("tradeType", this.otpType);
            params.put("otpType", this.otpType);
            params.put("cardNo", this.cardNo);
            params.put("transactionId", this.transactionId);
            // The code id, message id and send date come from the OTP response, and the rest comes
            // from fields stored earlier.
            params.put("codeid", getCodeResponse.getCodeId());
            params.put("msgId", getCodeResponse.getMsgId());
            params.put("sendDate", getCodeResponse.getSendDate());
            this.viewInterface.showQuotaInfo(params);
            return;
        }
        LogPayChange.error(TAG, "otp.apply fail code = " + getCodeResponse.getReturnCode(), false);
        // Return code -4 shows a fixed request-control message; other codes show the response's
        // error text, given the generic server error string.
        if (-4 == getCodeResponse.getReturnCode()) {
            this.viewInterface.showErrorMessage(this.viewInterface.getContext().getString(R.string.wb_request_control_global));
        } else {
            this.viewInterface.showErrorMessage(getCodeResponse.getErrorCodeMsg(this.viewInterface.getContext().getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
        }
    }

    /**
     * Does nothing if the view is detached, and stores cardNo before queuing the query so the
     * later OTP request can read it.
     */
    @RequiresApi(api = 26)
    public void increaseQuota(String cardNo) {
        if (this.viewInterface != null) {
            this.cardNo = cardNo;
            ThreadPoolFactory.execute(10010, TAG, "increaseQuota", () -> queryCardSignStatus(cardNo));
        }
    }

    /**
     * Queued on the same pool id as increaseQuota; it depends on the fields from a prior SMS-auth
     * quota response.
     */
    public void obtainOtpCode() {
        if (this.viewInterface != null) {
            ThreadPoolFactory.execute(10010, TAG, "obtainOtpCode", () -> requestOtpCode());
        }
    }

    /**
     * Later handler calls skip their view updates where they check for null, but a task already
     * queued still runs its service call.
     */
    public void detachView() {
        this.viewInterface = null;
    }
}
