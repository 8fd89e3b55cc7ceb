package com.huawei.nfc.carrera.logic.lostmanager.lost;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;

/**
 * Changes the status of one card (by reference id): locally in the TA, and in the cloud when the
 * subclass needs that.
 */
public abstract class CardStatusBaseModifier {
    public final String refId;
    public final Context context;

    public CardStatusBaseModifier(String refId, Context context) {
        this.refId = refId;
        this.context = context;
    }

    public abstract void handleTaCardInfo(Context context, TACardInfo taInfo, String refId);

    public abstract void handleModifyResult(String refId, String ese, Context context, String batchId);

    public abstract boolean modifyCloudCardInfo(String refId, Context context, String batchId);

    public abstract boolean isNeedModifyCloud();

    public abstract boolean modifyLocalCardInfo(String refId, Context context, int currentStatus);
}
