/*
 * Drives one fund product row in the multi-account product list, keyed by getBankId6(). bindView
 * shows yesterday's income and balance from MultiPayChangeAccountManage when the fund is
 * subscribed, and an annual-yield subtitle from the per-bank cache in every case. refreshView does
 * nothing while the account status is "-1". Otherwise, if no yield is cached, queryFinanceInfo
 * runs the account query on a pool thread, stores income, balance, lock amount and yield, then
 * posts a list refresh to the UI thread; with a cached yield it only redraws. handleClick reports
 * a BI event and opens the fund exchange page.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.homepage.Extension;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.MultiProductListAdapter;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSignEdUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceAccountRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

public class MultiFundViewManager extends MultiProductViewManager {
    public static final String TAG = "MultiFundViewManager";

    /**
     * 是否签约余额理财
     */
    public boolean isSigned;

    /**
     * Cached yield string, reread in bindView and refreshView; empty means it has not been
     * fetched, which makes refreshView query the service.
     */
    public String annualizedYield;

    public MultiFundViewManager(WeakReference<CommonBaseActivity> activityWeakReference,
                                MultiProductListManager listManager, Extension extension) {
        super(activityWeakReference, listManager, extension);
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void bindView(View holder, MultiProductListAdapter.ViewHolder viewHolder) {
        CommonBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Reread on every bind, so the row follows the current subscription state.
        isSigned = IsSignEdUtil.isFundSubscribed(activity, getBankId6());
        if (!isSigned) {
            showDefaultInfo(viewHolder);
        } else {
            viewHolder.incomeRootView.setVisibility(View.VISIBLE);
            viewHolder.incomeView.setVisibility(View.VISIBLE);
            viewHolder.incomeLabelView.setVisibility(View.VISIBLE);
            viewHolder.balanceView.setVisibility(View.VISIBLE);
            viewHolder.incomeRootView.setVisibility(View.VISIBLE);
            String lastIncome = MultiPayChangeAccountManage.getInstance().getFundLastIncome(getBankId6());
            viewHolder.incomeLabelView.setText(R.string.paychange_bankaccount_yesterday_earnings);
            viewHolder.incomeView.setTextColor(activity.getResources().getColor(R.color.wallet_revision_theme_color));
            // The hideBalance flag masks both income and balance with the same asterisk text.
            viewHolder.incomeView.setText(hideBalance ? asteriskText
                    : "+" + PaychangeMoneyUtil.getInstance().formatThousands(lastIncome));
            String balance = MultiPayChangeAccountManage.getInstance().getFundBalance(getBankId6());
            viewHolder.balanceView.setText(hideBalance ? asteriskText
                    : PaychangeMoneyUtil.getInstance().formatThousands(balance));
        }
        // The yield subtitle does not depend on subscription, so unsubscribed rows also show it
        // when a yield is cached.
        annualizedYield = MutilPayChangeSPUtil.getInstance(activity)
                .getString(getBankId6(), "payChange_fund_annualized_yield_sp", "");
        if (!TextUtils.isEmpty(annualizedYield)) {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder(
                    PaychangeNumberUtil.formatMinorUnits(annualizedYield, false));
            // The percent sign goes before the number in right-to-left layouts and after it
            // otherwise; a formatted "2.5" becomes "%2.5" or "2.5%".
            if (RtlUtil.isRtl()) {
                stringBuilder.insert(0, "%");
            } else {
                stringBuilder.append("%");
            }
            viewHolder.subtitleView.setText(activity.getString(R.string.paychange_fund_annual_desc)
                    + stringBuilder.toString());
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void handleClick() {
        CommonBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        jumpToFinancePage(activity);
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
        String reserveFieldExpire = MultiPayChangeAccountManage.getInstance()
                .getAccountStatus(getBankId6());
        // The yield is read only while the activity is alive; otherwise the last value held in the
        // field decides below.
        if (activityRef != null && activityRef.get() != null) {
            annualizedYield = MutilPayChangeSPUtil.getInstance(activityRef.get())
                    .getString(getBankId6(), "payChange_fund_annualized_yield_sp", "");
        }
        // An empty yield triggers a service query, whose success path refreshes the row itself; a
        // cached yield only needs a redraw.
        if (!"-1".equals(reserveFieldExpire)) {
            if (TextUtils.isEmpty(annualizedYield)) {
                queryFinanceInfo();
            } else {
                listManager.notifyProductChanged(getAccountKey());
            }
        }
    }

    public final void jumpToFinancePage(CommonBaseActivity activity) {
        PayChangeBiReportUtil.reportOpenBi(activity, TAG, getBankId6(), "success",
                "action_paychange_homepage_click_finance");
        PaychangeJumpPageUtil.getInstance().jumpToFundExchange(activity, getBankId6());
    }

    public final void queryFinanceInfo() {
        LogPayChange.logWarn(TAG, "queryFinanceInfo", false);
        final CommonBaseActivity currentActivity = activityRef.get();
        if (currentActivity == null) {
            return;
        }
        // Runs the blocking service call on a pool thread so it stays off the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryFinanceInfo", new WalletRunnable() {
                    @Override
                    public void run() {
                        QueryFinanceAccountRequest  queryFinanceAccountRequest = new QueryFinanceAccountRequest();
                        // The request is built from the application context and does not rely on
                        // the activity.
                        queryFinanceAccountRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getAppContext()));
                        queryFinanceAccountRequest.setBankId(getBankId6());
                        QueryFinanceAccountResponse response = PayChangeFinanceServiceImp
                                .getInstance(BaseCommonContext.getAppContext())
                                .queryFinanceAccount(queryFinanceAccountRequest);
                        // A null response becomes a non-zero code, so it takes the same path as a
                        // failed call: nothing is cached and nothing is refreshed.
                        if (response == null) {
                            response = new QueryFinanceAccountResponse();
                            response.returnCode = -99;
                        }
                        if (response.getReturnCode() == 0) {
                            MultiPayChangeAccountManage.getInstance().setLastIncome(
                                     getBankId6(), response.getLastIncome());
                            MultiPayChangeAccountManage.getInstance().setMfundBalance(
                                     getBankId6(), response.getBalance());
                            MultiPayChangeAccountManage.getInstance().setLockAmount(
                                     getBankId6(), response.getLockAmount());
                            MFundInfo mFundInfo = response.getMfundInfo();
                            // The yield is saved only when fund info is present; otherwise it
                            // stays empty, and the next refreshView queries again.
                            if (mFundInfo != null) {
                                MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext()).putString(
                                        getBankId6(), "payChange_fund_annualized_yield_sp",
                                        mFundInfo.getAnnualYield());
                            }
                            if (currentActivity == null) {
                                LogPayChange.logDebug(getTag(), "activity is null", false);
                                return;
                            }
                            // List updates must run on the UI thread; the rebind then reads the
                            // values stored just above.
                            currentActivity.runOnUiThread(this::refreshManager);
                        }
                    }

                    private void refreshManager() {
                        listManager.notifyProductChanged(getAccountKey());
                    }
                });
    }
}
