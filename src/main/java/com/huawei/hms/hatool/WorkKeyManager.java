/*
 * Keeps the analytics work key: a random key made by EncryptUtil.e(16), stored as encryptedKey,
 * and its RSA-encrypted form from RsaEncryptor, stored as workKey, plus the time they were made.
 * refreshWorkKey regenerates both at most once per interval. The getters read the one WorkKeyInfo;
 * before the first successful refresh, both strings are null and the time is 0.
 */
package com.huawei.hms.hatool;

import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

/**
 * 工作密钥控制器
 *
 */
public class WorkKeyManager {
    private WorkKeyInfo keyInfo;

    /**
     * Created eagerly at class load. The constructor is public, so other managers with their own
     * keys can still be made.
     */
    private static WorkKeyManager instance = new WorkKeyManager();

    public WorkKeyManager() {
        keyInfo = new WorkKeyInfo();
    }

    /**
     * 获取单例，饿汉模式，线程安全
     *
     * @return 单例实例
     */
    public static WorkKeyManager getInstance() {
        return instance;
    }

    /**
     * 获取RSA公钥加密后的工作密钥
     * @return WorkKey
     */
    public String getWorkKey() {
        return keyInfo.workKey;
    }

    /**
     * 获取工作密钥创建时间戳
     * @return 时间戳
     */
    public long getKeyTime() {
        return keyInfo.keyTime;
    }

    /**
     * 获取未加密的工作密钥
     * @return 工作密钥
     */
    public String getEncryptedKey() {
        return keyInfo.encryptedKey;
    }


    /**
     * 更新密钥
     */
    public void refreshWorkKey(String countryCode, String cpCode) {
        long timeStamp = getKeyTime();
        String workKey = RsaKeyConfig.getRsaPublicKey(countryCode, cpCode);
        // The public key is checked first, so a missing config leaves the old keys and time
        // untouched.
        if (workKey == null || workKey.isEmpty()) {
            Logger2.e("WorkKeyHandler","get rsa pubkey config error");
            return;
        }
        // 每12小时更新一次WorkKey，未到时间则不更新
        if (timeStamp  == 0L) {
            timeStamp = System.currentTimeMillis();
        } else {
            if(System.currentTimeMillis() - timeStamp <= 43200000L) {
                return;
            }
            timeStamp = System.currentTimeMillis();
        }
        // 1 产生新的随机对称密钥
        // 2 使用RSA公钥加密对称密钥
        String clearWorkKey = EncryptUtil.e(16);
        String encryptedWorkKey = RsaEncryptor.encrypt(workKey,clearWorkKey);
        // The stored time is the moment of regeneration, which starts the next interval.
        keyInfo.setKeyTime(timeStamp);
        keyInfo.setEncryptedKey(clearWorkKey);
        keyInfo.setWorkKey(encryptedWorkKey);
    }

    /**
     * 使用内部类存储WorkKey信息
     */
    public class WorkKeyInfo {
        // 未加密的对称密钥
        String encryptedKey;
        // RSA公钥加密后的对称密钥
        String workKey;
        // 密钥上次被更新的时间
        long keyTime = 0L;

        public void setKeyTime(long timeStamp) {
            // The setters write through getKeyInfo on the enclosing manager. That is this same
            // object, because keyInfo is assigned only in the constructor.
            WorkKeyManager.getKeyInfo(WorkKeyManager.this).keyTime = timeStamp;
        }

        public void setWorkKey(String workKey) {
            WorkKeyManager.getKeyInfo(WorkKeyManager.this).workKey = workKey;
        }

        public void setEncryptedKey(String encryptedKey) {
            WorkKeyManager.getKeyInfo(WorkKeyManager.this).encryptedKey = encryptedKey;
        }
    }

    /**
     * Static accessor that the inner setters use to reach a manager's key holder.
     */
    public static WorkKeyInfo getKeyInfo(WorkKeyManager manager) {
        return manager.keyInfo;
    }
}
