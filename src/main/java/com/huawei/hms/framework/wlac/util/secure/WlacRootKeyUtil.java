/*
 * Lazily builds one shared RootKeyUtil from four string parts, each persisted in its own
 * preferences file. Double-checked locking on LOCK with a volatile field gives concurrent callers
 * a single instance. Three parts are generated and saved on first use; the pig part is only read
 * and falls back to DEFAULT_SEED.
 */
package com.huawei.hms.framework.wlac.util.secure;

import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.PLSharedPreferences;
import com.huawei.hms.framework.common.SecurityRandomHelper;
import com.huawei.secure.android.common.encrypt.utils.RootKeyUtil;

class WlacRootKeyUtil {
    private static final String CAT = "cat";

    private static final String DEFAULT_SEED = "YOUR_DEFAULT_SEED";

    private static final String DOG = "dog";

    private static final Object LOCK = new Object();

    private static final String PIG = "pig";

    private static final String SALT = "salt";

    private static volatile RootKeyUtil rootKeyUtil = null;

    public WlacRootKeyUtil() {
    }

    /**
     * Reads the value stored under name in the preferences file also called name. When that value
     * is empty and needCreat is set, a string from generateSecureRandomStr(16) is saved and
     * returned instead.
     */
    private static String getKey(String name, boolean needCreat) {
        String value = "";
        PLSharedPreferences sp = new PLSharedPreferences(ContextHolder.getAppContext(), name);
        value = sp.getString(name, value);
        if (TextUtils.isEmpty(value) && needCreat) {
            value = SecurityRandomHelper.getInstance().generateSecureRandomStr(16);
            sp.putString(name, value);
        }
        return value;
    }

    public static RootKeyUtil getRootKeyInstance() {
        if (rootKeyUtil == null) {
            synchronized (LOCK) {
                // Rechecked under the lock so that a thread which waited does not build a second
                // instance.
                if (rootKeyUtil == null) {
                    String part1 = getKey(CAT, true);
                    String part2 = getKey(DOG, true);
                    String part3 = getKey(PIG, false);
                    if (TextUtils.isEmpty(part3)) {
                        part3 = DEFAULT_SEED;
                    }
                    String part4 = getKey(SALT, true);
                    rootKeyUtil = RootKeyUtil.e(part1, part2, part3, part4);
                }
            }
        }
        return rootKeyUtil;
    }
}
