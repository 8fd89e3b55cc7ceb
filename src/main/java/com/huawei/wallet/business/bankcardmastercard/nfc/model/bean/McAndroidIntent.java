/*
 * Plain data holder that describes an Android intent by its action, package name and one extra
 * text value. McIssuerMobileApp holds two of them. The class is kept from ProGuard renaming so
 * that its field names survive for reflection-based mapping.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class McAndroidIntent {
    private String action;

    private String extraTextValue;

    private String packageName;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtraTextValue() {
        return extraTextValue;
    }

    public void setExtraTextValue(String extraTextValue) {
        this.extraTextValue = extraTextValue;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
