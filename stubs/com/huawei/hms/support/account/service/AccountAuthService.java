// Stand-in for the mobile-services SDK's sign-in service: signs the local account in and out (see
// LocalAccount); there is no account server.
package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.feature.service.AuthService;

public class AccountAuthService implements AuthService {
    /** Action of the Intent that asks for an interactive sign-in. */
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.signIn";

    private final Context context;

    public AccountAuthService(Context context, AccountAuthParams params) {
        this.context = context;
        ContextHolder.setAppContext(context);
    }

    public Task<AuthAccount> silentSignIn() {
        return result(LocalAccount.silentSignIn(context));
    }

    /** A completed interactive sign-in's answer. */
    public static Task<AuthAccount> result(AuthAccount account) {
        TaskCompletionSource<AuthAccount> source = new TaskCompletionSource<>();
        if (account == null) {
            source.setException(new ApiException(new Status(LocalAccount.NOT_SIGNED_IN, "no account signed in")));
        } else {
            source.setResult(account);
        }
        return source.getTask();
    }

    /** Sub-app ids select a token audience on the account server; there is none here. */
    public void setSubAppId(String subAppId) throws ApiException {
    }

    @Override
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }
}
