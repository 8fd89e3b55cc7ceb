/*
 * Request body for creating an order, extending BaseReq with append info, a terminal string,
 * payment-type data and two order-apply fields. Both apply fields are held as Strings, not as
 * CombinedMercOrderApply or MercOrderApply objects, so this class stores and returns any text set
 * in them unchanged.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentTypeFourElements;

public class CreateOrderRequest extends BaseReq {

    private String appendInfo;

    /**
     * 体现组合订单下单信息的请求参数
     */
    private String combinedMercOrderApply;

    /**
     * 体现单个商户订单下单信息的请求参数
     */
    private String mercOrderApply;

    /**
     * Unlike the two apply fields, this one is a typed object from the resp package and is held by
     * reference.
     */
    private PaymentTypeFourElements paymentTypeFourElements;

    private String terminal;

    public String getAppendInfo() {
        return appendInfo;
    }

    public String getCombinedMercOrderApply() {
        return combinedMercOrderApply;
    }

    public String getMercOrderApply() {
        return mercOrderApply;
    }

    public PaymentTypeFourElements getPaymentTypeFourElements() {
        return paymentTypeFourElements;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public void setCombinedMercOrderApply(String combinedMercOrderApply) {
        this.combinedMercOrderApply = combinedMercOrderApply;
    }

    public void setMercOrderApply(String mercOrderApply) {
        this.mercOrderApply = mercOrderApply;
    }

    public void setPaymentTypeFourElements(PaymentTypeFourElements paymentTypeFourElements) {
        this.paymentTypeFourElements = paymentTypeFourElements;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
