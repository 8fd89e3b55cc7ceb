package com.huawei.nfc.carrera.logic.spi.fm.request;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;

public class PreTrafficCardRequest {
    private int cardAppType;
    private String deviceModel;
    private byte[] seid;

    /**
     * seid is the eSE's CPLC as hex text; it travels as its bytes (none when it is not hex, which
     * the FM service rejects as an illegal parameter).
     */
    public static PreTrafficCardRequest build(int cardAppType, String seid, String deviceModel) {
        PreTrafficCardRequest request = new PreTrafficCardRequest();
        request.cardAppType = cardAppType;
        byte[] seidBytes = HexByteHelper.hexStringToBytes(seid);
        request.seid = seidBytes == null ? new byte[0] : seidBytes;
        request.deviceModel = deviceModel;
        return request;
    }

    public int getCardAppType() {
        return cardAppType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public byte[] getSeid() {
        return seid;
    }
}
