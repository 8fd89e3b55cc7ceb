/*
 * Coordinates the mine page header: the account, H-coin and center sub-managers, login, and
 * wallet-info queries. The constructor creates the H-coin manager only when the stored business
 * code is not restricted, so every H-coin path checks it for null. A successful login stores the
 * user id as the merchant key in MineInitParamManager and then asks MineWalletInfoManager for
 * wallet info, whose results go to the caller's Handler. onWalletInfoQuerySuccess and
 * onWalletInfoQueryFail react to those results. initView registers an account-state listener that
 * onDestroy removes.
 */
package com.huawei.wallet.usercenter.main.mine.head;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.usercenter.main.mine.head.account.MineAccountViewManager;
import com.huawei.wallet.usercenter.main.mine.head.hcoin.MineOverseaHcoinViewManager;
import com.huawei.wallet.usercenter.main.mine.head.hcoin.base.MineHcoinBaseViewManager;
import com.huawei.wallet.usercenter.main.mine.head.mycenter.MineCenterViewManager;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.walletmain.R;

public class MineWalletHeadViewManager {
    public static final String TAG = "MineWalletHeadViewManager";

    /**
     * Limit on client10005 failures. With 3, the first and second failures each trigger another
     * query, and the third stops retrying.
     */
    public static final int MAX_QUERY_RETRY = 3;

    public View rootView;

    public RelativeLayout accountLayout;

    public Activity activity;

    public AccountStateListener accountStateListener;

    /**
     * Counts client10005 failures since the last success. Only onWalletInfoQuerySuccess resets it
     * to zero.
     */
    public int walletInfoFailCount = 0;

    public MineHcoinBaseViewManager hcoinViewManager;

    public MineAccountViewManager accountViewManager;

    public MineCenterViewManager centerViewManager;

    /**
     * Handler saved by login, so the account-login listener can reuse it for H-coin queries. It
     * stays null until login is called, and queryHcoinInfo then does nothing.
     */
    public Handler handler;

    public MineWalletHeadViewManager(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        // An empty string is the fallback when no business code is stored. A restricted result
        // leaves hcoinViewManager null for the lifetime of this object.
        if (!OverSeasManager.getInstance(activity).isRestrictedBusiness(
            OverSeasPreferences.getInstance(activity).getString("support_business_for_code", ""))) {
            hcoinViewManager = new MineOverseaHcoinViewManager(activity, rootView);
        }
        accountViewManager = new MineAccountViewManager(activity, rootView);
        centerViewManager = new MineCenterViewManager(activity, rootView);
    }

    public void initView() {
        accountLayout = rootView.findViewById(R.id.mine_account_layout);

        if (hcoinViewManager != null) {
            hcoinViewManager.findViews();
        }
        accountViewManager.initView();
        centerViewManager.findViews();
        accountViewManager.setAccountNameText(null);
        accountViewManager.registerAccountListener();

        registerAccountState();
    }

    /**
     * login always passes isQuery false. Only the 900200 relogin path in onWalletInfoQueryFail
     * passes true.
     */
    public void login(Handler wallInfoHandler) {
        this.handler = wallInfoHandler;
        loginWithSdk(false, wallInfoHandler);
    }


