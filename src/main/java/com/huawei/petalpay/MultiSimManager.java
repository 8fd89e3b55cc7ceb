package com.huawei.petalpay;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Whether the device has more than one SIM slot, which chip platform it runs on, and the reader
 * of a slot's SIM state that fits that platform.
 */
public final class MultiSimManager {
    /**
     * platformType of MediaTek devices, whose SIM state is read through MultiCardMtkImpl.
     */
    public static final int PLATFORM_MTK = 4;

    public static final int platformType = detectPlatform();

    /**
     * Reads a slot's SIM state from the framework TelephonyManager; 0 (unknown) without one.
     */
    public static final CodeConverter DEFAULT_READER = slotIndex -> {
        Context context = ContextHolder2.Holder.INSTANCE.context;
        TelephonyManager manager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? 0 : manager.getSimState(slotIndex);
    };

    public static CodeConverter simInfoReader;

    private MultiSimManager() {
    }

    public static boolean isMultiSim() {
        Context context = ContextHolder2.Holder.INSTANCE.context;
        TelephonyManager manager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getPhoneCount() > 1;
    }

    private static int detectPlatform() {
        try {
            Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            return PLATFORM_MTK;
        } catch (ClassNotFoundException e) {
            return 0;
        }
    }
}
