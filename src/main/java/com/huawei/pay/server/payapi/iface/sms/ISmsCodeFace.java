package com.huawei.pay.server.payapi.iface.sms;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.IRequestCallback;

/**
 * 发送短信业务接口<br/>
 * <p>
 * 提供支付鉴权验证码、重置密码验证码、支付验证码发送操作
 * </p>
 * 
 */
public interface ISmsCodeFace
{
    /**
     * <p>
     * Description: 请求支付鉴权短信
     * </p>
     * 
     * @param context
     * @param data
     * @param manager
     * @return boolean
     */
    boolean requestAuthSms(Context context, SmsCodeParams data,
            IRequestCallback<SmsCodeResponse> manager);

    /**
     * <p>
     * Description: 请求重置密码短信
     * </p>
     * 
     * @param context
     * @param data
     * @param callback
     * @return boolean
     */
    boolean requestResetPassSms(Context context, SmsCodeParams data,
            IRequestCallback<SmsCodeResponse> callback);

    /**
     * <p>
     * Description: 请求手输卡鉴权短信
     * </p>
     * 
     * @param context
     * @param data
     * @param callback
     * @return boolean
     */
    boolean requestPaySms(Context context, SmsCodeParams data,
            IRequestCallback<SmsCodeResponse> callback);
}
