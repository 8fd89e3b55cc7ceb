/*
 * Thin wrapper over AbilityUtils that queries intents for an action and starts abilities,
 * including an install-on-demand start built from a package and ability name; callers can use
 * isAvailable to check that the library loads before calling the other methods.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.huawei.ohos.localability.AbilityUtils;

import java.util.List;

public class AbilityApiAgent {

    private static final String LOG_TAG = "AbilityApiAgent";

    public List<Intent> queryIntents(String action) {
        return AbilityUtils.queryIntents(action);
    }

    public void startAbility(Context context, Intent intent) {
        AbilityUtils.startAbility(context, intent);
    }

    public void startInstallOnDemand(Context context, String packageName, String abilityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, abilityName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
        AbilityUtils.startAbility(context, intent);
    }

    public boolean isAvailable() {
        boolean available = false;
        try {
            // Construction throws when AbilityUtils cannot be loaded at runtime; catching
            // Throwable rather than Exception also covers linkage errors, so a missing library
            // yields false instead of crashing.
            new AbilityUtils();
            available = true;
        } catch (Throwable t) {
            AdLogger.warn(LOG_TAG, "AbilityUtils not found.");
        }
        return available;
    }
}
