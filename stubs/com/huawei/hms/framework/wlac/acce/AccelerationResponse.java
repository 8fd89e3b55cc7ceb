// Stand-in for the mobile-services SDK's network acceleration (WLAC) answer.
package com.huawei.hms.framework.wlac.acce;

public class AccelerationResponse {
    private String instanceId;

    public String getInstanceId() {
        return instanceId;
    }
}
