/*
 * Holds two lists of ride QR code entries, named qrCodes and expiredQrCodes, as public fields with
 * getters and setters. The accessors store and return the list references as given, with no
 * copying and no null checks.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.List;

public class GetRideQRCodeResponse extends ServerAccessBaseResponse {
    public List<RideQRCodeInfo> expiredQrCodes;
    public List<RideQRCodeInfo> qrCodes;

    public List<RideQRCodeInfo> getExpiredQrCodes() {
        return this.qrCodes;
    }

    public List<RideQRCodeInfo> getQrCodes() {
        return this.expiredQrCodes;
    }

    public void setExpiredQrCodes(List<RideQRCodeInfo> qrCodes) {
        this.qrCodes = qrCodes;
    }

    public void setQrCodes(List<RideQRCodeInfo> expiredQrCodes) {
        this.expiredQrCodes = expiredQrCodes;
    }
}
