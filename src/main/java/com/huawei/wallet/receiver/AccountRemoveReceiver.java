/*
 * Clears stored account details when an account removal broadcast arrives. Only the remove-account
 * action is handled: the receiver first polls whether an account is still logged in, up to 20
 * times with 10 ms sleeps, so roughly 200 ms at most, and acts only if none is logged in
 * afterwards. Local data is wiped only when the broadcast's userId is non-empty and either equals
 * the current account id or no current id is known. A null intent is only logged.
 */
package com.huawei.wallet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.pay.storage.prefs.PayPrefs;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.prefs.WalletPrefs;

public class AccountRemoveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogC.debug("AccountRemoveReceiver", "AccountRemoveReceiver onReceive", false);

        int i = 0;

        if (intent != null) {
            if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(intent
                    .getAction())) {
                AccountManager.getInstance();
                boolean isLogin = AccountManager.getInstance().hasLoginHWAccount(context);

                // wait briefly until the account is really logged out
                while ((isLogin) && (i < 20)) {
                    i++;
                    LogC.debug("AccountRemoveReceiver", "AccountLogoutReceiver i = " + i, false);
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException localInterruptedException) {
                        localInterruptedException.printStackTrace();
                    }
                    AccountManager.getInstance();
                    isLogin = AccountManager.getInstance().hasLoginHWAccount(context);
                }
                AccountManager.getInstance();
                if (!AccountManager.getInstance().hasLoginHWAccount(context)) {
                    String userId = intent.getStringExtra("userId");
                    String curAccountId = AccountManager.getInstance().getAccountInfo2().getUserId();

                    // userId "A" with current id "A" or an empty current id wipes the data; userId
                    // "A" with current id "B", or an empty userId, leaves everything as it is.
                    if ((!TextUtils.isEmpty(userId)) && ((userId.equals(curAccountId)) || (TextUtils.isEmpty(curAccountId)))) {
                        LogC.debug("AccountRemoveReceiver", "deal account remove ", false);

                        // Name, icon and head url are blanked; the gesture password is disabled,
                        // its prompt flag cleared, its wrong count set to zero and its path flag
                        // set to true; ecash and balance are both set to -1.
                        PayPrefs.getPreferences(context).putString("account_name", "");
                        PayPrefs.getPreferences(context).putString("account_icon", "");
                        WalletPrefs.getInstance(context).putString("account_headurl", "");
                        PayPrefs.getPreferences(context).putBoolean("gestrue_password_enable", false);
                        PayPrefs.getPreferences(context).putBoolean("getstrue_password_path_enable", true);
                        PayPrefs.getPreferences(context).putBoolean("is_prompt_set_gestrue_password", false);
                        PayPrefs.getPreferences(context).putInt("gestrue_wrong_count", 0);
                        PayPrefs.getPreferences(context).putLong("ecash",
                                Long.valueOf(-1L));
                        PayPrefs.getPreferences(context).putLong("balance",
                                Long.valueOf(-1L));
                    }
                }
            }
        } else
            LogC.error("AccountRemoveReceiver",
                    "AccountRemoveReceiver onReceive intent null.");
    }
}
