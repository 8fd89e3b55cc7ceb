// Stand-in for the mobile-services SDK's account picker request builder. The local account always
// carries every detail, so nothing asked for is kept.
package com.huawei.hms.support.picker.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.List;

public class AccountPickerParamsHelper {
    public AccountPickerParamsHelper(AccountPickerParams params) {
    }

    public AccountPickerParamsHelper setAuthorizationCode() {
        return this;
    }

    public AccountPickerParamsHelper setGrsAppName(String grsAppName) {
        return this;
    }

    public AccountPickerParamsHelper setRedirecturl(String redirectUrl) {
        return this;
    }

    public AccountPickerParamsHelper setProfile() {
        return this;
    }

    public AccountPickerParamsHelper setId() {
        return this;
    }

    public AccountPickerParamsHelper setScopeList(List<Scope> scopes) {
        return this;
    }

    public AccountPickerParamsHelper setDeviceInfo(String deviceInfo) {
        return this;
    }

    public AccountPickerParams createParams() {
        return new AccountPickerParams();
    }
}
