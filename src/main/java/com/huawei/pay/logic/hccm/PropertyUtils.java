/*
 * Reads Android system properties by calling SystemProperties.get(String, String) through
 * reflection, and returns the given default when the lookup fails.
 */
package com.huawei.pay.logic.hccm;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Method;

public class PropertyUtils {
    private static final String TAG = "PropertyUtils";
    /**
     * Reflected method cached after first use; volatile together with SYNC_LOCK for double-checked
     * initialisation.
     */
    private static volatile Method get = null;
    private static final byte[] SYNC_LOCK = new byte[0];

    public static String getProperty(String key, String defaultValue) {
        LogC.info(TAG, "PropertyUtils defaultValue: " + defaultValue, false);
        try {
            if (get == null) {
                synchronized (SYNC_LOCK) {
                    if (get == null) {
                        Class c = Class.forName("android.os.SystemProperties");
                        get = c.getDeclaredMethod("get", String.class, String.class);
                    }
                }
            }
            // The target is a static method, so the receiver is null. Any reflection or invocation
            // exception, checked or not, yields defaultValue.
            return (String) get.invoke(null, key, defaultValue);
        } catch (RuntimeException e) {
            LogC.info(TAG, "PropertyUtils defaultValue: " + defaultValue, false);
            return defaultValue;
        } catch (Exception e2) {
            LogC.info(TAG, "PropertyUtils defaultValue: " + defaultValue, false);
            return defaultValue;
        }
    }
}
