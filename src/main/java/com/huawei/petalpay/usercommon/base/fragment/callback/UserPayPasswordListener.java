package com.huawei.petalpay.usercommon.base.fragment.callback;

/**
 * Despite the get prefix, this is a callback; the implementer receives the password.
 */
public interface UserPayPasswordListener {
    /**
     * 获取校验后的密码
     *
     * @param password password
     */
    void getPayPassword(String password);
}
