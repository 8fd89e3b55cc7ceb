/*
 * Holds one payment transaction for storage, display and Java serialization, with Gson names on
 * most fields. Items are built from a QR scan response or a push status message, or filled field
 * by field when read from the database. The effective type comes from getTransType, where a known
 * transCodeConv code overrides the transType field; isChargeable, getTransTypeDescription and the
 * record-list accessors all rest on that result. isSameTransaction compares items by refId,
 * amounts, currency, merchant and date.
 */
package com.huawei.wallet.business.financialcommon.api.umps.transaction.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.umps.model.QrCodeScanResponse;
import com.huawei.wallet.business.financialcommon.api.umps.push.DiscountInfo;
import com.huawei.wallet.business.financialcommon.api.umps.push.PushTrxStatusMessage;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;

import java.io.Serializable;

public class UMPSTransactionItem implements Serializable {
    private String serviceCharge;
    private String totalAmount;
    /**
     * Values of transCodeConv that getTransType maps to a type; matching is exact and
     * case-sensitive, so "pa" maps to nothing.
     */
    public static final String CONSUME_CANCEL_CODE = "CC";
    public static final String CONSUME_CODE = "C";
    /**
     * Flag set on every item built by the two factory methods.
     */
    public static final String DEFAULT_TRANS_FLAG = "2";
    public static final String INTENT_KEY = "INTENT_KEY_UMPS_TRANSACTION_INFO";
    public static final String PRE_AUTHORITY_CANCEL_CODE = "PAR";
    public static final String PRE_AUTHORITY_CODE = "PA";
    public static final String PRE_AUTHORITY_COMPLEMENT_CANCEL_CODE = "PACR";
    public static final String PRE_AUTHORITY_COMPLEMENT_CODE = "PAC";
    public static final String REFUND_CODE = "refund";
    private static final long serialVersionUID = 6321099514219022763L;
    @SerializedName("discount")
    private String discount;
    @SerializedName("merchantName")
    private String merchantName;
    @SerializedName("originalAmount")
    private String originalAmount;
    @SerializedName("refId")
    private String refId;
    @SerializedName("transCode")
    private String transCode;
    @SerializedName("transCodeConv")
    private String transCodeConv;
    @SerializedName("transFlag")
    private String transFlag;
    @SerializedName("transTip")
    private String transTip;
    /**
     * Fallback type, used only when transCodeConv holds none of the known codes; it defaults to
     * CONSUME, so an item with neither set counts as a consumption.
     */
    public TransType transType = TransType.CONSUME;
    @SerializedName("transmissionDate")
    private long transmissionDate;
    @SerializedName("transmissionDateTime")
    private String transmissionDateTime;
    @SerializedName("trxAmt")
    private String trxAmt;
    @SerializedName("trxCurrency")
    private String trxCurrency;

    public enum TransType {
        CONSUME,
        CONSUME_CANCEL,
        REFUND,
        REJECT,
        PRE_AUTHORITY,
        PRE_AUTHORITY_COMPLEMENT,
        PRE_AUTHORITY_CANCEL,
        PRE_AUTHORITY_COMPLEMENT_CANCEL
    }

    /**
     * The type stays the CONSUME default and transCodeConv stays null, so the item reads as a
     * consumption. Only the first discount detail's amount is kept; with no details the discount
     * stays null. The date is the device clock at call time, not a time taken from the response.
     */
    public static UMPSTransactionItem fromQrCodeScan(QrCodeScanResponse resp, String merchantName, String originalAmount, String refId) {
        UMPSTransactionItem transactionItem = new UMPSTransactionItem();
        transactionItem.setMerchantName(merchantName);
        transactionItem.setRefId(refId);
        transactionItem.setTrxAmt(resp.getTrxAmount());
        transactionItem.setOriginalAmount(originalAmount);
        transactionItem.setTransmissionDate(System.currentTimeMillis());
        if (!Util.isListEmpty(resp.getDiscountDetails())) {
            transactionItem.setDiscount(resp.getDiscountDetails().get(0).getDiscountAmount());
        }
        transactionItem.setTransFlag(DEFAULT_TRANS_FLAG);
        transactionItem.setTrxCurrency(resp.getTrxCurrency());
        return transactionItem;
    }

