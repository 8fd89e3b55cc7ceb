/*
 * Plain holder for a login attempt's outcome: a completed flag and a success flag, both false at
 * construction, plus a replaceable lock object that the class itself never synchronizes on.
 */
package com.huawei.wallet.idcard.util;

public class LoginState {
    private boolean completed = false;
    private Object lock = new Object();
    private boolean loginSuccess = false;

    public boolean getLoginSuccess() {
        return this.loginSuccess;
    }

    public Object getLock() {
        return this.lock;
    }

    public void setLock(Object lock) {
        this.lock = lock;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
