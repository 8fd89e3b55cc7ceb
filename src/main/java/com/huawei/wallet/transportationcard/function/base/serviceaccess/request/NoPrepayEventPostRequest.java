/*
 * Carries the report of a no-prepay card event on top of ServerAccessBaseRequest: card number,
 * entrust request id, result, failure text, status-change reason, and target CPLC and terminal.
 * All of these sit in private fields behind plain accessors. The result and reason codes are
 * declared here as string constants, but every setter stores any string, so nothing restricts the
 * fields to those values.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class NoPrepayEventPostRequest extends ServerAccessBaseRequest {
    /**
     * The result codes are text, success 0 and failure 1, so they must be compared with equals
     * rather than as numbers.
     */
    public static final String RESULT_FAILED = "1";
    public static final String RESULT_SUCCESS = "0";
    /**
     * Reason codes 1 to 5, declared in name order rather than numeric order.
     */
    public static final String STATUS_CHANGE_REASON_AUTO_SYNC = "2";
    public static final String STATUS_CHANGE_REASON_DEREGISTER = "5";
    public static final String STATUS_CHANGE_REASON_OPEN = "1";
    public static final String STATUS_CHANGE_REASON_OPEN_SERVICE = "3";
    public static final String STATUS_CHANGE_REASON_SUSPEND = "4";
    private String cardNo;
    private String entrustRequestId;
    private String failDesc;
    /**
     * Null until setResult runs, and null equals neither result constant.
     */
    private String result;
    private String statusChangeReason;
    private String targetCplc;
    private String targetTerminal;

    public String getCardNo() {
        return this.cardNo;
    }

    public String getEntrustRequestId() {
        return this.entrustRequestId;
    }

    public String getFailDesc() {
        return this.failDesc;
    }

    public String getResult() {
        return this.result;
    }

    public String getStatusChangeReason() {
        return this.statusChangeReason;
    }

    public String getTargetCplc() {
        return this.targetCplc;
    }

    public String getTargetTerminal() {
        return this.targetTerminal;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setEntrustRequestId(String entrustRequestId) {
        this.entrustRequestId = entrustRequestId;
    }

    public void setFailDesc(String failDesc) {
        this.failDesc = failDesc;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatusChangeReason(String statusChangeReason) {
        this.statusChangeReason = statusChangeReason;
    }

    public void setTargetCplc(String targetCplc) {
        this.targetCplc = targetCplc;
    }

    public void setTargetTerminal(String targetTerminal) {
        this.targetTerminal = targetTerminal;
    }
}