    public static UMPSTransactionItem fromPushMessage(PushTrxStatusMessage message) {
        UMPSTransactionItem transactionItem = new UMPSTransactionItem();
        // The card ref id is used when CommonUtil reports the device as unsupported, otherwise the
        // virtual card ref id; the chosen refId decides which rows queryByRefId finds later.
        transactionItem.setRefId(CommonUtil.isDeviceUnsupported() ? message.getCardRefId() : message.getVirtualCardRefId());
        transactionItem.setOriginalAmount(message.getOriginalAmount());
        transactionItem.setTrxAmt(message.getTrxAmount());
        transactionItem.setDiscount(message.getFirstDiscountAmount());
        transactionItem.setTrxCurrency(message.getTrxCurrency());
        transactionItem.setTransmissionDate(System.currentTimeMillis());
        transactionItem.setMerchantName(message.getMerchantName());
        transactionItem.setTransFlag(DEFAULT_TRANS_FLAG);
        // Status matching is exact, so a lower-case "refunded" or a null status falls through to
        // CONSUME.
        if (TextUtils.equals(message.getPaymentStatus(), "REJECTED")) {
            transactionItem.setTransType(TransType.REJECT);
        } else if (TextUtils.equals(message.getPaymentStatus(), "CANCELLED")) {
            transactionItem.setTransType(TransType.CONSUME_CANCEL);
        } else if (TextUtils.equals(message.getPaymentStatus(), "REFUNDED")) {
            transactionItem.setTransType(TransType.REFUND);
        } else {
            transactionItem.setTransType(TransType.CONSUME);
        }
        return transactionItem;
    }

