// Stand-in for the mobile-services SDK's inner account details: the age-group flags.
package com.huawei.hms.account.sdk.entity;

public class UserInnerInfo {
    private final boolean childAccount;
    private final boolean underageAccount;

    public UserInnerInfo(boolean childAccount, boolean underageAccount) {
        this.childAccount = childAccount;
        this.underageAccount = underageAccount;
    }

    public boolean isChildAccountByAgeGroupFlag() {
        return childAccount;
    }

    public boolean isUnderageAccountByAgeGroupFlag() {
        return underageAccount;
    }
}
