/*
 * Models a pushed transaction-status notification that Gson fills straight from JSON through
 * parseTrxStatusMsg, which turns empty or malformed input into null instead of throwing. Each
 * field maps to one JSON key, and amounts, currency and statuses stay raw strings. Discounts
 * arrive as a list, and the getFirst* helpers expose only its first entry, giving an empty string
 * when there is none, so display code need not handle the list. The setters let callers build or
 * adjust a message without JSON.
 */
package com.huawei.wallet.business.financialcommon.api.umps.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class PushTrxStatusMessage {
    public static final String TAG = "PushTrxStatusMessage";
    public static final String NOTIFY_TRX_STATUS = "notifyTrxStatus";
    /**
     * Status values exposed for callers to compare against the status fields; nothing in this
     * class reads them.
     */
    public static final String STATUS_APPROVED = "APPROVED";
    public static final String STATUS_CANCELLED = "CANCELLED";
    public static final String STATUS_REFUNDED = "REFUNDED";
    public static final String STATUS_REJECTED = "REJECTED";

    @SerializedName("barcodeCpqrcPayload")
    private String barcodeCpqrcPayload;

    @SerializedName("cardRefId")
    private String cardRefId;

    /**
     * Starts empty; a JSON null sets it to null, which the getFirst* methods read as empty.
     */
    @SerializedName("discountDetails")
    private List<DiscountInfo> discountDetails = new ArrayList<>();

    @SerializedName("emvCpqrcPayload")
    private String emvCpqrcPayload;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("originalAmount")
    private String originalAmount;

    @SerializedName("paymentStatus")
    private String paymentStatus;

    @SerializedName("qrcVoucherNo")
    private String qrcVoucherNo;

    @SerializedName("rejectionReason")
    private String rejectionReason;

    @SerializedName("retrievalReferenceNumber")
    private String retrievalReferenceNumber;

    @SerializedName("token")
    private String token;

    @SerializedName("transStatus")
    private String transStatus;

    @SerializedName("transactionIdentifier")
    private String transactionIdentifier;

    @SerializedName("trxAmt")
    private String trxAmount;

    @SerializedName("trxCurrency")
    private String trxCurrency;

    @SerializedName("txnID")
    private String txnId;

    @SerializedName("virtualCardRefId")
    private String virtualCardRefId;

    /**
     * Returns null for null or empty input and for JSON that Gson rejects with a syntax error,
     * logging a fixed message without the payload; other runtime failures reach the caller.
     */
    public static PushTrxStatusMessage parseTrxStatusMsg(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // Gson builds the object through the implicit no-argument constructor, so keys absent
            // from the JSON leave discountDetails as its empty list and the string fields null.
            return new Gson().fromJson(str, PushTrxStatusMessage.class);
        } catch (JsonSyntaxException unused) {
            LogC.info(TAG, "parseTrxStatusMsg JsonSyntaxException");
            return null;
        }
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setQrcVoucherNo(String qrcVoucherNo) {
        this.qrcVoucherNo = qrcVoucherNo;
    }

    public void setRejectionReason(String rejectionReason) {
        this.rejectionReason = rejectionReason;
    }

    public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
        this.retrievalReferenceNumber = retrievalReferenceNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransactionIdentifier(String transactionIdentifier) {
        this.transactionIdentifier = transactionIdentifier;
    }

    public void setTrxAmount(String trxAmount) {
        this.trxAmount = trxAmount;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setVirtualCardRefId(String virtualCardRefId) {
        this.virtualCardRefId = virtualCardRefId;
    }

    public String getBarcodeCpqrcPayload() {
        return this.barcodeCpqrcPayload;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    /**
     * Reads only index 0: with two discounts it returns the first amount and ignores the second; a
     * null or empty list gives the empty string, while a present entry with no amount gives null.
     */
    public String getFirstDiscountAmount() {
        if (this.discountDetails != null && !this.discountDetails.isEmpty()) {
            return this.discountDetails.get(0).getDiscountAmount();
        }
        return "";
    }

    /**
     * Returns the field itself, so it may be null after a JSON null or setDiscountDetails(null),
     * and changes made through it change this message.
     */
    public List<DiscountInfo> getDiscountDetails() {
        return this.discountDetails;
    }

    /**
     * Same first-entry rule as getFirstDiscountAmount, applied to the note.
     */
    public String getFirstDiscountNote() {
        if (this.discountDetails != null && !this.discountDetails.isEmpty()) {
            return this.discountDetails.get(0).getDiscountNote();
        }
        return "";
    }

    public String getEmvCpqrcPayload() {
        return this.emvCpqrcPayload;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getOriginalAmount() {
        return this.originalAmount;
    }

    public String getPaymentStatus() {
        return this.paymentStatus;
    }

    public String getQrcVoucherNo() {
        return this.qrcVoucherNo;
    }

    public String getRejectionReason() {
        return this.rejectionReason;
    }

    public String getRetrievalReferenceNumber() {
        return this.retrievalReferenceNumber;
    }

    public String getToken() {
        return this.token;
    }

    public String getTransStatus() {
        return this.transStatus;
    }

    public String getTransactionIdentifier() {
        return this.transactionIdentifier;
    }

    public String getTrxAmount() {
        return this.trxAmount;
    }

    public String getTrxCurrency() {
        return this.trxCurrency;
    }

    public String getTxnId() {
        return this.txnId;
    }

    public String getVirtualCardRefId() {
        return this.virtualCardRefId;
    }

    public void setBarcodeCpqrcPayload(String barcodeCpqrcPayload) {
        this.barcodeCpqrcPayload = barcodeCpqrcPayload;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    /**
     * Accepts null; the getFirst* helpers then fall back to empty strings.
     */
    public void setDiscountDetails(List<DiscountInfo> discountDetails) {
        this.discountDetails = discountDetails;
    }

    public void setEmvCpqrcPayload(String emvCpqrcPayload) {
        this.emvCpqrcPayload = emvCpqrcPayload;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }
}
