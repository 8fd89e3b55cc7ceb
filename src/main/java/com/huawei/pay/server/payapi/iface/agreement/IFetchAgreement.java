package com.huawei.pay.server.payapi.iface.agreement;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

/**
 * 
 * 后台接口协议接口定义
 */
public interface IFetchAgreement
{
    /**
     * 获取协议
     * 异步方式
     * @param params
     * @param callback
     */
    void getAgreement(FetchAgreementParams params,IRequestCallback<FetchAgreementResp> callback);
    
}
