// Stand-in for com.torderix.sdk.qrcode.entity.ServiceListInfo (the partner's ride-code SDK): a
// ride-code service of a city.
package com.torderix.sdk.qrcode.entity;

public class ServiceListInfo {
    private String status;

    public String getStatus() {
        return status;
    }
}
