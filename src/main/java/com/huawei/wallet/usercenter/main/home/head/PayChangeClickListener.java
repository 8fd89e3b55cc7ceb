/*
 * Handles a tap on the home page change/balance entry. A logged-in user is sent to the balance
 * screen and anyone else to the tourist login flow. After the balance activity starts, two
 * analytics events and a jump report are sent.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.content.Context;
import android.view.View;

import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.walletmain.R;

public class PayChangeClickListener extends WalletClickListener {
    public static final String TAG = "PayChangeClickListener";

    public PayChangeClickListener(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return "PayChangeClickListener";
    }

    @Override
    public void onViewClick(View v) {
        LogC.infoWithFlag("PayChangeClickListener", "onClickItem", false);
        // isAccountLogin gets context before jumpToBalance null-checks it.
        if (AccountManager.getInstance().isAccountLogin(this.context)) {
            jumpToBalance();
        } else {
            LoginAccountUtil.touristLogin(this.context, "PayChangeClickListener");
        }
    }

    /**
     * Returns without navigating or reporting when no context is held. The balance page is started
     * through the router with "wallet_home" as its source, and the events are built only
     * afterwards. The click is reported as position 3 with the localized balance label as event
     * name, and the "eventid_change" event carries that name in each of its result fields.
     */
    public void jumpToBalance() {
        if (null == this.context) {
            LogC.errorWithFlagRaw("PayChangeClickListener", "toBalanceActivity(),null == context", false);
            return;
        }
        Router.getRouterPetalPayManager(this.context).startBalanceActivity(this.context, "wallet_home");
        String eventName = this.context.getResources().getString(R.string.hwpay_balance);
        HomeTopFunctionAnalyticsUtil.reportWalletHomeBtnClick(this.context, 3, eventName, "");
        String eventid = "eventid_change";
        HomeTopFunctionAnalyticsUtil.reportEventInfo(HomeTopFunctionAnalyticsUtil.buildEvent("eventid_change", "", 10),
                "eventResult_" + eventName, 0, "", "eventResultDes_" + eventName, "sceneResult_" + eventName);
        WalletBusinessActivityJumpUtil.reportJump("com.huawei.wallet.usercenter.main.home.head.PayChangeClickListener");
        LogC.infoWithFlag("PayChangeClickListener", "toBalanceActivity click position # name # eventId : 3 # " + eventName + " # " + eventid, false);
    }
}
