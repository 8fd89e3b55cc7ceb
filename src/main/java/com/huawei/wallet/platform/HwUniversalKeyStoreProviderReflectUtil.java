/*
 * Chooses, by RomVersionUtil.isNewHonorApi(), between a direct call to the linked key store
 * provider class and a reflective static install call on the com.hihonor class.
 */
package com.huawei.wallet.platform;

import com.huawei.security.keystore.HwUniversalKeyStoreProvider;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class HwUniversalKeyStoreProviderReflectUtil {
    public static final String TAG = "HwUniversalKeyStoreProviderReflectUtil";

    /**
     * Installs the HwUniversalKeyStoreProvider of the current platform.
     */
    public static void installKeyStoreProvider() {
        LogC.info(TAG, "[setReflectName][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[setReflectName][notry]");
            HwUniversalKeyStoreProvider.install();
        } else {
            LogC.info(TAG, "[setReflectName][isry]");
            // The reflective result is ignored, so the caller gets no sign of whether install ran.
            ReflectionUtils.invokeStaticMethod("com.hihonor.android.security.keystore.HwUniversalKeyStoreProvider",
                            "install");
        }
    }
}
