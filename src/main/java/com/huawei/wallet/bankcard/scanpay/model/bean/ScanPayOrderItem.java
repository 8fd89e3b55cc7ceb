/*
 * Holds the order details of a scan payment. These include transaction and order numbers, the
 * order amount and currency, a separate cardholder amount, currency and conversion rate, payee
 * data, signature and certificate ids, validity time and the coupon list. Every field except the
 * coupon list is a string. Each field has a plain getter and setter with no parsing, checks or
 * defaults, so amounts, rates and times stay in the text form they arrived in.
 */
package com.huawei.wallet.bankcard.scanpay.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

/**
 * 功能描述:查询扫码下单信息
 *
 */
@KeepNotProguard
public class ScanPayOrderItem {

    /**
     * Only the fields hold state, and nothing here ties one to another; for example, txnAmt and
     * origTxnAmt are never checked against each other or against coupon offsets.
     */
    private String reqType;// 请求类型

    private String version;// 版本号

    private String txnNo;// 扫码流水号

    private String txnAmt;// 金额

    private String orderNo;// 订单号

    private String orderType;// 订单类型

    private String orderDesc;// 订单描述

    private String time;// 订单请求时间

    private String payeeInfo;// 收款方信息

    private String discountInfo;// 优惠信息

    /**
     * Both this rate and cdhdConvRt are kept as text; no amount conversion happens in this class.
     */
    private String convRt;// 转换比率

    private String currencyCode;// 币种

    private String largeAmountIn;// 金额是否是大额

    /**
     * The signature and certId are stored as received; this class does not verify the signature.
     */
    private String signature;

    private String certId;

    /**
     * Kept as one opaque string; nothing here splits or decodes it.
     */
    private String acqAddnData;

    private String cdhdConvRt;// cardholder conversion rate

    private String cdhdAmt;// cardholder amount

    private String cdhdCurrCd;// cardholder currency code

    private String origTxnAmt;// 原始金额

    /**
     * Stored as given; nothing in this class reads it to choose a flow.
     */
    private String qrCodeType;// 二维码类型

    /**
     * A flag kept as a string, so it holds whatever values the sender uses; nothing here maps it
     * to a boolean.
     */
    private String invoiceSt;// 发票开具标志

    /**
     * Stored as text; nothing here compares it with the current time or expires the order.
     */
    private String paymentValidTime;// 支付有效时间

    private String payeeComments;// 交易备注

    private String acqCode;// 机构代号

    /**
     * Only an identifier is stored here, not a key or certificate.
     */
    private String encryptCertId;// 加密证书ID

    private String frontUrl;// 前台通知地址

    /**
     * Stays null until setCoupon is called. The getter returns the same list object, so changes
     * made through it show up in this item.
     */
    private ArrayList<CouponInfo> coupon;// 优惠券信息

    public String getAcqAddnData() {
        return acqAddnData;
    }

    public String getAcqCode() {
        return acqCode;
    }

    public String getCdhdAmt() {
        return cdhdAmt;
    }

    public String getCdhdConvRt() {
        return cdhdConvRt;
    }

    public String getCdhdCurrCd() {
        return cdhdCurrCd;
    }

    public String getCertId() {
        return certId;
    }

    public String getConvRt() {
        return convRt;
    }

    public ArrayList<CouponInfo> getCoupon() {
        return coupon;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public String getEncryptCertId() {
        return encryptCertId;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public String getInvoiceSt() {
        return invoiceSt;
    }

    public String getLargeAmountIn() {
        return largeAmountIn;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrigTxnAmt() {
        return origTxnAmt;
    }

    public String getPayeeComments() {
        return payeeComments;
    }

    public String getPayeeInfo() {
        return payeeInfo;
    }

    public String getPaymentValidTime() {
        return paymentValidTime;
    }

    public String getQrCodeType() {
        return qrCodeType;
    }

    public String getReqType() {
        return reqType;
    }

    public String getSignature() {
        return signature;
    }

    public String getTime() {
        return time;
    }

    public String getTxnAmt() {
        return txnAmt;
    }

    public String getTxnNo() {
        return txnNo;
    }

    public String getVersion() {
        return version;
    }

    public void setAcqAddnData(String acqAddnData) {
        this.acqAddnData = acqAddnData;
    }

    public void setAcqCode(String acqCode) {
        this.acqCode = acqCode;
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

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setConvRt(String convRt) {
        this.convRt = convRt;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are seen through this
     * item.
     */
    public void setCoupon(ArrayList<CouponInfo> coupon) {
        this.coupon = coupon;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setEncryptCertId(String encryptCertId) {
        this.encryptCertId = encryptCertId;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public void setInvoiceSt(String invoiceSt) {
        this.invoiceSt = invoiceSt;
    }

    public void setLargeAmountIn(String largeAmountIn) {
        this.largeAmountIn = largeAmountIn;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrigTxnAmt(String origTxnAmt) {
        this.origTxnAmt = origTxnAmt;
    }

    public void setPayeeComments(String payeeComments) {
        this.payeeComments = payeeComments;
    }

    public void setPayeeInfo(String payeeInfo) {
        this.payeeInfo = payeeInfo;
    }

    public void setPaymentValidTime(String paymentValidTime) {
        this.paymentValidTime = paymentValidTime;
    }

    public void setQrCodeType(String qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged in reqType.
     */
    public void setReqType(String reqTypes) {
        this.reqType = reqTypes;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
