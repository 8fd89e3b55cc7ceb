/*
 * Response returning a new pass's data, number and version as plain strings, plus a pass type
 * identifier and a series number.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class PostNewPassResponse extends ServerAccessBaseResponse {
    public String passData;
    public String passNumber;
    public String passVersion;

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getPassVersion() {
        return this.passVersion;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setPassVersion(String passVersion) {
        this.passVersion = passVersion;
    }

    public String getPassData() {
        return this.passData;
    }

    /**
     * passTypeIdentifier and seriesNumber have setters but no getters in this class, so outside
     * code can read them only through the public fields.
     */
    public String passTypeIdentifier;

    public String seriesNumber;

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setSeriesNumber(String seriesNumber) {
        this.seriesNumber = seriesNumber;
    }
}
