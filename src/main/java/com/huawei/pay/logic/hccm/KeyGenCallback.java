package com.huawei.pay.logic.hccm;

/**
 * 华为key生成请求的异步回调接口，<br>
 * 实现回调类，并传入KeyGenerate类的generateKeyPairAsync（KeyGenCallback callBackFunction）方法中，接收返回结果
 *
 */
public interface KeyGenCallback {
    /**
     * 密钥生成成功回调函数<br>
     * 密钥生成成功后，向业务系统发送密钥生成成功的信息
     *
     */
    void onSuccess();

    /**
     * 密钥生成失败回调函数<br>
     * 密钥生成失败反馈错误码，向业务系统返回失败原因的反馈错误码
     *
     * @param errorCode 密钥生成失败原因对应的错误码
     */
    void onError(int errorCode);
}
