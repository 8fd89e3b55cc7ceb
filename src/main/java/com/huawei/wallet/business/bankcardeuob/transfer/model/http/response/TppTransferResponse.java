/*
 * Result of the tpp.request.transfer call, which EUOBTransferServer.tppTransfer gets from
 * HttpRestClientRequest.doRestClientRequest. It adds a payment id, a status, error and tpp codes
 * and a list of auth URLs to the BaseResponse fields.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class TppTransferResponse extends BaseResponse {
    /**
     * This is a list of strings, not a single URL. setAuthUrl stores the caller's list itself, so
     * later changes to that list show through getAuthUrl.
     */
    private List<String> authUrl;

    private String errorCode;

    private String paymentId;

    private String status;

    private String tppCode;

    public List<String> getAuthUrl() {
        return authUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getStatus() {
        return status;
    }

    public String getTppCode() {
        return tppCode;
    }

    public void setAuthUrl(List<String> authUrl) {
        this.authUrl = authUrl;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTppCode(String tppCode) {
        this.tppCode = tppCode;
    }
}
