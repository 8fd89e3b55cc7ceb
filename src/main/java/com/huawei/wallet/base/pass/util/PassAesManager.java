/*
 * Gives the BaseAesManager logic the same persistent key that PassAegisAESManager uses, through
 * one shared instance created lazily by the holder class.
 */
package com.huawei.wallet.base.pass.util;

import com.huawei.wallet.logic.crypto.BaseAesManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * Pass SDK AesManager
 */
public class PassAesManager extends BaseAesManager {
    static class Singletone {
        public static final PassAesManager INSTANCE = new PassAesManager();

        private Singletone() {
        }
    }

    public static PassAesManager getInstance() {
        return Singletone.INSTANCE;
    }

    @Override
    public String getPersistentAesKey() {
        return CommonAegisAESManager.getInstance().getPersistentAesKey();
    }
}
