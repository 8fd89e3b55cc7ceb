/*
 * Identity verification contract with two overloads; the second takes an extra subType alongside
 * password, verify type, verify id and int type.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.inter;

/**
 * ----------------------------------
 * 身份验证
 * ----------------------------------
 */
public interface IPresenterVerify {
    void verifyIdentify(String payPwd, String verifyType, String verifyId, int type);

    void verifyIdentify(String payPwd, String verifyType, String verifyId, String subType, int type);
}
