package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Request with four string fields, all null until set. Its fields are a subset of
 * PetalPayPwdSetRequest, which adds tokens, verify code, channel and receipt number. Setters store
 * values without checks.
 */
@KeepNotProguard
public class SetPasswordReq extends UserBaseRequest {
    /**
     * 商户订单号
     */
    private String mercOrderNo;

    /**
     * 付款方绑卡关系编号
     */
    private String bindCardSn;

    /**
     * 交易密码加密密文
     */
    private String transPwd;

    /**
     * 交易类型
     */
    private String transType;

    /**
     * 获取此对象属性 {@link #bindCardSn}
     * @return 付款方绑卡关系编号
     */
    public String getBindCardSn() {
        return bindCardSn;
    }

    /**
     * 获取此对象属性 {@link #mercOrderNo}
     * @return 商户订单号
     */
    public String getMercOrderNo() {
        return mercOrderNo;
    }

    /**
     * 获取此对象属性 {@link #transPwd}
     * @return 交易密码加密密文
     */
    public String getTransPwd() {
        return transPwd;
    }

    /**
     * 获取此对象属性 {@link #transType}
     * @return 交易类型
     */
    public String getTransType() {
        return transType;
    }

    /**
     * 赋值此对象属性 {@link #bindCardSn}
     * @param bindCardSn 付款方绑卡关系编号
     */
    public void setBindCardSn(String bindCardSn) {
        this.bindCardSn = bindCardSn;
    }

    /**
     * 赋值此对象属性 {@link #mercOrderNo}
     * @param mercOrderNo 商户订单号
     */
    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    /**
     * 赋值此对象属性 {@link #transPwd}
     * @param transPwd 交易密码加密密文
     */
    public void setTransPwd(String transPwd) {
        this.transPwd = transPwd;
    }

    /**
     * 赋值此对象属性 {@link #transType}
     * @param transType 交易类型
     */
    public void setTransType(String transType) {
        // transType is passed through as given; this class checks no allowed values.
        this.transType = transType;
    }

}
