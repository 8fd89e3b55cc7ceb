package com.huawei.wallet.passcommon.business.whitecard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

/**
 * The command switch of a white-card applet: while it is on for an applet (or transaction), the
 * wallet's APDU batches for it run on one held channel; switching off releases that channel.
 */
public final class WhiteCardCommandSwitchUtils {
    private static final String TAG = "WhiteCardCommandSwitchUtils";
    private static final Map<String, ChannelID> SWITCHED_ON = new HashMap<>();

    private WhiteCardCommandSwitchUtils() {
    }

    /** Turns the switch for key on or off; false when key is empty. */
    public static boolean switchCommand(Context context, String key, boolean isOn) {
        if (TextUtils.isEmpty(key)) {
            LogC.info(TAG, "switchCommand: empty key", false);
            return false;
        }
        synchronized (SWITCHED_ON) {
            if (!isOn) {
                SWITCHED_ON.remove(key);
            } else if (!SWITCHED_ON.containsKey(key)) {
                ChannelID channel = new ChannelID();
                channel.setAid(key);
                SWITCHED_ON.put(key, channel);
            }
        }
        LogC.info(TAG, "switchCommand: " + isOn, false);
        return true;
    }

    public static boolean setCommandSwitch(Context context, String aid, boolean isOn) {
        return switchCommand(context, aid, isOn);
    }

    public static boolean requestCommandSwitch(Context context, String aid, boolean isOn) {
        return switchCommand(context, aid, isOn);
    }

    public static boolean switchF5Status(Context context, String aid, boolean isOn) {
        return switchCommand(context, aid, isOn);
    }

    public static boolean updateAppletParam(Context context, String packageId, boolean isOn, String passType) {
        LogC.info(TAG, "updateAppletParam passType: " + passType, false);
        return switchCommand(context, packageId, isOn);
    }

    /**
     * Starts (isRelease false) or ends a multi-batch exchange: gives the channel held for it while
     * the switch is on, or null once it is released.
     */
    public static ChannelID switchChannel(Context context, String transactionId, boolean isRelease) {
        if (!switchCommand(context, transactionId, !isRelease) || isRelease) {
            return null;
        }
        synchronized (SWITCHED_ON) {
            return SWITCHED_ON.get(transactionId);
        }
    }
}
