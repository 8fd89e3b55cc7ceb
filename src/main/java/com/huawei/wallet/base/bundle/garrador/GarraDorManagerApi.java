package com.huawei.wallet.base.bundle.garrador;

import android.app.Activity;

/**
 * Contract shared by the loaded live-detection manager and DummyGarraDorManager. Callers get one
 * of them from GarraDorManagerCreateAction.
 */
public interface GarraDorManagerApi {
    String ORDER_NOD_HEAD = "order_nod_head";
    String ORDER_BLINK_EYE = "order_blink_eye";
    String ORDER_OPEN_MONTH = "order_open_month";
    String ORDER_SHAKE_HEAD = "order_shake_head";
    String ORDER_KEEP = "order_keep";

    /**
     * Results arrive only through detectCallBack. The dummy calls liveResultFailed before
     * returning.
     */
    void startGarraDor(Activity activity, LiveResultCallBack detectCallBack);

    int initEngine(Activity activity);

    void finishEngine();

    int initEngine(Activity mainActivity, int setting);

    void confGarraDorSetting(int threadHold1, int threadHold2, boolean leftOrRight);

    void confGarraDorSetting(String order, int order_record_number);

    void confLiveRecordSetting(String order, int number, boolean left);

    void confGarraDorSetting(int threadHold1, int threadHold2, boolean leftOrRight, String mOrder);

    void confGarraDorAndRecordSetting(int threadHold1, String left, int threadHold2, boolean before_bank_flow, String mOrder);

    void startLiveRecord(Activity activity, String Version, LiveResultCallBack detectCallBack);

    String getVersion();
}
