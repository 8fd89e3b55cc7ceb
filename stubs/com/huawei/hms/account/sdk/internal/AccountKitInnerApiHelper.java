// Stand-in for the mobile-services SDK's inner account API factory.
package com.huawei.hms.account.sdk.internal;

import android.content.Context;

import com.huawei.hms.account.sdk.AccountKitInnerApi;

public final class AccountKitInnerApiHelper {
    private AccountKitInnerApiHelper() {
    }

    public static AccountKitInnerApi getApi(Context context, String caller) {
        return new AccountKitInnerApi(context);
    }
}
