/*
 * Holds two separate lists of RideQRCodeInfo, qrCodeInfos and otherDeviceQRCodes, with plain
 * setters and getters.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;

import java.util.List;

public class GetRideQRCodeResponse extends ServerAccessBaseResponse
{
    private List<RideQRCodeInfo> qrCodeInfos;
    
    /**
     * Null until setOtherDeviceQRCodes runs; callers reading it must handle null, as no empty list
     * is assigned by default.
     */
    private List<RideQRCodeInfo> otherDeviceQRCodes;
    
    public void setQrCodeInfos(List<RideQRCodeInfo> qrCodeInfos)
    {
        this.qrCodeInfos = qrCodeInfos;
    }
    
    public List<RideQRCodeInfo> getQrCodeInfos()
    {
        return qrCodeInfos;
    }
    
    public void setOtherDeviceQRCodes(List<RideQRCodeInfo> otherDeviceQRCodes)
    {
        this.otherDeviceQRCodes = otherDeviceQRCodes;
    }
    
    public List<RideQRCodeInfo> getOtherDeviceQRCodes()
    {
        return otherDeviceQRCodes;
    }
    
}