    /**
     * Needs BaseCommonContext's context to be available; the text is resolved against that
     * context's current resources.
     */
    public static String getResourceString(int resourceId) {
        return BaseCommonContext.getContext().getResources().getString(resourceId);
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public void setTransCodeConv(String transCodeConv) {
        this.transCodeConv = transCodeConv;
    }

    public void setTransFlag(String transFlag) {
        this.transFlag = transFlag;
    }

    public void setTransTip(String transTip) {
        this.transTip = transTip;
    }

    public void setTransType(TransType transType) {
        this.transType = transType;
    }

    public void setTransmissionDate(long transmissionDate) {
        this.transmissionDate = transmissionDate;
    }

    public void setTransmissionDateTime(String transmissionDateTime) {
        this.transmissionDateTime = transmissionDateTime;
    }

    public void setTrxAmt(String trxAmt) {
        this.trxAmt = trxAmt;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }

    public String getDiscount() {
        return this.discount;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getOriginalAmount() {
        return this.originalAmount;
    }

    public String getRefId() {
        return this.refId;
    }

    public String getTransCode() {
        return this.transCode;
    }

    public String getTransCodeConv() {
        return this.transCodeConv;
    }

    public String getTransFlag() {
        return this.transFlag;
    }

    public String getTransTip() {
        return this.transTip;
    }

    /**
     * Codes are tested in order and the first exact match wins; for example, transCodeConv "PAC"
     * with transType CONSUME returns PRE_AUTHORITY_COMPLEMENT. The transType field decides only
     * when transCodeConv is null or unknown.
     */
    public TransType getTransType() {
        if (TextUtils.equals(CONSUME_CODE, this.transCodeConv)) {
            return TransType.CONSUME;
        }
        if (TextUtils.equals(CONSUME_CANCEL_CODE, this.transCodeConv)) {
            return TransType.CONSUME_CANCEL;
        }
        if (TextUtils.equals(REFUND_CODE, this.transCodeConv)) {
            return TransType.REFUND;
        }
        if (TextUtils.equals(PRE_AUTHORITY_CODE, this.transCodeConv)) {
            return TransType.PRE_AUTHORITY;
        }
        if (TextUtils.equals(PRE_AUTHORITY_CANCEL_CODE, this.transCodeConv)) {
            return TransType.PRE_AUTHORITY_CANCEL;
        }
        if (TextUtils.equals(PRE_AUTHORITY_COMPLEMENT_CODE, this.transCodeConv)) {
            return TransType.PRE_AUTHORITY_COMPLEMENT;
        }
        if (TextUtils.equals(PRE_AUTHORITY_COMPLEMENT_CANCEL_CODE, this.transCodeConv)) {
            return TransType.PRE_AUTHORITY_COMPLEMENT_CANCEL;
        }
        return this.transType;
    }

    /**
     * REJECT has no case of its own and falls to the default, so it shows the same text as
     * CONSUME.
     */
    public String getTransTypeDescription() {
        switch (getTransType()) {
            case CONSUME:
                return getResourceString(R.string.bankcard_transaction_type_01);
            case CONSUME_CANCEL:
                return getResourceString(R.string.bankcard_transaction_type_02);
            case REFUND:
                return getResourceString(R.string.bankcard_transaction_type_03);
            case PRE_AUTHORITY:
                return getResourceString(R.string.bankcard_transaction_type_04);
            case PRE_AUTHORITY_COMPLEMENT:
                return getResourceString(R.string.bankcard_transaction_type_05);
            case PRE_AUTHORITY_CANCEL:
                return getResourceString(R.string.bankcard_transaction_type_06);
            case PRE_AUTHORITY_COMPLEMENT_CANCEL:
                return getResourceString(R.string.bankcard_transaction_type_07);
            default:
                return getResourceString(R.string.bankcard_transaction_type_01);
        }
    }

    public long getTransmissionDate() {
        return this.transmissionDate;
    }

    public String getTransmissionDateTime() {
        return this.transmissionDateTime;
    }

    public String getTrxAmt() {
        return this.trxAmt;
    }

    public String getTrxCurrency() {
        return this.trxCurrency;
    }

    /**
     * getTransType decides here, so transCodeConv wins over the field; an item with code "CC" is
     * never chargeable, whatever its transType says.
     */
    public boolean isChargeable() {
        if (getTransType() == TransType.CONSUME
                || getTransType() == TransType.PRE_AUTHORITY
                || getTransType() == TransType.PRE_AUTHORITY_COMPLEMENT) {
            return true;
        }
        return false;
    }

    /**
     * Type, codes, flag and tip are not compared, so a consumption and its cancel with the same
     * refId, amounts, currency, merchant and date count as the same transaction. Null and empty
     * texts are treated as equal through isSameText.
     */
    public boolean isSameTransaction(UMPSTransactionItem item) {
        if (item == null) {
            return false;
        }
        if (!isSameText(item.refId, this.refId)) {
            return false;
        }
        if (!isSameText(item.originalAmount, this.originalAmount)) {
            return false;
        }
        if (!isSameText(item.trxAmt, this.trxAmt)) {
            return false;
        }
        if (!isSameText(item.discount, this.discount)) {
            return false;
        }
        if (!isSameText(item.trxCurrency, this.trxCurrency)) {
            return false;
        }
        if (!isSameText(item.merchantName, this.merchantName)) {
            return false;
        }
        // The date must match to the millisecond; factory-built items take the clock at creation,
        // so two items built from one message at different moments do not match.
        if (item.transmissionDate == this.transmissionDate) {
            return true;
        }
        return false;
    }

    /**
     * Null and an empty string count as equal to each other; otherwise TextUtils.equals applies,
     * where null against any non-empty text is false. For example, null with an empty string gives
     * true, and null with "5" gives false.
     */
    public final boolean isSameText(String text1, String text2) {
        if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) {
            return true;
        }
        return TextUtils.equals(text1, text2);
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    // The record list's names: amount and currency of the transaction, its time text, and whether
    // it took money (shown with a minus).
    public String getAmount() {
        return getTrxAmt();
    }

    public String getCurrency() {
        return getTrxCurrency();
    }

    public String getTsnTime() {
        return getTransmissionDateTime();
    }

    public boolean isPayment() {
        return isChargeable();
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
