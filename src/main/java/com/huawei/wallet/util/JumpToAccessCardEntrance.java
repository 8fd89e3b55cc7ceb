/*
 * Opens the wallet's add-new-card activity by explicit package and class name, returning without a
 * launch when RomUtil.isSpecialRom() reports true; the two other entry points only forward to it.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class JumpToAccessCardEntrance {
    public static final String LOG_TAG = "JumpToAccessCardEntrance";
    public static final String OOBE_ADD_NEW_CARD_ACTIVITY = "com.huawei.wallet.oobe.presentation.main.OOBEAddNewCardActivity";

    public static void jumpToEntranceInOOBE(Activity activity) {
        if (RomUtil.isSpecialRom()) {
            return;
        }
        LogC.info(LOG_TAG, "jumpToEntranceInOOBE beg", false);
        Intent intent = new Intent();
        intent.addFlags(603979776);
        // An explicit package and class name target the activity directly, without resolving by
        // action.
        intent.setClassName("com.huawei.wallet", OOBE_ADD_NEW_CARD_ACTIVITY);
        SafeStartActivityUtil.startActivity(activity, new SafeIntent(intent));
    }

    // The add-new-card page is the access card entrance these pages go back to.
    public static void jumpToEntrance(Activity activity) { jumpToEntranceInOOBE(activity); }
    /**
     * Another alias with the same behaviour.
     */
    public static void jump(Activity activity) { jumpToEntranceInOOBE(activity); }
}
