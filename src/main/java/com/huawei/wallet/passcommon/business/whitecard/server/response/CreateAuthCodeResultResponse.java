/*
 * Response carrying a list of QR code entries on top of HmsSpServerResponse. The list is stored
 * and returned by reference with no copy, so changes made through the getter's result show up in
 * this object.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.QRCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerResponse;

import java.util.List;

public class CreateAuthCodeResultResponse extends HmsSpServerResponse {
    public List<QRCodeInfo> qrCodeInfoList;

    public List<QRCodeInfo> getQrCodeInfoList() {
        return this.qrCodeInfoList;
    }

    public void setQrCodeInfoList(List<QRCodeInfo> qrCodeInfoList) {
        this.qrCodeInfoList = qrCodeInfoList;
    }
}
