package com.huawei.wallet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.pay.storage.prefs.PayPrefs;
import com.huawei.wallet.account.util.AccountUtil;
import com.huawei.wallet.logging.util.HwLog;
import com.huawei.wallet.storage.prefs.WalletPrefs;

public class AccountRemoveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HwLog.debug("AccountRemoveReceiver", "AccountRemoveReceiver onReceive", false);

        int i = 0;

        if (intent != null) {
            if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(intent
                    .getAction())) {
                AccountUtil.getAccountManager();
                boolean isLogin = AccountUtil.hasLoginHWAccount(context);

                // wait briefly until the account is really logged out
                while ((isLogin) && (i < 20)) {
                    i++;
                    HwLog.debug("AccountRemoveReceiver", "AccountLogoutReceiver i = " + i, false);
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException localInterruptedException) {
                        localInterruptedException.printStackTrace();
                    }
                    AccountUtil.getAccountManager();
                    isLogin = AccountUtil.hasLoginHWAccount(context);
                }
                AccountUtil.getAccountManager();
                if (!AccountUtil.hasLoginHWAccount(context)) {
                    String userId = intent.getStringExtra("userId");
                    String curAccountId = AccountUtil.getAccountManager().accountInfo.userId;

                    if ((!TextUtils.isEmpty(userId)) && ((userId.equals(curAccountId)) || (TextUtils.isEmpty(curAccountId)))) {
                        HwLog.debug("AccountRemoveReceiver", "deal account remove ", false);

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
            HwLog.error("AccountRemoveReceiver",
                    "AccountRemoveReceiver onReceive intent null.");
    }
}
