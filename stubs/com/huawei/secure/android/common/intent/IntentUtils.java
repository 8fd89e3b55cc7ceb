/*
 * Stand-in for the platform vendor's secure-utility library: intent helpers that read extras
 * without throwing and start activities through the platform calls.
 */
package com.huawei.secure.android.common.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public final class IntentUtils {
    private IntentUtils() {
    }

    /** True when the intent's extras cannot be read (a malformed parcel). */
    public static boolean i(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (intent instanceof SafeIntent) {
            return ((SafeIntent) intent).hasIntentBomb();
        }
        try {
            intent.getStringExtra("");
            return false;
        } catch (RuntimeException e) {
            return true;
        }
    }

    public static String F(Intent intent, String key) {
        return intent == null ? null : new SafeIntent(intent).getStringExtra(key);
    }

    public static int t(Intent intent, String key, int defaultValue) {
        return intent == null ? defaultValue : new SafeIntent(intent).getIntExtra(key, defaultValue);
    }

    public static <T extends Parcelable> T z(Intent intent, String key, Class<T> type) {
        Parcelable value = intent == null ? null : new SafeIntent(intent).getParcelableExtra(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static <T extends Serializable> T C(Intent intent, String key, Class<T> type) {
        Serializable value = intent == null ? null : new SafeIntent(intent).getSerializableExtra(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** Starts the activity; false when no activity takes the intent or the start fails. */
    public static boolean J(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void K(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }

    public static void N(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void O(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
