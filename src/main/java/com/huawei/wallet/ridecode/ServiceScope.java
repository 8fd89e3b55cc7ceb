/*
 * String constants for the four service scope codes.
 */
package com.huawei.wallet.ridecode;

public interface ServiceScope {
    String primaryScopeCode = "0100";
    String secondaryScopeCode = "0200";
    String tertiaryScopeCode = "0300";
    String quaternaryScopeCode = "0800";
}
