/*
 * Decides once per process whether the device model starts with one of a fixed list of prefixes.
 * The answer is cached in two volatile flags that the synchronized method guards.
 */
package com.huawei.wallet.util;

import android.os.Build;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * Check whether the current device has a good performance.
 *
 */
public class PerformanceDeviceList {
    public static final String LOG_TAG = "PerformanceDeviceList";
    public static final String HWI_PREFIX = "HWI-";
    public static final String MHA_PREFIX = "MHA-";
    public static final String RVL_PREFIX = "RVL-";
    public static final String ARS_PREFIX = "ARS-";
    public static final String STF_PREFIX = "STF-";
    public static final String JKM_PREFIX = "JKM-";
    public static final String VTR_PREFIX = "VTR-";
    public static final String INE_PREFIX = "INE-";
    public static final String IVY_PREFIX = "IVY-";
    public static final String ARE_PREFIX = "ARE-";
    public static final String JSN_PREFIX = "JSN-";
    public static volatile boolean performanceChecked = false;
    public static volatile boolean isPerformance = false;

    /**
     * check the device model.
     * @return isPerformance
     */
    public static synchronized boolean isPerformanceDevice() {
        if (performanceChecked) {
            LogC.info(LOG_TAG, "isPerformanceDevice " + isPerformance);
            return isPerformance;
        }
        // The checked flag is set before any test, so an early false for a third-party device or a
        // null model is cached too. Later calls return isPerformance, which stays false.
        performanceChecked = true;
        if (PhoneDeviceUtil.isThirdPartyDevice()) {
            LogC.info(LOG_TAG, "isPerformanceDevice false");
            return false;
        }
        // The order of prefixes does not matter, since any match sets the flag and stops the loop.
        String[] models = {HWI_PREFIX, MHA_PREFIX, RVL_PREFIX, ARS_PREFIX, JKM_PREFIX, STF_PREFIX,
                VTR_PREFIX, INE_PREFIX, JSN_PREFIX, ARE_PREFIX, IVY_PREFIX};
        String model = Build.MODEL;
        if (model == null) {
            return false;
        }
        for (String tmpModel : models) {
            // Matching is a case-sensitive prefix test: a model beginning with "VTR-" matches,
            // while "vtr-" or "XVTR-" does not.
            if (model.startsWith(tmpModel)) {
                isPerformance = true;
                break;
            }
        }
        LogC.info(LOG_TAG, "isPerformanceDevice " + isPerformance);
        return isPerformance;
    }
}
