/*
 * An empty class with no fields or methods, used as the result type of CardPrivilegeQueryTask.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardPrivilegeQueryResponse {
}
