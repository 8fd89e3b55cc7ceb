/*
 * Callback that delivers a system time as a string, an int and a long, and defines two status
 * constants.
 */
package com.huawei.nfc.carrera.server.card.callback;

import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;

public interface GetSystemTimeCallBack extends BaseCallback {
    public static final int STATUS_ALTERNATE = 1;
    public static final int STATUS_DEFAULT = 0;

    void onSystemTimeGot(String str, int i, long j);
}
