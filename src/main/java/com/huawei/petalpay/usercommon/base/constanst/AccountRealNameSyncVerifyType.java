/*
 * Two string codes for the real-name sync verification type.
 */
package com.huawei.petalpay.usercommon.base.constanst;

public interface AccountRealNameSyncVerifyType {
    String ONLY_ACCOUNT = "INPUT";

    String BANK_ACCOUNT = "BANK";
}
