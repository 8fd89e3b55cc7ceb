/*
 * Carries the event string for the event-notify call on top of the base card request fields. The
 * three constructors only forward their arguments to the base class, and the event is set
 * afterwards through the setter.
 */
package com.huawei.wallet.business.huaweicard.impl.support.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardEventNotifyRequest extends HuaweiCardBaseRequest {
    /**
     * Null until setEvent is called, because no constructor writes it.
     */
    private String event;

    public HCardEventNotifyRequest(String bankId) {
        super(bankId);
    }

    public HCardEventNotifyRequest(String bankId, String serviceName) {
        super(bankId, serviceName);
    }

    public HCardEventNotifyRequest(String sn, int emuiVersion, String romVersion, String imei, String bluetoothAddress) {
        super(sn, emuiVersion, romVersion, imei, bluetoothAddress);
    }

    public String getEvent() {
        return this.event;
    }

    public void setEvent(String event2) {
        this.event = event2;
    }
}
