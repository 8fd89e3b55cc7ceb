// Stand-in for the mobile-services SDK's account picker service: its sign-in Intent.
package com.huawei.hms.support.picker.service;

import android.content.Context;
import android.content.Intent;

public class AccountPickerService {
    /** Action of the Intent that asks for an interactive pick. */
    public static final String ACTION_PICK = "com.huawei.hms.account.picker";

    private final Context context;

    public AccountPickerService(Context context) {
        this.context = context;
    }

    public Intent signIn() {
        return new Intent(ACTION_PICK).setPackage(context.getPackageName());
    }
}
