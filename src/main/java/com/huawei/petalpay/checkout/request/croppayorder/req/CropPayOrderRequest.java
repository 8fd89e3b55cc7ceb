package com.huawei.petalpay.checkout.request.croppayorder.req;

import android.content.Context;

import com.huawei.petalpay.checkout.request.base.BaseReq;
import com.huawei.petalpay.checkout.request.payorder.req.MixPaymentType;

import java.util.List;

/**
 * 支付订单请求实体
 *
 */
public class CropPayOrderRequest extends BaseReq {

    /**
     * 终端
     */
    private String terminal;

    /**
     * 系统订单号
     */
    private String sysTransOrderNo;

    /**
     * 商户编号
     */
    private String mercNo;

    /**
     * 选择的支付方式
     */
    private List<MixPaymentType> selectedPayType;

    /**
     * 追加信息
     */
    private String appendInfo;

    /**
     * 获取附加信息
     *
     * @return String
     */
    public String getAppendInfo()
    {
        return appendInfo;
    }

    /**
     * 获取商户编号
     *
     * @return String
     */
    public String getMercNo()
    {
        return mercNo;
    }

    /**
     * 获取选择支付列表
     *
     * @return List&lt;MixPaymentType&gt;
     */
    public List<MixPaymentType> getSelectedPayType()
    {
        // This returns the stored list, not a copy, and it is null until set. Entries keep the
        // order the caller supplied.
        return selectedPayType;
    }

    /**
     * 获取系统订单号
     *
     * @return String
     */
    public String getSysTransOrderNo()
    {
        return sysTransOrderNo;
    }

    /**
     * 获取接口对接方终端类型
     *
     * @return String
     */
    public String getTerminal()
    {
        return terminal;
    }

    /**
     * 设置附加信息
     *
     * @param appendInfo append info
     */
    public void setAppendInfo(String appendInfo)
    {
        this.appendInfo = appendInfo;
    }


    /**
     * 设置商户编号
     *
     * @param mercNo 商户编号
     */
    public void setMercNo(String mercNo)
    {
        this.mercNo = mercNo;
    }

    /**
     * 设置混合支付选择
     *
     * @param selectedPayType 设置混合支付选择
     */
    public void setSelectedPayType(List<MixPaymentType> selectedPayType)
    {
        // The caller's list is stored as is, with no copy and no null or empty check.
        this.selectedPayType = selectedPayType;
    }

    /**
     * 设置系统订单号
     *
     * @param sysTransOrderNo 系统订单号
     */
    public void setSysTransOrderNo(String sysTransOrderNo)
    {
        this.sysTransOrderNo = sysTransOrderNo;
    }

    /**
     * 设置接口对接方终端类型
     *
     * @param terminal 接口对接方终端类型
     */
    public void setTerminal(String terminal)
    {
        this.terminal = terminal;
    }

    /**
     * excuteReqBefore
     *
     * @param ctx ctx
     * @param url 路径
     * @return boolean
     */
    @Override
    public boolean excuteReqBefore(Context ctx, String url)
    {
        // This adds no step of its own. The result is exactly the base class check for this
        // context and URL.
        return super.excuteReqBefore(ctx, url);
    }
}
