/*
 * Resolves user ids through UserHandleEx, with direct calls on the older ROM API and reflective
 * static calls or field reads on the newer one. Every reflective null result is logged and turned
 * into -1.
 */
package com.huawei.wallet.platform;

import com.huawei.android.os.UserHandleEx;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class UserHandleExUtil {
    public static final String TAG = "UserHandleExUtil";

    /**
     * Maps n to its user id through UserHandleEx.getUserId; n is boxed to pass through the
     * reflective call.
     */
    public static int getUserId(int n) {
        LogC.info(TAG, "getUserId: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return UserHandleEx.getUserId(n);
        }
        Object object = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.UserHandleEx",
            "getUserId", n);
        if (object == null) {
            LogC.error(TAG, "getUserId null");
            return -1;
        }
        return (int) object;
    }

    public static int getUserOwnerId() {
        LogC.info(TAG, "getUserOwner: ");
        // On the older API the owner id is the constant 0 with no lookup; only the newer API reads
        // the USER_OWNER static field.
        if (!RomVersionUtil.isNewHonorApi()) {
            return 0;
        }
        Object object = ReflectionUtils.getStaticFieldValue("com.hihonor.android.os.UserHandleEx",
            "USER_OWNER");
        if (object == null) {
            LogC.error(TAG, "USER_OWNER null");
            return -1;
        }
        return (int) object;
    }

    public static int getMyUserId() {
        LogC.info(TAG, "myUserId: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return UserHandleEx.myUserId();
        }
        Object object = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.UserHandleEx",
            "myUserId");
        // The reflective branch falls back to -1 here as well, so callers cannot tell a failed
        // lookup apart from any real id returned as -1.
        if (object == null) {
            LogC.error(TAG, "myUserId null");
            return -1;
        }
        return (int) object;
    }
}
