/*
 * Reads the current user ID. When RomVersionUtil.isNewHonorApi() is false it calls the linked
 * ActivityManagerEx directly; otherwise it calls the com.hihonor class through a reflective static
 * call.
 */
package com.huawei.wallet.platform;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class ActivityManagerExUtil {
    public static final String TAG = "ActivityManagerExUtil";

    /**
     * currentUserId
     *
     * @return Current user ID, -1 if it cannot be read
     */
    public static int currentUserId() {
        LogC.info(TAG, "getCurrentUser");
        if (!RomVersionUtil.isNewHonorApi()) {
            return ActivityManagerEx.getCurrentUser();
        } else {
            Object instance = ReflectionUtils
                    .invokeStaticMethod("com.hihonor.android.app.ActivityManagerEx", "getCurrentUser");
            // A null reflective result becomes -1 instead of being unboxed, because unboxing null
            // would throw.
            if (instance != null) {
                return (int) instance;
            }
            LogC.error(TAG, "getCurrentUser null");
            return -1;
        }
    }
}
