/*
 * Holds one boolean telling whether reset password was clicked. It stays false until
 * setClickResetPwd(true) is called.
 */
package com.huawei.petalpay.usercommon.base.eventbus;

/**
 * VerifyForgetEvent
 *
 */
public class VerifyForgetEvent {
    /**
     * 是否点击了重置密码
     */
    private boolean isClickResetPwd;

    public boolean isClickResetPwd() {
        return isClickResetPwd;
    }

    public void setClickResetPwd(boolean clickResetPwd) {
        isClickResetPwd = clickResetPwd;
    }
}
