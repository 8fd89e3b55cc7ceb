/*
 * Holds the result of a pay request: payment URL, token, order number, redirect URL, bank code and
 * a few further strings, added to the return code and messages handled by PayPassResponseBase.
 * isSuccess is the only method with logic: it looks the inherited return code up in SUCCESS_CODES,
 * so any code outside that list counts as failure. The constructors only forward their arguments
 * to the base class, and the other methods read or assign public fields directly.
 */
package com.huawei.pay.server.payapi.iface.pay.response;

import com.huawei.pay.server.payapi.iface.PayPassResponseBase;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Description: PayResponse.java</p>
 * 
 */
public class PayResponse extends PayPassResponseBase
{

    /**
     * Return codes treated as success by isSuccess.
     */
    public static final List<String> SUCCESS_CODES = Arrays.asList("900000", "900001", "900002", "900020", "3");

    public String bankCode;

    public String payUrl;

    public String payToken;

    public String orderNo;

    public String redirectUrl;

    /**
     * <p>Description: PayResponse</p>
     */
    public PayResponse()
    {
        // Calls the base no-argument constructor; every instance field declared here starts null.
        super();
    }

    /**
     * <p>Description: PayResponse</p>
     * 
     * @param resultCode
     */
    public PayResponse(String resultCode)
    {
        super(resultCode);
    }

    /**
     * <p>Description: PayResponse</p>
     * 
     * @param respCode
     * @param respErrorMsgCn
     * @param respErrorMsgEn
     */
    public PayResponse(String respCode, String respErrorMsgCn, String respErrorMsgEn)
    {
        super(respCode, respErrorMsgCn, respErrorMsgEn);
    }

    /**
     * 
     * Description: getPayUrl
     * 
     */
    public String getPayUrl()
    {
        return payUrl;
    }

    /**
     * 获取支付TOKEN
     * <p>
     */
    public String getPayToken()
    {
        return payToken;
    }

    /**
     * 获取银行
     * <p>
     */
    public String getBankCode()
    {
        return bankCode;
    }

    /**
     * 获取返回地址
     * <p>
     */
    public String getRedirectUrl()
    {
        return redirectUrl;
    }

    /**
     * 获取订单号
     * <p>
     */
    public String getOrderNo()
    {
        return orderNo;
    }

    /**
     * <p>
     * Description: isSuccess
     * </p>
     * 
     */
    public boolean isSuccess()
    {
        // Matches the inherited return code against SUCCESS_CODES with String.equals, so the test
        // is exact: a code of "3" gives true, while "4" or "900003" gives false. A null code also
        // gives false, because the list from Arrays.asList accepts null in contains.
        return SUCCESS_CODES.contains(getReturnCode());
    }

    public void setPayUrl(String payUrl)
    {
        this.payUrl = payUrl;
    }

    public void setPayToken(String payToken)
    {
        this.payToken = payToken;
    }

    public void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }

    public void setRedirectUrl(String redirectUrl)
    {
        this.redirectUrl = redirectUrl;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    /**
     * Stored as a String; this class interprets none of its values.
     */
    public String shiftUnionPay;

    public String getShiftUnionPay() {
        return shiftUnionPay;
    }

    public void setShiftUnionPay(String shiftUnionPay) {
        this.shiftUnionPay = shiftUnionPay;
    }

    /**
     * Separate from orderNo; each is set on its own, and neither fills the other.
     */
    public String responseRelatedOrderId;

    public String getResponseRelatedOrderId() {
        return responseRelatedOrderId;
    }

    public void setResponseRelatedOrderId(String responseRelatedOrderId) {
        this.responseRelatedOrderId = responseRelatedOrderId;
    }

    public String st;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String huabiCardCountry;

    public String getHuabiCardCountry() {
        return huabiCardCountry;
    }

    public void setHuabiCardCountry(String huabiCardCountry) {
        this.huabiCardCountry = huabiCardCountry;
    }
}