    public void loginWithSdk(boolean isQuery, final Handler wallInfoHandler) {
        PayAccountManager.login(activity, isQuery, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo account) {
                LogC.info(TAG, "loginForInnerSDK onLoginSuccess", false);
                // The merchant key must be set before queryWalletInfo, because
                // MineWalletInfoManager returns early when the key is empty.
                MineInitParamManager.getInstance(activity).getInitParams().setMerchantKey(account.getUserId());
                accountViewManager.updateAccountInfo(account);
                queryWalletInfo(wallInfoHandler);
            }

            @Override
            public void onLoginError(int errorCode) {
                LogC.info(TAG, "loginForInnerSDK onLoginError,i is " + errorCode, false);
                clearLoginState();
            }
        });
    }

    public final void queryWalletInfo(final Handler wallInfoHandler) {
        obtainWalletInfo(wallInfoHandler);
    }

    public final void obtainWalletInfo(final Handler wallInfoHandler) {
        // Without an H-coin manager no wallet info is fetched, so a successful login ends here
        // when the business code is restricted.
        if (hcoinViewManager == null) {
            return;
        }

        MineWalletInfoManager.getInstance(activity).obtainWalletInfo(wallInfoHandler, 2);
    }

    public void queryHcoinInfo(final Handler wallInfoHandler) {
        if (hcoinViewManager == null) {
            LogC.info(TAG, "queryHcoinInfo hcoinViewManager is null", false);
            return;
        }

        // A null handler skips the query. This happens, for example, when an account-login event
        // arrives before login has ever stored one.
        if (wallInfoHandler != null) {
            LogC.info(TAG, "bgin to queryHcoinInfo()", false);
            MineWalletInfoManager.getInstance(activity).obtainWalletInfo(wallInfoHandler, 26);
        }
    }

    public void onDestroy() {
        if (accountViewManager != null) {
            accountViewManager.unregisterAccountListener();
        }

        // accountStateListener is non-null only after initView has called registerAccountState.
        if (accountStateListener != null) {
            unregisterAccountState();
        }
    }

    public void refreshCenter() {
        centerViewManager.loadData();
    }

    public void refreshHcoin() {
        if (hcoinViewManager != null) {
            hcoinViewManager.showPlaceholder();
        }
        centerViewManager.showLoading();
    }

    public void onWalletInfoQueryFail(String errorCode, final Handler wallInfoHandler) {

        // log in again, then query the wallet info
        if ("900200".equals(errorCode)) {
            // A successful relogin calls queryWalletInfo again, so this path is a retry of its
            // own. It neither reads nor changes walletInfoFailCount.
            loginWithSdk(true, wallInfoHandler);
        }
        // retry the query a limited number of times
        if ("client10005".equals(errorCode)) {
            walletInfoFailCount++;
            // Example: on the third consecutive failure the count becomes 3, which is not below 3.
            // No further query is made, and later failures keep incrementing without retrying
            // until a success resets the count.
            if (walletInfoFailCount < MAX_QUERY_RETRY) {
                LogC.info(TAG, "onWalletInfoQueryFail count is" + walletInfoFailCount, false);
                obtainWalletInfo(wallInfoHandler);
                return;
            }
            LogC.info(TAG, "onWalletInfoQueryFail count is max", false);
        }
    }

    public void onWalletInfoQuerySuccess() {
        LogC.info(TAG, "onWalletInfoQuerySuccess start", false);
        if (hcoinViewManager != null) {
            hcoinViewManager.refreshHcoinNum();
        }
        // Resetting here gives the next run of failures a fresh retry budget.
        walletInfoFailCount = 0;
        LogC.info(TAG, "onWalletInfoQuerySuccess end", false);
    }

    /**
     * Unlike onWalletInfoQuerySuccess, this does not reset walletInfoFailCount.
     */
    public void onWalletInfoQueryHcoinSuccess() {
        if (hcoinViewManager != null) {
            LogC.info(TAG, "onWalletInfoQueryHcoinSuccess()", false);
            hcoinViewManager.refreshHcoinNum();
        }
    }

    /**
     * The merchant key is cleared, and the head icon refreshed, only when the account manager
     * reports no login and a non-empty key is still stored.
     */
    public void clearLoginState() {
        if (!AccountManager.getInstance().isAccountLogin(activity)
            && null != MineInitParamManager.getInstance(activity).getInitParams()
            && !TextUtils.isEmpty(MineInitParamManager.getInstance(activity).getInitParams().getMerchantKey())) {
            MineInitParamManager.getInstance(activity).getInitParams().setMerchantKey(null);
            accountViewManager.setHeadIcon();
        }
    }

    public final void registerAccountState() {
        LogC.info(TAG, "registerAccountState", false);
        // A login reported from elsewhere sets the merchant key first, so the center reload and
        // the H-coin query both see the new account. Account removal is only logged.
        accountStateListener = new AccountStateListener() {
            @Override
            public void onAccountLogin(AccountInfo account) {
                LogC.info(TAG, " onAccountLogin", false);
                MineInitParamManager.getInstance(activity).getInitParams().setMerchantKey(account.getUserId());
                refreshCenter();
                queryHcoinInfo(handler);
            }

            @Override
            public void onAccountRemove() {
                LogC.info(TAG, " onAccountRemove", false);
            }
        };
        AccountManager.getInstance().registerAccountStateListener(accountStateListener);
    }

    public void updateAccountView(View view) {
        if (accountViewManager != null) {
            accountViewManager.bindIconClick(view);
            accountViewManager.setHeadIcon();
        }
    }

    public void onResume() {
        accountViewManager.bindClickListeners();
        if (hcoinViewManager != null) {
            hcoinViewManager.refreshView();
        }
        centerViewManager.setClickListeners();
    }

    public final void unregisterAccountState() {
        AccountManager.getInstance().unregisterAccountStateListener(accountStateListener);
    }

    public void updateCenterView() {
        // When the extended service is off, the whole account section is hidden, and neither
        // growth visibility nor H-coin data is updated.
        if (!ExtendServiceUtil.getInstance(activity).isExtendServiceOpen()) {
            rootView.findViewById(R.id.linear_account_layout).setVisibility(View.GONE);
            return;
        }
        if (centerViewManager != null) {
            centerViewManager.updateGrowthVisibility();
        }
        if (hcoinViewManager != null) {
            hcoinViewManager.loadData();
        }
    }
}
