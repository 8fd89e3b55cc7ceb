/*
 * Reads and writes the automatic-NFC switches in NFCPreferences, taken each time from the shared
 * BaseCommonContext context. There are two switches, the system-wide "auto_enable_nfc" and the
 * wallet-only "auto_enable_nfc_wallet". Whether the feature is offered at all comes from the
 * "auto_open_nfc_view" flag, and the dialog check also needs "auto_open_nfc_dialog" plus a ROM
 * level. Status, active state and dialog answers are worked out from these booleans on every call,
 * with no caching, so a setter's write is seen by the next read. The one-line members near the end
 * pass through to these core methods under other names.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class AutoNfcOpenUtil {
    public static final String KEY_AUTO_OPEN_NFC_DIALOG = "auto_open_nfc_dialog";
    public static final String KEY_AUTO_OPEN_NFC_VIEW = "auto_open_nfc_view";
    public static final String KEY_CHECK_AUTO_NFC_FROM = "check_auto_nfc_from";
    public static final String KEY_CHECK_AUTO_NFC_STATUS = "check_auto_nfc_status";
    /**
     * Result codes of getAutoNfcStatus, ordered by how much of the feature is switched on.
     */
    public static final int STATUS_NOT_ENABLED = 2;
    public static final int STATUS_OK = 0;
    public static final int STATUS_WALLET_ONLY = 1;

    public static final int FROM_SETTINGS = 1;
    public static final int FROM_DIALOG = 2;

    /**
     * The system switch decides first: when it is on the result is STATUS_OK whatever the wallet
     * switch says. So system off and wallet off gives 2, system off and wallet on gives 1, and
     * system on with either wallet value gives 0.
     */
    public static int getAutoNfcStatus() {
        // neither the system nor the wallet switch is on
        if (!isAutoEnableNfc() && !isAutoEnableNfcWallet()) {
            return STATUS_NOT_ENABLED;
        }
        // only the wallet switch is on
        if (isAutoEnableNfcWallet() && !isAutoEnableNfc()) {
            return STATUS_WALLET_ONLY;
        }
        return STATUS_OK;
    }

    public static boolean isAutoEnableNfc() {
        // A missing key reads as false, so on a fresh store both switches count as off and
        // getAutoNfcStatus returns STATUS_NOT_ENABLED.
        return NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .getBoolean("auto_enable_nfc", false);
    }

    /**
     * The system switch alone is enough. Without it, auto-open is active only when the feature is
     * offered (view flag) and the wallet switch is on.
     */
    public static boolean isAutoOpenNfcActive() {
        if (isAutoEnableNfc()) {
            return true;
        }
        return isAutoOpenNfcView() && isAutoEnableNfcWallet();
    }

    public static boolean isAutoOpenNfcView() {
        return NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .getBoolean(KEY_AUTO_OPEN_NFC_VIEW, false);
    }

    public static boolean isAutoOpenNfcDialog() {
        return NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .getBoolean(KEY_AUTO_OPEN_NFC_DIALOG, false);
    }

    public static boolean isAutoEnableNfcWallet() {
        return NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .getBoolean("auto_enable_nfc_wallet", false);
    }

    /**
     * All three conditions must hold: the feature is offered, the dialog flag is set, and the ROM
     * passes the API 17 check.
     */
    public static boolean shouldShowAutoNfcDialog() {
        return isAutoOpenNfcView() && isAutoOpenNfcDialog() && RomVersionUtil.isRomAboveApi17();
    }

    public static void setAutoEnableNfc(boolean isAutoOpen) {
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .putBoolean("auto_enable_nfc", isAutoOpen);
    }

    public static void setAutoEnableNfcWallet(boolean isAutoOpenNfcWallet) {
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .putBoolean("auto_enable_nfc_wallet", isAutoOpenNfcWallet);
    }


    /**
     * Alternative names, each returning exactly what the named core method returns.
     */
    public static boolean isSupportAutoNfc() { return isAutoOpenNfcView(); }
    public static boolean isSupported() { return isAutoOpenNfcView(); }
    public static boolean isSupportAutoOpen() { return isAutoOpenNfcView(); }
    public static boolean isAlwaysOnMode() { return isAutoEnableNfc(); }
    public static boolean isAlwaysOn() { return isAutoEnableNfc(); }
    public static boolean isAutoOpenNfc() { return isAutoOpenNfcActive(); }
    public static boolean isAutoNfcOpen() { return isAutoOpenNfcActive(); }
    public static boolean isOpen() { return isAutoOpenNfcActive(); }
    public static boolean isAutoOpenDialogSupported() { return shouldShowAutoNfcDialog(); }
    public static boolean isShowThreeCheckBoxDialog() { return shouldShowAutoNfcDialog(); }
    public static boolean useThreeOptionDialog() { return shouldShowAutoNfcDialog(); }
    public static boolean isThreeOptionDialogEnabled() { return shouldShowAutoNfcDialog(); }
    public static int getAutoNfcMode() { return getAutoNfcStatus(); }
    public static void setAlwaysOn(boolean isOn) { setAutoEnableNfc(isOn); }
    public static void setAlwaysOnMode(boolean isOn) { setAutoEnableNfc(isOn); }
    public static void setAlwaysOpenNfc(boolean isOn) { setAutoEnableNfc(isOn); }
    public static void setAlwaysOnSelected(boolean isOn) { setAutoEnableNfc(isOn); }
    public static void setAutoNfcOpen(boolean isOn) { setAutoEnableNfcWallet(isOn); }
    public static void setOnlyWalletOpenNfc(boolean isOn) { setAutoEnableNfcWallet(isOn); }

    /**
     * Remembers that the user switched auto-NFC off by hand, so that it is not offered again
     * unasked.
     */
    public static void setAutoNfcClosedManually(boolean isClosedManually) {
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                .putBoolean("auto_nfc_closed_manually", isClosedManually);
    }
}
