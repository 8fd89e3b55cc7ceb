/*
 * Gson model for a transaction-status push payload, parsed by parseMessage. It carries card and
 * token references, merchant, amounts, status strings, reference numbers and a list of
 * DiscountInfo entries. The first-discount getters turn that list into a single amount or note,
 * giving an empty string when there is none. The status constants name possible values, but this
 * class does not compare them against any field.
 */
package com.huawei.wallet.business.bankcardumps.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class PushTrxStatusMessage {
    public static final String TAG = "PushTrxStatusMessage";

    /**
     * Type value for this push notification, used by callers rather than by the parsing here.
     */
    public static final String TYPE_NOTIFY = "notifyTrxStatus";

    /**
     * Status values are plain strings. Nothing here ties them to paymentStatus or transStatus.
     */
    public static final String STATUS_APPROVED = "APPROVED";

    public static final String STATUS_REFUNDED = "REFUNDED";

    public static final String STATUS_CANCELLED = "CANCELLED";

    public static final String STATUS_REJECTED = "REJECTED";

    @SerializedName("barcodeCpqrcPayload")
    private String barcodeCpqrcPayload;

    @SerializedName("cardRefId")
    private String cardRefId;

    /**
     * Starts as an empty list, since Gson uses the implicit no-argument constructor. An explicit
     * JSON null or setDiscountDetails(null) can still make it null, which the first-discount
     * getters guard against.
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

    @SerializedName("transactionIdentifier")
    private String transactionIdentifier;

    /**
     * The JSON key txnID fills transactionId, which is separate from transactionIdentifier below.
     */
    @SerializedName("txnID")
    private String transactionId;

    @SerializedName("trxAmt")
    private String trxAmt;

    @SerializedName("trxCurrency")
    private String trxCurrency;

    @SerializedName("virtualCardRefId")
    private String virtualCardRefId;

    /**
     * transStatus and paymentStatus are independent fields, each filled from its own key.
     */
    @SerializedName("transStatus")
    private String transStatus;

    /**
     * Returns null for null or empty content and for malformed JSON reported as
     * JsonSyntaxException. Missing keys leave their fields null, except discountDetails, which
     * stays an empty list.
     */
    public static PushTrxStatusMessage parseMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new Gson().fromJson(content, PushTrxStatusMessage.class);
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "parseTrxStatusMsg JsonSyntaxException");
            return null;
        }
    }

    public String getBarcodeCpqrcPayload() {
        return barcodeCpqrcPayload;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    /**
     * Example: for [{discountAmt:"5"},{discountAmt:"3"}] this returns "5". For a null or empty
     * list it returns "". A first entry without the key returns null.
     */
    public String getFirstDiscountAmt() {
        return (discountDetails == null || discountDetails.isEmpty()) ? "" : discountDetails.get(0).getDiscountAmt();
    }

    /**
     * Returns the field itself, so changes made by the caller affect this message.
     */
    public List<DiscountInfo> getDiscountDetails() {
        return discountDetails;
    }

    /**
     * Follows the same rule as getFirstDiscountAmt, reading discountNote from the first entry.
     */
    public String getFirstDiscountNote() {
        return (discountDetails == null || discountDetails.isEmpty()) ? "" : discountDetails.get(0).getDiscountNote();
    }

    public String getEmvCpqrcPayload() {
        return emvCpqrcPayload;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getQrcVoucherNo() {
        return qrcVoucherNo;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }

    public String getRetrievalReferenceNumber() {
        return retrievalReferenceNumber;
    }

    public String getToken() {
        return token;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public String getTrxAmt() {
        return trxAmt;
    }

    public String getTrxCurrency() {
        return trxCurrency;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getVirtualCardRefId() {
        return virtualCardRefId;
    }

    public void setBarcodeCpqrcPayload(String barcodeCpqrcPayload) {
        this.barcodeCpqrcPayload = barcodeCpqrcPayload;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    /**
     * Stores the given reference as is. Passing null makes the first-discount getters return "".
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

    public void setTrxAmt(String trxAmt) {
        this.trxAmt = trxAmt;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setVirtualCardRefId(String virtualCardRefId) {
        this.virtualCardRefId = virtualCardRefId;
    }
}
