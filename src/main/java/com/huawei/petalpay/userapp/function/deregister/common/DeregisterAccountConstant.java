/*
 * Keeps one process-wide instance, created lazily on the first getInstance call, so code that sets
 * the account id and code that later reads it share the same value. A static list of fixed code
 * strings is filled once when the class loads.
 */
package com.huawei.petalpay.userapp.function.deregister.common;

import java.util.ArrayList;

/**
 * description:注销数据存储单例类
 */

public final class DeregisterAccountConstant {

    /**
     * volatile makes a thread that sees a non-null reference also see a fully constructed object
     * under double-checked locking.
     */
    private static volatile DeregisterAccountConstant instance = null;

    /**
     * Static, so one list belongs to the class; the static block below fills it once with six
     * fixed strings.
     */
    private static final ArrayList<String> allowedCodes = new ArrayList<>();

    /**
     * Null until setAccountId is called; access has no locking, and getAccountId returns the last
     * value set.
     */
    private String accountId;

    /**
     * 懒汉模式 双重判断保证线程安全单例模式
     */
    public static DeregisterAccountConstant getInstance() {
        if (instance == null) {
            synchronized (DeregisterAccountConstant.class) {
                // The second check stops two threads that both passed the first check from each
                // building an instance.
                if (instance == null) {
                    instance = new DeregisterAccountConstant();
                }
            }
        }
        return instance;
    }

    private DeregisterAccountConstant() {
    }

    static {
        initAllowedCodes();
    }

    private static void initAllowedCodes() {
        allowedCodes.add("101001");
        allowedCodes.add("201001");
        allowedCodes.add("201002");
        allowedCodes.add("201003");
        allowedCodes.add("CST380003");
        allowedCodes.add("CST700002");
    }

    /**
     *  setter
     * @param accountId accountId
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     *  getter
     * @return accountId
     */
    public String getAccountId() {
        return accountId;
    }
}
