// Stand-in for the ID auth SDK's account services (obfuscated names as its callers use them).
// There is no account server: G signs the local account out (see LocalAccount); the account
// center (u), the account's settings page, has one action here, the sign-out that the user makes
// there: the local account signs out and the center answers so (200, the account cleared); the
// password check (p) is not available and answers so (code 1), so no password is ever taken as
// verified.
package com.huawei.hwidauth.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.support.account.LocalAccount;

public final class HuaweiIdOAuthService {
    /** Code of a service that is not available here. */
    public static final int NOT_AVAILABLE = 1;

    private HuaweiIdOAuthService() {
    }

    /** Signs out. */
    public static void G(Context context, ResultCallBack<ClearAccountResult> callBack) throws ParmaInvalidException {
        if (context == null || callBack == null) {
            throw new ParmaInvalidException("context and callback are required");
        }
        LocalAccount.signOut(context);
        callBack.onResult(new ClearAccountResult(new Status(Status.SUCCESS, "OK")));
    }

    /** Opens the account center, where the user signs the account out. */
    public static void u(Activity activity, String config, String accessToken, String deviceInfo, String type,
            ResultCallBack<SignOutResult> callBack) {
        LocalAccount.signOut(activity);
        callBack.onResult(new SignOutResult(new Status(Status.SUCCESS, "account signed out")));
    }

    /** Checks the user's password. */
    public static void p(Activity activity, String config, String accessToken, String type, String deviceInfo,
            ResultCallBack<ChkUserPasswordResult> callBack) {
        callBack.onResult(new ChkUserPasswordResult(new Status(NOT_AVAILABLE, "password check not available")));
    }
}
