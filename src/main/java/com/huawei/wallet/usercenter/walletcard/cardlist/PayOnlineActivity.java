/*
 * Shows a payment-and-bill screen with four entries (bank card, bill, password-free payment, auto
 * pay), each of which opens a wallet UI through HMSWalletUiManager. On create it binds the views,
 * queries wallet info unless it is already cached with security info or the device is offline, and
 * starts an asynchronous load of supported-business flags. When that load succeeds it stores the
 * map and posts MSG_REFRESH_VIEWS to LocalHandler, which shows or hides the entries. The
 * password-free tip is rebuilt from preferences and account info on resume or after a wallet-info
 * query. needReload is set when the password-free UI returns 0, and it makes the next resume
 * re-query wallet info instead.
 */
package com.huawei.wallet.usercenter.walletcard.cardlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.IWalletUiCallback;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.bi.WalletAnalytics;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.HMSWalletUiManager;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PayOnlineActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final int DOUBLE_CLICK_INTERVAL = 500;
    /**
     * Only message code handleLocalMessage reacts to; it is posted after the supported-business
     * data arrives.
     */
    public static final int MSG_REFRESH_VIEWS = 1000;
    public static final String TAG = "PayOnlineActivity";
    public View bankCardLayout;
    public View billLayout;
    public View autoPayLayout;
    public View noPwdLayout;
    public TextView noPassTip;
    /**
     * Stays null until loadSupportBusiness succeeds, so before that the visibility checks receive
     * a null map.
     */
    public Map<String, String> supportBusinessMap;
    /**
     * Set by the password-free callback on result 0 and cleared at the end of refreshNoPassTip, so
     * onResume re-queries wallet info once per change.
     */
    public boolean needReload;
    /**
     * Created while the activity is being constructed, so its messages are handled on that
     * thread's looper; the handler holds the activity only weakly.
     */
    public LocalHandler localHandler = new LocalHandler(this);
    public long lastClickTime = 0;

    public final void openBill() {
        // The click is reported for analytics before the launch, and this entry does not go
        // through checkNetworkAvailable.
        WalletAnalytics.reportBillClick(this, mInitParams.userId);
        HMSWalletUiManager.launchWalletUi(this, 10051);
    }

    public final void openBankCard(int requestCode) {
        if (this.checkNetworkAvailable()) {
            HMSWalletUiManager.launchWalletUi(this, 10052);
        }
    }

    public final void openNoPwdPay() {
        if (this.checkNetworkAvailable()) {
            // Result 0 only marks needReload, and the refresh happens on the next onResume; any
            // other code shows a toast whose text depends on whether the network is up at that
            // moment.
            HMSWalletUiManager.launchWalletUiWithCallback(this, 10053,
                    new IWalletUiCallback() {

                        @Override
                        public void onResult(int resultCode, String data) {
                            if (resultCode == 0) {
                                needReload = true;
                            } else {
                                if (Util.isNetworkAvailable(mContext)) {
                                    ToastManager.show(mContext, R.string.hwpay_fail_to_hms);
                                } else {
                                    ToastManager.show(mContext, R.string.huaweipay_net_error_click_refresh);
                                }
                            }
                        }
                    });
        }
    }

    public final void openAutoPay() {
        HMSWalletUiManager.launchWalletUi(this, 10054);
    }

    /**
     * When offline it shows the no_network toast and returns false, so callers skip the launch.
     */
    public final boolean checkNetworkAvailable() {
        if (!Util.isNetworkAvailable(this)) {
            showToast(R.string.no_network);
            return false;
        }
        return true;
    }

    private void initData() {
        // No query when cached wallet info already has security info; when offline, nothing is
        // queried and no error is shown.
        if (hasQuerySecurityInfo()) {//已查过安全信息
            return;
        }
        if (!Util.isNetworkAvailable(this)) {//未查安全信息，未联网
            return;
        }
        requestWalletInfo();
    }

    private void requestWalletInfo() {
        // The progress dialog is closed by onWalletInfoQuerySuccess or onWalletInfoQueryFail.
        showProgress(getString(R.string.wallet_main_loading));
        queryWalletInfo(mInitParams.userId, 17152);
    }

    private boolean hasQuerySecurityInfo() {
        // Returns false when nothing is cached for this user, which makes initData query.
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(mInitParams.userId);
        if (walletInfo == null) {
            return false;
        }
        return walletInfo.hasSecurityInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        setContentView(R.layout.pay_online);
        showHead(R.string.mine_pay_and_bill);
        // initView must run before initData and loadSupportBusiness, because their callbacks touch
        // the bound views.
        initView();
        initData();
        loadSupportBusiness();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HMSWalletUiManager.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a password-free change, the tip is refreshed by the query's success callback;
        // otherwise it is rebuilt straight from stored preferences.
        if (needReload) {
            requestWalletInfo();
        } else {
            refreshNoPassTip();
        }

    }

    @Override
    public void onWalletInfoQueryFail(String resultCode) {
        super.onWalletInfoQueryFail(resultCode);
        cancelProgress();
        // checkServiceOverLoad receives the result code together with the "unobtain safe info"
        // text for its message.
        checkServiceOverLoad(resultCode, getResources().getString(R.string.unobtain_safeinfo));
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        // The tip is rebuilt from the fresh data, and that also clears needReload.
        refreshNoPassTip();
        cancelProgress();
    }

    private void initView() {
        bankCardLayout = findViewById(R.id.bank_card_layout);
        billLayout = findViewById(R.id.bill_layout);
        noPwdLayout = findViewById(R.id.no_pwd_layout);
        autoPayLayout = findViewById(R.id.auto_pay_layout);
        noPassTip = (TextView) findViewById(R.id.no_pass_tip);
        bankCardLayout.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        noPwdLayout.setOnClickListener(this);
        autoPayLayout.setOnClickListener(this);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated click within the interval is still reported to instrumentation, but no entry
        // is opened.
        if (WalletDoubleClickUtil.isDoubleClick(TAG, DOUBLE_CLICK_INTERVAL)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.bank_card_layout) {
            this.openBankCard(17);
        } else if (id == R.id.bill_layout) {
            this.openBill();
        } else if (id == R.id.no_pwd_layout) {
            this.openNoPwdPay();
        } else if (id == R.id.auto_pay_layout) {
            this.openAutoPay();
        }
        // Every handled click is reported after its action has been started.
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void loadSupportBusiness() {
        LogC.infoWithFlag(TAG, "PayOnlineActivity judgeShowSupportBusinessBtn.", false);
        // The callback's thread is not fixed here, so success only stores the map and posts a
        // message; the views are changed later by the handler.
        SupportBusinessManager.getInstance(getApplicationContext()).getSupportBusinessData(new IOverSeasCallBack() {
            @Override
            public void fail(String errorcode) {
                LogC.infoWithFlag(TAG, "PayOnlineActivity judgeShowSupportBusinessBtn failed, errCode=" + errorcode,
                        false);
            }

            @Override
            public void success(String response) {
                LogC.infoWithFlag(TAG, "PayOnlineActivity judgeShowSupportBusinessBtn success",
                        false);
                supportBusinessMap =
                        SupportBusinessManager.getInstance(getApplicationContext()).getSupportBusinessMap(response);
                localHandler.sendEmptyMessage(MSG_REFRESH_VIEWS);
            }
        });
    }

    public static class LocalHandler extends Handler {
        public WeakReference<PayOnlineActivity> activityRef;

        public LocalHandler(PayOnlineActivity activity) {
            this.activityRef = new WeakReference<PayOnlineActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayOnlineActivity activity = activityRef.get();
            // The activity may already have been collected when a late message arrives; the
            // message is then dropped.
            if (activity == null) {
                LogC.errorWithFlagRaw(TAG, "activity is null", false);
                return;
            }
            activity.handleLocalMessage(msg);
        }
    }


    private void handleLocalMessage(Message msg) {
        // All three entries are re-evaluated from the same map in one pass.
        if (msg.what == MSG_REFRESH_VIEWS) {
            updateBillVisibility();
            updateNoPwdVisibility();
            updateAutoPayVisibility();
        }

    }

    //显示免密支付限额
    public final void refreshNoPassTip() {
        // A stored "1" selects the limit text, any other value shows the "closed" text, and the
        // default is "0".
        String noPassSetting = UserCenterPreferences.getInstance(this).getString(
                "if_nopass", "0");
        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(mInitParams.userId);
        // The tip is hidden when there is no account or the account has no user id.
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getUserId())) {
            noPassTip.setVisibility(View.GONE);
        } else {
            noPassTip.setVisibility(View.VISIBLE);
            if ("1".equals(noPassSetting)) {
                long minAmount = UserCenterPreferences.getInstance(this).getLong(
                        "no_pass_limit", 0L);
                // The limit is divided by 100 with integer division, so 30050 shows as 300; a
                // limit of zero or less blanks the text but leaves the tip visible.
                if (minAmount > 0) {
                    noPassTip.setText(getString(R.string.pay_noneed_password_account_new,
                            minAmount / 100));
                } else {
                    noPassTip.setText("");
                }
            } else {
                noPassTip.setText(getString(R.string.no_pass_set_status_closed));
            }
        }
        // Cleared on every path, including calls that come from onResume.
        needReload = false;
    }

    private boolean isFunctionEnabled(String flag) {
        return WalletCardViewQueryManager.isBusinessSupported(flag, supportBusinessMap);
    }

    public final void updateBillVisibility() {
        if (isFunctionEnabled("Bill")) {
            findViewById(R.id.bill_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bill_layout).setVisibility(View.GONE);
        }

    }

    public final void updateNoPwdVisibility() {
        if (isFunctionEnabled("Pay_Verify_NOpwd")) {
            // Toggles the linearlayout_pwd_layout container, not the no_pwd_layout view that
            // receives the clicks.
            findViewById(R.id.linearlayout_pwd_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linearlayout_pwd_layout).setVisibility(View.GONE);
        }
    }

    public final void updateAutoPayVisibility() {
        if (isFunctionEnabled("Pay_Auto_Renewal")) {
            findViewById(R.id.auto_pay_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.auto_pay_layout).setVisibility(View.GONE);
        }
    }
}
