/*
 * Plain holder for a configured entry: a name, package name, short id, logo URL and deep link.
 * Each is a String with a direct getter and setter and no checks. Every field stays null until its
 * setter is called.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SuperPowerConfigItem {
    /**
     * Stored as given; nothing here checks that the deep link or logo URL is well-formed.
     */
    private String deepLink;
    private String logoUrl;
    private String name;
    private String packageName;
    private String shortId;

    public String getDeepLink() {
        return this.deepLink;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getShortId() {
        return this.shortId;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }
}
