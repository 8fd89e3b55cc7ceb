/*
 * Cloud transfer-in request that declares no fields of its own; the constructor only fills
 * inherited ones.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessCloudTransferInRequest extends ServerAccessBaseRequest {
    /**
     * Arguments map in order to order id, issuer id, cplc, applet aid, chip manufacturer and
     * device model.
     */
    public ServerAccessCloudTransferInRequest(String str, String str2, String str3, String str4, String str5, String str6) {
        setOrderId(str);
        setIssuerId(str2);
        setCplc(str3);
        setAppletAid(str4);
        setSeChipManuFacturer(str5);
        setDeviceModel(str6);
    }
}
