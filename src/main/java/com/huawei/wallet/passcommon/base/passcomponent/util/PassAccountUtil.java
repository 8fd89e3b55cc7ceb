/*
 * Makes sure an account user id is present before pass work goes on. syncAccountByUserId either
 * starts an account login with the given callback or, when a user id already exists, reports
 * success at once. waitForAccountUserId instead triggers PassUtil.loginAccount and blocks the
 * calling thread while polling for the id.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;

public class PassAccountUtil {
    public static final String TAG = "PassAccountUtil";

    public static void syncAccountByUserId(Context context, AccountLoginCallback accountLoginCallback) {
        LogC.info(TAG, "syncAccountByUserId enter", false);
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
            LogC.info(TAG, " asycAccountByUserId userId is null", false);
            // With no user id, the callback is handed to the login call, and this method returns
            // without waiting for the result.
            AccountManager.getInstance().loginHWAccountWithFlag(context, accountLoginCallback, true);
        } else {
            LogC.info(TAG, " asycAccountByUserId userId is success", false);
            // The callback receives a newly constructed AccountInfo, not the instance held by
            // AccountManager.
            accountLoginCallback.onLoginSuccess(new AccountInfo());
        }
        LogC.info(TAG, "syncAccountByUserId end", false);
    }

    public static boolean waitForAccountUserId(Context context) {
        LogC.info(TAG, "asycAccountByUserId enter", false);
        int i = 0;
        // The first read uses getCurrentUserId with the shared app context, while the poll below
        // reads getAccountInfo().getUserId(); a non-empty first read skips the login and returns
        // true.
        String currentUserId = AccountManager.getInstance().getCurrentUserId(BaseCommonContext.getContext());
        if (TextUtils.isEmpty(currentUserId)) {
            LogC.info(TAG, " asycAccountByUserId userId is null", false);
            PassUtil.loginAccount(context);
            // poll up to 20 times, 50 ms apart, for the user id to become available
            while (i < 20 && TextUtils.isEmpty(currentUserId)) {
                i++;
                try {
                    // Twenty tries at 50 ms each block for about one second at most; an interrupt
                    // is logged and still counts as a try.
                    Thread.sleep(50);
                    currentUserId = AccountManager.getInstance().getAccountInfo().getUserId();
                } catch (InterruptedException e) {
                    LogC.warn(TAG, "PassAccountUtil userId InterruptedException ", false);
                }
            }
            // Returns false only when the id is still empty after every try.
            if (TextUtils.isEmpty(currentUserId)) {
                LogC.info(TAG, "asycAccountByUserId userId is null", false);
                return false;
            }
        }
        LogC.info(TAG, "asycAccountByUserId end", false);
        return true;
    }
}
