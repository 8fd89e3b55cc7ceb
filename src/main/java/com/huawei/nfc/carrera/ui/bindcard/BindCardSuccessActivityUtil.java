/*
 * Static helpers that fetch the application context and strings through BaseCommonContext, plus
 * one process-wide boolean reached by two getter/setter pairs.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.Context;

import com.huawei.wallet.logic.down.BaseCommonContext;

public class BindCardSuccessActivityUtil {
    /**
     * Fully qualified activity class names kept as string constants.
     */
    public static final String ADD_BANK_ACTIVITY = "com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity";
    public static final String CLONE_ADD_CARDS_ACTIVITY = "com.huawei.wallet.clone.ui.WalletCloneAddCardsSyncActivity";
    public static final String CODE_EIGHT = "8";
    public static final String OOBE_ADD_CARD_ACTIVITY = "com.huawei.wallet.oobe.ui.OOBEAddNewCardActivity";
    public static final String OOBE_ADD_SYNC_ACTIVITY = "com.huawei.wallet.oobe.ui.OOBEAddOrSynCardActivity";
    public static final String OOBE_MAIN_ACTIVITY = "com.huawei.wallet.oobe.presentation.main.OOBEMainActivity";
    /**
     * getFlag and isFromBindCard both read this field, and setFlag and setFromBindCard both write
     * it, so the two pairs cannot hold separate states.
     */
    public static boolean sFlag = false;

    public static Context getAppContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Resolves id against the shared BaseCommonContext context, not an activity.
     */
    public static String getStringRes(int id) {
        return BaseCommonContext.getContext().getString(id);
    }

    public static boolean getFlag() {
        return sFlag;
    }

    public static void setFlag(boolean bflag) {
        sFlag = bflag;
    }

    public static boolean isFromBindCard() {
        return sFlag;
    }

    public static void setFromBindCard(boolean bflag) {
        sFlag = bflag;
    }
}
