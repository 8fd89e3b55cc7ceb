/*
 * Packs a result returned to a page: a data string, an error code, a type string and the status
 * bar height in both dp and px. The two heights are set independently and nothing here converts
 * one into the other; unset ints read 0.
 */
package com.huawei.wallet.base.module.webview.jsinterface.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MyCenterJsResultInfo {
    private String data;
    private int error;
    private int statusBarHeightDp;
    private int statusBarHeightPx;
    private String type;

    public String getData() {
        return this.data;
    }

    public int getError() {
        return this.error;
    }

    public int getStatusBarHeightDp() {
        return this.statusBarHeightDp;
    }

    public int getStatusBarHeightPx() {
        return this.statusBarHeightPx;
    }

    public String getType() {
        return this.type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setStatusBarHeightDp(int statusBarHeightDp) {
        this.statusBarHeightDp = statusBarHeightDp;
    }

    public void setStatusBarHeightPx(int statusBarHeightPx) {
        this.statusBarHeightPx = statusBarHeightPx;
    }

    public void setType(String type) {
        this.type = type;
    }
}
