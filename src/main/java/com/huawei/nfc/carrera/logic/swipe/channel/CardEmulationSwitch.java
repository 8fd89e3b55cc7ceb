/*
 * Switches the NFC card emulation listen mask through the same reflective NXP adapter call as
 * CardEmuSwitch, but with no lock and no saved disabled flag, so callers choose the mask directly.
 * A static logPrefix set by setLogPrefix is added to the start of every log message, and each
 * failure is also recorded as text through QuickSwipeUtil.setSwipeCardId. cardEmuEnabled tracks
 * only switches made through this class and is separate from the field of the same name in
 * CardEmuSwitch.
 */
package com.huawei.nfc.carrera.logic.swipe.channel;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * card emulation switch
 */
@SuppressWarnings("deprecation")
public class CardEmulationSwitch {
    /**
     * Mask 4, sent by toggleCardEmu when its argument is true.
     */
    public static final int FLAG_DISABLE_ALL = 4;

    public static final String LOG_TAG = "CardEmulationSwitch|";

    public static final int ENABLE_OVERRIDE = 1;

    public static final int FLAG_NONE = 0;

    public static final int FLAG_ENABLE_A = 1;

    public static final int FLAG_ENABLE_A_AND_B = 3;

    /**
     * flags listen mask
     */
    public static final int FLAG_ENABLE_A_DISABLE_B_AND_F = 5;

    /**
     * Updated only after a successful switch here and independent of CardEmuSwitch.cardEmuEnabled.
     */
    public static boolean cardEmuEnabled = false;// whether the last successful switch enabled card emulation

    /**
     * One static value shared by all callers, so concurrent users overwrite each other's prefix;
     * for example, setLogPrefix("P1|") stores "P1|CardEmulationSwitch|".
     */
    public static String logPrefix = "";

