/*
 * Request body for paying a cashier order, layered on BaseReq. It carries the transaction order
 * number, the terminal, a list of MixPaymentType selections, promotion, new-card and append
 * strings, a list of PayAuth verification entries and client risk-control info. Callers set the
 * fields before sending, and excuteReqBefore hands off entirely to BaseReq.
 */
package com.huawei.petalpay.checkout.request.payorder.req;

import android.content.Context;

import com.huawei.petalpay.checkout.request.base.BaseReq;
import com.huawei.petalpay.checkout.request.common.AppRiskControlInfo;
import com.huawei.petalpay.checkout.request.common.PayAuth;

import java.util.List;

public class PayOrderRequest extends BaseReq {
    // 收银台交易流水号
    private String sysTransOrderNo;

    // APP或H5
    private String terminal;

    //支付类型编号列表
    private List<MixPaymentType> selectedPayType;

    // 公司内部优惠信息
    private  String promotionInfo;

    // 新增卡信息
    private String newCardInfo;

    // 追加信息
    private String appendInfo;

    // 验证信息
    private List<PayAuth> paymentAuth;

    // 客户端风控信息
    private AppRiskControlInfo riskControlInfo;

    // Indicates the payment channel identifier.
    public static final String INTEGRATION_ID = "integrationId";

    /**
     * Holds the literal IAP, exposed for callers alongside the INTEGRATION_ID key name.
     */
    public static final String IAP_INTEGRATION = "IAP";

    public String getAppendInfo() {
        return appendInfo;
    }

    public String getNewCardInfo() {
        return newCardInfo;
    }

    public List<PayAuth> getPaymentAuth() {
        return paymentAuth;
    }

    public String getPromotionInfo() {
        return promotionInfo;
    }

    public AppRiskControlInfo getRiskControlInfo() {
        return riskControlInfo;
    }

    /**
     * Returns the stored list reference, so callers see and can change the same list the request
     * holds.
     */
    public List<MixPaymentType> getSelectedPayType() {
        return selectedPayType;
    }

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public void setNewCardInfo(String newCardInfo) {
        this.newCardInfo = newCardInfo;
    }

    public void setPaymentAuth(List<PayAuth> paymentAuth) {
        this.paymentAuth = paymentAuth;
    }

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public void setRiskControlInfo(AppRiskControlInfo riskControlInfo) {
        this.riskControlInfo = riskControlInfo;
    }

    public void setSelectedPayType(List<MixPaymentType> selectedPayType) {
        this.selectedPayType = selectedPayType;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    /**
     * Overrides only to call the BaseReq version with the same context and key, so its result and
     * side effects are exactly the parent's.
     */
    @Override
    public boolean excuteReqBefore(Context context,String key) {
        return super.excuteReqBefore(context, key);
    }
}
