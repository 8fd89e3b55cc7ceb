/*
 * Makes sure an account user id is available before pass operations. asycIsUserIdExist starts
 * PassUtil.loginAccount when the id is empty, then polls AccountManager for it while blocking the
 * caller. syncAccountByUserId reports the outcome through a callback and starts the account login
 * only when no user id is stored.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

public class PassAccountUtil {
    /**
     * Returns true at once if the id is present on entry, or as soon as it appears. Otherwise it
     * polls up to 20 times at 50 ms intervals, about one second, and then returns false. An
     * interrupt is logged and still uses up an attempt, and that attempt skips reading the id.
     */
    public static boolean asycIsUserIdExist(Context context) {
        LogC.i("PassAccountUtil", "asycAccountByUserId enter", false);
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        int timeCount = 0;
        if (TextUtils.isEmpty(userId)) {
            LogC.i("PassAccountUtil", " asycAccountByUserId userId is null", false);
            PassUtil.loginAccount(context);
            while ((timeCount < 20) && (TextUtils.isEmpty(userId))) {
                timeCount++;
                try {
                    Thread.sleep(50L);
                    LogC.i("PassAccountUtil", "asycAccountByUserId timeCount=" + timeCount, false);
                    userId = AccountManager.getInstance().getAccountInfo().getUserId();
                } catch (InterruptedException e) {
                    LogC.e("PassAccountUtil", "PassAccountUtil userId InterruptedException ", false);
                }
            }
            if (timeCount == 20 && TextUtils.isEmpty(userId)) {
                LogC.i("PassAccountUtil", "asycAccountByUserId userId is null", false);
                return false;
            }
        }
        LogC.i("PassAccountUtil", "asycAccountByUserId end", false);
        return true;
    }

    public static void syncAccountByUserId(Context context, AccountLoginCallback accountLoginCallback) {
        LogC.i("PassAccountUtil", "syncAccountByUserId enter", false);
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogC.i("PassAccountUtil", " asycAccountByUserId userId is null", false);
            AccountManager.getInstance().loginHWAccount(context, accountLoginCallback, true);
        } else {
            LogC.i("PassAccountUtil", " asycAccountByUserId userId is success", false);
            // The callback receives a new empty AccountInfo rather than the stored account
            // information.
            accountLoginCallback.onLoginSuccess(new AccountInfo());
        }

        LogC.i("PassAccountUtil", "syncAccountByUserId end", false);
    }
}
