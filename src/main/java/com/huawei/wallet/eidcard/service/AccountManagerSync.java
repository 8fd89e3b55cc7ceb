/*
 * Resolves the signed-in account's user id. It returns the id AccountManager already holds or,
 * failing that, starts a login on a pool thread and blocks the caller on a CountDownLatch until a
 * callback arrives. A failed first login hands the same result slot and latch to a second login
 * attempt, which then owns the countdown. Each callback path counts the latch down once, and the
 * result is null when no login yields an id.
 */
package com.huawei.wallet.eidcard.service;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

import java.util.concurrent.CountDownLatch;

/**
 * Account manager sync utils
 *
 */
public class AccountManagerSync {
    private static final String TAG = "IDCard:ACTSync";

    /**
     * Get loginned account id.
     *
     * @param context Context
     * @return userId
     */
    public static String getAccountId(Context context) {
        String userId = AccountManager.getInstance().getUserId2();
        if (userId != null) {
            return userId;
        }
        // Reached only when no id is cached; blocks the calling thread and may return null.
        return queryAccountId(context);
    }

    /**
     * Writes into the caller's result slot and must count down on both outcomes, since
     * queryAccountId is still waiting on the same latch.
     */
    private static void loginHWAccountNeedPage(final Context context, final String[] accountId,
        final CountDownLatch downLatch) {
        AccountManager.getInstance().loginHWAccountNeedPage(context, false, new AccountLoginCallback() {
            @Override
            public void onLoginError(int code) {
                LogC.errorWithFlag(TAG, "loginHWAccountNeedPage queryAccountInfo  onLoginError:" + code, false);
                downLatch.countDown();
            }

            @Override
            public void onLoginSuccess(AccountInfo loginInfo) {
                if (loginInfo != null && loginInfo.getUserId() != null) {
                    accountId[0] = loginInfo.getUserId();
                }
                LogC.infoWithFlag(TAG, "loginHWAccountNeedPage queryAccountInfo  onLoginSuccess", false);
                downLatch.countDown();
            }
        });
    }

    private static String queryAccountId(final Context context) {
        // A one-element array lets the callbacks, which can only capture effectively final locals,
        // still hand back the id.
        final String[] accountId = new String[1];
        final CountDownLatch downLatch = new CountDownLatch(1);
        ThreadPoolFactory.executeByType(10010, TAG, "queryAccountId", new WalletRunnable() {
            @Override
            public void run() {
                AccountManager.getInstance().loginHWAccount(context, new AccountLoginCallback() {
                    @Override
                    public void onLoginError(int code) {
                        LogC.errorWithFlag(TAG, "queryAccountInfo  onLoginError:" + code, false);
                        // No countdown here: the fallback counts down, so the wait ends only after
                        // the second attempt.
                        loginHWAccountNeedPage(context, accountId, downLatch);
                    }

                    @Override
                    public void onLoginSuccess(AccountInfo loginInfo) {
                        if (loginInfo != null && loginInfo.getUserId() != null) {
                            accountId[0] = loginInfo.getUserId();
                        }
                        LogC.infoWithFlag(TAG, "queryAccountInfo  onLoginSuccess", false);
                        downLatch.countDown();
                    }
                });
            }
        });
        try {
            downLatch.await();
        } catch (InterruptedException e) {
            // On interruption the method returns whatever the slot holds at that moment, possibly
            // null.
            LogC.errorWithFlagRaw(TAG, "queryAccountInfo CountDownLatch interrupted", false);
        }
        // countDown happens-before the matching await returns, so a write made before it is
        // visible here.
        return accountId[0];
    }
}
