/*
 * Holds the reply to an agreement call: an error code and message, a long indicator, and one
 * AgreementSignInfo per agreement type. The result code comes from BaseResponse; AgreementTask
 * sets it to "-99" when no reply arrives.
 */
package com.huawei.petalpay.usercommon.base.agreement.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;

import java.util.List;

/**
 * Querying Signing Agreement
 */
public class AgreementResponse extends BaseResponse {

    /**
     * Starts at -1, so a code that was never set is different from 0; AgreementTask's failure path
     * leaves it at -1.
     */
    private int errorCode = -1;

    private long growUpSignIndication;

    private String errorMessage;

    /**
     * Null until set, so check it before iterating.
     */
    private List<AgreementSignInfo> signInfo;

    public List<AgreementSignInfo> getSignInfo() {
        return signInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getGrowUpSignIndication() {
        return growUpSignIndication;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setGrowUpSignIndication(long growUpSignIndication) {
        this.growUpSignIndication = growUpSignIndication;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSignInfo(List<AgreementSignInfo> signInfo) {
        this.signInfo = signInfo;
    }
}
