/*
 * Drives one deposit product row in a multi-account product list, keyed by getBankId6(). bindView
 * fills the row from values cached for that bank, handleClick opens one of two pages chosen by the
 * cached sign status, and refreshView starts an account query through the presenter. The presenter
 * answers through showAccountInfo or showError; showAccountInfo saves the response through
 * DepositStrategy and then asks the list manager to redraw on the UI thread. A one-count latch
 * links the two paths: either callback releases it, and a click on a signed account with no cached
 * settlement rule waits on it for up to two seconds. The constructor registers with EventBus and
 * onDestroy unregisters, so onDestroy must be called for the instance to stop receiving
 * DepositActionEvent.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.homepage.Extension;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.MultiProductListAdapter;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSignEdUtil;
import com.huawei.wallet.business.paychange.function.account.rebind.event.DepositActionEvent;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositStrategy;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositAccountQueryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositProductActivity;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositAccountQueryViewInterface;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiDepositViewManager extends MultiProductViewManager implements DepositAccountQueryViewInterface {
    public static final String TAG = "MultiDepositViewManager";

    /**
     * Fallback shown as yesterday's income when nothing usable is cached for this bank.
     */
    public static final String DEFAULT_INCOME = "0.00";

    /**
     * 是否签约余额理财
     */
    public boolean isSigned;

    /**
     * Built in the constructor with this instance as its view, so query results come back through
     * showAccountInfo or showError.
     */
    public DepositAccountQueryPresenter depositPresenter;

    /**
     * Created with a count of one and never reset here, so once either query callback releases it,
     * every later wait in handleClick returns at once.
     */
    public CountDownLatch depositLatch;

    public MultiDepositViewManager(WeakReference<CommonBaseActivity> activityWeakReference,
            MultiProductListManager listManager, Extension extension) {
        super(activityWeakReference, listManager, extension);
        // Registration lets depositSignStatusChange receive events; it stays active until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        depositLatch = new CountDownLatch(1);
        depositPresenter = new DepositAccountQueryPresenter(this);
    }

    /**
     * Runs on the main thread; a sign-status change elsewhere makes the list rebind this row, so
     * bindView rereads the signed state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void depositSignStatusChange(DepositActionEvent event) {
        LogPayChange.logWarn(TAG, " depositSignStatusChange ", false);
        listManager.notifyProductChanged(getAccountKey());
    }

    @Override
    public void showError(int erroCode, String errorCodedesc) {
        LogPayChange.logDebug(TAG, "depositAccountQueryFail", false);
        // Releasing the latch on failure too lets a waiting click continue at once instead of
        // sitting out the full two-second timeout.
        if (depositLatch.getCount() == 1L) {
            depositLatch.countDown();
        }
    }

    @Override
    public void bindView(View holder, MultiProductListAdapter.ViewHolder viewHolder) {
        CommonBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Reread on every bind, so the row always follows the current cached sign state.
        isSigned = IsSignEdUtil.isDepositSigned(activity, getBankId6());
        if (!isSigned) {
            showDefaultInfo(viewHolder);
        } else {
            viewHolder.incomeRootView.setVisibility(View.VISIBLE);
            viewHolder.incomeView.setVisibility(View.VISIBLE);
            viewHolder.incomeLabelView.setVisibility(View.VISIBLE);
            // The empty check below also turns an empty stored value into 0.00, so the text never
            // shows a bare plus sign.
            String lastIncome = MutilPayChangeSPUtil.getInstance(activity)
                     .getString(getBankId6(), "payChange_deposit_last_income_sp", DEFAULT_INCOME);
            if (TextUtils.isEmpty(lastIncome)) {
                lastIncome = DEFAULT_INCOME;
            }
            viewHolder.incomeView.setTextColor(activity.getResources()
                     .getColor(R.color.wallet_revision_theme_color));
            // With hideBalance set, the asterisk placeholder replaces the amount; otherwise a plus
            // sign is put before the thousands-formatted income.
            viewHolder.incomeView.setText(hideBalance ? asteriskText
                     : "+" + PaychangeMoneyUtil.getInstance().formatThousands(lastIncome));
            String  depositSettlementRule = MutilPayChangeSPUtil.getInstance(activity)
                     .getString(getBankId6(),  "paychange_deposit_settlement_rule", "");
            // Only a cached rule of "2" switches the label to expected income; any other value,
            // including the empty default before a query has saved one, shows yesterday's
            // earnings.
            if (TextUtils.equals(depositSettlementRule, "2")) {
                viewHolder.incomeLabelView.setText(R.string.paychange_cmbc_deposit_can_expected_income);
            } else {
                viewHolder.incomeLabelView.setText(R.string.paychange_bankaccount_yesterday_earnings);
            }
        }
    }

    @Override
    public Context getContext() {
        // Can return null once the activity has been collected; showAccountInfo passes this value
        // to DepositStrategy.
        return activityRef.get();
    }

    @Override
    public void onDestroy() {
        LogPayChange.logWarn(TAG, " onDestroy ", false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleClick() {
        CommonBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        PayChangeBiReportUtil.reportOpenBi(activity, TAG, getBankId6(), "success",
                  "action_paychange_homepage_click_deposit");
        LogPayChange.logWarn(TAG, "deposit product click", false);
        // When no sign status is cached, the default "-1" matches neither branch below, and the
        // click is only logged.
        String depositSignStatus = MutilPayChangeSPUtil.getInstance(activity)
                .getString(
                        getBankId6(), "paychange_deposit_sign_status_sp",
                        "-1");
        // The balance is cached encrypted; it is decrypted here and encrypted again for each
        // intent extra.
        String balance = CommonAegisAESManager.getInstance()
                .decrypt(MutilPayChangeSPUtil.getInstance(activity)
                    .getString(getBankId6(), "payChange_balance_sp", "0.00"));
        String depositPhone = MultiPayChangeAccountManage.getInstance().getAccountMobile(
                getBankId6());
        int reason = MultiPayChangeAccountManage.getInstance().queryAccountStatus(
                getBankId6());
        String chartType = MultiPayChangeAccountManage.getInstance().getAccountType(
                getBankId6());
        if ("1".equals(depositSignStatus)) {
            // A signed account with no cached settlement rule means the query has not saved its
            // data yet. The wait blocks the calling thread for up to two seconds until
            // showAccountInfo or showError releases the latch. After a timeout or an interrupt it
            // goes on with whatever is cached.
            if (TextUtils.isEmpty(MutilPayChangeSPUtil.getInstance(activity)
                    .getString(getBankId6(), "paychange_deposit_settlement_rule", ""))) {
                LogPayChange.logWarn(TAG, "onProductClick sp is empty need wait, begin", false);
                try {
                    boolean isFinish = depositLatch.await(2, TimeUnit.SECONDS);
                    if (!isFinish) {
                        LogPayChange.logWarn(TAG, "latch await time out.", false);
                    }
                } catch (InterruptedException e) {
                    LogPayChange.logDebugPair(TAG, "InterruptedException ", false);
                }
                LogPayChange.logWarn(TAG, "onProductClick sp is empty need wait, end", false);
            }
            SafeIntent safeNewIntentDeposit = new SafeIntent(new Intent());
            // The target page for a signed account is picked per bank by DepositStrategy.
            safeNewIntentDeposit.setClass(activityRef.get(),
                    DepositStrategy.getTargetActivity(activityRef.get(), getBankId6()));
            safeNewIntentDeposit.putExtra("payChangeBundleKeyAmount", CommonAegisAESManager.getInstance().encrypt(balance));
            safeNewIntentDeposit.putExtra("bankId", getBankId6());
            safeNewIntentDeposit.putExtra("account_reason", reason);
            safeNewIntentDeposit.putExtra("payChangeBundleKeyAccountType", chartType);
            SafeStartActivityUtil.startActivity(activity, safeNewIntentDeposit);
        } else if ("0".equals(depositSignStatus)) {
            LogPayChange.logWarn(TAG, "enter open deposit", false);
            SafeIntent safeNewIntentDeposit = new SafeIntent(new Intent());
            safeNewIntentDeposit.setClass(activity, DepositProductActivity.class);
            safeNewIntentDeposit.putExtra("bankId", getBankId6());
            // Only the opening branch passes the account mobile number, encrypted like the amount.
            safeNewIntentDeposit.putExtra("upgradeBundleMobileNo", CommonAegisAESManager.getInstance().encrypt(depositPhone));
            safeNewIntentDeposit.putExtra("payChangeBundleKeyAmount", CommonAegisAESManager.getInstance().encrypt(balance));
            safeNewIntentDeposit.putExtra("account_reason", reason);
            safeNewIntentDeposit.putExtra("payChangeBundleKeyAccountType", chartType);
            // Started for a result with request code 530, so the outcome returns to the hosting
            // activity.
            SafeStartActivityUtil.startActivityForResult(activity, safeNewIntentDeposit, 530);
        } else {
            LogPayChange.logWarn(TAG, "do nothing", false);
        }
    }

    @Override
    public void markShown() {
        if (firstShow) {
            firstShow = false;
        }
    }

    @Override
    public void refreshView() {
        LogPayChange.logWarn(TAG, "refreshView", false);
        // Refreshes the signed flag, but no query is started while the account status is "-1".
        isSigned = IsSignEdUtil.isDepositSigned(activityRef.get(), getBankId6());
        String reserveFieldExpire = MultiPayChangeAccountManage.getInstance().getAccountStatus(getBankId6());
        if (!"-1".equals(reserveFieldExpire)) {
            queryDepositAccount(PhoneDeviceUtil.getUniqueDeviceId(activityRef.get()));
        }
    }

    /**
     * Name of this bank's main info manager; for example, getBankId6() returning "123456" gives
     * "123456_maininfoManagerName", and an empty ID gives the bare name.
     */
    public String getMainInfoManagerName() {
        if (TextUtils.isEmpty(getBankId6())) {
            return "maininfoManagerName";
        }
        return getBankId6() + "_maininfoManagerName";
    }

    public final void refreshDepositProduct() {
        LogPayChange.logWarn(TAG, "ProductRefresh deposit product", false);
        listManager.notifyProductChanged(getAccountKey());
        // Refreshes the main info manager as well, so it picks up the newly saved deposit data
        // alongside this row.
        listManager.refreshOtherManager(getMainInfoManagerName());
    }

    public final void refreshDepositOnUiThread() {
        Activity findDeviceActivity = activityRef.get();
        if (findDeviceActivity == null) {
            return;
        }
        // List updates touch views, so the refresh is posted to the UI thread; it is skipped once
        // the activity has been collected.
        findDeviceActivity.runOnUiThread(this::refreshDepositProduct);
    }

    public final void queryDepositAccount(String deviceId) {
        depositPresenter.queryDepositAccount(deviceId);
    }

    @Override
    public void showAccountInfo(DepositAccountQueryResponse depositAccountQueryResponse) {
        // The three saves come before the refresh and the latch release, so the rebind and any
        // waiting click read the new cached values.
        DepositStrategy.saveDepositData(getContext(), depositAccountQueryResponse, getBankId6());
        DepositStrategy.savePromotionStatus(getContext(), depositAccountQueryResponse, getBankId6());
        DepositStrategy.saveOfflineInfo(getContext(), depositAccountQueryResponse, getBankId6());
        refreshDepositOnUiThread();
        if (depositLatch.getCount() == 1L) {
            depositLatch.countDown();
        }
    }
}
