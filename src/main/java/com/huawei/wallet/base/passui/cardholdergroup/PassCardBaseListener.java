/*
 * Shared helpers for click listeners that build activity intents. Extras are added only when they
 * are set, and an activity class name is resolved by reflection with a fallback class.
 */
package com.huawei.wallet.base.passui.cardholdergroup;

import android.content.Context;
import android.content.Intent;

/**
 * OnClickListener基类，实现一些辅助方法
 *
 */
public class PassCardBaseListener {
    protected Context context;

    public PassCardBaseListener(Context context) {
        this.context = context;
    }

    protected void putInt(Intent intent, String key, int value) {
        // Zero counts as unset, so the target activity keeps its own default resource id.
        if (value != 0) {
            intent.putExtra(key, value);
        }
    }

    protected void putString(Intent intent, String key, String value) {
        if (value != null) {
            intent.putExtra(key, value);
        }
    }

    protected Class<?> getActivity(String activityName, Class<?> defaultActivity) {
        if (activityName != null) {
            try {
                // A class name that cannot be found yields defaultActivity without an error.
                return Class.forName(activityName);
            } catch (ClassNotFoundException e) {
                // fall back to the default activity
            }
        }
        return defaultActivity;
    }
}
