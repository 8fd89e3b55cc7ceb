/*
 * Lazily created singleton that forwards nonce, result, signature and cache-clearing calls to the
 * BiometricSecurityEnhanceManager instance it fetches once in its private constructor.
 * getInstance() uses double-checked locking on the volatile field, so concurrent first calls end
 * up sharing one wrapper.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.security;

import android.content.Context;

import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;

/**
 * 生物识别安全增强管理类
 *
 */
public class BiometricSecurityManagerWrapper {
    /**
     * A private zero-length array used only as the monitor for creating the instance, so outside
     * code cannot hold or contend for this lock.
     */
    private static final byte[] SYNC_LOCK_CLS = new byte[0];
    private static volatile BiometricSecurityManagerWrapper instance = null;
    /**
     * 安全增强公共签名类
     */
    private BiometricSecurityEnhanceManager biometricSecurityEnhanceManager;

    /**
     * 构造函数
     */
    private BiometricSecurityManagerWrapper() {
        biometricSecurityEnhanceManager = BiometricSecurityEnhanceManager.getInstance();
    }

    /**
     * 获取安全增强对象实例
     *
     * @return 安全增强对象
     */
    public static BiometricSecurityManagerWrapper getInstance() {
        // The first, unlocked check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building a wrapper.
        if (instance == null) { // NOSONAR
            synchronized (SYNC_LOCK_CLS) {
                if (instance == null) {
                    instance = new BiometricSecurityManagerWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * 清除缓存
     */
    public void clear() {
        biometricSecurityEnhanceManager.clearSecurityEnhanceRandom();
    }

    /**
     * 清除生物识别id缓存
     *
     * @param context context
     */
    public void clearBiometricId(Context context) {
        biometricSecurityEnhanceManager.clearBiometricIds(context);
    }

    /**
     * 获取随机数
     *
     * @return 随机数
     */
    public String getNonce() {
        return biometricSecurityEnhanceManager.getNonce();
    }

    /**
     * 生成校验结果
     *
     * @param param 入参
     * @return String
     */
    public String getResult(String param) {
        return biometricSecurityEnhanceManager.getResult(param);
    }

    /**
     * 获取签名结果
     *
     * @param sign 入参
     * @return 签名结果
     */
    public String getSignResult(String sign) {
        return biometricSecurityEnhanceManager.getSignResult(sign);
    }
}
