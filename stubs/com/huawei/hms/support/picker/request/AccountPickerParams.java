// Stand-in for the mobile-services SDK's account picker request.
package com.huawei.hms.support.picker.request;

public class AccountPickerParams {
    public static final AccountPickerParams DEFAULT_AUTH_REQUEST_PARAM = new AccountPickerParams();
}
