// Stand-in for the ID auth SDK's sign-in client (obfuscated builder names as its callers use them).
// There is no account server: i() signs in the local account (see LocalAccount) and answers with
// an authorization code, or with 2001 when no account is configured.
package com.huawei.hwidauth.api;

import android.app.Activity;

import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.result.AuthAccount;

public class HuaWeiIdSignInClient {
    private final Activity activity;
    private final ResultCallBack<SignInResult> callBack;

    HuaWeiIdSignInClient(Builder b) {
        this.activity = b.activity;
        this.callBack = b.callBack;
    }

    public void i(String config) throws ParmaInvalidException {
        if (callBack == null) {
            throw new ParmaInvalidException("no result callback");
        }
        AuthAccount account = LocalAccount.signIn(activity);
        callBack.onResult(account == null
                ? new SignInResult(new Status(LocalAccount.NOT_SIGNED_IN, "no account signed in"), null)
                : new SignInResult(new Status(Status.SUCCESS, "OK"), account.getAuthorizationCode()));
    }

    public static class Builder {
        final Activity activity;
        ResultCallBack<SignInResult> callBack;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** App id. */
        public Builder c(String appId) {
            return this;
        }

        /** Redirect address. */
        public Builder f(String redirectUri) {
            return this;
        }

        /** Scopes. */
        public Builder g(String[] scopes) {
            return this;
        }

        /** Device description (see DeviceUtil). */
        public Builder d(String deviceInfo) {
            return this;
        }

        /** Result callback. */
        public Builder b(ResultCallBack<SignInResult> callBack) {
            this.callBack = callBack;
            return this;
        }

        public HuaWeiIdSignInClient a() {
            return new HuaWeiIdSignInClient(this);
        }
    }
}
