package com.huawei.dcep.function.account.setting.pwd.changepwd.view;

/**
 * 修改密码结果回调
 *
 */
public interface DcepUpdatePasswordInterface {
    /**
     * 校验旧密码 成功，更新密码
     */
    void checkOldPasswordSuccess(String res);

    /**
     * 校验旧密码 失败，不处理请求
     */
    void checkOldPasswordFail(String res);

    /**
     * 更新密码 成功
     */
    void updatePasswordSuccess();

    /**
     * 更新密码 失败
     */
    void updatePasswordFailed();
}
