/*
 * Turns a shortcut switch on or off by adding or removing a home-screen shortcut through
 * WalletShortCutUtil, then flips the switch. A launcher intent, built at construction and shared
 * across calls, is the shortcut's target. handleIntentInfo fills in the intent's card group before
 * toggling. When a handler has been supplied through initHandler, create or delete results are
 * posted to it as messages that carry the card group.
 */
package com.huawei.wallet.accesscard.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Switch;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;

public class ConvincesettingUtil {
    public static final String ACTION = "com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SET_BIND_CARD_SUCCESS";

    public static final String LAUNCH_TYPE = "launch_type";

    public static final String CARD_GROUP = "card_group";

    public static final String TARGET_TRANSACTION_CARD_AID = "target_transaction_card_aid";

    public static final int CHECK_ACCESS_CARD_SHORTCUT_CREATE = 1260;

    public static final int CHECK_ACCESS_CARD_SHORTCUT_DELETE = 1261;

    /**
     * This intent is public and reused, so the card-group extra set by handleIntentInfo stays on
     * it for later shortcut calls.
     */
    public Intent launcherIntent;

    private Activity activity;

    private Handler handler;

    public ConvincesettingUtil(Activity activity) {
        this.activity = activity;

        initLauncherIntent();
    }

    public void initHandler(Handler handler) {
        this.handler = handler;
    }

    private void initLauncherIntent() {
        launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_DEFAULT);
        launcherIntent.setClassName("com.huawei.wallet",
            "com.huawei.nfc.carrera.ui.swipe.SwipeShortCutMiddleActivity");
        launcherIntent.addFlags(1 << 15);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Acts only when the action matches ACTION and the card_group extra is 6; a missing extra
     * reads as 0 and is ignored.
     */
    public void handleIntentInfo(SafeIntent intent, final Switch switch_button, final String cardGroup, final String simulateSecurityDomain) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        int cardGroup1 = intent.getIntExtra(CARD_GROUP, 0);
        LogC.i("ConvincesettingUtil", " action " + action, false);
        LogC.i("ConvincesettingUtil", " cardGroup " + cardGroup1, false);
        if (ACTION.equals(action) && 6 == cardGroup1) {
            launcherIntent.putExtra(CARD_GROUP, 6);
            shortcutSwitch(switch_button, cardGroup, simulateSecurityDomain, launcherIntent, R.drawable.ic_cardpackage_mys);
        }
    }


    public void shortcutSwitch(Switch switch_button, String mCardGroups, String mSecurityDomain, Intent intent, int resourceId) {
        // The switch state before toggling decides the branch: an unchecked switch adds the
        // shortcut, a checked one deletes it.
        if (!switch_button.isChecked()) {
            boolean isVersionO = com.huawei.wallet.util.WalletShortCutUtil.addShortcut(activity, mCardGroups, mSecurityDomain, intent, resourceId, false);
            // A create message is posted only when a handler exists and addShortcut returns false.
            if (handler != null && !isVersionO) {
                LogC.i("ConvincesettingUtil", "checkShortcut: not o version.", false);
                sendShortcutMessage(mCardGroups, CHECK_ACCESS_CARD_SHORTCUT_CREATE);
            } else {
                LogC.i("ConvincesettingUtil", "checkShortcut: the handler is null or is o version.", false);
            }
        } else {
            com.huawei.wallet.util.WalletShortCutUtil.deleteShortcut(activity, mCardGroups, mSecurityDomain, intent, false);
            // A delete message is posted only when a handler exists and ShortCutUtil reports that
            // shortcuts are unsupported.
            if (handler != null && !ShortCutUtil.isShortcutSupported()) {
                sendShortcutMessage(mCardGroups, CHECK_ACCESS_CARD_SHORTCUT_DELETE);
            } else {
                LogC.i("ConvincesettingUtil", "checkShortcut: the handler is null or is o version.", false);
            }
        }
        // The switch is flipped after whichever branch ran.
        switch_button.setChecked(!switch_button.isChecked());
    }

    private void sendShortcutMessage(String eSECardGroup, int tag) {
        // The message code tells the handler whether a create or a delete ran, and obj carries the
        // card group string.
        Message message = new Message();
        message.what = tag;
        message.obj = eSECardGroup;
        handler.sendMessage(message);
    }
}
