/*
 * Handles an NFC tag-discovery intent by passing it to EventDispatchManager as an identity-card
 * event, then finishes at once. When the launch intent marks it as not running in the main task,
 * it first starts a fresh copy of itself in a new, cleared task. Intents with any other action
 * only finish the activity.
 */
package com.huawei.wallet.ui.idencard.nfc;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class NfcReadCardResultActivity extends BaseReportActivity {
    public static final String EXTRA_IS_ACTIVITY_MAIN_TASK = "is_activity_main_task";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if ("android.nfc.action.TECH_DISCOVERED".equals(safeIntent.getAction())) {
            // A missing extra counts as true, so a relaunch happens only when a caller explicitly
            // sets it to false.
            if (!safeIntent.getBooleanExtra(EXTRA_IS_ACTIVITY_MAIN_TASK, true)) {
                Intent intent = new Intent();
                intent.setClass(this, NfcReadCardResultActivity.class);
                // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK. The relaunch intent carries no action,
                // so the new instance skips the NFC branch and simply finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 32768);
                SafeStartActivityUtil.startActivityPlain(this, intent);
            }
            // The original NFC intent, with its tag extras, is the event payload; it is dispatched
            // whether or not a relaunch occurred.
            EventDispatchManager.getInstance().dispatchEvent(IEventType.TYPE_NFC_IDENTIFY_CARD, safeIntent);
        }
        // Runs for every intent, so this activity never stays on screen.
        finish();
    }
}
