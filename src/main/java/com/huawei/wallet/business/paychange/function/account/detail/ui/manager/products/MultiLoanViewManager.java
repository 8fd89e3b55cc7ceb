/*
 * Drives the loan card in the product list. bindView reads the sign status, next repayment amount
 * and repayment date back from the loan cache. It then picks a layout by status code "1" to "5",
 * and handleClick routes a tap by the same codes. refreshView checks a stored sign flag and may
 * query the next repayment plan on a worker thread. A successful query is cached, kept in
 * repayNextPlan, and followed by a UI-thread request that makes the list manager redraw this
 * card's row, which calls bindView again. handleClick acts on the status captured by the last
 * bindView.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.homepage.Extension;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.MultiProductListAdapter;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayNextplanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanRepaymentServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;

public class MultiLoanViewManager extends MultiProductViewManager {
    /**
     * TAG
     */
    public static final String TAG = "MultiLoanViewManager";

    /**
     * Day count passed as the format argument of the "applying" description shown for status "1".
     */
    public static final int maxApplyDays = 10;

    /**
     * Null until a plan query succeeds, because it is assigned only on that path. It is handed to
     * jumpToLoanBorrow for statuses "2", "4" and "5", so those jumps may receive null.
     */
    public CoinLoanRepayNextplanQueryResponse repayNextPlan;

    /**
     * Written from two sources: the shared-preferences flag in refreshView and the loan cache in
     * bindView.
     */
    public boolean signed;

    public String status;

    /**
     * Next repayment amount as read from the cache. The bind helpers pass it to centsToYuan, so it
     * is held in cents.
     */
    public String amount;

    public String repayDate;

    /**
     * Recomputed on every bind. It chooses between showing the repayment amount with its date and
     * the fallback text for each status.
     */
    public boolean hasRepayAmount;

    public MultiLoanViewManager(WeakReference<CommonBaseActivity> weakReference,
            MultiProductListManager multiProductListManager, Extension extension) {
        super(weakReference, multiProductListManager, extension);
    }

    @Override
    public void refreshView() {
        // An account status of "-1" suppresses the plan query even when the loan is signed.
        String accountStatus = MultiPayChangeAccountManage.getInstance().getAccountStatus(getBankId6());
        // Defaults to false, so a bank with no stored sign flag never triggers a query.
        signed = MutilPayChangeSPUtil.getInstance(activityRef.get())
                .getBoolean(getBankId6(), "paychange_loan_sign_status_sp", false);
        // refreshView never redraws directly. A redraw happens only through postRefresh after a
        // successful query, so an unsigned loan leaves the card as it is.
        if (signed && !"-1".equals(accountStatus)) {
            queryRepayNextPlan();
        }
    }

    private void queryRepayNextPlan() {
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                CoinLoanRepayNextplanQueryRequest queryRequest = new CoinLoanRepayNextplanQueryRequest();
                queryRequest.setBankId(getBankId6());
                CoinLoanRepayNextplanQueryResponse repayNextPlanRsp = new CoinLoanRepaymentServiceImpl(
                        activityRef.get()).queryRepayNextPlan(queryRequest);
                // A null response or any nonzero returnCode is only logged. The cache,
                // repayNextPlan and the card are all left unchanged.
                if (repayNextPlanRsp == null || repayNextPlanRsp.returnCode != 0) {
                    LogPayChange.logWarn(TAG, "CoinLoanRepayNextplanQueryResponse fail.", false);
                    return;
                }
                // 放入缓存
                MultiLoanCacheManager.cacheNextRepayPlan(activityRef.get(), repayNextPlanRsp, getBankId6());

                repayNextPlan = repayNextPlanRsp;
                postRefresh();
            }
        };
        // Runs the network query off the UI thread through the shared thread pool.
        ThreadPoolFactory.executeByType(10010, TAG, "checkLoanRepayNextPlan",
                runnable);
    }

    /**
     * Invoked from the worker thread, so it hops to the UI thread before touching the list. If the
     * activity has already been collected, the refresh is dropped.
     */
    public final void postRefresh() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(this::refreshProduct);
    }

    @Override
    public void bindView(View view, MultiProductListAdapter.ViewHolder viewHolder) {
        CommonBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        this.signed = MultiLoanCacheManager.isLoanSigned(activity, getBankId6());
        this.status = MultiLoanCacheManager.getSignStatus(activity, getBankId6());
        this.amount = MultiLoanCacheManager.getNextRepayAmount(activity, getBankId6());
        this.repayDate = MultiLoanCacheManager.getNextRepayDate(activity, getBankId6());
        this.hasRepayAmount = !PaychangeMoneyUtil.getInstance().isZeroAmount(amount);
        bindHolderByStatus(viewHolder, activity);
    }

    @Override
    public void handleClick() {
        // Repeated taps that WalletDoubleClickUtil flags under this TAG are ignored.
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogPayChange.logDebugPair(TAG, "onClick is fast click", false);
            return;
        }
        CommonBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        handleLoanClick(activity);
    }

    private void handleLoanClick(final CommonBaseActivity activity) {
        // The click is reported before routing, so every accepted tap is reported whatever its
        // status.
        PayChangeBiReportUtil.reportOpenBi(activity, TAG, getBankId6(), "success",
                "action_paychange_homepage_click_loan");
        String signConfirmTitle = activity.getResources().getString(R.string.paychange_loan_sign_signconfirm_title);
        // Status "1" shows an in-progress result page, with maxApplyDays filled into the
        // description.
        if ("1".equals(status)) {
            PayChangeCommonUtil.startResultPageWithState(
                    activity,
                    true,
                    signConfirmTitle,
                    activity.getResources().getString(R.string.paychange_loan_sign_sign_applying),
                    activity.getResources().getString(R.string.paychange_loan_sign_sign_applying_desc_new,
                            maxApplyDays));
        } else if ("2".equals(status)) {
            // Statuses "2", "4" and "5" all open the borrow page with the last fetched plan.
            PaychangeJumpPageUtil.getInstance().jumpToLoanBorrow(activity, getBankId6(), repayNextPlan);
        } else if ("3".equals(status)) {
            // Despite its name, this holds the day count from getNextSignDays. For example, 3
            // gives isCanApply false and a failure page whose text carries 3, while 0 or less
            // opens the sign introduction page.
            int remainAmount = MultiLoanCacheManager.getNextSignDays(activity, getBankId6());
            boolean isCanApply = remainAmount <= 0;
            /*银行码*/
            String bankId = getBankId6();
            // For this single bank code, a refusal dialog is shown and the method returns before
            // the day check runs.
            if (!TextUtils.isEmpty(bankId) && TextUtils.equals("CMBC", bankId)) {
                activity.showDialogTip(
                        7,
                        null,
                        activity.getString(R.string.paychange_loan_sign_refuse_msg),
                        activity.getString(R.string.paychange_loan_sign_refuse_positive),
                        activity.getString(R.string.paychange_loan_sign_refuse_neg), false, true);
                return;
            }
            if (isCanApply) {
                PaychangeJumpPageUtil.getInstance().jumpToLoanSignIntroduceWithInfo(activity, getBankId6());
            } else {
                PayChangeCommonUtil.startResultPageWithState(
                        activity,
                        false,
                        signConfirmTitle,
                        activity.getResources().getString(R.string.paychange_loan_sign_sign_apply_fail),
                        activity.getResources().getString(R.string.paychange_loan_sign_sign_apply_fail_desc,
                                remainAmount));
            }
        } else if ("4".equals(status)) {
            PaychangeJumpPageUtil.getInstance().jumpToLoanBorrow(activity, getBankId6(), repayNextPlan);
        } else if ("5".equals(status)) {
            PaychangeJumpPageUtil.getInstance().jumpToLoanBorrow(activity, getBankId6(), repayNextPlan);
        } else {
            // Any other status, including null before the first bind, goes to the sign
            // introduction page.
            PaychangeJumpPageUtil.getInstance().jumpToLoanSignIntroduceWithInfo(activity, getBankId6());
        }
    }

    /**
     * Makes incomeView visible first, because every branch writes into it. Status strings are
     * compared with "1" to "5", so null falls through to the default.
     */
    public final void bindHolderByStatus(
            MultiProductListAdapter.ViewHolder viewHolder, CommonBaseActivity activity) {
        viewHolder.incomeView.setVisibility(View.VISIBLE);
        if ("1".equals(status)) {
            bindApplyingStatus(viewHolder);
        } else if ("2".equals(status)) {
            bindRepayDueStatus(viewHolder, activity);
        } else if ("3".equals(status)) {
            bindApplyFailedStatus(viewHolder);
        } else if ("4".equals(status)) {
            bindApprovedStatus(viewHolder, activity);
        } else if ("5".equals(status)) {
            bindFrozenOrRepayStatus(viewHolder, activity);
        } else {
            showDefaultInfo(viewHolder);
        }
    }

    /**
     * Shows only the fixed "applying" text and hides the secondary label.
     */
    public final void bindApplyingStatus(MultiProductListAdapter.ViewHolder viewHolder) {
        viewHolder.incomeRootView.setVisibility(View.VISIBLE);
        viewHolder.incomeView.setText(R.string.paychange_loan_sign_sign_applying);
        viewHolder.incomeLabelView.setVisibility(View.GONE);
    }

    public final void bindApplyFailedStatus(MultiProductListAdapter.ViewHolder viewHolder) {
        viewHolder.incomeRootView.setVisibility(View.VISIBLE);
        viewHolder.incomeView.setText(R.string.paychange_loan_sign_sign_apply_fail);
        viewHolder.incomeLabelView.setVisibility(View.GONE);
    }

    /**
     * When a repayment is due, shows the amount in yuan with the due date formatted at a zero-day
     * offset. Otherwise it shows the cached remaining amount with a "can use" label. When
     * hideBalance is set, either figure is masked with asterisks.
     */
    public final void bindRepayDueStatus(
            MultiProductListAdapter.ViewHolder viewHolder, CommonBaseActivity activity) {
        String cent2Yuan = PaychangeMoneyUtil.getInstance().centsToYuan(amount);
        viewHolder.incomeRootView.setVisibility(View.VISIBLE);
        viewHolder.incomeLabelView.setVisibility(View.VISIBLE);
        String repayTime = PaychangeDateUtil.getInstance().formatDateAfterDays(activity, repayDate, 0);

        if (hasRepayAmount) {
            viewHolder.incomeView.setText(
                    hideBalance ? activity.getString(R.string.paychange_six_asterisk) : cent2Yuan);
            viewHolder.incomeLabelView.setText(
                    activity.getResources().getString(R.string.paychange_loan_repay_play_time, repayTime));
        } else {
            String remainAmount = PaychangeMoneyUtil.getInstance().centsToYuan(
                    MultiLoanCacheManager.getRemainAmount(activityRef.get(), getBankId6()));
            viewHolder.incomeView.setText(
                    hideBalance ? activity.getString(R.string.paychange_six_asterisk) : remainAmount);
            viewHolder.incomeLabelView.setText(
                    activity.getResources().getString(R.string.paychange_loan_applay_amount_canuse));
        }
    }

    /**
     * Without a due amount, shows fixed freeze text with no balance masking, because no figure is
     * displayed. With a due amount, it renders the same amount-and-date content as
     * bindRepayDueStatus.
     */
    public final void bindFrozenOrRepayStatus(MultiProductListAdapter.ViewHolder viewHolder,
            CommonBaseActivity activity) {
        if (hasRepayAmount) {
            viewHolder.incomeRootView.setVisibility(View.VISIBLE);
            String cent2Yuan = PaychangeMoneyUtil.getInstance().centsToYuan(amount);
            String repayTime = PaychangeDateUtil.getInstance().formatDateAfterDays(activity, repayDate, 0);
            viewHolder.incomeView.setText(
                    hideBalance ? activity.getString(R.string.paychange_six_asterisk) : cent2Yuan);
            viewHolder.incomeLabelView.setVisibility(View.VISIBLE);
            viewHolder.incomeLabelView.setText(
                    activity.getResources().getString(R.string.paychange_loan_repay_play_time, repayTime));
        } else {
            viewHolder.incomeRootView.setVisibility(View.VISIBLE);
            viewHolder.incomeView.setText(activity.getResources().getString(R.string.paychange_loan_sign_freeze));
            viewHolder.incomeLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the same content as bindRepayDueStatus for both the due and not-due cases.
     */
    public final void bindApprovedStatus(MultiProductListAdapter.ViewHolder viewHolder,
            CommonBaseActivity activity) {
        viewHolder.incomeRootView.setVisibility(View.VISIBLE);
        viewHolder.incomeLabelView.setVisibility(View.VISIBLE);

        if (hasRepayAmount) {
            String cent2Yuan = PaychangeMoneyUtil.getInstance().centsToYuan(amount);
            String repayTime = PaychangeDateUtil.getInstance().formatDateAfterDays(activity, repayDate, 0);
            viewHolder.incomeView.setText(
                    hideBalance ? activity.getString(R.string.paychange_six_asterisk) : cent2Yuan);
            viewHolder.incomeLabelView.setText(
                    activity.getResources().getString(R.string.paychange_loan_repay_play_time, repayTime));
        } else {
            String remainAmount = PaychangeMoneyUtil.getInstance().centsToYuan(
                    MultiLoanCacheManager.getRemainAmount(activityRef.get(), getBankId6()));
            viewHolder.incomeView.setText(
                    hideBalance ? activity.getString(R.string.paychange_six_asterisk) : remainAmount);
            viewHolder.incomeLabelView.setText(
                    activity.getResources().getString(R.string.paychange_loan_applay_amount_canuse));
        }
    }

    /**
     * The loan card records nothing when shown.
     */
    @Override
    public void markShown() {

    }

    /**
     * Nothing is released for the loan card.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * 刷新
     */
    public final void refreshProduct() {
        // The list manager looks up this card by account key and redraws only its row. Nothing
        // happens if the adapter is not set up yet.
        listManager.notifyProductChanged(getAccountKey());
    }

}
