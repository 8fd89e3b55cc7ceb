package com.huawei.wallet.usercenter.setting.hccm.base;

import com.huawei.pay.logic.hccm.PayHccmResponse;

/**
 * 证书申请回调
 */
public interface IHccmCallback
{
    
    /**
     * 申请证书回调，查询证书成功，更新证书成功
     * 
     * @param what 更新或查询证书回调码
     * @param res 证书相关信息
     */
    void onCertificateResult(int what, PayHccmResponse res);
    
    /**
     * 申请证书回调，申请证书失败
     * 
     * @param what 错误码
     */
    void hccmRequestCertificateFail(int what);
    
    /**
     * 注册华为账号
     * 
     */
    void hccmneedRegister();
    
}
