/*
 * Static helpers that launch an activity from a Context, an Activity, an androidx Fragment or a
 * platform Fragment. A null host or a null intent produces an error log and a silent return
 * instead of a crash. Each short overload fills in a null options bundle and/or a null tag and
 * hands off to the full form for the same host type, which holds all the checks. Each full form
 * catches only specific exception types around the launch and logs them. It also logs the
 * caller-supplied tag, when that tag is non-empty, so the failing call site can be found in logs.
 */
package com.huawei.petalpay.userapi.impl.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.intent.IntentUtils;

public class SafeStartActivityUtil {

    private static final String TAG = "SafeStartActivityUtil";

    /**
     * An argument declared as Activity matches the more specific Activity overloads further down,
     * so these Context overloads are reached only when the argument's declared type is not
     * Activity or a subclass of it.
     */
    public static void startActivity(Context context, Intent intent) {
        startActivity(context, intent, null, null);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResult(activity, intent, requestCode, null, null);
    }

    public static void startActivity(Context context, Intent intent, String tag) {
        startActivity(context, intent, null, tag);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, String tag) {
        startActivityForResult(activity, intent, requestCode, null, tag);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        startActivity(context, intent, options, null);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        startActivityForResult(activity, intent, requestCode, options, null);
    }


    /**
     * Only a NullPointerException from the launch is caught here; any other exception thrown while
     * launching reaches the caller.
     */
    public static void startActivity(Context context, Intent intent, Bundle options, String tag) {
        if (context == null) {
            LogPetalPay.error(TAG, "startActivity context ==  null .", false);
            return;
        }
        if (intent == null) {
            LogPetalPay.error(TAG, "startActivity intent ==  null .", false);
            return;
        }
        try {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The
            // flag is added to the caller's own Intent object, so it stays set if the caller
            // reuses that intent. The error log only records the case; the launch still goes
            // ahead.
            if (!(context instanceof Activity)) {
                LogPetalPay.error(TAG, "context is not Activity", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentUtils.K(context, intent, options);
        } catch (NullPointerException e) {
            // The tag is logged only when it is non-null and non-empty, ahead of the generic
            // message.
            if (!TextUtils.isEmpty(tag)) {
                LogPetalPay.error(TAG, "startActivity err tag:" + tag, false);
            }
            LogPetalPay.error(TAG, "startActivity NullPointerException.", false);
        }
    }

    /**
     * Unlike the Context path, only SecurityException is caught here, and the intent's flags are
     * left untouched.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options,
        String tag) {
        if (activity == null) {
            LogPetalPay.error(TAG, "startActivityForResult activity ==  null .", false);
            return;
        }
        if (intent == null) {
            LogPetalPay.error(TAG, "startActivityForResult intent ==  null .", false);
            return;
        }
        try {
            IntentUtils.O(activity, intent, requestCode, options);
        } catch (SecurityException e) {
            if (!TextUtils.isEmpty(tag)) {
                LogPetalPay.error(TAG, "startActivityForResult err tag:" + tag, false);
            }
            LogPetalPay.error(TAG, "startActivityForResult SecurityException", false);
        }
    }

    /**
     * androidx Fragment overloads. The launched activity's result comes back to this fragment's
     * onActivityResult with the given requestCode.
     */
    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(fragment, intent, requestCode, null, null);
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode, String tag) {
        startActivityForResult(fragment, intent, requestCode, null, tag);
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        startActivityForResult(fragment, intent, requestCode, options, null);
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode, Bundle options,
        String tag) {
        if (fragment == null) {
            LogPetalPay.error(TAG, "startActivityForResult fragment is null", false);
            return;
        }
        if (intent == null) {
            LogPetalPay.error(TAG, "startActivityForResult intent is null", false);
            return;
        }
        try {
            fragment.startActivityForResult(intent, requestCode, options);
        } catch (ActivityNotFoundException e) {
            if (!TextUtils.isEmpty(tag)) {
                LogPetalPay.error(TAG, "startActivityForResult err tag:" + tag, false);
            }
            LogPetalPay.error(TAG, "startActivityForResult ActivityNotFoundException.", false);
        } catch (SecurityException e) {
            LogPetalPay.error(TAG, "startActivityForResult SecurityException", false);
        }
    }

    /**
     * These overloads win over the Context ones whenever the argument is declared as Activity, so
     * such calls never get FLAG_ACTIVITY_NEW_TASK added.
     */
    public static void startActivity(Activity activity, Intent intent) {
        startActivity(activity, intent, null, null);
    }

    public static void startActivity(Activity activity, Intent intent, String tag) {
        startActivity(activity, intent, null, tag);
    }

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        startActivity(activity, intent, options, null);
    }

    /**
     * Same null checks as the Context form, but only SecurityException is caught around the
     * launch.
     */
    public static void startActivity(Activity activity, Intent intent, Bundle options, String tag) {
        if (activity == null) {
            LogPetalPay.error(TAG, "startActivity activity ==  null .", false);
            return;
        }
        if (intent == null) {
            LogPetalPay.error(TAG, "startActivity intent ==  null .", false);
            return;
        }
        try {
            IntentUtils.K(activity, intent, options);
        } catch (SecurityException e) {
            if (!TextUtils.isEmpty(tag)) {
                LogPetalPay.error(TAG, "startActivity err tag:" + tag, false);
            }
            LogPetalPay.error(TAG, "startActivity SecurityException.", false);
        }
    }

    /**
     * Same behaviour as the androidx Fragment overloads, for the framework android.app.Fragment
     * class. It is written fully qualified because only the androidx Fragment is imported.
     */
    public static void startActivityForResult(android.app.Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(fragment, intent, requestCode, null, null);
    }

    public static void startActivityForResult(android.app.Fragment fragment, Intent intent, int requestCode, String tag) {
        startActivityForResult(fragment, intent, requestCode, null, tag);
    }

    public static void startActivityForResult(android.app.Fragment fragment, Intent intent, int requestCode,
        Bundle options) {
        startActivityForResult(fragment, intent, requestCode, options, null);
    }

    public static void startActivityForResult(android.app.Fragment fragment, Intent intent, int requestCode,
        Bundle options, String tag) {
        if (fragment == null) {
            LogPetalPay.error(TAG, "startActivityForResult fragment is null", false);
            return;
        }
        if (intent == null) {
            LogPetalPay.error(TAG, "startActivityForResult intent is null", false);
            return;
        }
        try {
            fragment.startActivityForResult(intent, requestCode, options);
        } catch (ActivityNotFoundException e) {
            if (!TextUtils.isEmpty(tag)) {
                LogPetalPay.error(TAG, "startActivityForResult err tag:" + tag, false);
            }
            LogPetalPay.error(TAG, "startActivityForResult ActivityNotFoundException.", false);
        } catch (SecurityException e) {
            LogPetalPay.error(TAG, "startActivityForResult SecurityException", false);
        }
    }
}
