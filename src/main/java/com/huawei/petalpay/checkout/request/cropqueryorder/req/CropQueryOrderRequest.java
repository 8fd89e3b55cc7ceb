package com.huawei.petalpay.checkout.request.cropqueryorder.req;

/**
 * Query order request entity
 *
 */
public class CropQueryOrderRequest {

    /**
     * 令牌
     */
    private String rstToken;

    /**
     * 系统订单号
     */
    private String sysTransOrderNo;

    /**
     * 商户编号
     */
    private String mercNo;

    /**
     * getMercNo
     *
     * @return mercNo
     */
    public String getMercNo()
    {
        // Unlike CropPayOrderRequest, this class does not extend BaseReq, so it has no
        // excuteReqBefore step. All three fields are plain Strings, null until set.
        return mercNo;
    }

    /**
     * getRstToken
     *
     * @return rstToken
     */
    public String getRstToken()
    {
        // This token matches CropPayOrderResponse's rstToken in name and type. It is stored
        // without any check.
        return rstToken;
    }

    /**
     * getSysTransOrderNo
     *
     * @return sysTransOrderNo
     */
    public String getSysTransOrderNo()
    {
        return sysTransOrderNo;
    }

    /**
     * setMercNo
     *
     * @param mercNo mercNo
     */
    public void setMercNo(final String mercNo)
    {
        this.mercNo = mercNo;
    }

    /**
     * setRstToken
     *
     * @param rstToken rstToken
     */
    public void setRstToken(final String rstToken)
    {
        this.rstToken = rstToken;
    }

    /**
     * setSysTransOrderNo
     *
     * @param sysTransOrderNo sysTransOrderNo
     */
    public void setSysTransOrderNo(final String sysTransOrderNo)
    {
        this.sysTransOrderNo = sysTransOrderNo;
    }
}
