package com.huawei.petalpay.usercommon.function.security.ui.inter;

/**
 * 开通无感免密协议接口
 *
 */
public interface UpdateFpListIView {
    /**
     * 开通成功
     */
    void updateFpListSuccess();

    /**
     * 开通失败
     *
     * @param statusCode 错误码
     * @param statusMessage 错误信息
     */
    void updateFpListFail(String statusCode, String statusMessage);
}
