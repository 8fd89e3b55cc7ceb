package com.huawei.wallet.logic.multicard;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * SIM slots of the device. The device id of a slot needs a privileged phone permission; without
 * it the id is "".
 */
public final class MultiCardFactory {
    private static final String TAG = "MultiCardFactory";

    private static final MultiCardFactory INSTANCE = new MultiCardFactory();

    private MultiCardFactory() {
    }

    public static MultiCardFactory getInstance() {
        return INSTANCE;
    }

    private static TelephonyManager telephonyManager() {
        Context context = BaseCommonContext.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isMultiCardDevice() {
        TelephonyManager manager = telephonyManager();
        return manager != null && manager.getActiveModemCount() > 1;
    }

    public String getDeviceId(int slot) {
        TelephonyManager manager = telephonyManager();
        if (manager == null) {
            return "";
        }
        try {
            String imei = manager.getImei(slot);
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            LogC.info(TAG, "no permission to read the device id");
            return "";
        }
    }
}
