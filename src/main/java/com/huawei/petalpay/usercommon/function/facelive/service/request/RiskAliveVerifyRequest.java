/*
 * Adds no members and reuses every CheckAliveRequest field under a separate type.
 */
package com.huawei.petalpay.usercommon.function.facelive.service.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class RiskAliveVerifyRequest extends CheckAliveRequest {
}
