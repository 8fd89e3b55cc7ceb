package com.huawei.wallet.eidcard.logic;

import com.huawei.wallet.eidcard.util.EidDetailUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drops the eID data cached in this process once the card is removed and tells the registered
 * listeners.
 */
public final class EIDCardManager {
    private static final EIDCardManager INSTANCE = new EIDCardManager();

    private final List<EIDCardRemoveListener> listeners = new CopyOnWriteArrayList<>();

    private EIDCardManager() {
    }

    public static EIDCardManager getInstance() {
        return INSTANCE;
    }

    public void registerRemoveListener(EIDCardRemoveListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterRemoveListener(EIDCardRemoveListener listener) {
        listeners.remove(listener);
    }

    /** Forgets the verification state and the eID details read, then notifies the listeners. */
    public void clearCache() {
        EidDetailUtil.setPassportPayVerified(false);
        EidDetailUtil.setEidInfoShown(false);
        EidDetailUtil.setVerifyPwd(false);
        EidDetailUtil.setFingerprintVerify(false);
        EidDetailUtil.setSignResult(null);
        EidDetailUtil.setEidInfo(null);
        EidDetailUtil.setCachedName(null);
        EidDetailUtil.setCachedValue(null);
        for (EIDCardRemoveListener listener : listeners) {
            listener.onCardRemoved();
        }
    }

    public void clear() {
        clearCache();
    }

    public void reset() {
        clearCache();
    }
}
