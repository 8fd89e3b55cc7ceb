package com.huawei.wallet.nfc.bankcard.safetylock.presenter;

/**
 * Changes the safety lock, given the old type and password and a new password.
 */
public interface ISetSafetyLockInterface {
    /**
     * set opt lock
     * @param oldOptLockType old opt lock type
     * @param oldOptLockPassword old opt lock password
     * @param newOptLockPassword new opt lock password
     */
    void setSafetyLock(String oldOptLockType, String oldOptLockPassword, String newOptLockPassword);
}
