/*
 * Keeps the external splash feature state in Settings.Global: an on/off status, a
 * semicolon-separated list of enabled packages, a block list, an HMS-active value and a persistent
 * policy name. Writers post their work to TaskExecutor and return at once, so a read made right
 * after a write can still see the old value. Readers query settings on the calling thread.
 * getSplashList reports no packages whenever the status is 0, and disableGlobal resets both the
 * status and the list.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashSettingsUtil {
    private static final String TAG = "ExSplashSettingsUtil";

    /**
     * 1 means on and 0 means off; it is read with default 0, so an unset key counts as off.
     */
    private static final String FUNC_STATUS_KEY = "ex_splash_func_status";

    /**
     * Package names joined by SEPARATOR, for example "a;b".
     */
    private static final String LIST_KEY = "ex_splash_list";

    private static final String BLOCK_LIST_KEY = "ex_splash_block_list";

    private static final String HMS_ACTIVE_KEY = "ex_splash_hms_active";

    private static final String PERSISTENT_NAME_KEY = "ex_splash_persistent_name";

    private static final String SEPARATOR = ";";

    /**
     * Only the status is set; the package list keeps whatever it already held.
     */
    public static void enableGlobal(Context context) {
        AdLogger.info(TAG, "enableGlobal");
        if (context == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Settings.Global.putInt(context.getContentResolver(), FUNC_STATUS_KEY, 1);
            }
        });
    }

    /**
     * Turns the status off and empties the list in one task, so a later enableGlobal starts with
     * no packages.
     */
    @SuppressLint("NewApi")
    public static void disableGlobal(Context context) {
        if (context == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Settings.Global.putInt(context.getContentResolver(), FUNC_STATUS_KEY, 0);
                Settings.Global.putString(context.getContentResolver(), LIST_KEY, "");
            }
        });
    }

    /**
     * Returns null, not an empty list, when the status is 0 or the list is unset or empty; context
     * must not be null. The result comes from Arrays.asList and is fixed-size. Example: "a;b"
     * gives [a, b], and since split drops trailing empty pieces, "a;b;" also gives [a, b].
     */
    public static List<String> getSplashList(Context context) {
        int mark = 0;
        int state = Settings.Global.getInt(context.getContentResolver(), FUNC_STATUS_KEY, mark);
        if (state == 0) {
            return null;
        }
        String value = Settings.Global.getString(context.getContentResolver(), LIST_KEY);
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            String[] array = value.split(SEPARATOR);
            return Arrays.asList(array);
        }
    }

    public static boolean hasSplashList(Context context) {
        return !CollectionUtils.isEmpty(getSplashList(context));
    }

    @SuppressLint("NewApi")
    public static void setHmsActive(Context context, Integer state) {
        if (context == null) {
            return;
        }
        // HMS ACTIVE 默认为1
        int mark = 1;
        // A null state is stored as 1.
        if (state == null) {
            state = mark;
        }
        // state is reassigned above, so it is copied to a final local for the anonymous Runnable
        // to capture.
        final Integer finalState = state;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Settings.Global.putInt(context.getContentResolver(), HMS_ACTIVE_KEY, finalState);
            }
        });
    }

    @SuppressLint("NewApi")
    public static void removeFromSplashList(Context context, String appPkg) {
        removeFromList(context, appPkg, LIST_KEY);
    }

    @SuppressLint("NewApi")
    public static void setPersistentName(final Context context, final String policyName) {
        // Empty names are ignored, so this method cannot clear a name already stored.
        if (context == null || TextUtils.isEmpty(policyName)) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Settings.Global.putString(context.getContentResolver(), PERSISTENT_NAME_KEY, policyName);
            }
        });
    }

    /**
     * Whether a persistent splash policy is set (setPersistentName); it fixes the cache size and
     * count, so the server's values are not applied.
     */
    public static boolean isCacheConfigFixed(Context context) {
        return context != null
                && !TextUtils.isEmpty(Settings.Global.getString(context.getContentResolver(), PERSISTENT_NAME_KEY));
    }

    /**
     * Returns false for an empty package or a null context, and also when the status is off or the
     * list is missing.
     */
    public static boolean isInSplashList(Context context, String appPkg) {
        if (TextUtils.isEmpty(appPkg) || context == null) {
            return false;
        }
        List<String> list = getSplashList(context);
        return list != null && list.contains(appPkg);
    }

    @SuppressLint("NewApi")
    public static void addToSplashList(Context context, String appPkg) {
        AdLogger.info(TAG, "enbale:" + appPkg);
        addToList(context, appPkg, LIST_KEY);
    }

    /**
     * Reads, edits and writes the list inside one task. The split result is copied into an
     * ArrayList because a list from Arrays.asList cannot shrink; remove drops only the first
     * match. When the stored value is empty, nothing is written.
     */
    private static void removeFromList(final Context context, final String appPkg, final String listKey) {
        if (context == null || TextUtils.isEmpty(appPkg)) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String appListStr = Settings.Global.getString(context.getContentResolver(), listKey);
                if (!TextUtils.isEmpty(appListStr)) {
                    List<String> list = new ArrayList<>();
                    list.addAll(Arrays.asList(appListStr.split(SEPARATOR)));
                    list.remove(appPkg);
                    appListStr = StringUtils2.join(list, SEPARATOR);
                    Settings.Global.putString(context.getContentResolver(), listKey, appListStr);
                }
            }
        });
    }

    /**
     * Example: stored "a;b" plus "c" becomes "a;b;c", and adding "a" leaves "a;b". An unset or
     * empty value becomes just the package. The value is written back even when unchanged.
     */
    private static void addToList(final Context context, final String appPkg, final String listKey) {
        if (context == null || TextUtils.isEmpty(appPkg)) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String appListStr = Settings.Global.getString(context.getContentResolver(), listKey);
                AdLogger.debug(TAG, "appListStr:%s", appListStr);
                if (!TextUtils.isEmpty(appListStr)) {
                    List<String> list = new ArrayList<>();
                    list.addAll(Arrays.asList(appListStr.split(SEPARATOR)));
                    if (!list.contains(appPkg)) {
                        list.add(appPkg);
                        appListStr = StringUtils2.join(list, SEPARATOR);
                    }
                }
                if (TextUtils.isEmpty(appListStr)) {
                    appListStr = appPkg;
                }
                AdLogger.debug(TAG, "appListStr:%s", appListStr);
                Settings.Global.putString(context.getContentResolver(), listKey, appListStr);
            }
        });
    }

    /**
     * Applies the same add logic as the splash list, under a separate key.
     */
    public static void addToBlockList(Context context, String appPkg) {
        addToList(context, appPkg, BLOCK_LIST_KEY);
    }

    public static void removeFromBlockList(Context context, String appPkg) {
        removeFromList(context, appPkg, BLOCK_LIST_KEY);
    }
}
