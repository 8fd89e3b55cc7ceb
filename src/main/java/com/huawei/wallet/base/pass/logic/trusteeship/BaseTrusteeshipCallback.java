/*
 * Declares four int constants, 4096 to 4099, which are implicitly public, static and final.
 */
package com.huawei.wallet.base.pass.logic.trusteeship;

public interface BaseTrusteeshipCallback {
    static final int TRUSTEESHIP_FAIL_GET_DATA = 4099;
    static final int TRUSTEESHIP_NO_DATA = 4096;
    static final int TRUSTEESHIP_NO_EXTINFO = 4098;
    static final int TRUSTEESHIP_NO_TRUSTEESHIP = 4097;
}
