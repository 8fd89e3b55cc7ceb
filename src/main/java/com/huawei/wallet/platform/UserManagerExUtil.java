/*
 * Looks up a user's info object through UserManagerEx and tests whether it is a hidden space,
 * choosing each branch with RomVersionUtil.isNewHonorApi(). The info object is handed back as a
 * plain Object, so the API-specific type stays inside this class. isHwHiddenSpace takes that same
 * Object back.
 */
package com.huawei.wallet.platform;

import android.os.UserManager;

import com.huawei.android.content.pm.UserInfoEx;
import com.huawei.android.os.UserManagerEx;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class UserManagerExUtil {
    public static final String TAG = "UserManagerExUtil";

    /**
     * Returns the chosen branch's result unchecked, which may be null from the reflective call;
     * isHwHiddenSpace turns a null argument into false.
     */
    public static Object getUserInfoEx(UserManager userManager, int n) {
        LogC.info(TAG, "getUserInfoEx: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return UserManagerEx.getUserInfoEx(userManager, n);
        }
        return ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.UserManagerEx",
            "getUserInfoEx", userManager, n);
    }

    public static boolean isHwHiddenSpace(Object object) {
        LogC.info(TAG, "isHwHiddenSpace: ");
        if (object == null) {
            LogC.info(TAG, "isHwHiddenSpace: object==null");
            return false;
        }
        if (!RomVersionUtil.isNewHonorApi()) {
            // The cast assumes the object came from the older-API branch of getUserInfoEx; an
            // object from the other branch throws ClassCastException here.
            return UserManagerEx.isHwHiddenSpace((UserInfoEx) object);
        }
        Object object2 = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.UserManagerEx",
            "isHwHiddenSpace", object);
        if (object2 == null) {
            LogC.info(TAG, "isHwHiddenSpace: null");
            return false;
        }
        return (boolean) object2;
    }
}
