package com.huawei.petalpay.usercommon.function.security.ui.inter;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * Open and bind results must be implemented, but the close callbacks default to no-ops, so
 * implementers may leave them out.
 */
public interface PaymentSettingIView extends IBaseView {

    /**
     * 跳转到指纹设置界面
     */
    void biometricOpenSuccess();

    /**
     * 跳转失败
     *
     * @param statusCode
     * @param statusMessage
     */
    void biometricOpenFail(String statusCode, String statusMessage);

    /**
     * 获取人脸核身证书该失败
     *
     * @param statusMessage
     */
    void biometricCertBindFail(String statusMessage);

    /**
     * 关闭指纹成功
     */
    default void biometricCloseSuccess() {
        // to do nothing
    }

    /**
     * 关闭指纹成功 失败
     *
     * @param statusCode
     * @param statusMessage
     */
    default void biometricCloseFail(String statusCode, String statusMessage) {
        // to do nothing
    }

}
