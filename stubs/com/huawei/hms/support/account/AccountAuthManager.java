// Stand-in for the mobile-services SDK's sign-in entry (see LocalAccount).
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService(context, params);
    }

    /** The answer to the sign-in Intent: the configured account, now signed in. */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return AccountAuthService.result(data == null ? null : LocalAccount.signIn(null));
    }
}
