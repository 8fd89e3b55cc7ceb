/*
 * Reports whether the scan-membership pass group is supported.
 */
package com.huawei.wallet.pass.membership.scan.logic;

public interface MemberShipSupportCallback {
    void onQueryFinish(boolean isSupported);
}
