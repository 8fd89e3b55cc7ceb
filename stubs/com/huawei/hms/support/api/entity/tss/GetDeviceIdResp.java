// Stand-in for the mobile-services SDK's trusted-service device id answer.
package com.huawei.hms.support.api.entity.tss;

public class GetDeviceIdResp {
    private int rtnCode;
    private int idType;
    private String idValue;

    public int getRtnCode() {
        return rtnCode;
    }

    public int getIdType() {
        return idType;
    }

    public String getIdValue() {
        return idValue;
    }
}
