/*
 * Keeps one process-wide flag marking whether a user operation is in progress; callers set, read
 * and clear it on the single instance that getInstance returns.
 */
package com.huawei.petalpay.userapp.function.cashier.util;

public class UserOprManager {

    private boolean operating;

    private UserOprManager() {

    }

    public void setOperating(boolean operating) {
        this.operating = operating;
    }

    public boolean isOperating() {
        return operating;
    }

    public void reset(){
        // Same effect as setOperating(false).
        operating = false;
    }

    public static UserOprManager getInstance() {
        return UserInfoManagerHolder.getInstance();
    }

    public static class UserInfoManagerHolder {
        /**
         * Built when the holder class is first initialized, which the JVM does once on the first
         * getInstance call.
         */
        private static UserOprManager instance = new UserOprManager();

        private UserInfoManagerHolder() {

        }

        public static UserOprManager getInstance() {
            return instance;
        }
    }
}
