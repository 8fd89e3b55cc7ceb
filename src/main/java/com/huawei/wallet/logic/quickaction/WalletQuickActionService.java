/*
 * Supplies the quick action list requested through QuickActionService for the wallet.
 * onGetQuickActions builds up to four entries, adding the NFC entry only when the NFC support
 * status equals 2. Each entry comes from createQuickAction, which wraps an explicit intent to
 * ThirdInvokeActivity in a PendingIntent. All entries share that target class and differ only in
 * their intent action, label and icon.
 */
package com.huawei.wallet.logic.quickaction;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import com.huawei.android.quickaction.ActionIcon;
import com.huawei.android.quickaction.QuickAction;
import com.huawei.android.quickaction.QuickActionService;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.List;

public class WalletQuickActionService extends QuickActionService {
    public static final String KEY_IS_FROM_FORCE_TOUCH = "key_is_from_force_touch";
    public static final String NFC_ACTION_NAME = "com.huawei.nfc.intent.action.NFC_HOME";
    public static final String BANKCARD_ACTION_NAME = "com.huawei.pay.intent.action.BANKCARD";
    public static final String HCOIN_ACTION_NAME = "com.huawei.pay.intent.action.HCOIN";
    public static final String BILL_ACTION_NAME = "com.huawei.pay.intent.action.MYBILLS";

    /**
     * Every quick action launches this one activity, which must choose its screen from the intent
     * action.
     */
    public static final String INVOKE_CLASS_NAME = "com.huawei.wallet.ui.balance.ThirdInvokeActivity";

    private static final String LOG_TAG = WalletQuickActionService.class.getSimpleName();

    @Override
    public List<QuickAction> onGetQuickActions(ComponentName componentName) {
        List<QuickAction> quickActionList = new ArrayList<QuickAction>();
        // Status 2 is the only value that adds the NFC entry; any other status leaves three
        // entries.
        int supportNfc = 2;
        if (supportNfc == NFCFragmentUtil.getNfcSupportStatus(this)) {
            quickActionList.add(createQuickAction(R.string.nfc_name, R.drawable.wallet_quickaction_nfc,
                    INVOKE_CLASS_NAME, NFC_ACTION_NAME));
        }
        // createQuickAction can return null, and that null is added to the list as is.
        quickActionList.add(createQuickAction(R.string.hwpay_hcoin, R.drawable.wallet_quickaction_hcoin,
                INVOKE_CLASS_NAME, HCOIN_ACTION_NAME));
        quickActionList.add(createQuickAction(R.string.bank_card, R.drawable.wallet_quickaction_bankcard,
                INVOKE_CLASS_NAME, BANKCARD_ACTION_NAME));
        quickActionList.add(createQuickAction(R.string.purchase_history, R.drawable.wallet_quickaction_bill,
                INVOKE_CLASS_NAME, BILL_ACTION_NAME));
        return quickActionList;
    }

    private QuickAction createQuickAction(int hint, int typeDrawable, String clsName, String act) {
        ComponentName componentName = new ComponentName(this, clsName);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // Every intent built here carries this extra set to true.
        intent.putExtra(KEY_IS_FROM_FORCE_TOUCH, true);
        // A null or empty action leaves the intent without one.
        if (!TextUtils.isEmpty(act)) {
            intent.setAction(act);
        }
        // A service has no activity task of its own, so the launch needs a new task, and any
        // existing task is cleared first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // All entries share request code 0 and flags 0; PendingIntent matching compares action and
        // component but ignores extras, so the differing actions keep each entry's PendingIntent
        // distinct.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        if (null != pendingIntent) {
            IntentSender intentSender = pendingIntent.getIntentSender();
            String hint0 = getString(hint);
            ActionIcon icon0 = ActionIcon.ˋ(this, typeDrawable);
            return new QuickAction(hint0, icon0, componentName, intentSender);
        } else {
            // On failure the class name and action are logged with an error code, and the entry
            // becomes null.
            String log = "clsName:" + clsName + " act:" + act;
            LogC.e(LOG_TAG, "PendingIntent is null", 907125103,
                    LogErrorConstant.buildErrorInfo("WalletQuickActionService.getQuickAction", log), false);
            return null;
        }
    }
}
