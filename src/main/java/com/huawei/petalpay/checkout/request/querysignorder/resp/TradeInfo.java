/*
 * Holds the trade details handed back from a sign-order query. QuerySignOrderResponse.getTradeInfo
 * builds one with the no-argument constructor and fills the signature data and the fields parsed
 * from the order JSON. The two-argument constructor sets only the result code and message. All
 * state lives in plain fields with matching accessors, and nothing is validated.
 */
package com.huawei.petalpay.checkout.request.querysignorder.resp;

public class TradeInfo {
    public static final String RESULT_BODY = "resultBody";

    private static final String TAG = "TradeInfo";

    /**
     * 交易结果代码
     */
    private String returnCode;

    /**
     * 交易结果信息
     */
    private String returnMsg;

    /**
     * 商家订单号
     */
    private String mercOrderNo;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 商品描述
     */
    private String tradeSummary;

    /**
     * 订单金额
     */
    private long orderAmount;

    /**
     * 商户号
     */
    private String mercNo;

    /**
     * 系统交易订单号
     */
    private String sysTransOrderNo;

    /**
     * 签名信息
     */
    private String sign;

    /**
     * 商家证书
     */
    private String certDN;

    /**
     * 签名算法
     */
    private String signType;

    /**
     * 商家订单交易信息
     */
    private String transOrderRst;

    /**
     * Copied unchanged from the order JSON's payload field.
     */
    private String payload;

    /**
     * 币种
     */
    private String currency;

    /**
     * Used by getTradeInfo; every field starts as null, and orderAmount starts at 0.
     */
    public TradeInfo() {
    }

    /**
     * Sets only the result pair; all order and signature fields stay null, and orderAmount stays
     * 0.
     */
    public TradeInfo(String returnCode, String returnMsg) {
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
    }

    public String getCertDN() {
        return certDN;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMercNo() {
        return mercNo;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    /**
     * Returns 0 when the order JSON was missing or unparsable, or when its amount was not a whole
     * number, so 0 alone does not prove an empty order.
     */
    public long getOrderAmount() {
        return orderAmount;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * Null unless set through the two-argument constructor or the setter, since getTradeInfo does
     * not fill it.
     */
    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public String getTradeSummary() {
        return tradeSummary;
    }

    /**
     * The raw order JSON is kept beside its parsed fields, and together with sign, signType and
     * certDN it gives the complete signed data.
     */
    public String getTransOrderRst() {
        return transOrderRst;
    }

    public void setCertDN(String certDN) {
        this.certDN = certDN;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    /**
     * Takes a long; getTradeInfo gets it from the text amount with Long.parseLong.
     */
    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }

    public void setTradeSummary(String tradeSummary) {
        this.tradeSummary = tradeSummary;
    }

    public void setTransOrderRst(String transOrderRst) {
        this.transOrderRst = transOrderRst;
    }
}
