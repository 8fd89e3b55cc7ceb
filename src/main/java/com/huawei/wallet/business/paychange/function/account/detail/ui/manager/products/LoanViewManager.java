/*
 * Drives the loan card in the product list and routes taps on it. Each bind reads the loan sign
 * status, next repayment amount and due date from LoanCacheManager into fields. The status then
 * picks one of several card layouts, and the same fields later pick the screen a tap opens.
 * refreshView queries the next repayment plan on a pool thread when the account is signed. A
 * successful reply is cached, kept for the borrow screen, and the card is re-rendered on the UI
 * thread through the owning ProductListManager.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.ProductListAdapter;
import com.huawei.wallet.business.paychange.function.loan.common.LoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.loansign.view.LoanSignIntroduceActivity;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.loan.model.LoanSignInfo;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayNextplanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanRepaymentServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.ui.CoinLoanBorrowActivity;
import com.huawei.wallet.business.paychange.function.loan.ui.CoinLoanProductListActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoanViewManager extends ProductViewManager {
    /**
     * Cached status string that selects both the card layout and the tap route; "1" to "5" each
     * have a branch, and any other value, including null, takes the default slogan and
     * sign-introduce path.
     */
    private String loanSignStatus;

    private String nextRepayAmount;

    private String nextRepayDate;

    /**
     * True when the cached next repayment amount is not zero according to PaychangeMoneyUtil; in
     * statuses "4" and "5" it decides between repayment details and the fallback view.
     */
    private boolean hasRepayAmount;

    private boolean isLoanSigned;

    /**
     * Holds the last successful next-plan reply from queryNextRepayPlan. It stays null until a
     * query succeeds and is passed to the borrow screen either way.
     */
    private CoinLoanRepayNextplanQueryResponse nextplanResponse;

    public LoanViewManager(WeakReference<CommonBaseActivity> activityRef, ProductListManager manager, String name) {
        super(activityRef, manager, name);
    }

    @Override
    public void preLoadData() {
    }

    @Override
    public void initProductView(View itemView, ProductListAdapter.ViewHolder viewHolder, boolean isOnly) {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity == null) {
            return;
        }
        isLoanSigned = LoanCacheManager.getWhetherSignLoan(mActivityRef.get());
        loanSignStatus = LoanCacheManager.getLoanSignStatus(mActivityRef.get());
        nextRepayAmount = LoanCacheManager.getNextRepayAmout(mActivityRef.get());
        nextRepayDate = LoanCacheManager.getNextRepayDate(mActivityRef.get());
        hasRepayAmount = !PaychangeMoneyUtil.getInstance().isZeroAmount(nextRepayAmount);

        viewHolder.productTitle.setText(R.string.paychange_loan_title);
        viewHolder.productTitle.setTextColor(activity.getResources().getColor(R.color.paychange_product_loan_title));
        viewHolder.productSlogan.setTextColor(activity.getResources().getColor(R.color.paychange_product_loan_slogan));
        viewHolder.productIncome.setTextColor(activity.getResources().getColor(R.color.paychange_product_loan_title));
        viewHolder.productIncomeLabel.setTextColor(activity.getResources().getColor(R.color.paychange_product_loan_slogan));
        applyLoanStateView(itemView, viewHolder, isOnly);
    }

    @Override
    public String getProductSoleIconUrl() {
        return PayChangeCloudRes.productLoanIcon;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onProdctClickNotOpened() {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity == null) {
            return;
        }

        startProductList(activity, false);
    }

    @Override
    public void onProductClick() {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity == null) {
            return;
        }
        PayChangeBiReportUtil.reportOpenBi(this.mActivityRef.get(), "LoanViewManager", PayChangeAccountManage.getInstance().getAccountBankId(), "success", "action_paychange_homepage_click_loan");
        if ("3".equals(PayChangeAccountManage.getInstance().getAccountType())) {
            activity.showDialogTip(6, null, activity.getString(PayChangeAccountManage.getInstance().getUpgradeTipsResId(), new Object[]{activity.getString(R.string.paychange_loan_title)}), activity.getString(R.string.paychange_manage_status_upgrade), activity.getString(R.string.paychange_cancle), false, true);
            return;
        }
        String signConfirm = activity.getResources().getString(R.string.paychange_loan_sign_signconfirm_title);
        // Routing mirrors applyLoanStateView: "1" shows a result page with a fixed 10 in its
        // description, "2" and "5" open borrowing, and "4" opens borrowing only when a repayment
        // is due.
        if ("1".equals(loanSignStatus)) {
            PayChangeCommonUtil.startResultPageWithState(activity, true, signConfirm, activity.getResources().getString(R.string.paychange_loan_sign_sign_applying), activity.getResources().getString(R.string.paychange_loan_sign_sign_applying_desc_new, new Object[]{Integer.valueOf(10)}));
        } else if ("2".equals(loanSignStatus)) {
            startBorrowActivity(activity);
        } else if ("3".equals(loanSignStatus)) {
            // getNextSignDays falls back to 30 when no date is stored, so without a stored date
            // this branch shows the failure page quoting 30.
            int days = getNextSignDays();
            boolean needRedirectSignConfirm = days <= 0;
            String bankId = PayChangeAccountManage.getInstance().getAccountBankId();
            // One specific bank id always gets the refusal dialog, whatever the day count; every
            // other bank is redirected to signing once the count drops to zero or below.
            if (!TextUtils.isEmpty(bankId) && TextUtils.equals("CMBC", bankId)) {
                activity.showDialogTip(7, null, activity.getString(R.string.paychange_loan_sign_refuse_msg), activity.getString(R.string.paychange_loan_sign_refuse_positive), activity.getString(R.string.paychange_loan_sign_refuse_neg), false, true);
            } else if (needRedirectSignConfirm) {
                startSignIntroduce(activity);
            } else {
                PayChangeCommonUtil.startResultPageWithState(activity, false, signConfirm, activity.getResources().getString(R.string.paychange_loan_sign_sign_apply_fail), activity.getResources().getString(R.string.paychange_loan_sign_sign_apply_fail_desc, new Object[]{Integer.valueOf(days)}));
            }
        } else if ("4".equals(loanSignStatus)) {
            if (hasRepayAmount) {
                startBorrowActivity(activity);
            } else {
                startSignIntroduce(activity);
            }
        } else if ("5".equals(loanSignStatus)) {
            startBorrowActivity(activity);
        } else {
            startSignIntroduce(activity);
        }
    }

    /**
     * Returns the value PaychangeDateUtil computes between today, formatted as yyyy-MM-dd with
     * Locale.US so the digits and pattern match the stored string, and the stored next-sign date.
     * If no date is stored, it returns 30.
     */
    private int getNextSignDays() {
        int result = 30;
        String nextSignDataStr = PayChangeSPUtil.getInstance(mActivityRef.get()).getStringValue("paychange_loan_nextsigndate", "");
        if (!TextUtils.isEmpty(nextSignDataStr)) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String currentDate = simpleDateFormat.format(date);
            result = PaychangeDateUtil.getInstance().getDaysBetweenStrings(currentDate, nextSignDataStr);
            LogPayChange.info("LoanViewManager", "the next sign day is not null!", false);
        }
        return result;
    }

    @Override
    public void refreshView() {
        String accountStatus = PayChangeAccountManage.getInstance().getAccountStatus();
        // Signed state here comes from shared preferences, not from LoanCacheManager as in
        // initProductView.
        isLoanSigned = PayChangeSPUtil.getInstance(mActivityRef.get()).getBooleanValue("paychange_loan_sign_status_sp", false);
        if (isLoanSigned && !"-1".equals(accountStatus)) {
            queryNextRepayPlan();
        }
    }

    private void queryNextRepayPlan() {
        // The request runs off the UI thread because queryRepayNextPlan is called synchronously. A
        // null reply or a nonzero returnCode is only logged, and the cache and view stay
        // unchanged.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                CoinLoanRepayNextplanQueryRequest request = new CoinLoanRepayNextplanQueryRequest();
                CoinLoanRepayNextplanQueryResponse response = new CoinLoanRepaymentServiceImpl(mActivityRef.get()).queryRepayNextPlan(request);
                if (response == null || response.returnCode != 0) {
                    LogPayChange.info("LoanViewManager", "CoinLoanRepayNextplanQueryResponse fail.", false);
                    return;
                }
                // The reply is saved to the cache before the re-render is posted, so the next
                // initProductView reads the new amount and date.
                LoanCacheManager.saveNextRepayInfo(mActivityRef.get(), response);
                nextplanResponse = response;
                updateRepayView();
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    private void updateRepayView() {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity == null) {
            return;
        }
        // The refresh is posted to the UI thread because this runs on a pool thread. If the
        // activity is gone, nothing is refreshed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadSoleProduct();
            }
        });
    }

    private void reloadSoleProduct() {
        // The manager locates this card by the name passed to the constructor.
        this.mManager.refreshSoleProduct(getName());
    }

    /**
     * Each status branch sets background, slogan and income visibility itself, because a recycled
     * ViewHolder may keep the state of a previous layout.
     */
    private void applyLoanStateView(View itemView, ProductListAdapter.ViewHolder viewHolder, boolean isOnly) {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity == null) {
            return;
        }
        if ("1".equals(loanSignStatus)) {
            applyApplyingView(itemView, viewHolder, isOnly, activity);
        } else if ("2".equals(loanSignStatus)) {
            applyBorrowedView(itemView, viewHolder, isOnly, activity);
        } else if ("3".equals(loanSignStatus)) {
            applySloganView(itemView, viewHolder, isOnly, activity);
        } else if ("4".equals(loanSignStatus)) {
            applyRepayDateView(itemView, viewHolder, isOnly, activity);
        } else if ("5".equals(loanSignStatus)) {
            applyFrozenView(itemView, viewHolder, isOnly, activity);
        } else {
            // The default branch repeats applySloganView: slogan shown, income hidden, and in the
            // sole-card case the icon is loaded in place of the check button.
            itemView.setBackgroundResource(getLoanBackground(isOnly));
            viewHolder.productSlogan.setVisibility(View.VISIBLE);
            viewHolder.productIncomeRoot.setVisibility(View.GONE);
            viewHolder.productSlogan.setText(activity.getResources().getString(R.string.paychange_loan_slogan));
            if (isOnly) {
                viewHolder.productCheckBtn.setVisibility(View.GONE);
                viewHolder.productSoleIcon.setVisibility(View.VISIBLE);
                loadSoleProductIcon(viewHolder.productSoleIcon);
            }
        }
    }

    private int getLoanBackground(boolean isOnly) {
        // A sole card uses the base background; a card among others uses the icon background.
        return isOnly ? R.drawable.mainpage_product_loan_basebg : R.drawable.mainpage_product_loan_iconbg;
    }

    /**
     * Shows only the applying text in the income slot at 14dp, with the label and check button
     * hidden. The check button is shown only when this is the sole card.
     */
    private void applyApplyingView(final View itemView, final ProductListAdapter.ViewHolder viewHolder, boolean isOnly, CommonBaseActivity activity) {
        itemView.setBackgroundResource(R.drawable.mainpage_product_loan_basebg);
        viewHolder.productSlogan.setVisibility(View.GONE);
        viewHolder.productIncomeRoot.setVisibility(View.VISIBLE);
        viewHolder.productIncome.setText(R.string.paychange_loan_sign_sign_applying);
        viewHolder.productIncome.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14dp));
        viewHolder.productIncomeLabel.setVisibility(View.GONE);
        viewHolder.productCheckBtn.setVisibility(View.GONE);
        if (isOnly) {
            viewHolder.productTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14dp));
            itemView.setBackgroundResource(R.drawable.mainpage_product_loan_basebg);
            viewHolder.productCheckBtn.setVisibility(View.VISIBLE);
            viewHolder.productSoleIcon.setVisibility(View.GONE);
        }
    }

    private void applyBorrowedView(View itemView, ProductListAdapter.ViewHolder viewHolder, boolean isOnly, CommonBaseActivity activity) {
        // With an amount due, the card shows the next repayment and its due date, using
        // formatDateAfterDays with an offset of 0. With none, it shows the cached remaining loan
        // amount instead. Both are replaced by the six-asterisk string when isHideIncome is set.
        String zoneStr = PaychangeMoneyUtil.getInstance().centsToYuan(nextRepayAmount);
        itemView.setBackgroundResource(R.drawable.mainpage_product_loan_basebg);
        viewHolder.productSlogan.setVisibility(View.GONE);
        viewHolder.productIncomeRoot.setVisibility(View.VISIBLE);
        viewHolder.productIncomeLabel.setVisibility(View.VISIBLE);
        viewHolder.productIncome.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.paychange_text_size_20dp));
        String date = PaychangeDateUtil.getInstance().formatDateAfterDays(activity, nextRepayDate, 0);
        if (hasRepayAmount) {
            viewHolder.productIncome.setText(isHideIncome ? activity.getString(R.string.paychange_six_asterisk) : zoneStr);
            viewHolder.productIncomeLabel.setText(activity.getResources().getString(R.string.paychange_loan_repay_play_time, new Object[]{date}));
        } else {
            String canUseAmont = PaychangeMoneyUtil.getInstance().centsToYuan(LoanCacheManager.getLoanRemainAmount(this.mActivityRef.get()));
            viewHolder.productIncome.setText(isHideIncome ? activity.getString(R.string.paychange_six_asterisk) : canUseAmont);
            viewHolder.productIncomeLabel.setText(activity.getResources().getString(R.string.paychange_loan_applay_amount_canuse));
        }
        if (isOnly) {
            viewHolder.productTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14dp));
            viewHolder.productCheckBtn.setVisibility(View.VISIBLE);
            viewHolder.productSoleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Plain marketing layout, also reached by status "4" when nothing is due.
     */
    private void applySloganView(View itemView, ProductListAdapter.ViewHolder viewHolder, boolean isOnly, CommonBaseActivity activity) {
        itemView.setBackgroundResource(getLoanBackground(isOnly));
        viewHolder.productSlogan.setVisibility(View.VISIBLE);
        viewHolder.productIncomeRoot.setVisibility(View.GONE);
        viewHolder.productSlogan.setText(activity.getResources().getString(R.string.paychange_loan_slogan));
        if (isOnly) {
            viewHolder.productCheckBtn.setVisibility(View.GONE);
            viewHolder.productSoleIcon.setVisibility(View.VISIBLE);
            loadSoleProductIcon(viewHolder.productSoleIcon);
        }
    }

    private void applyRepayDateView(View itemView, ProductListAdapter.ViewHolder viewHolder, boolean isOnly, CommonBaseActivity activity) {
        // The early returns keep the due-amount layout from falling through to the slogan layout
        // below.
        if (hasRepayAmount) {
            itemView.setBackgroundResource(R.drawable.mainpage_product_loan_basebg);
            viewHolder.productSlogan.setVisibility(View.GONE);
            viewHolder.productIncomeRoot.setVisibility(View.VISIBLE);
            viewHolder.productIncomeLabel.setVisibility(View.VISIBLE);
            viewHolder.productIncome.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.paychange_text_size_20dp));
            String zoneStr = PaychangeMoneyUtil.getInstance().centsToYuan(nextRepayAmount);
            String date = PaychangeDateUtil.getInstance().formatDateAfterDays(activity, nextRepayDate, 0);
            viewHolder.productIncome.setText(isHideIncome ? activity.getString(R.string.paychange_six_asterisk) : zoneStr);
            viewHolder.productIncomeLabel.setText(activity.getResources().getString(R.string.paychange_loan_repay_play_time, new Object[]{date}));
            if (isOnly) {
                viewHolder.productTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14dp));
                viewHolder.productCheckBtn.setVisibility(View.VISIBLE);
                viewHolder.productSoleIcon.setVisibility(View.GONE);
                return;
            }
            return;
        }
        itemView.setBackgroundResource(getLoanBackground(isOnly));
        viewHolder.productIncomeRoot.setVisibility(View.GONE);
        viewHolder.productSlogan.setVisibility(View.VISIBLE);
        viewHolder.productSlogan.setText(activity.getResources().getString(R.string.paychange_loan_slogan));
        if (isOnly) {
            viewHolder.productCheckBtn.setVisibility(View.GONE);
            viewHolder.productSoleIcon.setVisibility(View.VISIBLE);
            loadSoleProductIcon(viewHolder.productSoleIcon);
        }
    }

    /**
     * A frozen loan still shows the repayment due when there is one. Otherwise the income slot
     * carries the freeze text at 14dp, with no label.
     */
    private void applyFrozenView(View itemView, ProductListAdapter.ViewHolder viewHolder, boolean isOnly, CommonBaseActivity activity) {
        if (hasRepayAmount) {
            itemView.setBackgroundResource(R.drawable.mainpage_product_loan_basebg);
            viewHolder.productSlogan.setVisibility(View.GONE);
            viewHolder.productIncomeRoot.setVisibility(View.VISIBLE);
            viewHolder.productIncome.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.paychange_text_size_20dp));
            String zoneStr = PaychangeMoneyUtil.getInstance().centsToYuan(nextRepayAmount);
            String date = PaychangeDateUtil.getInstance().formatDateAfterDays(activity, nextRepayDate, 0);
            viewHolder.productIncome.setText(isHideIncome ? activity.getString(R.string.paychange_six_asterisk) : zoneStr);
            viewHolder.productIncomeLabel.setVisibility(View.VISIBLE);
            viewHolder.productIncomeLabel.setText(activity.getResources().getString(R.string.paychange_loan_repay_play_time, new Object[]{date}));
        } else {
            itemView.setBackgroundResource(R.drawable.mainpage_product_loan_basebg);
            viewHolder.productSlogan.setVisibility(View.GONE);
            viewHolder.productIncomeRoot.setVisibility(View.VISIBLE);
            viewHolder.productIncome.setText(activity.getResources().getString(R.string.paychange_loan_sign_freeze));
            viewHolder.productIncome.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14dp));
            viewHolder.productIncomeLabel.setVisibility(View.GONE);
        }
        if (isOnly) {
            viewHolder.productTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14dp));
            viewHolder.productCheckBtn.setVisibility(View.VISIBLE);
            viewHolder.productSoleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the cached sign info, the current status string and nextplanResponse, which may be
     * null, to the borrow screen.
     */
    private void startBorrowActivity(CommonBaseActivity activity) {
        SafeIntent intent = new SafeIntent(new Intent());
        Bundle bundle = new Bundle();
        bundle.putParcelable("LoanSignInfo", LoanCacheManager.getLoanSignInfo());
        bundle.putString("LoanStatus", loanSignStatus);
        bundle.putParcelable("NextplanInfo", nextplanResponse);
        intent.putExtras(bundle);
        intent.setClass(this.mActivityRef.get(), CoinLoanBorrowActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    private void startProductList(CommonBaseActivity activity, boolean isOpenService) {
        // The BI report here sends an empty bank id and "0" as fixed values, unlike the report in
        // onProductClick.
        PayChangeBiReportUtil.reportOpenBi(activity, "LoanViewManager", "", "0", "action_paychange_unopened_click_loan");
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, CoinLoanProductListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("account_is_open", isOpenService);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    private void startSignIntroduce(CommonBaseActivity activity) {
        // Product id and brief URL stay empty strings when there is no cached sign info or it has
        // no product info.
        String productId = "";
        String briefUrl = "";
        LoanSignInfo signInfo = LoanCacheManager.getLoanSignInfo();
        LoanProductInfo productInfo;
        if (signInfo != null && (productInfo = LoanCacheManager.getLoanSignInfo().getProductInfo()) != null) {
            productId = productInfo.getProductId();
            briefUrl = productInfo.getBriefUrl();
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this.mActivityRef.get(), LoanSignIntroduceActivity.class);
        intent.putExtra("accountCreateBankId", PayChangeAccountManage.getInstance().getAccountBankId());
        // The account mobile number is encrypted with CommonAegisAESManager before it is placed in
        // the intent.
        intent.putExtra("upgradeBundleMobileNo", CommonAegisAESManager.getInstance().encryptAegisPersistent(PayChangeAccountManage.getInstance().getAccountMobile()));
        intent.putExtra("paychange_loan_product_id", productId);
        intent.putExtra("paychange_loan_product_briefurl", briefUrl);
        SafeStartActivityUtil.startActivity(activity, intent);
    }
}
