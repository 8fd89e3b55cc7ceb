/*
 * Holds a status query reply on top of CardServerBaseResponse: a timestamp, error info and a list
 * of NonPayCardInfo entries. Until set, timestamp is 0 and the other two are null, so a reader has
 * to handle a null list as well as an empty one.
 */
package com.huawei.wallet.nonpay.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.nonpay.model.NonPayCardInfo;
import com.huawei.wallet.nonpay.model.NonPayErrorInfo;

import java.util.List;

public class NonPayCardStatusQueryResponse extends CardServerBaseResponse {
    public long timestamp;
    public NonPayErrorInfo errorInfo;
    public List<NonPayCardInfo> cardInfoList;

    public long getTimestamp() {
        return this.timestamp;
    }

    public List<NonPayCardInfo> getCardInfoList() {
        return this.cardInfoList;
    }

    public NonPayErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCardInfoList(List<NonPayCardInfo> cardInfoList) {
        this.cardInfoList = cardInfoList;
    }

    public void setErrorInfo(NonPayErrorInfo nonPayErrorInfo) {
        this.errorInfo = nonPayErrorInfo;
    }
}
