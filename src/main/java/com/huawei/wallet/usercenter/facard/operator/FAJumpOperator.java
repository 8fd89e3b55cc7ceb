/*
 * Static entry points that turn a tapped shortcut into navigation. Some delegate to the
 * home-screen click listeners, others start activities through SafeStartActivityUtil, and the card
 * launch asks a card service looked up by name to open the card page. Opening the card package
 * first makes sure an account is signed in and has wallet info, starting a wallet info query when
 * it has none, and then starts the package activity without waiting. No state is kept between
 * calls.
 */
package com.huawei.wallet.usercenter.facard.operator;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.wallet.business.financialapi.api.IHuaweiCardService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.ui.balance.ThirdInvokeActivity;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.usercenter.main.home.head.KeyClickListener;
import com.huawei.wallet.usercenter.main.home.head.PayClickListener;
import com.huawei.wallet.usercenter.main.home.head.TrafficCardClickListener;
import com.huawei.wallet.usercenter.main.home.message.MessageListActivity;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class FAJumpOperator {
    /**
     * Channel and campaign values sent by openHuaweiCard. That method repeats the first two as
     * literals, so both places must change together.
     */
    public static final String ACTIVITY_CODE = "202204170812";
    public static final String CHANNEL_ID = "5";
    public static final String MAIN_CHANNEL = "walletFa";
    public static final String SUB_CHANNEL = "faHuaweiCardButton";
    public static final String TAG = "FAJumpOperator";

    public static void checkLoginAndOpenWallet(Activity activity) {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // A missing account, a null user ID and an empty user ID all count as signed out and start
        // an interactive login.
        if (accountInfo == null || accountInfo.getUserId() == null || "".equals(accountInfo.getUserId())) {
            AccountManager.getInstance().login(activity, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo loginInfo) {
                    // After a successful login, the wallet info query runs only when nothing is
                    // cached for the new user ID. An existing entry means no further action.
                    if (WalletInfoManager.getInstance().getWalletInfo(loginInfo.getUserId()) == null) {
                        FAJumpOperator.jumpWalletPage();
                    }
                }

                @Override
                public void onLoginError(int errorCode) {

                }
            });
        } else if (WalletInfoManager.getInstance().getWalletInfo(accountInfo.getUserId()) == null) {
            launchWalletPage();
        }
    }

    public static void jumpToKeyCard(Activity activity) {
        new KeyClickListener(activity).handleClick(false);
    }

    public static void jumpToMessageList(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MessageListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
    }

    public static void jumpToPay(Activity activity) {
        new PayClickListener(activity).handlePayClick();
    }

    public static void jumpToTrafficCard(Activity activity) {
        new TrafficCardClickListener(activity).onTrafficClick();
    }

    public static void jumpWalletPage() {
        launchWalletPage();
    }

    public static void launchWalletPage() {
        // Requests wallet info for the current user ID, passing the fixed numeric arguments
        // through to WalletInfoManager unchanged.
        WalletInfoManager.getInstance().queryWalletInfo(AccountManager.getInstance().getUserId(), 17408, null, 0, 0, true);
    }

    public static void openCardPackage(Activity activity) {
        // Login and the wallet query finish asynchronously, so the card package activity starts
        // right away rather than after them. The click is then reported under card_package.
        checkLoginAndOpenWallet(activity);
        Intent intent = new Intent(activity, CardPackageActivity.class);
        intent.addFlags(335544320);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
        WalletHomeAnalyticsUtil.reportClick(activity, "card_package");
    }

    public static void openHuaweiCard(Activity activity) {
        LogC.i(TAG, "jump to open huaweiCard");
        Map<String, String> params = new HashMap<>();
        params.put("action", "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD");
        params.put("channel", "5");
        params.put("activityCode", "202204170812");
        params.put("mainChannel", MAIN_CHANNEL);
        params.put("subChannel", SUB_CHANNEL);
        // The card service is resolved by module name and interface on every call. After the open
        // request, a caller of type ThirdInvokeActivity is finished, while any other caller stays
        // open.
        ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class).openHuaweiCard(activity, params);
        if (activity instanceof ThirdInvokeActivity) {
            activity.finish();
        }
    }

    public static void openHuaweiCardFromFaCard(Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD");
        params.put("channel", "5");
        // Differs from openHuaweiCard in activity code and sub channel, and adds a sourceid entry
        // with the value fromFaCard.
        params.put("activityCode", "202110301130");
        params.put("mainChannel", "walletFa");
        params.put("subChannel", "faCardButton");
        params.put("sourceid", "fromFaCard");
        ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class).openHuaweiCard(activity, params);
        if (activity instanceof ThirdInvokeActivity) {
            activity.finish();
        }
    }
}
