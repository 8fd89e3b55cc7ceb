/*
 * Drives the safe-mobile change: sendSmsCode asks the server to send an SMS code, and
 * verifySafeMobile then submits that code to update the safe mobile. On success it starts an
 * account-info query. Both calls hand their work to ThreadPoolManagerUtils and then follow the
 * same steps. They encrypt the number with SM4 using part 0 of getXorSessionKeys, fetch a public
 * key through genTranskey, wrap part 1 with SM2 as the session key, and call the service. Results
 * reach the view only while getView() is non-null, and the account query reports back through
 * onResult.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.detail.ui.manager.SafeMobileVerifyInterface;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.otp.request.GetSMSCodeRequest;
import com.huawei.petalpay.usercommon.base.otp.request.UpdateSafeMobileRequest;
import com.huawei.petalpay.usercommon.base.otp.response.GetSMSCodeResponse;
import com.huawei.petalpay.usercommon.base.otp.response.UpdateSafeMobileResponse;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

public class SafeMobileVerifyPresenterInterfaceImpl extends
        BasePresenter<SafeMobileVerifyInterface> implements ResultCall<QueryCustomerInfoResponse> {

    @Override
    public void init() {

    }

    /**
     * get sms code.
     *
     * @param mobileNo safe mobile
     */
    public void sendSmsCode(String mobileNo, String temporaryToken) {
        // Runs requestSmsCode on a pool thread tagged with the class name and "getSmsCodeEvent",
        // so the synchronous service calls below stay off the caller's thread.
        ThreadPoolManagerUtils.execute(SafeMobileVerifyPresenterInterfaceImpl.class.getSimpleName(), "getSmsCodeEvent",
                () -> requestSmsCode(mobileNo, temporaryToken));
    }

    /**
     * request sms code.
     *
     * @param mobileNo safe mobile
     */
    private void requestSmsCode(String mobileNo, String temporaryToken) {
        LogPetalPay.info(SafeMobileVerifyPresenterInterfaceImpl.class.getSimpleName(), "updateSafeMobile "
                + "--> getCode.", false);

        GetSMSCodeRequest getSMSCodeRequest = new GetSMSCodeRequest();
        getSMSCodeRequest.setVerifyRequestType("SAFE_MOBILE_UPDATE");
        GetSecurityRanCodeTask randomKeyTask = new GetSecurityRanCodeTask();
        // Both parts come from one fresh SM4 session key, so they must come from the same call.
        // Index 0 encrypts the mobile number here, and index 1 is later wrapped with the server
        // public key and sent as sessionKey.
        String[] random = randomKeyTask.getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());
        String ciperMobileNum = SmCryptoUtil.encryptWithSm4(random[0], mobileNo);
        getSMSCodeRequest.setMobileNo(ciperMobileNum);
        // The temporary token is optional; a null or empty token is left unset on the request.
        if (!TextUtils.isEmpty(temporaryToken)) {
            getSMSCodeRequest.setTemporaryToken(temporaryToken);
        }
        // A new transport key is fetched on every send; its public key is what wraps random[1]
        // below.
        GenTransKeyResp genTransKeyRsp = new CommonPwdServiceImp(mContext)
                .genTranskey(new GenTransKeyReq());
        // The request is not sent when the key call returned a code other than "000000" or no
        // public key. The view then gets that code and display message, with an empty third
        // argument.
        if (isGenTransKeyFailed(genTransKeyRsp)) {
            LogPetalPay.error(SafeMobileVerifyPresenterInterfaceImpl.class.getSimpleName(),
                    "getCode, genTransKey response failed, "
                            + "resultCode is " + genTransKeyRsp.getResultCode(), false);
            if (getView() != null) {
                getView().showVerifyResult(genTransKeyRsp.getResultCode(),
                        genTransKeyRsp.getDisplayMsg(), "");
            }
            return;
        }

        String sessionKey = SmCryptoUtil.encryptWithSm2(genTransKeyRsp.getPublicKey(), random[1]);
        // start real send
        GetSMSCodeResponse resp = new CommonServiceImp(getContext()).getUpdateSafeSMSCodeCustService(getSMSCodeRequest, sessionKey);

        // Checked after the network call: if the view detached meanwhile, the result is only
        // logged.
        if (getView() == null) {
            LogPetalPay.error(SafeMobileVerifyPresenterInterfaceImpl.class.getSimpleName(),
                    "getCode --> getView() is null.", false);
            return;
        }

        // A null service response becomes a synthetic failure with code "-99" and the generic
        // system-error text, so the branch below always has a code to compare.
        if (resp == null) {
            resp = new GetSMSCodeResponse();
            resp.setResultCode("-99");
            resp.setResultDesc(mContext.getResources().getString(R.string.petalpay_common_system_error));
        }

        // With code "000000" the receipt number is handed to the view through showError. Any other
        // code passes the code, display message and next operation to showVerifyResult.
        if (TextUtils.equals(resp.getResultCode(), "000000")) {
            getView().showError(resp.getReceiptNo());
        } else {
            getView().showVerifyResult(resp.getResultCode(), resp.getDisplayMsg(), resp.getNextOperation());
            LogPetalPay.error(SafeMobileVerifyPresenterInterfaceImpl.class.getSimpleName(),
                    "getCode failed resultCode=" + resp.getResultCode());
        }
    }

    /**
     * verify safe mobile.
     *
     * @param verifyCode    verify code
     * @param safeMobileStr new mobile
     */
    public void verifySafeMobile(String verifyCode, String safeMobileStr, String temporaryToken,
                                 String receiptNo, String guardianToken) {
        LogPetalPay.info(SafeMobileVerifyPresenterInterfaceImpl.class.getSimpleName(), "updateSafeMobile --> verify.", false);
        // The lambda passes receiptNo before temporaryToken, matching doUpdateSafeMobile's
        // parameter order rather than this method's.
        ThreadPoolManagerUtils.execute(SafeMobileVerifyPresenterInterfaceImpl.class.getSimpleName(),
                "verify", () -> doUpdateSafeMobile(verifyCode, receiptNo, temporaryToken, safeMobileStr, guardianToken));
    }

    private void doUpdateSafeMobile(String verifyCode, String receiptNo, String temporaryToken, String safeMobileStr,
                                    String guardianToken) {
        // Region is fixed to "86". The receipt number and temporary token are set as given, even
        // when null or empty, unlike requestSmsCode, which skips an empty token.
        UpdateSafeMobileRequest req = new UpdateSafeMobileRequest();
        req.setVerifyCode(verifyCode);
        req.setMobileRegion("86");
        req.setReceiptNo(receiptNo);
        req.setTemporaryToken(temporaryToken);

        GetSecurityRanCodeTask randomKeyTask = new GetSecurityRanCodeTask();
        String[] random = randomKeyTask.getXorSessionKeys(mContext, SmCryptoUtil.genSessionKeyForSm4());
        String cipherSafeMobile = SmCryptoUtil.encryptWithSm4(random[0], safeMobileStr);
        req.setMobileNo(cipherSafeMobile);
        GenTransKeyResp genTransKeyRsp = new CommonPwdServiceImp(mContext)
                .genTranskey(new GenTransKeyReq());
        // Same key check as requestSmsCode, but failures go to showSendCodeResult, which takes no
        // next-operation value.
        if (isGenTransKeyFailed(genTransKeyRsp)) {
            LogPetalPay.error(SafeMobileVerifyPresenterInterfaceImpl.class.getSimpleName(),
                    "verify, genTransKey response failed, "
                            + "resultCode is " + genTransKeyRsp.getResultCode(), false);
            if (getView() != null) {
                getView().showSendCodeResult(genTransKeyRsp.getResultCode(),
                        genTransKeyRsp.getDisplayMsg());
            }
            return;
        }

        String sessionKey = SmCryptoUtil.encryptWithSm2(genTransKeyRsp.getPublicKey(), random[1]);

        // The guardian token is attached only when StringUtil.isEmpty(guardianToken, true) returns
        // false.
        if(!StringUtil.isEmpty(guardianToken, true)) {
            req.setGuardianToken(guardianToken);
        }
        BaseResponse resp =
                new CommonServiceImp(mContext).updateSafeMobile(req, sessionKey);
        // A null response is replaced by an UpdateSafeMobileResponse carrying "-99" and the
        // system-error text.
        if (resp == null) {
            resp = new UpdateSafeMobileResponse();
            resp.setResultCode("-99");
            resp.setResultDesc(this.mContext.getResources().getString(R.string.petalpay_common_system_error));
        }

        // Success does not notify the view directly. It starts an account-info query with this
        // presenter as the ResultCall, and the view is updated later in onResult.
        if (TextUtils.equals(resp.getResultCode(), "000000")) {
            QueryCustomerInfoRequest queryCustomerInfoRequest = new QueryCustomerInfoRequest();
            CommonServiceModel.getInstance().executeQueryAccountInfo(mContext, this, queryCustomerInfoRequest);
        } else {
            if (getView() != null) {
                getView().showSendCodeResult(resp.getResultCode(),
                        resp.getDisplayMsg());
            }
        }
    }

    @Override
    public void onResult(QueryCustomerInfoResponse response) {
        LogPetalPay.info(SafeMobileVerifyPresenterInterfaceImpl.class.getSimpleName(), "onResult");
        // The response is dereferenced without a null check, so the query must deliver a non-null
        // response.
        if(getView() != null) {
            getView().showAccountInfo(response.getPetalPayAccountInfo());
        }
    }

    /**
     * True when the key response code is not "000000" or its public key is empty; the response
     * itself must be non-null.
     */
    private static boolean isGenTransKeyFailed(GenTransKeyResp genTransKeyRsp) {
        return !TextUtils.equals(genTransKeyRsp.getResultCode(), "000000")
                || TextUtils.isEmpty(genTransKeyRsp.getPublicKey());
    }
}