    /**
     * Disable card emulation
     *
     * @param flag listen mask flag
     */
    public static void disableCardEmu(Context context, int flag) {
        LogC.infoWithFlag(LOG_TAG, logPrefix + "disable, flag " + flag, false);
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, flag);
        LogC.infoWithFlag(LOG_TAG, logPrefix + "disable enableFlag : " + enableFlag, false);
        // Any successful disable marks emulation as off, even when the mask is FLAG_NONE.
        if (enableFlag) {
            setCardEmuEnabled(false);
        }
    }

    /**
     * Disable card emulation with one of two listen masks
     *
     * @param context Context
     * @param enable  true uses FLAG_DISABLE_ALL, false uses FLAG_NONE
     */
    public static void toggleCardEmu(Context context, boolean enable) {
        // Both choices go through disableCardEmu, so a successful call sets cardEmuEnabled to
        // false whichever mask is used.
        disableCardEmu(context, enable ? FLAG_DISABLE_ALL : FLAG_NONE);
    }

    /**
     * Enable card emulation A and B
     */
    public static void enableAAndB(Context context) {
        LogC.infoWithFlag(LOG_TAG, logPrefix + "enableAAndB", false);
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, FLAG_ENABLE_A_AND_B);
        LogC.infoWithFlag(LOG_TAG, logPrefix + "enableAAndB enableFlag : " + enableFlag, false);
        if (enableFlag) {
            setCardEmuEnabled(true);
        }
    }

    /**
     * Enable card emulation A disable B
     */
    public static void enableADisableB(Context context) {
        LogC.infoWithFlag(LOG_TAG, logPrefix + "enableADisableB", false);
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, FLAG_ENABLE_A);
        LogC.infoWithFlag(LOG_TAG, logPrefix + "enableADisableB enableFlag : " + enableFlag, false);
        if (enableFlag) {
            setCardEmuEnabled(true);
        }
    }

    /**
     * Enable card emulation A disable B and F
     */
    public static void enableADisableBAndF(Context context) {
        LogC.infoWithFlag(LOG_TAG, logPrefix + "enableADisableBAndF", false);
        // Sends mask 5 with the override 1.
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, FLAG_ENABLE_A_DISABLE_B_AND_F);
        LogC.infoWithFlag(LOG_TAG, logPrefix + "enableADisableBAndF enableFlag : " + enableFlag, false);
        if (enableFlag) {
            setCardEmuEnabled(true);
        }
    }

    public static NfcAdapter getNfcAdapter(Context context) {
        if (context == null) {
            return null;
        }
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        if (manager == null) {
            return null;
        }

        NfcAdapter adapter = manager.getDefaultAdapter();
        if (null == adapter) {
            return null;
        }
        return adapter;
    }

    /**
     * get Card Emulation State
     *
     * @return true if enable
     */
    public static boolean isCardEmuEnabled() {
        return cardEmuEnabled;
    }

    public static void clearLogPrefix() {
        logPrefix = "";
    }

    public static void setCardEmuEnabled(boolean isEnabled) {
        cardEmuEnabled = isEnabled;
    }

    public static void setLogPrefix(String flag) {
        logPrefix = (flag + LOG_TAG);
    }

    /**
     * Switch Card Emulation function
     */
    public static boolean switchCardEmu(Context context, final int enableOverride,
                                        final int flagsListenMask) {
        // Built before the attempt so that every failure note records the override and the mask
        // that were tried.
        String detail = "Switch card emulation, enableOverride " + enableOverride + ", flagsListenMask " + flagsListenMask;
        LogC.infoWithFlag(LOG_TAG, logPrefix + detail, false);
        boolean flag = true;
        try {
            String nxpnfcadapterName = "com.nxp.nfc.NxpNfcAdapter";
            NfcAdapter mNfcAdapter = getNfcAdapter(context);
            // The null-adapter path reports, records its note and returns false at once, skipping
            // the shared note at the end.
            if (null == mNfcAdapter) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("fail_reason", "CardEmulationSwitch switchCardEmu, NfcAdapter is null");
                hashMap.put("fail_code", "switchCardEmu");
                int errorCode = 907125741;
                LogC.reportError(LOG_TAG, errorCode, hashMap, logPrefix + "switchCardEmu, NfcAdapter is null",
                        false, false);

                QuickSwipeUtil.getInstance().setSwipeCardId(detail + ", NfcAdapter is null");
                return false;
            }

            Class<?> nxpnfcadapterclass = Class.forName(nxpnfcadapterName);
            Method m11 = nxpnfcadapterclass.getDeclaredMethod("getNxpNfcAdapter", NfcAdapter.class);
            Object nxpnfcadapter = m11.invoke(null, mNfcAdapter);
            Method m12 = nxpnfcadapterclass.getMethod("SetListenTechMask", int.class, int.class);
            m12.invoke(nxpnfcadapter, flagsListenMask, enableOverride);
            // Success returns here, so the code after the catch blocks runs only after a caught
            // exception.
            return true;
        } catch (NoSuchMethodException e) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", "CardEmulationSwitch switchCardEmu, NoSuchMethodException");
            hashMap.put("fail_code", "switchCardEmu");
            int errorCode = 907125741;
            LogC.reportError(LOG_TAG, errorCode, hashMap, logPrefix + "switchCardEmu, NoSuchMethodException",
                    false, false);
            // Every catch reports the same code and fail_code and differs only in the reason text.
            flag = false;
        } catch (ClassNotFoundException e) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", "CardEmulationSwitch switchCardEmu, ClassNotFoundException");
            hashMap.put("fail_code", "switchCardEmu");
            int errorCode = 907125741;
            LogC.reportError(LOG_TAG, errorCode, hashMap, logPrefix + "switchCardEmu, ClassNotFoundException",
                    false, false);
            flag = false;
        } catch (IllegalArgumentException e) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", "CardEmulationSwitch switchCardEmu, IllegalArgumentException");
            hashMap.put("fail_code", "switchCardEmu");
            int errorCode = 907125741;
            LogC.reportError(LOG_TAG, errorCode, hashMap, logPrefix + "switchCardEmu, IllegalArgumentException",
                    false, false);
            flag = false;
        } catch (IllegalAccessException e) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", "CardEmulationSwitch switchCardEmu, IllegalAccessException");
            hashMap.put("fail_code", "switchCardEmu");
            int errorCode = 907125741;
            LogC.reportError(LOG_TAG, errorCode, hashMap, logPrefix + "switchCardEmu, IllegalAccessException",
                    false, false);
            flag = false;
        } catch (InvocationTargetException e) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("fail_reason", "CardEmulationSwitch switchCardEmu, InvocationTargetException");
            hashMap.put("fail_code", "switchCardEmu");
            int errorCode = 907125741;
            LogC.reportError(LOG_TAG, errorCode, hashMap, logPrefix + "switchCardEmu, InvocationTargetException",
                    false, false);
            flag = false;
        }

        // Reached only from a catch block, each of which has set flag to false, so this path
        // always returns false.
        QuickSwipeUtil.getInstance().setSwipeCardId(detail + ", SetListenTechMask failed");
        return flag;
    }
}
