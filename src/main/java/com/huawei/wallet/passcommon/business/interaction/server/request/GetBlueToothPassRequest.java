/*
 * Request for a Bluetooth pass, holding pass type identifier, serial number, payload and
 * signature. toQueryString builds text from the first three, and the signature is kept separately
 * from that text.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class GetBlueToothPassRequest extends BaseLibCardServerBaseRequest
{
    public String passTypeIdentifier;
    public String payload;
    public String serialNumber;
    public String signature;
    
    public GetBlueToothPassRequest() {
    }
    
    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }
    
    public String getPayload() {
        return this.payload;
    }
    
    public String getSerialNumber() {
        return this.serialNumber;
    }
    
    /**
     * Always emits all three keys in a fixed order, without escaping or skipping anything, so a
     * null value appears as the text "null". For example "p", "1" and "x" give
     * "passTypeIdentifier=p&serialNumber=1&payload=x". Unlike the identity classes' signing
     * strings, no empty part is dropped.
     */
    public String toQueryString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("passTypeIdentifier").append("=").append(this.passTypeIdentifier).append("&");
        sb.append("serialNumber").append("=").append(this.serialNumber).append("&");
        sb.append("payload").append("=").append(this.payload);
        return sb.toString();
    }
    
    public void setPassTypeIdentifier(final String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }
    
    public void setPayload(final String payload) {
        this.payload = payload;
    }
    
    public void setSerialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }
    
    public String getSignature() {
        return this.signature;
    }
    
    public void setSignature(final String signature) {
        this.signature = signature;
    }
}
