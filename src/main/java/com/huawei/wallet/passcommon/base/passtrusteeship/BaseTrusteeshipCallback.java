/*
 * Declares four shared int constants, 4096 to 4099, which implementing types inherit; no methods.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

public interface BaseTrusteeshipCallback {
    public static final int CODE_4096 = 4096;
    public static final int CODE_4097 = 4097;
    public static final int CODE_4098 = 4098;
    public static final int CODE_4099 = 4099;
}
