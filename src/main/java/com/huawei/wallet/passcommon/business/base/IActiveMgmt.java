/*
 * Lets callers apply and release a service key, each reporting whether the request was accepted.
 */
package com.huawei.wallet.passcommon.business.base;

public interface IActiveMgmt {
    boolean apply(String serviceKey);

    boolean release(String serviceKey);
}
