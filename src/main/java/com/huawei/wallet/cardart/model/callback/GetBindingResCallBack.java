/*
 * Binding-result callback that uses the raw ICallBackResult, so onResult takes an Object.
 */
package com.huawei.wallet.cardart.model.callback;

public interface GetBindingResCallBack extends ICallBackResult {
}
