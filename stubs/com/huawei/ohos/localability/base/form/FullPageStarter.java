/*
 * Stand-in for the HarmonyOS bridge's launcher of a form's full page: starts the intent's
 * activity.
 */
package com.huawei.ohos.localability.base.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.ohos.localability.Form;

public final class FullPageStarter {
    private static final FullPageStarter INSTANCE = new FullPageStarter();

    private FullPageStarter() {
    }

    public static FullPageStarter getInstance() {
        return INSTANCE;
    }

    public void start(Context context, Intent intent, Form form) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
