// Stand-in for the mobile-services SDK's account picker: the pick's answer is the local account
// (see LocalAccount), now signed in.
package com.huawei.hms.support.picker;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.picker.request.AccountPickerParams;
import com.huawei.hms.support.picker.result.AuthAccountPicker;
import com.huawei.hms.support.picker.service.AccountPickerService;

public final class AccountPickerManager {
    private AccountPickerManager() {
    }

    public static AccountPickerService getService(Activity activity, AccountPickerParams params, int type) {
        ContextHolder.setAppContext(activity);
        return new AccountPickerService(activity);
    }

    public static Task<AuthAccountPicker> parseAuthResultFromIntent(Intent data) {
        TaskCompletionSource<AuthAccountPicker> source = new TaskCompletionSource<>();
        AuthAccount a = data == null ? null : LocalAccount.signIn(null);
        if (a == null) {
            source.setException(new ApiException(new Status(LocalAccount.NOT_SIGNED_IN, "no account signed in")));
            return source.getTask();
        }
        AuthAccountPicker picked = new AuthAccountPicker();
        picked.uid = a.uid;
        picked.openId = a.openId;
        picked.unionId = a.unionId;
        picked.displayName = a.displayName;
        picked.accessToken = a.accessToken;
        picked.authorizationCode = a.authorizationCode;
        picked.countryCode = a.countryCode;
        picked.serviceCountryCode = a.serviceCountryCode;
        source.setResult(picked);
        return source.getTask();
    }
}
