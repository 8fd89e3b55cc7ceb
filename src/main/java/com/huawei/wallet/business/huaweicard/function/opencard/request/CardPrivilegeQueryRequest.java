/*
 * An enum with no constants, so it has no instances and carries no data.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public enum CardPrivilegeQueryRequest {
    ;
}
