/*
 * Holds one process-wide InsAppQueryBase. getInstance builds an InsAppQueryInjector from the
 * calling context when none is set, and setInstance swaps in another implementation under the same
 * lock.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

/**
 * 单例持有者
 *
 * <p>线程安全，双重检查锁定</p>
 */
public class RemoteServiceClient {
    private static final byte[] LOCK = new byte[0];
    /**
     * volatile makes the unlocked read in getInstance see an instance fully built inside the lock.
     */
    private static volatile InsAppQueryBase instance;

    /**
     * 获取单例实例
     *
     * <p>双重检查锁定模式</p>
     *
     * @param context 上下文
     * @return 单例实例
     */
    public static InsAppQueryBase getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (LOCK) {
            if (instance == null) {
                instance = new InsAppQueryInjector(context);
            }
            return instance;
        }
    }

    /**
     * 设置单例实例
     *
     * @param impl 实现实例
     */
    public static void setInstance(InsAppQueryBase impl) {
        synchronized (LOCK) {
            instance = impl;
        }
    }
}
