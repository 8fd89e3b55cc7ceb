/*
 * Returns the platform success code: 0 on older platforms, and with the new API the SUCCESS static
 * field of the com.hihonor ReturnCode class, read by reflection.
 */
package com.huawei.wallet.platform;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class ReturnCodeUtil {
    public static final String TAG = "ReturnCodeUtil";

    /**
     * getSuccess
     * @return the platform's success return code, 0 by default
     */
    public static int getSuccessCode() {
        LogC.info(TAG, "getSuccess: ");
        int returnCode = 0;
        if (!RomVersionUtil.isNewHonorApi()){
            returnCode = 0;
        } else {
            Object instance = ReflectionUtils
                    .getStaticField("com.hihonor.android.dmsdp.devicevirtualization.ReturnCode", "SUCCESS");
            // If the field read yields null, the default 0 is kept and an error is logged.
            if (instance != null) {
                returnCode = (int) instance;
            } else {
                LogC.error(TAG, "getSuccess: SUCCESS null");
            }
        }
        return returnCode;
    }
}
