/*
 * Provides the deposit product entry in the home page product list. It draws a signed or unsigned
 * card, runs a background deposit account query, and routes taps to the deposit screens. Sign
 * status, settlement rule and last income are all read from preferences. The query updates those
 * preferences through DepositStrategy and then asks the list to redraw this product on the UI
 * thread. A one-shot CountDownLatch links refreshView to onProductClick, letting a signed user's
 * tap wait briefly for the first query when no settlement rule is saved yet. The instance listens
 * on the default EventBus from construction until onDestroy and redraws itself when a
 * DepositActionEvent arrives.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.ProductListAdapter;
import com.huawei.wallet.business.paychange.function.account.rebind.event.DepositActionEvent;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositStrategy;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositProductActivity;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.business.paychange.function.util.PayChangeMessageEvent;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepositViewManager extends ProductViewManager {
    // Released once the first deposit account query has finished, or when no query is started
    private CountDownLatch countDownLatch;
    /**
     * True only when the stored sign status equals "1". initProductView and refreshView both set
     * it again.
     */
    public boolean isSignDeposit;

    @Override
    public void preLoadData() {
        // Only clears the first-load flag; no data is fetched here.
        if (this.isFirstLoad) {
            this.isFirstLoad = false;
        }
    }

    public DepositViewManager(WeakReference<CommonBaseActivity> activityRef, ProductListManager productListManager, String name) {
        super(activityRef, productListManager, name);
        // Registration starts here, so onDestroy must run to unregister; otherwise the bus keeps
        // this instance subscribed.
        EventBus.getDefault().register(this);
        // With a count of 1, a single countDown from refreshView or from the first finished query
        // opens it for good.
        this.countDownLatch = new CountDownLatch(1);
    }

    @Override
    public String getProductSoleIconUrl() {
        return PayChangeCloudRes.productDepositIcon;
    }

    @Override
    public void initProductView(View view, ProductListAdapter.ViewHolder holder, boolean showProductTitle) {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity != null) {
            boolean signed = false;
            // A missing status reads as "-1", so a user with no stored status gets the unsigned
            // card.
            if (TextUtils.equals(PayChangeSPUtil.getInstance(this.mActivityRef.get()).getStringValue("paychange_deposit_sign_status_sp", "-1"), "1")) {
                signed = true;
            }
            this.isSignDeposit = signed;
            holder.productTitle.setText(activity.getResources().getString(R.string.paychange_deposit_title));
            holder.productTitle.setTextColor(activity.getResources().getColor(R.color.paychange_product_deposit_title));
            if (this.isSignDeposit) {
                view.setBackgroundResource(R.drawable.mainpage_product_deposit_basebg);
                // With a title shown, the signed card uses 14dp title text and shows the check
                // button instead of the sole product icon.
                if (showProductTitle) {
                    holder.productTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14dp));
                    holder.productCheckBtn.setVisibility(View.VISIBLE);
                    holder.productSoleIcon.setVisibility(View.GONE);
                }
                holder.productSlogan.setVisibility(View.GONE);
                holder.productIncomeRoot.setVisibility(View.VISIBLE);
                holder.productIncome.setVisibility(View.VISIBLE);
                holder.productIncomeLabel.setVisibility(View.VISIBLE);
                // The last income is stored encrypted. It is shown decrypted, or as the star text
                // when income is hidden.
                String dipositIncome = CommonAegisAESManager.getInstance().descryptAegisPersistent(PayChangeSPUtil.getInstance(this.mActivityRef.get()).getStringValue("payChange_deposit_last_income_sp", "0.00"));
                holder.productIncome.setText(this.isHideIncome ? this.starText : dipositIncome);
                holder.productIncome.setTextColor(activity.getResources().getColor(R.color.paychange_product_deposit_title));
                holder.productIncomeLabel.setTextColor(activity.getResources().getColor(R.color.paychange_product_deposit_slogan));
                // Settlement rule "2" labels the amount as expected income. Any other value,
                // including the empty default before a query has saved one, labels it as
                // yesterday's earnings.
                if (TextUtils.equals(PayChangeSPUtil.getInstance(this.mActivityRef.get()).getStringValue("paychange_deposit_settlement_rule", ""), "2")) {
                    holder.productIncomeLabel.setText(R.string.paychange_cmbc_deposit_expected_income);
                } else {
                    holder.productIncomeLabel.setText(R.string.paychange_exchange_yesterday_earnings);
                }
            } else {
                // The unsigned card starts on the icon background. With a title shown, it switches
                // to the base background and the sole icon is shown and loaded.
                view.setBackgroundResource(R.drawable.mainpage_product_deposit_iconbg);
                if (showProductTitle) {
                    holder.productTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.emui_text_size_body1));
                    holder.productCheckBtn.setVisibility(View.GONE);
                    view.setBackgroundResource(R.drawable.mainpage_product_deposit_basebg);
                    holder.productSoleIcon.setVisibility(View.VISIBLE);
                    loadSoleProductIcon(holder.productSoleIcon);
                }
                holder.productIncomeRoot.setVisibility(View.GONE);
                holder.productSlogan.setVisibility(View.VISIBLE);
                holder.productSlogan.setTextColor(activity.getResources().getColor(R.color.paychange_product_deposit_slogan));
                holder.productSlogan.setText(R.string.paychange_home_deposit_slogan_new);
            }
        }
    }

    @Override
    public void refreshView() {
        LogPayChange.info("DepositViewManager", "refreshView", false);
        // Sign status is read again here so isSignDeposit is current before the card is redrawn.
        this.isSignDeposit = TextUtils.equals(PayChangeSPUtil.getInstance(this.mActivityRef.get()).getStringValue("paychange_deposit_sign_status_sp", "-1"), "1");
        // An account status of "-1" counts as no account. Any other value, including null, starts
        // a query.
        boolean isAccountCreat = !"-1".equals(PayChangeAccountManage.getInstance().getAccountStatus());
        if (isAccountCreat) {
            // The query runs on the thread pool and releases the latch itself when it ends,
            // whether it succeeds or fails.
            queryDepositAccount(PhoneDeviceUtil.getUDID(this.mActivityRef.get()));
        } else {
            // No query will release the latch, so release it here
            this.countDownLatch.countDown();
        }
    }

    @Override
    public void onProdctClickNotOpened() {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity != null) {
            // Reports with an empty bank id and "0" as the result, unlike the BI report in
            // onProductClick.
            PayChangeBiReportUtil.reportOpenBi(activity, "DepositViewManager", "", "0", "action_paychange_unopened_click_deposit");
            LogPayChange.info("DepositViewManager", "enter open deposit", false);
            SafeIntent intent = new SafeIntent(new Intent());
            // Opens the same screen as the status "0" path of onProductClick, but with
            // account_is_open false and no account extras.
            intent.setClass(activity, DepositProductActivity.class);
            intent.putExtra("account_is_open", false);
            SafeStartActivityUtil.startActivity(activity, intent);
        }
    }

    @Override
    public void onProductClick() {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity != null) {
            PayChangeBiReportUtil.reportOpenBi(this.mActivityRef.get(), "DepositViewManager", PayChangeAccountManage.getInstance().getAccountBankId(), "success", "action_paychange_homepage_click_deposit");
            LogPayChange.info("DepositViewManager", "deposit product click", false);
            // Status "1" opens the signed deposit screen and "0" starts the signing flow. Anything
            // else, including the "-1" default, only logs.
            String signStatus = PayChangeSPUtil.getInstance(this.mActivityRef.get()).getStringValue("paychange_deposit_sign_status_sp", "-1");
            // The balance is decrypted here and then encrypted again for each intent extra.
            String balance = CommonAegisAESManager.getInstance().descryptAegisPersistent(PayChangeSPUtil.getInstance(this.mActivityRef.get()).getStringValue("payChange_balance_sp", "0.00"));
            String accountBankId = PayChangeAccountManage.getInstance().getAccountBankId();
            String phoneNo = PayChangeAccountManage.getInstance().getAccountMobile();
            int accountReason = PayChangeAccountManage.getInstance().queryAccountStatus();
            String accountType = PayChangeAccountManage.getInstance().getAccountType();
            SafeIntent intent;
            if ("1".equals(signStatus)) {
                // The settlement rule is saved by the deposit query; wait for it if missing
                if (TextUtils.isEmpty(PayChangeSPUtil.getInstance(activity).getStringValue("paychange_deposit_settlement_rule", ""))) {
                    LogPayChange.info("DepositViewManager", "onProductClick sp is empty need wait, begin", false);
                    try {
                        // Blocks the calling thread for up to 2 seconds until the first query
                        // finishes, whether it succeeded or failed. Later clicks pass straight
                        // through because the count stays at zero. On timeout or interrupt the
                        // click continues without the rule.
                        this.countDownLatch.await(2, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        LogPayChange.warn("DepositViewManager", "InterruptedException ", false);
                    }
                    LogPayChange.info("DepositViewManager", "onProductClick sp is empty need wait, end", false);
                }
                intent = new SafeIntent(new Intent());
                // DepositStrategy picks the target screen from the account's bank id.
                intent.setClass(this.mActivityRef.get(), DepositStrategy.getTargetActivity(this.mActivityRef.get(), accountBankId));
                intent.putExtra("payChangeBundleKeyAmount", CommonAegisAESManager.getInstance().encryptAegisPersistent(balance));
                intent.putExtra("accountCreateBankId", accountBankId);
                intent.putExtra("account_reason", accountReason);
                intent.putExtra("payChangeBundleKeyAccountType", accountType);
                SafeStartActivityUtil.startActivity(activity, intent);
            } else if ("0".equals(signStatus)) {
                LogPayChange.info("DepositViewManager", "enter open deposit", false);
                intent = new SafeIntent(new Intent());
                intent.setClass(this.mActivityRef.get(), DepositProductActivity.class);
                intent.putExtra("accountCreateBankId", accountBankId);
                intent.putExtra("upgradeBundleMobileNo", CommonAegisAESManager.getInstance().encryptAegisPersistent(phoneNo));
                intent.putExtra("payChangeBundleKeyAmount", CommonAegisAESManager.getInstance().encryptAegisPersistent(balance));
                intent.putExtra("account_reason", accountReason);
                intent.putExtra("payChangeBundleKeyAccountType", accountType);
                // Started for a result with request code 530, so the result goes back to the
                // activity rather than to this manager.
                SafeStartActivityUtil.startActivityForResult(activity, intent, 530);
            } else {
                LogPayChange.info("DepositViewManager", "do nothing", false);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so no runOnUiThread is needed here, unlike
     * onDepositQueried.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void depositSignStatusChange(DepositActionEvent event) {
        LogPayChange.info("DepositViewManager", " depositSignStatusChange ", false);
        this.mManager.refreshSoleProduct(getName());
    }

    @Override
    public void onDestroy() {
        LogPayChange.info("DepositViewManager", " onDestroy ", false);
        // Only unregisters; the latch and any running query are left alone.
        EventBus.getDefault().unregister(this);
    }

    private void queryDepositAccount(final String deviceId) {
        // The network call runs off the UI thread, and every result is saved to preferences before
        // the UI is asked to redraw.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DepositAccountQueryRequest request = new DepositAccountQueryRequest();
                request.setDeviceId(deviceId);
                DepositServiceImpl depositService = new DepositServiceImpl(DepositViewManager.this.mActivityRef.get());
                DepositAccountQueryResponse response = depositService.queryDepositAccount(request);
                // A null response is turned into code -99 so it takes the failure path, which
                // still releases the latch.
                if (response == null) {
                    response = new DepositAccountQueryResponse();
                    response.returnCode = -99;
                }
                // Only code 0 saves deposit data, promotion status and offline info under the
                // current bank id. initProductView and onProductClick later read that saved data
                // from preferences.
                if (response.returnCode == 0) {
                    DepositStrategy.saveDepositData(DepositViewManager.this.mActivityRef.get(), response,
                        PayChangeAccountManage.getInstance().getAccountBankId());
                    DepositStrategy.savePromotionStatus(DepositViewManager.this.mActivityRef.get(), response,
                        PayChangeAccountManage.getInstance().getAccountBankId());
                    DepositStrategy.saveOfflineInfo(DepositViewManager.this.mActivityRef.get(), response,
                        PayChangeAccountManage.getInstance().getAccountBankId());
                    // The notice refresh event is posted only after all three saves have finished.
                    EventBus.getDefault().post(new PayChangeMessageEvent("PAYCHANGE_DEPOSIT_NOTICE_REFLESH"));
                    DepositViewManager.this.onDepositQueried(response);
                } else {
                    LogPayChange.info("DepositViewManager", "queryDeposit fail.", false);
                }
                // Counting down only at count 1 limits the release to the first finished query;
                // later queries see 0 and skip it. The logged number is the count before release,
                // so the first query logs 1 and later ones log 0.
                long countDownCount = DepositViewManager.this.countDownLatch.getCount();
                if (1 == countDownCount) {
                    DepositViewManager.this.countDownLatch.countDown();
                }
                LogPayChange.info("DepositViewManager", "queryDeposit countDownLatch count is " + countDownCount, false);
            }
        });
    }

    private void onDepositQueried(DepositAccountQueryResponse response) {
        // Skips the redraw when the activity is gone. Otherwise it hands the redraw to the UI
        // thread, since this runs on the pool thread.
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity != null) {
            activity.runOnUiThread(() -> refreshProduct());
        }
    }

    private void refreshProduct() {
        LogPayChange.info("DepositViewManager", "ProductRefresh deposit product", false);
        // Asks the product list manager to redraw only this product, found by its name.
        this.mManager.refreshSoleProduct(getName());
    }
}
