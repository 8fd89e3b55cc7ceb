/*
 * Turns NFC card emulation on and off by setting a listen technology mask on an NXP adapter class,
 * which is reached through reflection. Each enable or disable helper calls switchCardEmu with
 * ENABLE_OVERRIDE and one mask. The static enabled flag changes only when that call reports
 * success. Every failure, whether a missing adapter or a reflection error, sends the same event
 * with a reason string, and the boolean result tells the caller whether the mask was applied.
 */
package com.huawei.wallet.passcommon.business.nfc;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过NxpNfcAdapter的监听技术掩码打开和关闭卡模拟
 */
public class CardEmulationSwitch {
    public static final String TAG = "CardEmulationSwitch";

    /**
     * 没有FLAG
     */
    public static final int FLAG_NONE = 0x00;
    /**
     * 只打开A
     */
    public static final int FLAG_A_ONLY = 0x01;

    /**
     * A 和B都打开
     */
    public static final int FLAG_A_AND_B = 0x03;

    /**
     * FLAG是否生效
     */
    public static final int ENABLE_OVERRIDE = 1;

    /**
     * 卡模拟当前是否已打开
     */
    public static boolean enabled;

    /**
     * 打开A，关闭B
     *
     * @param context context
     */
    public static void enableADisableB(Context context) {
        LogC.info(TAG, TAG + " enableADisableB");
        // If the call fails, enabled keeps its earlier value, so isEnabled reflects the last
        // successful switch only.
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, FLAG_A_ONLY);
        LogC.info(TAG, TAG + " enableADisableB, enableFlag = " + enableFlag);
        if (enableFlag) {
            setEnabled(true);
        }
    }

    /**
     * Returns null when the context, the NFC system service ("nfc") or its default adapter is
     * missing. switchCardEmu treats that null as a failure.
     */
    public static NfcAdapter getNfcAdapter(Context context) {
        if (context == null) {
            return null;
        }
        NfcManager mManager = (NfcManager) context.getSystemService("nfc");
        if (mManager == null) {
            return null;
        }
        NfcAdapter adapter = mManager.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        return adapter;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        CardEmulationSwitch.enabled = enabled;
    }

    /**
     * Returns true only if both reflective invocations finish without a caught exception. The
     * target method takes the mask first and the override second, which is the reverse of this
     * method's parameter order.
     */
    public static boolean switchCardEmu(Context context, int enableOverride, int flagsListenMask) {
        LogC.debug(TAG, TAG + " switchCardEmu, enableOverride=" + enableOverride
                + ",flagsListenMask=" + flagsListenMask);
        try {
            NfcAdapter adapter = getNfcAdapter(context);
            // A device without an NFC adapter reports the same event shape as the reflection
            // failures and returns false before any reflection is tried.
            if (adapter == null) {
                Map<String, String> errorParam = new HashMap<>();
                String reason = TAG + " switchCardEmu, NfcAdapter is null";
                errorParam.put("fail_reason", reason);
                errorParam.put("fail_code", "switchCardEmu");
                LogC.reportEvent(TAG, 907125741, errorParam, reason, false, false);
                return false;
            }

            // 通过反射调用NxpNfcAdapter设置监听技术掩码
            Class<?> nxpNfcAdapterClazz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Method getNxpAdapter = nxpNfcAdapterClazz.getDeclaredMethod("getNxpNfcAdapter", NfcAdapter.class);
            Object mNxpNfcAdapter = getNxpAdapter.invoke(null, adapter);
            Method setListenType = nxpNfcAdapterClazz
                    .getMethod("SetListenTechMask", new Class[] {int.class, int.class});

            setListenType.invoke(mNxpNfcAdapter, flagsListenMask, enableOverride);
            return true;
        } catch (NoSuchMethodException e) {
            reportFailure(TAG + " switchCardEmu, NoSuchMethodException");
        } catch (ClassNotFoundException e) {
            reportFailure(TAG + " switchCardEmu, ClassNotFoundException");
        } catch (IllegalArgumentException e) {
            reportFailure(TAG + " switchCardEmu, IllegalArgumentException");
        } catch (IllegalAccessException e) {
            reportFailure(TAG + " switchCardEmu, IllegalAccessException");
        } catch (InvocationTargetException e) {
            reportFailure(TAG + " switchCardEmu, InvocationTargetException");
        }
        return false;
    }

    /**
     * 关闭卡模拟
     *
     * @param context context
     */
    public static void disable(Context context) {
        LogC.info(TAG, TAG + " disable");
        // FLAG_NONE clears the listen mask, and enabled becomes false only if that succeeds.
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, FLAG_NONE);
        LogC.info(TAG, TAG + " disable, enableFlag = " + enableFlag);
        if (enableFlag) {
            setEnabled(false);
        }
    }

    /**
     * 打开A和B
     *
     * @param context context
     */
    public static void enableAAndB(Context context) {
        LogC.print(TAG, "enableAAndB", false);
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, FLAG_A_AND_B);
        LogC.print(TAG, "enableAAndB enableFlag : " + enableFlag, false);
        if (enableFlag) {
            setEnabled(true);
        }
    }

    /**
     * 按指定的监听掩码关闭卡模拟
     *
     * @param context context
     * @param flags flags
     */
    public static void disableWithFlag(Context context, int flags) {
        LogC.print(TAG, "disable, flag " + flags, false);
        // The caller's mask is passed through unchanged, and a success always records enabled as
        // false. For example, flags 0x01 still leaves isEnabled returning false.
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, flags);
        LogC.print(TAG, "disable enableFlag : " + enableFlag, false);
        if (enableFlag) {
            setEnabled(false);
        }
    }

    /**
     * Builds the same two-entry map as the null-adapter branch, with the fixed fail_code
     * "switchCardEmu".
     */
    public static void reportFailure(String reason) {
        Map<String, String> errorParam = new HashMap<>();
        errorParam.put("fail_reason", reason);
        errorParam.put("fail_code", "switchCardEmu");
        LogC.reportEvent(TAG, 907125741, errorParam, reason, false, false);
    }
}
