/*
 * Response to the card record query, built on CardServerBaseResponse. It reports an id and last
 * transaction time for an NFC token and for a QR token, plus the time-span flag. Gson
 * SerializedName annotations map the JSON keys onto the fields. For the NFC pair the key differs
 * from the Java name, so the payload key "tokenId" fills nfcTokenId. The times stay strings here
 * and are not parsed or checked.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryUnCardRecordResponse extends CardServerBaseResponse {
    /**
     * Nfc配置引用Id
     */
    @SerializedName("tokenId")
    private String nfcTokenId;

    /**
     * Nfc的Token的最后一次交易时间
     */
    @SerializedName("tokenLastTransTime")
    private String nfcTokenLastTransTime;

    /**
     * 二维码配置引用Id
     */
    @SerializedName("qrTokenId")
    private String qrTokenId;

    /**
     * 二维码Token的最后一次交易时间
     */
    @SerializedName("qrTokenLastTransTime")
    private String qrTokenLastTransTime;

    /**
     * 本次会籍了近一个月还是近三个月的数据
     */
    @SerializedName("transFlag")
    private String transFlag;

    public String getNfcTokenId() {
        return this.nfcTokenId;
    }

    public String getNfcTokenLastTransTime() {
        return this.nfcTokenLastTransTime;
    }

    public String getQrTokenId() {
        return this.qrTokenId;
    }

    public String getQrTokenLastTransTime() {
        return this.qrTokenLastTransTime;
    }

    public String getTransFlag() {
        return this.transFlag;
    }

    public void setNfcTokenId(String nfcTokenId) {
        this.nfcTokenId = nfcTokenId;
    }

    public void setNfcTokenLastTransTime(String nfcTokenLastTransTime) {
        this.nfcTokenLastTransTime = nfcTokenLastTransTime;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    public void setQrTokenLastTransTime(String qrTokenLastTransTime) {
        this.qrTokenLastTransTime = qrTokenLastTransTime;
    }

    public void setTransFlag(String transFlag) {
        this.transFlag = transFlag;
    }
}
