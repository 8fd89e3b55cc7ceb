/*
 * Stand-in for the service message kit's agreement state.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class AgreementState {
    private int state;

    public int getState() {
        return state;
    }
}
