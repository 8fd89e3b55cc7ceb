/*
 * Stand-in for the service message kit's agreement answer, with the agreement state as JSON.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class AgreementRsp extends BaseKitResponse {
    private String state;

    public String getState() {
        return state;
    }
}
