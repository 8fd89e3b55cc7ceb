/*
 * Models a transaction status push, with one type constant for the status message and a second for
 * a notify variant. It carries amounts, discount data, payment and transaction status, a rejection
 * reason, several reference numbers and QR payloads. All of these are strings except the discount
 * details, which are a list of DiscountInfo entries. The fields are independent accessors with no
 * validation or cross checks. Consistency between the transaction amount, the original amount and
 * the discount amount is therefore left to whoever builds or reads the message.
 */
package com.huawei.wallet.business.financialcommon.api.push;

import com.huawei.wallet.business.financialcommon.api.bean.DiscountInfo;

import java.util.List;

public class PushTrxStatusMessage {
    public static final String TRANSACTION_DETAIL_NOTIFY_MSG_TYPE = "UnipayIntlTransNotify";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_AMT = "discountAmt";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_BARCODECPQRCPAYLOAD = "barcodeCpqrcPayload";
    /**
     * Here the card reference key is virtualCardRefId, while the add-processing message uses
     * cardRefId. The same card is found under different keys in the two message types.
     */
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_CARDREFID = "virtualCardRefId";
    /**
     * The date-time value is kept as raw text; no format is parsed or checked here.
     */
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_DATETIME = "transmissionDateTime";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_DISCOUNTDETAILS = "discountDetails";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_EMVCPQRCPAYLOAD = "emvCpqrcPayload";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_IDENTIFIER = "transactionIdentifier";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_MERCHANTNAME = "merchantName";
    /**
     * The discount amount and note exist both as top-level fields and inside each DiscountInfo of
     * discountDetails. Nothing here keeps the two in step.
     */
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_NOTE = "discountNote";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_ORIGINALAMOUNT = "originalAmount";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_PAYMENTSTATUS = "paymentStatus";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_QRCVOUCHERNO = "qrcVoucherNo";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_REJECTIONREASON = "rejectionReason";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_RETRIEVALREFERENCENUMBER = "retrievalReferenceNumber";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_SETTLEMENT = "settlementKey";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_TOKEN = "token";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_TRANSSTATUS = "transStatus";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_TRXAMT = "trxAmt";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_TRXCURRENCY = "trxCurrency";
    /**
     * The key keeps the upper-case ID of its field name; matching by field name is case sensitive,
     * so the spelling must stay as is.
     */
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_TXNID = "txnID";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_TYPE = "notifyTrxStatus";
    private String barcodeCpqrcPayload;
    private String discountAmt;
    /**
     * Null until set; when set, it may hold zero or more entries, including duplicates.
     */
    private List<DiscountInfo> discountDetails;
    private String discountNote;
    private String emvCpqrcPayload;
    private String merchantName;
    private String originalAmount;
    /**
     * The payment status and the transaction status are separate values, and nothing here ties one
     * to the other.
     */
    private String paymentStatus;
    private String qrcVoucherNo;
    /**
     * The rejection reason is not cleared when a status changes; it holds whatever was last set.
     */
    private String rejectionReason;
    private String retrievalReferenceNumber;
    private String token;
    private String transStatus;
    private String transactionIdentifier;
    private String transmissionDateTime;
    /**
     * The transaction amount and the original amount are separate strings; nothing here computes
     * one from the other or from the discount.
     */
    private String trxAmt;
    private String trxCurrency;
    private String txnID;
    private String virtualCardRefId;

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTxnID() {
        return this.txnID;
    }

    public void setTxnID(String txnID) {
        this.txnID = txnID;
    }

    public String getEmvCpqrcPayload() {
        return this.emvCpqrcPayload;
    }

    public void setEmvCpqrcPayload(String emvCpqrcPayload) {
        this.emvCpqrcPayload = emvCpqrcPayload;
    }

    public String getBarcodeCpqrcPayload() {
        return this.barcodeCpqrcPayload;
    }

    public void setBarcodeCpqrcPayload(String barcodeCpqrcPayload) {
        this.barcodeCpqrcPayload = barcodeCpqrcPayload;
    }

    public String getTrxAmt() {
        return this.trxAmt;
    }

    public void setTrxAmt(String trxAmt) {
        this.trxAmt = trxAmt;
    }

    public String getTrxCurrency() {
        return this.trxCurrency;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }

    public String getDiscountAmt() {
        return this.discountAmt;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getDiscountNote() {
        return this.discountNote;
    }

    public void setDiscountNote(String discountNote) {
        this.discountNote = discountNote;
    }

    public String getOriginalAmount() {
        return this.originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getQrcVoucherNo() {
        return this.qrcVoucherNo;
    }

    public void setQrcVoucherNo(String qrcVoucherNo) {
        this.qrcVoucherNo = qrcVoucherNo;
    }

    public String getRetrievalReferenceNumber() {
        return this.retrievalReferenceNumber;
    }

    public void setRetrievalReferenceNumber(String retrievalReferenceNumber) {
        this.retrievalReferenceNumber = retrievalReferenceNumber;
    }

    public String getPaymentStatus() {
        return this.paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getRejectionReason() {
        return this.rejectionReason;
    }

    public void setRejectionReason(String rejectionReason) {
        this.rejectionReason = rejectionReason;
    }

    public String getTransactionIdentifier() {
        return this.transactionIdentifier;
    }

    public void setTransactionIdentifier(String transactionIdentifier) {
        this.transactionIdentifier = transactionIdentifier;
    }

    public String getVirtualCardRefId() {
        return this.virtualCardRefId;
    }

    public void setVirtualCardRefId(String virtualCardRefId) {
        this.virtualCardRefId = virtualCardRefId;
    }

    public String getTransStatus() {
        return this.transStatus;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public List<DiscountInfo> getDiscountDetails() {
        return this.discountDetails;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show through getDiscountDetails.
     */
    public void setDiscountDetails(List<DiscountInfo> discountDetails) {
        this.discountDetails = discountDetails;
    }

    /**
     * Returned exactly as received, with no time zone or format conversion.
     */
    public String getTransmissionDateTime() {
        return this.transmissionDateTime;
    }

    public void setTransmissionDateTime(String transmissionDateTime) {
        this.transmissionDateTime = transmissionDateTime;
    }
}
