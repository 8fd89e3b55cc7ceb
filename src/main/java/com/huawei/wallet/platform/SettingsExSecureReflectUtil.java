/*
 * Reads a per-user integer from secure settings, through the Huawei SettingsEx directly or the
 * Honor one by reflection.
 */
package com.huawei.wallet.platform;

import android.content.ContentResolver;
import android.provider.Settings;

import com.huawei.android.provider.SettingsEx;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class SettingsExSecureReflectUtil {
    public static final String TAG = "SettingsExSecureReflectUtil";

    public static int getIntForUser(ContentResolver cr, String name, int def, int userHandle) {
        LogC.info(TAG, "[getIntForUser][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[getIntForUser][notry]");
            return SettingsEx.Secure.getIntForUser(cr, name, def, userHandle);
        }
        Object obj = ReflectionUtils.invokeStaticMethod("com.hihonor.android.provider.SettingsEx$Secure", "getIntForUser", new Object[]{cr, name, Integer.valueOf(def), Integer.valueOf(userHandle)});
        if (obj == null) {
            LogC.error(TAG, "[getIntForUser][null]");
            // This fallback uses the plain platform call, which takes no user argument. userHandle
            // is therefore not applied here, and def comes back when the setting is absent.
            obj = Integer.valueOf(Settings.Secure.getInt(cr, name, def));
        }
        LogC.info(TAG, "[getIntForUser]" + obj);
        return ((Integer) obj).intValue();
    }
}
