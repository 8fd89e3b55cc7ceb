/*
 * Holds a service management query for one issuer.
 */
package com.huawei.wallet.transportationcard.function.devicesynchronization.server;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ServiceManageQueryRequest extends CardServerBaseRequest {
    private String cplc;
    private String issuerId;

    /**
     * Fills cplc at construction from getAppVersion() on ESEInfoManager for BaseCommonContext, a
     * different manager from the one the operate request's builder uses. setCplc can replace the
     * value afterwards.
     */
    public ServiceManageQueryRequest(String issuerId) {
        this.issuerId = issuerId;
        this.cplc = ESEInfoManager.getInstance(BaseCommonContext.getInstance()).getAppVersion();
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
