/*
 * Runnable that, when run, logs the token type under the given tag and posts the stored
 * EventQueryTransation to the default EventBus. The constructor only stores the three values, so
 * whoever schedules this Runnable decides when subscribers see the event.
 */
package com.huawei.nfc.carrera.logic.spi.unionpay;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.common.event.EventQueryTransation;

import org.greenrobot.eventbus.EventBus;

public class TransDelayTask implements Runnable {
    public EventQueryTransation event;

    public String tokenType;
    public String logTag;

    public TransDelayTask(EventQueryTransation event, String tokenType, String logTag) {
        this.event = event;
        this.tokenType = tokenType;
        this.logTag = logTag;
    }

    @Override
    public void run() {
        LogC.info(logTag, "Start to notify EventQueryTransation, tokenType " + tokenType, false);
        EventBus.getDefault().post(this.event);
    }
}
