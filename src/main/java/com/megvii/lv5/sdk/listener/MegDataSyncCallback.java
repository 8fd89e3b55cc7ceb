/*
 * Callback contract the host app implements to sync liveness data and receive raw delta bytes.
 */
package com.megvii.lv5.sdk.listener;

public interface MegDataSyncCallback {
    void performDataSync(String bizToken, int actionType, String data, MegDataSyncResponse response);

    void onGetMegliveData(byte[] deltadata);
}
