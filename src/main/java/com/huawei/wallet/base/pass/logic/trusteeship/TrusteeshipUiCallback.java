package com.huawei.wallet.base.pass.logic.trusteeship;

/**
 * The trusteeship UI callback, under the name this module's callers use.
 */
public interface TrusteeshipUiCallback extends com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiCallback {
}
