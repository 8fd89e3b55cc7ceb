/*
 * Request body for listing a device's backup cards: it names the device by id and CPLC and carries
 * a combination option.
 */
package com.huawei.wallet.bankcard.backup.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryBackupListRequest extends BaseLibCardServerBaseRequest {
    private String cplc;
    private String deviceId;
    /**
     * Starts as false, so a request built without setQueryCombination is sent with this option
     * off; the id and CPLC stay null until they are set.
     */
    private boolean queryCombination = false;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public boolean isQueryCombination() {
        return this.queryCombination;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setQueryCombination(boolean queryCombination) {
        this.queryCombination = queryCombination;
    }
}
