package com.huawei.wallet.eidcard.server.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

/**
 * Outcome of the eID activation as the access service hands it on.
 */
public class ActiveEIDCardResponse extends BaseResponse {
    private String eidInfo;

    private String eidData;

    public String getEidInfo() {
        return eidInfo;
    }

    public void setEidInfo(String eidInfo) {
        this.eidInfo = eidInfo;
    }

    public String getEidData() {
        return eidData;
    }

    public void setEidData(String eidData) {
        this.eidData = eidData;
    }
}
