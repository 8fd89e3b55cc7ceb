/*
 * Receives messages sent from a rendered card and forwards each raw string to an optional
 * CardMessageCallback, tagging the log and event record with the code type and operator id stored
 * by setParams. The manager creates one instance per load with a null callback and can later
 * supply a real one through setParams, so messages arriving before that are logged and recorded
 * but not forwarded.
 */
package com.huawei.wallet.passcommon.business.epidemicprevention;

import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.fastengine.fastview.ICardMessage;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.epidemicprevention.callback.CardMessageCallback;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;

public class FastAppCardMessageImpl implements ICardMessage {
    public static final String TAG = "FastAppCardMessageImpl";

    public CardMessageCallback callback;

    public int codeType;

    public long operatorId;

    public void setParams(CardMessageCallback callback, int codeType, long operatorId) {
        this.callback = callback;
        this.codeType = codeType;
        this.operatorId = operatorId;
    }

    @Override
    public void onCardMessage(FastViewInstance fastViewInstance, String message) {
        StringBuilder eventMsg = new StringBuilder();
        eventMsg.append("FastAppMessag for ").append("mCodeType = ").append(this.codeType).append(" operatorId = ").append(this.operatorId);
        LogC.debug("FastAppCardMessageImpl", eventMsg.toString());
        // Copied to a local so a concurrent setParams cannot clear it between the null check and
        // the call.
        CardMessageCallback messageCallback = this.callback;
        if (messageCallback != null)
            messageCallback.showMessage(message);
        EpHealthCodeUtils.recordEventWithDefaultCode("deal_card_message", eventMsg.toString());
    }
}
