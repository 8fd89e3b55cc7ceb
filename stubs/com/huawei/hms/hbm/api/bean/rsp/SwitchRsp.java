/*
 * Stand-in for the service message kit's switch answer: whether the queried switch is on.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class SwitchRsp extends BaseKitResponse {
    private boolean switchStatus;

    public boolean isSwitchStatus() {
        return switchStatus;
    }
}
