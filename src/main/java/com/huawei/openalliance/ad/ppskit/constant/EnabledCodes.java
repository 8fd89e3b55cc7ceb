/*
 * 1 marks enabled and 0 marks disabled.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface EnabledCodes {
    final int enabledCode = 1;
    final int disabledCode = 0;
}
