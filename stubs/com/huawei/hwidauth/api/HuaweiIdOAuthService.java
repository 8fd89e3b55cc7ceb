// Stand-in for the ID auth SDK's account services (obfuscated names as its callers use them).
// There is no account server or account center: G signs the local account out (see
// LocalAccount); the account center (u) and the password check (p) are not available and answer
// so (code 1), so no password is ever taken as verified.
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

    /** Opens the account center. */
    public static void u(Activity activity, String config, String accessToken, String deviceInfo, String type,
            ResultCallBack<SignOutResult> callBack) {
        callBack.onResult(new SignOutResult(new Status(NOT_AVAILABLE, "account center not available")));
    }

    /** Checks the user's password. */
    public static void p(Activity activity, String config, String accessToken, String type, String deviceInfo,
            ResultCallBack<ChkUserPasswordResult> callBack) {
        callBack.onResult(new ChkUserPasswordResult(new Status(NOT_AVAILABLE, "password check not available")));
    }
}
