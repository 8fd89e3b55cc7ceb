/*
 * Extends ServerAccessBaseRequest with an apply type string and a pre-order mode flag for a
 * no-prepay card application, each reached through a plain getter and setter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ApplyNoPrepayCardRequest extends ServerAccessBaseRequest {
    private String applyType;
    /**
     * False until setHwPayPreOrderMode is called.
     */
    private boolean hwPayPreOrderMode;

    public String getApplyType() {
        return this.applyType;
    }

    public boolean isHwPayPreOrderMode() {
        return this.hwPayPreOrderMode;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setHwPayPreOrderMode(boolean hwPayPreOrderMode) {
        this.hwPayPreOrderMode = hwPayPreOrderMode;
    }
}
