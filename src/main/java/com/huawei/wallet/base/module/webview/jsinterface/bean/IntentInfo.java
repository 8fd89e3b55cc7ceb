/*
 * Carries one intent description as plain data: an integer type, a URL and string forms of an
 * action, an activity, flags and extras. Values are stored and returned as given with no parsing,
 * and intentType reads 0 until set. The fixed serialVersionUID means field changes alter its
 * serialized form.
 */
package com.huawei.wallet.base.module.webview.jsinterface.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class IntentInfo implements Serializable {
    private static final String HW_MUSIC_PAKAGE = "com.huawei.music";
    private static final String HW_HIMOVIE_PAKAGE = "com.huawei.himovie";
    private static final String HW_VMALL_PAKAGE = "com.vmall.client";
    private static final long serialVersionUID = 8145845262376457747L;
    private int intentType;
    private String url;
    private String action;
    private String activity;
    /**
     * Flags and extras are held as strings; turning them into real intent values is up to the code
     * that reads this object.
     */
    private String flag;
    private String extra;

    public String getAction() {
        return this.action;
    }

    public String getActivity() {
        return this.activity;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getFlag() {
        return this.flag;
    }

    public int getIntentType() {
        return this.intentType;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIntentType(int intentType) {
        this.intentType = intentType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
