package com.huawei.nfc.carrera.util.nfc;

import android.app.Activity;
import android.content.Context;

/**
 * Contract behind NfcUtil. Whatever object is stored in NfcUtil.impl receives every NfcUtil call,
 * so an implementation must handle them from any caller thread that uses the facade.
 */
public interface NfcUtilApi {

    /**
     * get available card count
     * @param context
     * @param type
     * @return
     */
    int getAvailableCardCount(Context context, int type);

    /**
     * clear nfc cache
     * @param context
     */
    void clearNfcCache(Context context);

    /**
     * isNfcAvailable
     * @param mContext
     * @return
     */
    boolean isNfcAvailable(Context mContext);

    /**
     * isNfcSwitchOn
     * @param context
     * @return
     */
    boolean isNfcSwitchOn(Context context);

    /**
     * Selects SE 2 for card emulation (allowed only below EMUI 6.0)
     * @param context
     */
    void isPaymentDefault(Context context);

    /**
     * checkCardEligibility
     * @return
     */
    boolean checkCardEligibility(String aid, Context context, boolean isDealWithOldAid, String currentPackage);

    /**
     * set wallet nfc enabled
     * @param context
     * @param isNfcEnabled
     * @return
     */
    boolean setWalletNfcEnabled(Context context, boolean isNfcEnabled);

    /**
     * Opens NFC reader mode for the activity (tags go to the running activity)
     * @param activity
     */
    void openReadMode(Activity activity);

    /**
     * startNfcService
     * @param context
     */
    void startNfcService(Context context);

    /**
     * get Nfc State
     *
     * @return
     */
    int getNfcState();

    /**
     * get Nfc Support Level
     *
     * @return
     */
    int getNfcSupportLevel(Context mContext);

    /**
     * Checking NFC switch status
     * @param mContext
     * @return
     */
    boolean isNfcOpened(Context mContext);

    /**
     * is support nfc
     * @return
     */
    boolean isNfcDeviceSupported();

    /**
     * isHceSupported
     * @param context
     * @return
     */
    boolean isHceSupported(Context context);

    /**
     * isWalletSupported
     * @param context
     * @return
     */
    boolean isWalletSupported(Context context);

    /**
     * isSecureElementReady
     * @param context
     * @return
     */
    boolean isSecureElementReady(Context context);

    /**
     * isCardSupported
     * @param context
     * @param cardCategory
     * @return
     */
    boolean isCardSupported(Context context, String cardCategory);

    /**
     * init nfc module
     * @param context
     */
    boolean initNfcModule(Context context);

    /**
     * Get Security Chips Status
     * @param context
     * @return
     */
    int getSeStatus(Context context);

    /**
     * Query chip running status
     * @param context
     * @param etType
     * @return int
     */
    int queryCardStatus(Context context, int etType);

    /**
     * isCardEmulationReady
     * @param context
     * @return
     */
    boolean isCardEmulationReady(Context context);

    /**
     * isNfcAbilityReady
     * @param context
     * @return
     */
    boolean isNfcAbilityReady(Context context);

    /**
     * is multi level Security
     * @param context
     * @param securityLevel
     * @return
     */
    boolean isFeatureEnabled(Context context, int securityLevel);

    /**
     * set active Nfc Payment
     * @param context
     * @param isEnabled
     * @return
     */
    boolean setPaymentEnabled(Context context, boolean isEnabled);

    /**
     * check Nfc permission
     * @param context
     * @param isEnabled
     * @param isAlertDialog
     * @return
     */
    boolean checkNfcPermission(Context context, boolean isEnabled, boolean isAlertDialog);

    /**
     * isSeInitialized
     * @param context
     * @return
     */
    boolean isSeInitialized(Context context);

    /**
     * checkNfcReady
     * @return
     */
    boolean isNfcReady();

    /**
     * Selects targetSE for card emulation, or with isCheck gives 1 when it is the selected one and
     * -1 when not; 0 when the adapter cannot be asked.
     */
    int selectOrCheckSE(Context context, boolean isCheck, int targetSE);

    /**
     * restoreNFC for any module (forced)
     * @param tag
     * @param context
     */
    void forceRestoreNFC(String tag, Context context);

    /**
     * restore the NFC state the wallet changed
     * @param tag
     * @param context
     * @param isForceNFC
     * @param moduleName
     */
    void restoreNFC(String tag, Context context, boolean isForceNFC, String moduleName);
}
