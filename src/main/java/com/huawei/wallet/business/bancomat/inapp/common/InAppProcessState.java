package com.huawei.wallet.business.bancomat.inapp.common;

/**
 * Outcome of an in-app provisioning step; InAppStateFactory keys its strategies by it.
 */
public enum InAppProcessState {
    SUCCESS,
    GOON,
    FAILED
}
