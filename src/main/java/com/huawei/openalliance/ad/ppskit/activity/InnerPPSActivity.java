/*
 * A PPS activity variant that takes the caller package name from a launch extra instead of the
 * parent's lookup.
 */
package com.huawei.openalliance.ad.ppskit.activity;

import android.content.Intent;

import com.huawei.openalliance.ad.ppskit.AdLogger;

public class InnerPPSActivity extends PPSActivity {
    @Override
    public String getTag() {
        return "InnerPPSActivity";
    }

    @Override
    public String getCallerPackageName() {
        try {
            Intent intent = getIntent();
            // When an intent exists, its extra is returned even if it is null. The parent's value
            // is used only when there is no intent or reading it throws.
            if (intent != null) {
                return intent.getStringExtra("caller_package_name");
            }
        } catch (Throwable throwable) {
            AdLogger.warn(getTag(), "get caller error:" + throwable.getClass().getSimpleName());
        }
        return super.getCallerPackageName();
    }
}
