package com.huawei.petalpay.usercommon.function.security.presenter.inter;

/**
 * ----------------------------------
 * 同步指纹列表
 * ----------------------------------
 */
public interface IPresenterUpdateFpList {
    /**
     * 同步指纹列表
     *
     * @param verifyType     verify type(pwd/fp/face)
     * @param serverVerifyId verify id
     */
    void updateFpList(String verifyType, String serverVerifyId);

    /**
     * 检查当前是否需要同步
     *
     * @return check result
     */
    boolean isNeedUpdateFingerList();
}
