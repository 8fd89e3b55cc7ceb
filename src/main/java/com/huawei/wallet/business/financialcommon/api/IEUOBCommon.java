/*
 * Exposes one accessor that returns a raw, untyped Class object.
 */
package com.huawei.wallet.business.financialcommon.api;

public interface IEUOBCommon {

    Class getBankClass();


}
