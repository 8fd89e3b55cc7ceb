// Stand-in for the mobile-services SDK's inner account API: answers for the local account (see
// LocalAccount), which is an adult account; 2902 when no account is signed in.
package com.huawei.hms.account.sdk;

import android.content.Context;

import com.huawei.hms.account.sdk.callback.CloudAccountInnerCallback;
import com.huawei.hms.account.sdk.entity.GetUserInnerInfoReq;
import com.huawei.hms.account.sdk.entity.GetUserInnerInfoResult;
import com.huawei.hms.account.sdk.entity.UserInnerInfo;
import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountKitInnerApi {
    /** Result code when no account is signed in. */
    public static final int NOT_LOGGED_IN = 2902;
    private final Context context;

    public AccountKitInnerApi(Context context) {
        this.context = context;
    }

    public void getUserInfo(GetUserInnerInfoReq request, CloudAccountInnerCallback<GetUserInnerInfoResult> callback) {
        if (LocalAccount.current(context) == null) {
            callback.onResult(NOT_LOGGED_IN, new GetUserInnerInfoResult(new Status(NOT_LOGGED_IN), null));
        } else {
            callback.onResult(0, new GetUserInnerInfoResult(Status.SUCCESS, new UserInnerInfo(false, false)));
        }
    }
}
