package com.huawei.wallet.bonuspoint;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Filled by Gson from the success body, so field names must match the response JSON keys.
 */
@KeepNotProguard
public class QueryBonusPointResponse extends CardServerBaseResponse {
    /**
     * Defaults to 0 (FLAG_CLOSED) when the body has no openFlag, which looks the same as a real
     * "closed".
     */
    private int openFlag;
    private String point;
    /**
     * Keeps -99 when the body has no resultCode, because Gson runs the no-arg constructor and its
     * initializers.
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

    public void setOpenFlag(int i) {
        this.openFlag = i;
    }

    public void setPoint(String str) {
        this.point = str;
    }

    public void setResultCode(int i) {
        this.resultCode = i;
    }

    public void setResultMessage(String str) {
        this.resultMessage = str;
    }

    public void setTransactionID(String str) {
        this.transactionID = str;
    }
}
