/*
 * Groups one bank id with that bank's account and user info. The getters create default objects on
 * first read, so they never return null, while the isEmpty checks look at the raw fields. Call a
 * check before its getter, because once getMainPageAccountInfo runs, isMainPageAccountInfoEmpty
 * turns false. Setting the account info also copies its bank id, uppercased, into this object.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Locale;

@KeepNotProguard
public class MultiBankAccountInfo {
    private String bankId;

    private MainPageAccountInfo mainPageAccountInfo;

    @Deprecated
    private MainPageSupportInfo mainPageSupportInfo;

    private MainPageUserInfo mainPageUserInfo;

    public MultiBankAccountInfo() {}

    public MultiBankAccountInfo(String bankId) {
        this.bankId = bankId;
    }

    public String getBankId() {
        return this.bankId;
    }

    /**
     * Once created here, the placeholder is stored and returned again on later calls, not rebuilt.
     */
    public MainPageAccountInfo getMainPageAccountInfo() {
        // Falls back to a placeholder account with status "-1"
        if (this.mainPageAccountInfo == null)
            this.mainPageAccountInfo = new MainPageAccountInfo("-1");
        return this.mainPageAccountInfo;
    }

    public MainPageUserInfo getMainPageUserInfo() {
        if (this.mainPageUserInfo == null)
            this.mainPageUserInfo = new MainPageUserInfo();
        return this.mainPageUserInfo;
    }

    public boolean isMainPageAccountInfoEmpty() {
        return (this.mainPageAccountInfo == null);
    }

    public boolean isMainPageUserInfoEmpty() {
        return (this.mainPageUserInfo == null);
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setMainPageAccountInfo(MainPageAccountInfo mainPageAccountInfo) {
        this.mainPageAccountInfo = mainPageAccountInfo;
        // The bank id is taken from the account only when it is non-empty; for example "abc"
        // becomes "ABC". A null account or an empty id leaves the current bankId alone, and
        // setBankId itself never changes case.
        if (mainPageAccountInfo != null && !TextUtils.isEmpty(mainPageAccountInfo.getBankId()))
            this.bankId = mainPageAccountInfo.getBankId().toUpperCase(Locale.ENGLISH);
    }

    public void setMainPageUserInfo(MainPageUserInfo mainPageUserInfo) {
        this.mainPageUserInfo = mainPageUserInfo;
    }
}
