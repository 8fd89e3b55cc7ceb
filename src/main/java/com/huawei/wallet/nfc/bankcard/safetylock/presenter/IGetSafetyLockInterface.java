/*
 * Declares a single no-argument request to fetch the safety lock.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.presenter;

public interface IGetSafetyLockInterface {
    void getSafetyLock();
}
