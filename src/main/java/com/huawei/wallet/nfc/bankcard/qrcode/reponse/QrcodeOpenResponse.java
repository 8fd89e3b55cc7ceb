/*
 * Holds the server's answer to a QR code open request. Gson fills it from the JSON keys named in
 * each @SerializedName, on top of the common card server response fields.
 */
package com.huawei.wallet.nfc.bankcard.qrcode.reponse;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QrcodeOpenResponse extends CardServerBaseResponse {
    /**
     * Constant code string; nothing in this class compares against it.
     */
    public static final String AUTH_ERROR_CODE = "0101080101";

    @SerializedName("aid")
    private String aid;

    @SerializedName("emvQrCode")
    private String emvQrCode;

    /**
     * A primitive, so a missing key leaves 0 rather than null.
     */
    @SerializedName("qrCount")
    private int qrCount;

    @SerializedName("qrTokenId")
    private String qrTokenId;

    /**
     * Kept as the raw string from the server; no parsing happens here.
     */
    @SerializedName("qrValidTime")
    private String qrValidTime;

    /**
     * The JSON key is "qrLists" while the field is qrcodeList. Renaming the field keeps the wire
     * format, but changing the annotation does not. A missing key leaves the list null.
     */
    @SerializedName("qrLists")
    private List<String> qrcodeList;

    @SerializedName("transactionIdentifier")
    private String transactionIdentifier;

    public String getAid() {
        return aid;
    }

    public String getEmvQrCode() {
        return emvQrCode;
    }

    public int getQrCount() {
        return qrCount;
    }

    public String getQrTokenId() {
        return qrTokenId;
    }

    public String getQrValidTime() {
        return qrValidTime;
    }

    public List<String> getQrcodeList() {
        return qrcodeList;
    }

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setEmvQrCode(String emvQrCode) {
        this.emvQrCode = emvQrCode;
    }

    public void setQrCount(int qrCount) {
        this.qrCount = qrCount;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    public void setQrValidTime(String qrValidTime) {
        this.qrValidTime = qrValidTime;
    }

    public void setQrcodeList(List<String> qrcodeList) {
        this.qrcodeList = qrcodeList;
    }

    public void setTransactionIdentifier(String transactionIdentifier) {
        this.transactionIdentifier = transactionIdentifier;
    }
}
