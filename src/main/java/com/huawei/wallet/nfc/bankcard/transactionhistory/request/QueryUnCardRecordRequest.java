/*
 * Request payload for querying one card's transaction records, built on CardServerBaseRequest. It
 * carries the card ref id, chip identifier, device id and a flag for the time span. Every value is
 * a plain string set through setters with no checks, so nulls are kept as given.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryUnCardRecordRequest extends CardServerBaseRequest {
    /* 卡片标识Id
     */
    private String cardRefId;

    /**
     * 芯片唯一标识
     */
    private String cplc;

    /**
     * 用户手机的设备号
     */
    private String deviceId;

    /**
     * 代表本次会籍了近一个月还是近三个月的数据
     */
    private String transFlag;

    public String getCardRefId() {
        return cardRefId;
    }

    public String getCplc() {
        return cplc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTransFlag() {
        return transFlag;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTransFlag(String transFlag) {
        this.transFlag = transFlag;
    }
}
