package com.huawei.nfc.carrera.util.nfc;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;

import com.huawei.wallet.platform.NfcAdapterUtil;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Static entry point for NFC queries and actions. It keeps no state of its own; every method
 * forwards to whatever impl holds at the moment of the call.
 */
public final class NfcUtil {
    public static final int MODE_ZERO = 0;

    public static final int MODE_TWO = 2;

    public static final int VALUE_ZERO = 0;

    public static final int VALUE_MINUS_ONE = -1;

    public static final int VALUE_ONE = 1;

    public static final int VALUE_TWO = 2;

    public static final int VALUE_ELEVEN = 11;

    public static final int VALUE_TWELVE = 12;

    public static final String CARD_TYPE_BANK_CARD = "BankCard";

    /**
     * Volatile so a replacement implementation assigned on one thread is seen by calls made on
     * other threads. It starts as WalletNfcUtil.getInstance().
     */
    public static volatile NfcUtilApi impl = WalletNfcUtil.getInstance();

    /**
     * get available card count
     * @param context
     * @param type
     * @return
     */
    public static int getAvailableCardCount(Context context, int type){
        return impl.getAvailableCardCount(context, type);
    }

    /**
     * clear nfc cache
     * @param context
     */
    public static void clearNfcCache(Context context){
        impl.clearNfcCache(context);
    }


    /**
     * isNfcAvailable
     * @param mContext
     * @return
     */
    public static boolean isNfcAvailable(Context mContext) {
        return impl.isNfcAvailable(mContext);
    }


    /**
     * isNfcSwitchOn
     * @param context
     * @return
     */
    public static boolean isNfcSwitchOn(Context context) {
        return impl.isNfcSwitchOn(context);
    }

    /**
     * checkCardEligibility
     * @param aid
     * @param context
     * @param isDealWithOldAid
     * @param currentPackage
     * @return
     */
    public static boolean checkCardEligibility(String aid, Context context,
                                               boolean isDealWithOldAid, String currentPackage){
        return impl.checkCardEligibility(aid, context, isDealWithOldAid, currentPackage);
    }

    /**
     * init nfc impl
     * @param context
     */
    public static void initNfcModule(Context context){
        impl.initNfcModule(context);
    }

    /** Whether the device has an NFC adapter at all. */
    public static boolean isNfcSupported(Context context) {
        return context != null && NfcAdapter.getDefaultAdapter(context) != null;
    }

    public static void init(Context context) {
        initNfcModule(context);
    }

    /**
     * showNfcSettingPage
     * @param activity
     */
    public static void showNfcSettingPage(Activity activity) {
        impl.openReadMode(activity);
    }

    /**
     * Return values and behaviour are whatever the current impl decides; the facade adds no
     * checks.
     */
    public static void startNfcService(Context context) {
        impl.startNfcService(context);
    }

    /**
     * get Nfc State
     *
     * @return
     */
    public static int getNfcState() {
        return impl.getNfcState();
    }

    /**
     * get Nfc Support Level
     *
     * @return
     */
    public static int getNfcSupportLevel(Context mContext) {
        return impl.getNfcSupportLevel(mContext);
    }

    /**
     * Checking NFC switch status
     *
     * @param mContext
     * @return
     */
    public static boolean isNfcOpened(Context mContext) {
        // Returns false with a warning when impl has been set to null.
        if (impl != null) {
            return impl.isNfcOpened(mContext);
        }
        LogC.warn("NfcUtil error", "instance is null", false);
        return false;
    }

    /**
     * setWalletNfcEnabled
     *
     * @param context
     * @param isEnabled
     * @return
     */
    public static boolean setWalletNfcEnabled(Context context, boolean isEnabled) {
        // The boolean result comes straight from the implementation, so its meaning follows that
        // implementation.
        return impl.setWalletNfcEnabled(context, isEnabled);
    }

    /**
     * is device support NFC
     *
     * @return
     */
    public static boolean isNfcDeviceSupported() {
        return impl.isNfcDeviceSupported();
    }

    /**
     * is HCE supported
     *
     * @param context
     * @return
     */
    public static boolean isHceSupported(Context context) {
        return impl.isHceSupported(context);
    }

    /**
     * walletSupported
     *
     * @param context
     * @return
     */
    public static boolean isWalletSupported(Context context) {
        return impl.isWalletSupported(context);
    }

    /**
     * isSecureElementReady
     *
     * @param context
     * @return
     */
    public static boolean isSecureElementReady(Context context) {
        return impl.isSecureElementReady(context);
    }

    /**
     * is supported Card category
     *
     * @param context
     * @param cardCategoremsg
     * @return
     */
    public static boolean isCardSupported(Context context, String cardCategoremsg) {
        // The category string is passed through unchanged; the implementation decides which
        // categories are supported.
        return impl.isCardSupported(context, cardCategoremsg);
    }

    /**
     * isPaymentDefault
     *
     * @param context
     * @return
     */
    public static void isPaymentDefault(Context context) {
        impl.isPaymentDefault(context);
    }

    /**
     * Get Security Chips Status
     *
     * @param context
     * @return
     */
    public static int getSeStatus(Context context) {
        return impl.getSeStatus(context);
    }

    /**
     * Query chip running status
     *
     * @param context
     * @param etType
     * @return int
     */
    public static int queryCardStatus(Context context, int etType) {
        return impl.queryCardStatus(context, etType);
    }


    /**
     * isCardEmulationReady
     *
     * @param context
     * @return
     */
    public static boolean isCardEmulationReady(Context context) {
        return impl.isCardEmulationReady(context);
    }

