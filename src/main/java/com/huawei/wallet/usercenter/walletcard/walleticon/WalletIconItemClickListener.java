/*
 * Handles taps on the wallet top-menu icon grid. Each icon id becomes a click report, a business
 * jump record and a navigation call. onGridItemClick gates every tap: a missing Activity ends it,
 * an invalid account starts a login whose success callback clicks the tapped view again, and a tap
 * under 500 ms after the previous one is dropped. Payment, scan and default card navigate through
 * a shared WalletCardFragmentManager, while the pay-code icon starts its screen directly.
 */
package com.huawei.wallet.usercenter.walletcard.walleticon;

import android.app.Activity;
import android.view.View;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.wallet.R;
import com.huawei.wallet.bankcard.oversea.paycode.OverSeaPayCodeActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.dynamicgrid.DynamicGridView;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardFragmentManager;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletHomeBtnReportManager;
import com.huawei.wallet.view.MainActivity;

public class WalletIconItemClickListener implements DynamicGridView.OnItemClickListener {
    private Activity activity;
    private WalletCardFragmentManager fragmentManager;
    private long lastClickTime = 0;
    private View view;


    public WalletIconItemClickListener(Activity activity, View view) {
        this.fragmentManager = new WalletCardFragmentManager(activity);
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void onGridItemClick(int position, int resId) {
        // The view is found by the icon id inside the grid, so the login callback can click it
        // again later.
        View clickView = this.view.findViewById(resId);
        LogC.i("IconItemClickListener", "IconItemClickListener , onItemClick", false);
        if (this.activity == null) {
            LogC.i("IconItemClickListener", "onClickView onClickView is null", false);
        } else if (!AccountManager.getInstance().isValidAccount()) {
            LogC.i("IconItemClickListener", "onClickView but not get account Info", false);
            loginThenClick(false, clickView);
        } else if (!whetherResponseClick()) {
            LogC.i("IconItemClickListener", "whetherResponseClick is false", false);
        } else if (resId == R.id.wallet_icon_payment) {
            String btnName = this.activity.getResources().getString(R.string.wb_shua_ka);
            reportBtnClick(position, btnName);
            WalletBusinessActivityJumpUtil.startActivityWithBusinessReport(
                    "com.huawei.wallet.usercenter.walletcard.fragment.WalletCardFragment.com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            this.fragmentManager.goPayActivity();
        } else if (resId == R.id.wallet_icon_scan) {
            String btnName2 = this.activity.getResources().getString(R.string.wb_sao_yi_sao);
            reportBtnClick(position, btnName2);
            WalletBusinessActivityJumpUtil.startActivityWithBusinessReport(
                    "com.huawei.wallet.usercenter.main.home.head.ScanClickListener");
            this.fragmentManager.toScanActivity();
        } else if (resId == R.id.wallet_icon_pay_code) {
            String btnName3 = this.activity.getResources().getString(R.string.pay_code);
            reportBtnClick(position, btnName3);
            WalletBusinessActivityJumpUtil.startActivityWithBusinessReport(
                    "com.huawei.wallet.usercenter.main.home.head.PaymentCodeClickListener");
            OverSeaPayCodeActivity.start(this.activity);
        } else if (resId == R.id.wallet_icon_default_card) {
            String btnName4 = this.activity.getResources().getString(R.string.default_card);
            reportBtnClick(position, btnName4);
            WalletBusinessActivityJumpUtil
                    .startActivityWithBusinessReport("com.huawei.wallet.ui.setting.SetDefaultCardActivity");
            this.fragmentManager.toDefaultCard();
        }
    }

    /**
     * Records the time of every call, including rejected ones, so a burst of taps each under 500
     * ms apart stays blocked until a pause of 500 ms or more. Example: taps at 0, 300 and 700 ms
     * give intervals of 300 and 400, so both later taps are rejected, and a tap at 1300 ms passes.
     * Math.abs lets a tap through after the clock moves back by more than 500 ms, where a raw
     * negative interval would count as too fast.
     */
    protected boolean whetherResponseClick() {
        long currentTime = System.currentTimeMillis();
        long clickInterval = Math.abs(currentTime - this.lastClickTime);
        this.lastClickTime = currentTime;
        if (clickInterval < 500) {
            LogC.i("IconItemClickListener", "onclick last= " + clickInterval, false);
            return false;
        }
        return true;
    }

    /**
     * Skips login when the Activity is missing or finishing, since the login flow is started on
     * it.
     */
    private void loginThenClick(boolean isSwithAccount, View clickView) {
        Activity activity2 = this.activity;
        if (activity2 == null || activity2.isFinishing()) {
            LogC.i("IconItemClickListener", "activity is finishing,need not loginForInnerSDK", false);
            return;
        }
        PayAccountManager
                .loginForInnerSDK(this.activity, isSwithAccount, new WalletAccountLoginCallback(clickView, this.activity));
    }

    /**
     * Static, so it holds no reference to the listener, and on success it only clicks the stored
     * view.
     */
    static class WalletAccountLoginCallback implements AccountLoginCallback {
        View clickView;

        public WalletAccountLoginCallback(View view, Activity ac) {
            this.clickView = view;
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            View view = this.clickView;
            if (view != null) {
                // performClick fires the view's own click listener, not onGridItemClick, so what
                // happens next depends on the listener the grid set on that view.
                view.performClick();
            }
        }

        @Override
        public void onLoginError(int errorCode) {
            LogC.i("IconItemClickListener", "onLoginError", false);
        }
    }

    /**
     * Builds the event name from the grid position, so position 2 gives
     * wallet_topmenu_position_2_event, and attributes the click to MainActivity.
     */
    private void reportBtnClick(int position, String btnName) {
        LogC.i("IconItemClickListener",
                "IconItemClickListener reportWalletHomeBtnClick info = " + position + " # " + btnName, false);
        String viewName = "wallet_topmenu_position_" + position + "_event";
        WalletHomeBtnReportManager.getInstance(this.activity)
                .reportHomeBtnClick(viewName, btnName, MainActivity.class.getName());
    }
}
