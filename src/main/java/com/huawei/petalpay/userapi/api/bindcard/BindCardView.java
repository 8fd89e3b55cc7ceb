package com.huawei.petalpay.userapi.api.bindcard;

/**
 * Adds SMS verification code collection to the base view of the bind-card flow.
 */
public interface BindCardView extends BaseView {

    /**
     * 收集短信验证码
     *
     * @param param 短信验证码参数
     * @param controller UI回调集合
     */
    void showCollectSmsView(SmsCodeParam param, SmsCodeController controller);

}
