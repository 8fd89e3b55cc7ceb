/*
 * Request bean for confirming a metro entry or exit: issuer id, logical card number, enter and
 * exit times and a status string, on top of the fields CardServerBaseRequest adds.
 */
package com.huawei.wallet.transportationcard.function.reporthci;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class ReportMetroInConfirmRequest extends CardServerBaseRequest {
    /**
     * The two status values this class defines for enterStatus.
     */
    public static final String ENTER_STATUS = "ENTER";
    public static final String EXIT_STATUS = "EXIT";
    public String issuerId;
    public String logicCardNo;
    public String enterTime;
    public String exitTime;
    public String enterStatus;

    public ReportMetroInConfirmRequest() {
    }

    public String getExitTime() {
        return exitTime;
    }

    public void setExitTime(String exitTime) {
        this.exitTime = exitTime;
    }

    public String getEnterStatus() {
        return enterStatus;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getLogicCardNo() {
        return logicCardNo;
    }

    public void setEnterStatus(String enterStatus) {
        this.enterStatus = enterStatus;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }
}
