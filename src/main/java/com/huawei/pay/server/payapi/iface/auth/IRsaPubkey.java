package com.huawei.pay.server.payapi.iface.auth;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

/**
 * 公钥获取
 * 
 */
public interface IRsaPubkey
{
    /**
     * 发送请求
     * @param ctx
     * @param callback
     * @return 是否请求
     */
    boolean requestPubKey( Context ctx, IRequestCallback<RsaPubKeyResponse> callback );
    
}