    /**
     * isNfcAbilityReady
     *
     * @param context
     * @return
     */
    public static boolean isNfcAbilityReady(Context context) {
        return impl.isNfcAbilityReady(context);
    }

    /**
     * is multi level Security
     *
     * @param context
     * @param securityLevel
     * @return
     */
    public static boolean isFeatureEnabled(Context context, int securityLevel) {
        return impl.isFeatureEnabled(context, securityLevel);
    }

    /**
     * set active Nfc Payment
     *
     * @param context
     * @param isEnabled
     * @return
     */
    public static boolean setPaymentEnabled(Context context, boolean isEnabled) {
        return impl.setPaymentEnabled(context, isEnabled);
    }

    /**
     * check Nfc permission
     *
     * @param context
     * @param isEnabled
     * @param isAlertDialog
     * @return
     */
    public static boolean checkNfcPermission(Context context, boolean isEnabled, boolean isAlertDialog) {
        return impl.checkNfcPermission(context, isEnabled, isAlertDialog);
    }

    /**
     * isSeInitialized
     *
     * @param context
     * @return
     */
    public static boolean isSeInitialized(Context context) {
        return impl.isSeInitialized(context);
    }

    /**
     * Turns on the adapter's tag read/write option (the hidden enableTagRw, the counterpart of the
     * isTagRwEnabled that isSeInitialized reads). False when there is no adapter or the call fails.
     */
    public static boolean enableTagRw(Context context) {
        try {
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
            if (adapter == null) {
                return false;
            }
            Object result = adapter.getClass().getDeclaredMethod("enableTagRw").invoke(adapter);
            return !(result instanceof Boolean) || (Boolean) result;
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogC.w("NfcUtil", "enableTagRw failed", false);
            return false;
        }
    }

    /**
     * refreshCardData
     *
     * @param path
     * @param context
     */
    public static void refreshCardData(String path, Context context) {
        // The path argument is handed to the implementation as its first parameter.
        impl.forceRestoreNFC(path, context);
    }

    /**
     * update Card State
     *
     * @param aid
     * @param context
     * @param isDealWithOldAid
     * @param currentPackageName
     */
    public static void updateCardState(String aid, Context context, boolean isDealWithOldAid,
                                       String currentPackageName) {
        // Arguments are passed through unchanged in the same order.
        impl.restoreNFC(aid, context, isDealWithOldAid, currentPackageName);
    }

    // Other names callers use for the switch checks above.
    public static boolean isNfcEnabled(Context context) {
        return isNfcOpened(context);
    }

    public static boolean isNfcOpen(Context context) {
        return isNfcOpened(context);
    }

    public static boolean isEnabledNFC(Context context) {
        return isNfcOpened(context);
    }

    public static boolean isNfcOn(Context context) {
        return isNfcOpened(context);
    }

    /** The adapter's NFC switch, which isNfcOpened builds on; false without an adapter. */
    public static boolean isEnabledNfc(Context context) {
        NfcAdapter adapter = context == null ? null : NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /** NFC is ready once it is switched on. */
    public static boolean isNfcReady(Context context) {
        return isNfcEnabled(context);
    }

    public static boolean isNfcEnabledByRouter(Context context) {
        return isNfcOpened(context);
    }

    /** With needCheck false the switch is not looked at and counts as on. */
    public static boolean isNfcEnabled(Context context, boolean needCheck) {
        return !needCheck || isNfcOpened(context);
    }

    public static boolean isNfcOpen(Context context, boolean needCheck) {
        return !needCheck || isNfcOpened(context);
    }

    public static boolean isEnabledNFC(Context context, boolean needCheck) {
        return !needCheck || isNfcOpened(context);
    }

    public static boolean isEnabled(Context context, boolean needCheck) {
        return !needCheck || isNfcOpened(context);
    }

    /** Switches NFC on as the wallet does (the adapter's enable, forced); true when the adapter took it. */
    public static boolean openNfc(Context context) {
        return checkCardEligibility("NfcUtil", context, true, "");
    }

    public static boolean enableNfc(Context context) {
        return openNfc(context);
    }

    public static boolean enableNFC(Context context) {
        return openNfc(context);
    }

    public static boolean disableNfc(Context context) {
        return setWalletNfcEnabled(context, false);
    }

    public static boolean closeNfc(Context context) {
        return setWalletNfcEnabled(context, false);
    }

    /** Whether the secure element is the device's own chip (HiSee), as the NFC adapter found it. */
    public static boolean isHiseeDevice() {
        return com.huawei.wallet.base.pass.util.HiseeLogUtil.isHiseeChip();
    }

    /** The card emulation (SE) the NFC adapter has selected, or -1 when it cannot be read. */
    public static int getSelectedSe(Context context) {
        try {
            Class<?> cls = Class.forName(NfcAdapterUtil.getNfcAdapterCustExName());
            return (Integer) cls.getDeclaredMethod("getSelectedCardEmulation", Context.class).invoke(cls, context);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogC.w("NfcUtil", "getSelectedSe failed", false);
            return -1;
        }
    }

    /** Asks the NFC adapter to switch card emulation to the SE 1; the adapter answers with the switch-CE broadcast. */
    public static void selectSe(Context context) {
        impl.selectOrCheckSE(context, false, 1);
    }

    /** Asks the NFC adapter to switch card emulation to the given SE (swipe screens restore 11). */
    public static void selectSe(Context context, int targetSe) {
        impl.selectOrCheckSE(context, false, targetSe);
    }

    /** No screen is exempt from the password check before a card is deleted or changed. */
    public static boolean isVerifyExempt(Context context) {
        return false;
    }
}
