/*
 * Turns NFC card emulation off and back on by setting a listen tech mask on the vendor NXP
 * adapter, which it reaches through reflection. closeCardEmu takes the CardEmuScheduleUtil lock,
 * disables emulation with FLAG_DISABLE and saves a disabled flag in UserCenterPreferences.
 * resumeCardEmuIfDisabled reads that flag; if it is set, a pool thread restores the RF config,
 * re-enables emulation and clears the flag, and only then is the lock released. All enable and
 * disable helpers go through switchCardEmu and update cardEmuEnabled only when it reports success.
 * Failures are sent to the error report with a fixed code and are not thrown.
 */
package com.huawei.nfc.carrera.logic.swipe.channel;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CardEmuSwitch {
    public static final String TAG = "CardEmuSwitch";

    /**
     * Written true by closeCardEmu, removed by resumeAndClearFlag and read by
     * resumeCardEmuIfDisabled, which treats a missing key as false.
     */
    public static final String DISABLE_FLAG_KEY = "disable_card_emu_flag";

    /**
     * Passed as the second argument of SetListenTechMask in every switch made by this class.
     */
    public static final int ENABLE_OVERRIDE = 1;

    public static final int FLAG_NONE = 0;

    public static final int FLAG_DISABLE = 4;

    public static final int FLAG_ENABLE_A = 1;

    public static final int FLAG_ENABLE_A_AND_B = 3;

    /**
     * Static memory of the last successful switch, not a value read back from the hardware; a
     * failed switch leaves it unchanged.
     */
    public static boolean cardEmuEnabled = false;// whether the last successful switch enabled card emulation

    /**
     * Disable card emulation and remember that it was disabled, unless the lock is already held
     *
     * @param why issuer name requesting the close
     */
    public static void closeCardEmu(String why) {
        // When the lock is already held, nothing happens and the flag is untouched; a successful
        // close keeps the lock until resumeCardEmuIfDisabled releases it.
        if (CardEmuScheduleUtil.acquireLock()) {
            LogC.info(TAG, "closeCardEmu, issuerName:" + why);
            Context appContext = BaseCommonContext.getInstance().getApplicationContext();
            RFConfChangeManager.getInstance(appContext).saveListenTechMaskResult(why, 0);
            disableCardEmuWithFlag(appContext, FLAG_DISABLE);
            // The flag is saved even if the switch failed, so a later resume still tries to
            // re-enable emulation.
            UserCenterPreferences.getInstance(appContext).putBoolean(DISABLE_FLAG_KEY,
                    true);
        } else {
            LogC.info(TAG, "closeCardEmu is locked, issuerName:" + why);
        }
    }

    public static void disableCardEmu(Context context) {
        LogC.info(TAG, "CardEmulationSwitch disable");
        // Uses mask FLAG_NONE (0), whereas closeCardEmu passes FLAG_DISABLE (4); on success, both
        // paths mark emulation as disabled.
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, FLAG_NONE);
        LogC.info(TAG, "CardEmulationSwitch disable, enableFlag = " + enableFlag);
        if (enableFlag) {
            setCardEmuEnabled(false);
        }
    }

    /**
     * Disable card emulation
     *
     * @param flag listen mask flag
     */
    public static void disableCardEmuWithFlag(Context context, int flag) {
        LogC.infoWithFlag(TAG, "disable, flag " + flag, false);
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, flag);
        LogC.infoWithFlag(TAG, "disable enableFlag : " + enableFlag, false);
        if (enableFlag) {
            setCardEmuEnabled(false);
        }
    }

    /**
     * Enable card emulation A and B
     */
    public static void enableAAndB(Context context) {
        LogC.infoWithFlag(TAG, "enableAAndB", false);
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, FLAG_ENABLE_A_AND_B);
        LogC.infoWithFlag(TAG, "enableAAndB enableFlag : " + enableFlag, false);
        if (enableFlag) {
            setCardEmuEnabled(true);
        }
    }

    /**
     * Enable card emulation A disable B
     */
    public static void enableADisableB(Context context) {
        LogC.info(TAG, "CardEmulationSwitch enableADisableB");
        boolean enableFlag = switchCardEmu(context, ENABLE_OVERRIDE, FLAG_ENABLE_A);
        LogC.info(TAG, "CardEmulationSwitch enableADisableB, enableFlag = " + enableFlag);
        if (enableFlag) {
            setCardEmuEnabled(true);
        }
    }

    /**
     * Returns null when the context, the NFC system service or the default adapter is missing;
     * switchCardEmu treats that as a failure.
     */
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

    public static void resumeAndClearFlag(Context context, String cause) {
        // The flag is removed after the resume call even when the resume returned early or its
        // switch failed.
        resumeCardEmuForIssuer(context, cause);

        UserCenterPreferences.getInstance(context).remove(DISABLE_FLAG_KEY);
    }

    public static void reportSwitchFailure(String message) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("fail_reason", message);
        hashMap.put("fail_code", "switchCardEmu");
        // The same fixed error code is used for every switch failure in this class and in
        // CardEmulationSwitch.
        int errorCode = 907125741;
        LogC.reportError(TAG, errorCode, hashMap, message, false, false);
    }

    public static void closeCardEmulation(String why) {
        closeCardEmu(why);
    }

    public static void openCardEmulation(String why) {
        resumeCardEmuIfDisabled(why);
    }

    /**
     * Enable default card emulation
     */
    public static void resumeDefaultCardEmu() {
        resumeCardEmuIfDisabled("RESUME_CARD_EMU_ISSUER");
    }

    /**
     * Resume card emulation function
     */
    public static void resumeCardEmuForIssuer(Context context, String cause) {
        // The RF config is restored before the mask is chosen and before the default card is
        // checked.
        RFConfChangeManager.getInstance(context).restoreConfig();

        TACardInfo aid = WalletTaManager.
                getOrInitInstance(context).getDefaultCardInfo();

        boolean isNeedAuthenticate = RFConfChangeManager.isNeedResumeCardEmu(context, aid);
        String detail = "resumeCardEmu, cardGroupType:" +
                (aid == null ? "null" : aid.getCardGroupType()) + ", issuerName:" +
                cause +
                ", isNeedAuth:" +
                isNeedAuthenticate;
        LogC.info(TAG, detail);
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, detail);
        // When isNeedResumeCardEmu returns true for the default card, emulation is left off here;
        // the log records this as isNeedAuth.
        if (isNeedAuthenticate) {
            return;
        }
        // China service enables type A only (mask 1); otherwise types A and B are enabled (mask
        // 3).
        if (WalletCardInfoManagerUtil.isChinaService(context)) {
            enableADisableB(context);
        } else {
            enableAAndB(context);
        }
    }

    public static void resumeCardEmuIfDisabled(final String cause) {
        final Context phoneContext = BaseCommonContext.getInstance().getApplicationContext();
        boolean isCardEmuDisabled = UserCenterPreferences.getInstance(phoneContext).getBoolean(DISABLE_FLAG_KEY, false);
        LogC.info(TAG, "resumeCardEmu, issuerName:" + cause + ", isCardEmuDisabled:" + isCardEmuDisabled);
        // The lock is released whether or not the flag is set, so the next closeCardEmu can take
        // it. When the flag is set, it is released only after the resume and flag removal.
        if (isCardEmuDisabled) {
            // The caller returns at once, and the lock stays held while the task runs, so a
            // closeCardEmu made during the resume is refused instead of racing it.
            ThreadPoolFactory.executeByType(10010, TAG, "resumeCardEmu", () -> {
                try {
                    resumeAndClearFlag(phoneContext, cause);
                } finally {
                    CardEmuScheduleUtil.releaseLock();
                }
            });
        } else {
            CardEmuScheduleUtil.releaseLock();
        }
    }

    public static void setCardEmuEnabled(boolean isEnabled) {
        cardEmuEnabled = isEnabled;
    }

    /**
     * Switch Card Emulation function
     */
    public static boolean switchCardEmu(Context context, final int enableOverride, final int flagsListenMask) {
        LogC.debug(TAG, "CardEmulationSwitch switchCardEmu, enableOverride=" + enableOverride + ",flagsListenMask=" + flagsListenMask);
        // Starts as true; only a null adapter or one of the caught reflective exceptions sets it
        // to false, and any other exception propagates to the caller.
        boolean flag = true;
        try {
            String nxpnfcadapterName = "com.nxp.nfc.NxpNfcAdapter";
            NfcAdapter mNfcAdapter = getNfcAdapter(context);
            if (null == mNfcAdapter) {
                reportSwitchFailure("CardEmulationSwitch switchCardEmu, NfcAdapter is null");
                flag = false;
            } else {
                // On devices without this vendor class, the lookup throws ClassNotFoundException,
                // which is reported below and makes the result false.
                Class<?> nxpnfcadapterclass = Class.forName(nxpnfcadapterName);
                Method m11 = nxpnfcadapterclass.getDeclaredMethod("getNxpNfcAdapter", NfcAdapter.class);
                // A static factory is called with a null receiver to obtain the vendor adapter for
                // the default NfcAdapter.
                Object nxpnfcadapter = m11.invoke(null, mNfcAdapter);
                Method m12 = nxpnfcadapterclass.getMethod("SetListenTechMask", int.class, int.class);
                // The mask goes first and the override second; for example, enableAAndB calls
                // SetListenTechMask(3, 1).
                m12.invoke(nxpnfcadapter, flagsListenMask, enableOverride);
            }
        } catch (NoSuchMethodException e) {
            flag = false;
            reportSwitchFailure("CardEmulationSwitch switchCardEmu, NoSuchMethodException");
        } catch (ClassNotFoundException e) {
            flag = false;
            reportSwitchFailure("CardEmulationSwitch switchCardEmu, ClassNotFoundException");
        } catch (IllegalArgumentException e) {
            flag = false;
            reportSwitchFailure("CardEmulationSwitch switchCardEmu, IllegalArgumentException");
        } catch (IllegalAccessException e) {
            flag = false;
            reportSwitchFailure("CardEmulationSwitch switchCardEmu, IllegalAccessException");
        } catch (InvocationTargetException e) {
            flag = false;
            reportSwitchFailure("CardEmulationSwitch switchCardEmu, InvocationTargetException");
        }
        return flag;
    }
}
