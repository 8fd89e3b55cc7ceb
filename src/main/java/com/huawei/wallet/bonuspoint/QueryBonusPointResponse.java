/*
 * Holds the server's answer to the bonus-point open-flag query, filled by Gson from the success
 * body or built directly for HTTP errors and early failures.
 */
package com.huawei.wallet.bonuspoint;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryBonusPointResponse extends CardServerBaseResponse {
    /**
     * Stays 0 (FLAG_CLOSED) when the JSON has no openFlag, so a missing flag reads as closed
     * rather than unknown.
     */
    private int openFlag;
    private String point;
    /**
     * Stays -99 unless the JSON supplies resultCode, which marks a response the server did not
     * fill in.
     */
    protected int resultCode = -99;
    protected String resultMessage;
    private String transactionID;

    public int getOpenFlag() {
        return this.openFlag;
    }

    public String getPoint() {
        return this.point;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public String getTransactionID() {
        return this.transactionID;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
