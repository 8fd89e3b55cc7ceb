/*
 * Reads the user info id from a UserInfoEx object of either ROM API, and getUserInfoFlag simply
 * forwards to the same lookup. It returns -1 when the input is null or when the reflective call
 * gives null.
 */
package com.huawei.wallet.platform;

import com.huawei.android.content.pm.UserInfoEx;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class UserInfoExUtil {
    public static final String TAG = "UserInfoExUtil";

    public static int getUserInfoId2(Object object) {
        LogC.info(TAG, "getUserInfoId: ");
        // Null is rejected before either branch, so the cast in the older branch never sees null.
        if (object == null) {
            LogC.info(TAG, "getUserInfoId: object==null");
            return -1;
        }
        if (!RomVersionUtil.isNewHonorApi()) {
            // Throws ClassCastException if the object is not the compiled-in UserInfoEx type.
            return ((UserInfoEx) object).getUserInfoId();
        }
        Object object2 = ReflectionUtils.invokeMethod(object,
            "com.hihonor.android.content.pm.UserInfoEx", "getUserInfoId");
        if (object2 == null) {
            LogC.info(TAG, "getUserInfoId: null");
            return -1;
        }
        return (int) object2;
    }

    /**
     * The user info id, which tells a privacy-space user apart (see getUserInfoId2).
     */
    public static int getUserInfoFlag(Object object) { return getUserInfoId2(object); }
}
