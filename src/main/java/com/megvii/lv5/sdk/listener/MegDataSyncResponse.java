/*
 * Reply channel through which a host returns a data sync outcome as result code and message.
 */
package com.megvii.lv5.sdk.listener;

public interface MegDataSyncResponse {
    void onResponse(int resultCode,String resultMsg);
}
