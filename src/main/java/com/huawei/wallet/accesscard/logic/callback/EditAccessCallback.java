/*
 * Single-method callback that receives an int result and inherits the BaseCallback result codes.
 */
package com.huawei.wallet.accesscard.logic.callback;

public interface EditAccessCallback
  extends BaseCallback {
    public abstract void editAccessCardCallback(int result);
}
