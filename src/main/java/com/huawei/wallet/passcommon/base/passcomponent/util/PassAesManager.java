/*
 * Supplies BaseAesManager with the shared key from CommonAegisAESManager, and exposes one
 * instance, created when getInstance first loads the nested holder class.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import com.huawei.wallet.logic.crypto.BaseAesManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class PassAesManager extends BaseAesManager {
    public static class Singletone {
        public static final PassAesManager instance = new PassAesManager();
    }

    public static PassAesManager getInstance() {
        return Singletone.instance;
    }

    @Override
    public String getKey() {
        return CommonAegisAESManager.getInstance().getAegisKey();
    }
}
