/*
 * Adds a scene prefix to BaseProcessTrace. The prefix starts as an empty string, can be replaced
 * by any value, and reset puts it back to empty.
 */
package com.huawei.wallet.base;

import com.huawei.server.uniwallet.base.BaseProcessTrace;

public abstract class WalletProcessTrace extends BaseProcessTrace {
    private String scenePrefix = "";

    public String getScenePrefix() {
        return this.scenePrefix;
    }

    public void resetScenePrefix() {
        this.scenePrefix = "";
    }

    public void setScenePrefix(String scenePrefix) {
        this.scenePrefix = scenePrefix;
    }
}
