/*
 * Serializable record of one transaction's display fields, almost all plain strings with matching
 * getters and setters. buildItem is the only method with logic. It copies the voucher number and
 * amount from a CollectionQrCodePushData, then the payer name and account number parsed from its
 * JSON payer string. Every field except payMethod and isShowHead starts as null; payMethod starts
 * as an empty string and isShowHead as false. Nothing validates values, so setters accept null or
 * any text.
 */
package com.huawei.nfc.carrera.ui.carddetail.model;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.BankCardInvoiceInfo;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.CollectionQrCodePushData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class TransInfo implements Serializable {

    /**
     * Candidate values for payMethod; setPayMethod does not enforce them, so any string is stored.
     */
    public static final String PAY_METHOD_QRCODE = "QRCODE";

    public static final String PAY_METHOD_NFC = "NFC";

    public static final String PAY_METHOD_ONLINEPAY = "ONLINEPAY";

    private static final String TAG = "TransInfo";

    /**
     * Declared explicitly so Java serialization does not derive one from the class shape; changing
     * it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -8432173993078143545L;

    private String activityNm;

    private String amount;

    private String cardId;

    private String cdhdAmt;

    private String cdhdConvRt;

    private String cdhdCurrCd;

    private String convRt;

    private String currencyCode;

    private String discount;

    private String emvCodeFlag;

    private String headTitleUi;

    /**
     * The only non-string object field; a non-null value must itself be serializable, or writing
     * this object throws NotSerializableException.
     */
    private BankCardInvoiceInfo invoiceInfo;

    private boolean isShowHead;

    private String logId;

    private String merchantName;

    private String orderNo;

    private String origTxnAmt;

    /**
     * Starts as an empty string, not null, so getPayMethod returns "" until a setter call;
     * setPayMethod(null) removes that guarantee.
     */
    private String payMethod = "";

    private String payeeComments;

    private String payerCardNo;

    private String payerComments;

    private String payerName;

    private String subChannel;

    private String transCardInfo;

    private String transChannel;

    private String transDate;

    private String transStatus;

    private String transType;

    private String transTypeName;

    /**
     * Null input only logs. Order number and amount are set before the payer JSON is parsed, so a
     * JSONException keeps them but leaves payer name and card number as they were.
     */
    public void buildItem(CollectionQrCodePushData collectionQrCodePushData) {
        LogC.info(TAG, "buildItem");
        if (collectionQrCodePushData != null) {
            setOrderNo(collectionQrCodePushData.getVoucherNum());
            setAmount(collectionQrCodePushData.getTxnAmt());
            // Null or empty payer info skips parsing, and the payer fields keep any earlier
            // values.
            if (!TextUtils.isEmpty(collectionQrCodePushData.getPayerInfo())) {
                try {
                    JSONObject jsonObject = new JSONObject(collectionQrCodePushData.getPayerInfo());
                    // optString gives an empty string for a missing key, so a payer string
                    // {"name":"A"} sets payerName to "A" and payerCardNo to "".
                    setPayerName(jsonObject.optString("name"));
                    setPayerCardNo(jsonObject.optString("accNo"));
                } catch (JSONException e) {
                    LogC.info(TAG, "buildItem JSONException");
                }
            }
        } else {
            LogC.info(TAG, "buildItem collectionQrCodePushData is null");
        }
    }

    /**
     * Like every getter here except getPayMethod and isShowHead, returns null until its setter or
     * buildItem assigns the field.
     */
    public String getActivityNm() {
        return this.activityNm;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCdhdAmt() {
        return this.cdhdAmt;
    }

    public String getCdhdConvRt() {
        return this.cdhdConvRt;
    }

    public String getCdhdCurrCd() {
        return this.cdhdCurrCd;
    }

    public String getConvRt() {
        return this.convRt;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getDiscount() {
        return this.discount;
    }

    public String getEmvCodeFlag() {
        return this.emvCodeFlag;
    }

    public String getHeadTitleUi() {
        return this.headTitleUi;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to it show through this
     * object.
     */
    public BankCardInvoiceInfo getInvoiceInfo() {
        return this.invoiceInfo;
    }

    public String getLogId() {
        return this.logId;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrigTxnAmt() {
        return this.origTxnAmt;
    }

    /**
     * Returns "" rather than null on a fresh instance because of the field initializer.
     */
    public String getPayMethod() {
        return this.payMethod;
    }

    public String getPayeeComments() {
        return this.payeeComments;
    }

    public String getPayerCardNo() {
        return this.payerCardNo;
    }

    public String getPayerComments() {
        return this.payerComments;
    }

    public String getPayerName() {
        return this.payerName;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public String getTransCardInfo() {
        return this.transCardInfo;
    }

    public String getTransChannel() {
        return this.transChannel;
    }

    public String getTransDate() {
        return this.transDate;
    }

    public String getTransStatus() {
        return this.transStatus;
    }

    public String getTransType() {
        return this.transType;
    }

    public String getTransTypeName() {
        return this.transTypeName;
    }

    /**
     * Getter for isShowHead; the matching setter is named setShowHead.
     */
    public boolean isShowHead() {
        return this.isShowHead;
    }

    public void setActivityNm(String activityNm) {
        this.activityNm = activityNm;
    }

    /**
     * Also written by buildItem from the push data's transaction amount, kept as the string
     * received.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCdhdAmt(String cdhdAmt) {
        this.cdhdAmt = cdhdAmt;
    }

    public void setCdhdConvRt(String cdhdConvRt) {
        this.cdhdConvRt = cdhdConvRt;
    }

    public void setCdhdCurrCd(String cdhdCurrCd) {
        this.cdhdCurrCd = cdhdCurrCd;
    }

    public void setConvRt(String convRt) {
        this.convRt = convRt;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEmvCodeFlag(String emvCodeFlag) {
        this.emvCodeFlag = emvCodeFlag;
    }

    public void setHeadTitleUi(String headTitleUi) {
        this.headTitleUi = headTitleUi;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setInvoiceInfo(BankCardInvoiceInfo bankCardInvoiceInfo) {
        this.invoiceInfo = bankCardInvoiceInfo;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Also written by buildItem from the voucher number.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrigTxnAmt(String origTxnAmt) {
        this.origTxnAmt = origTxnAmt;
    }

    /**
     * Accepts any string, including null, with no check against the PAY_METHOD_* constants.
     */
    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayeeComments(String payeeComments) {
        this.payeeComments = payeeComments;
    }

    /**
     * Also written by buildItem from the "accNo" key of the payer JSON.
     */
    public void setPayerCardNo(String payerCardNo) {
        this.payerCardNo = payerCardNo;
    }

    public void setPayerComments(String payerComments) {
        this.payerComments = payerComments;
    }

    /**
     * Also written by buildItem from the "name" key of the payer JSON.
     */
    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    /**
     * Pairs with isShowHead(); the boolean field defaults to false.
     */
    public void setShowHead(boolean showHead) {
        this.isShowHead = showHead;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setTransCardInfo(String transCardInfo) {
        this.transCardInfo = transCardInfo;
    }

    public void setTransChannel(String transChannel) {
        this.transChannel = transChannel;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    /**
     * Like every setter here it only assigns, so setters can be called in any order.
     */
    public void setTransTypeName(String transTypeName) {
        this.transTypeName = transTypeName;
    }
}
