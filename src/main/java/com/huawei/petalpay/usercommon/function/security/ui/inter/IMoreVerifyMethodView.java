package com.huawei.petalpay.usercommon.function.security.ui.inter;

/**
 * 更多验证方式回调、显示类
 *
 */
public interface IMoreVerifyMethodView {
    /**
     * 验证成功
     *
     * @param verifyToken 回调标识
     */
    void finishMoreVerifyFaceLive(String verifyToken);

    /**
     * 验证失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void moreVerifyFail(String errorCode, String errorMsg);

    /**
     * 显示人脸验证弹框
     */
    void showFaceLiveProgress();

    /**
     * 取消人脸验证弹框
     */
    void cancelFaceLiveProgress();
}
