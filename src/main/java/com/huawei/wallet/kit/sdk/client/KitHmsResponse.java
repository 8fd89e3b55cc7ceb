package com.huawei.wallet.kit.sdk.client;

import android.content.Intent;

/**
 * The answer of a kit request: the returned data, an error description when it failed, and an
 * intent when the kit asks the caller to start a screen.
 */
public class KitHmsResponse {
    private String data;

    private String desc;

    private Intent intent;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
