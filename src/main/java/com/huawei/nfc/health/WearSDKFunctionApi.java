/*
 * Contract for wearable wallet operations: setup, cached access cards, lock and unlock events,
 * sending RF info and a local broadcast.
 */
package com.huawei.nfc.health;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;

import java.util.ArrayList;

/**
 * Wear SDK function interface
 *
 */
public interface WearSDKFunctionApi {
    void initWearWallet();

    ArrayList<TACardInfo> getAccessCardListFromCache();

    void lockCardEvent(String uid);

    void unLockCardEvent(String uid);

    int sendAccessCardRfInfo(String uid, String rfInfo);

    void sendLocalBroadcastToHealth();
}
