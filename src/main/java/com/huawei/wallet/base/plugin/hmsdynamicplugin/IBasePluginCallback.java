/*
 * Receives the outcome of a DynamicPlugOperator install chain.
 */
package com.huawei.wallet.base.plugin.hmsdynamicplugin;

public interface IBasePluginCallback {

    void onSuccess();

    void onFail();

    void isInstalling();
}
