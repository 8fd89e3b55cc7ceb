/*
 * A process-wide singleton that forwards each UmpsApi call to a delegate installed with
 * setUmpsApi. While no delegate is set, or after it has been set to null, every boolean method
 * returns false and every void method does nothing. This lets callers use it before a real
 * implementation is registered.
 */
package com.huawei.wallet.bankcard;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public class UmpsApiProxy implements UmpsApi {
    public UmpsApi mUmpsApi;

    public static UmpsApiProxy getInstance() {
        return SingletonClassInstance.getInstance();
    }

    public boolean queryLukStatus(BaseCardInfo cardInfo) {
        // The field is read once into a local, so the null check and the call use the same
        // delegate even if setUmpsApi replaces it in between. The other methods follow the same
        // pattern.
        UmpsApi umpsApi = this.mUmpsApi;
        if (umpsApi == null) {
            return false;
        }
        return umpsApi.queryLukStatus(cardInfo);
    }

    public void clearLukCache() {
        UmpsApi umpsApi = this.mUmpsApi;
        if (umpsApi == null) {
            return;
        }
        umpsApi.clearLukCache();
    }

    public boolean isLukAvailable(BaseCardInfo cardInfo) {
        UmpsApi umpsApi = this.mUmpsApi;
        if (umpsApi == null) {
            return false;
        }
        return umpsApi.isLukAvailable(cardInfo);
    }

    public void setUmpsApi(UmpsApi umpsApi) {
        this.mUmpsApi = umpsApi;
    }

    public boolean needReplenishLuk(BaseCardInfo cardInfo) {
        UmpsApi umpsApi = this.mUmpsApi;
        if (umpsApi == null) {
            return false;
        }
        return umpsApi.needReplenishLuk(cardInfo);
    }

    public boolean replenishLuk(BaseCardInfo cardInfo) {
        UmpsApi umpsApi = this.mUmpsApi;
        if (umpsApi == null) {
            return false;
        }
        return umpsApi.replenishLuk(cardInfo);
    }

    public void replenishLukForAllCards() {
        UmpsApi umpsApi = this.mUmpsApi;
        if (umpsApi == null) {
            return;
        }
        umpsApi.replenishLukForAllCards();
    }

    /**
     * The JVM initializes this holder class once, on its first use through getInstance, which
     * creates INSTANCE exactly once.
     */
    public static class SingletonClassInstance {
        public static final UmpsApiProxy INSTANCE = new UmpsApiProxy();

        public static UmpsApiProxy getInstance() {
            return INSTANCE;
        }
    }
}
