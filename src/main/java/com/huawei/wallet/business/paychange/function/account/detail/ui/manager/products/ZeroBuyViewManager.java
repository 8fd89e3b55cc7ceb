/*
 * Drives the zero-buy product tile in the product list: it draws the tile from the stored sign
 * status and encrypted margin, refreshes that data in the background, and sends a click to the
 * bond list or to the promotion web page. refreshView chooses which background queries to start
 * and sizes countDownLatch to match: the account query (ZeroBuyViewManager$1), the pending-order
 * query ($2) and the ad query ($3) each count it down once. A click waits on the latch for up to
 * three seconds so it can act on fresh data, and it navigates even if the wait times out. The
 * account query also stores the margin and asks the list to redraw this product.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.ProductListAdapter;
import com.huawei.wallet.business.paychange.function.ad.QueryAdDataTask;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroMyBondListActivity;
import com.huawei.wallet.business.paychange.function.zero.view.SignDialogFragment;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ZeroBuyRefreshRunnable;

/**
 * 体验金产品的显示
 *
 */
public class ZeroBuyViewManager extends ProductViewManager {
    /**
     * Fragment tag used both to find and to add the sign dialog, so a repeated request finds the
     * existing dialog and adds no second one.
     */
    public static final String DIALOG_SIGN = "signDialog";

    /**
     * 是否签约了体验金产品
     */
    public boolean isSignZeroBuy;

    /**
     * 体验金H5链接
     */
    String forwordUrl;

    /**
     * 体验金详情活动介绍
     */
    String promotionBrief;

    /**
     * Strong reference used for all UI work, and most entry points return early when it is null;
     * the constructor also passes a weak reference to the base class.
     */
    CommonBaseActivity activity;

    /**
     * 用于解决刷新数据和点击事件之间的 时序问题
     * 如果刷新数据还没刷新完成，业务代码会等待一下
     */
    CountDownLatch countDownLatch;

    public ZeroBuyViewManager(WeakReference<CommonBaseActivity> mContext, CommonBaseActivity activity, ProductListManager sdkManager, String calledFrom) {
        super(mContext, sdkManager, calledFrom);
        this.activity = activity;
    }

    @Override
    public void preLoadData() {
        // Only clears the inherited first-load flag; refreshView starts the data loading.
        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }

    @Override
    public String getProductSoleIconUrl() {
        return PayChangeCloudRes.productZerobuyIcon;
    }

    @Override
    public void initProductView(View view, ProductListAdapter.ViewHolder productViewHolder, boolean isSoleStyle) {
        if (activity == null) {
            return;
        }
        // The sign status is re-read from preferences on every bind, so a value saved by the query
        // tasks shows on the next bind.
        isSignZeroBuy = PayChangeSPUtil.getInstance(activity).getBooleanValue("paychange_zerobuy_sign_status_sp", false);

        productViewHolder.productTitle.setText(R.string.paychange_zero_buy);
        productViewHolder.productTitle.setTextColor(activity.getResources().getColor(R.color.paychange_product_zerobuy_title));

        if (isSignZeroBuy) {
            view.setBackgroundResource(R.drawable.mainpage_product_zerobuy_basebg);
            if (isSoleStyle) {
                productViewHolder.productTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_14dp));
                productViewHolder.productCheckBtn.setVisibility(View.VISIBLE);
                productViewHolder.productSoleIcon.setVisibility(View.GONE);
            }
            productViewHolder.productSlogan.setVisibility(View.GONE);
            productViewHolder.productIncomeRoot.setVisibility(View.VISIBLE);
            productViewHolder.productIncome.setVisibility(View.VISIBLE);
            productViewHolder.productIncomeLabel.setVisibility(View.VISIBLE);
            // The margin is stored encrypted. When nothing has been stored yet, the default is the
            // encrypted "0.00", so decryption still yields an amount to convert from cents and
            // group by thousands.
            String ecryptZeroBond = PayChangeSPUtil.getInstance(activity).getStringValue("payChange_zerobuy_bond", CommonAegisAESManager.getInstance().encryptAegisPersistent("0.00"));
            String showZeroBond = PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(CommonAegisAESManager.getInstance().descryptAegisPersistent(ecryptZeroBond)));

            // When incomes are hidden, the inherited starText replaces the amount.
            productViewHolder.productIncome.setText(isHideIncome ? starText : showZeroBond);
            productViewHolder.productIncome.setTextColor(activity.getResources().getColor(R.color.paychange_product_zerobuy_title));
            productViewHolder.productIncomeLabel.setTextColor(activity.getResources().getColor(R.color.paychange_product_zerobuy_slogan));

            productViewHolder.productIncomeLabel.setText(R.string.paychange_zero_bond_unit);
        } else {
            view.setBackgroundResource(R.drawable.mainpage_product_zerobuy_iconbg);
            if (isSoleStyle) {
                productViewHolder.productTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.emui_text_size_body1));
                productViewHolder.productCheckBtn.setVisibility(View.GONE);
                // In sole style this replaces the icon background set a few lines above with the
                // base background.
                view.setBackgroundResource(R.drawable.mainpage_product_zerobuy_basebg);
                productViewHolder.productSoleIcon.setVisibility(View.VISIBLE);
                loadSoleProductIcon(productViewHolder.productSoleIcon);
            }
            productViewHolder.productIncomeRoot.setVisibility(View.GONE);
            productViewHolder.productSlogan.setVisibility(View.VISIBLE);
            productViewHolder.productSlogan.setTextColor(activity.getResources().getColor(R.color.paychange_product_zerobuy_slogan));
            productViewHolder.productSlogan.setText(R.string.paychange_zero_buy_benefit);
        }
    }

    @Override
    public void refreshView() {
        if (activity == null) {
            LogPayChange.info("ZeroBuyViewManager", "refreshView get null" + isSignZeroBuy, false);
            return;
        }
        // The fresh sign status picks the branch below; an account status of "-1" is handled like
        // an unsigned user.
        isSignZeroBuy = PayChangeSPUtil.getInstance(activity).getBooleanValue("paychange_zerobuy_sign_status_sp", false);
        LogPayChange.info("ZeroBuyViewManager", "refreshView isSignZeroBuy = " + isSignZeroBuy, false);
        String accountState = PayChangeAccountManage.getInstance().getAccountStatus();
        boolean isSupportPrecharge = PayChangeSPUtil.getInstance(activity).getBooleanValue("isSupportPrecharge", false);
        // Unsigned path: only the ad query runs, so the latch needs a count of one.
        if ("-1".equals(accountState) || !isSignZeroBuy) {
            // The latch is replaced before its tasks start, because each task counts down whatever
            // latch the field holds when its reply arrives.
            countDownLatch = new CountDownLatch(1);
            loadAdData();
        } else {
            boolean isNoLongerShowDialog = PayChangeSPUtil.getInstance(activity).getBooleanValue("isShowSignDialog", false);
            LogPayChange.info("ZeroBuyViewManager", "refreshView isNoLongerShowDialog = " + isNoLongerShowDialog, false);
            // Signed path: the account query always runs. The pending-order query also runs only
            // when the "isShowSignDialog" flag is false and precharge is supported, which gives a
            // count of 2; otherwise the count is 1.
            if (isNoLongerShowDialog || !isSupportPrecharge) {
                countDownLatch = new CountDownLatch(1);
            } else {
                // For example, with both queries running, the account reply moves the count from 2
                // to 1 and the record reply from 1 to 0, which releases a waiting click.
                countDownLatch = new CountDownLatch(2);
                loadPrivacySettings();
            }
            queryPrechargeAccount();
        }
    }

    @Override
    public void onProdctClickNotOpened() {
        handleProductClick();
    }

    @Override
    public void onProductClick() {
        handleProductClick();
    }
    //处理点击事件
    private void handleProductClick() {
        // Without an activity nothing can be opened, so the click is ignored.
        if (activity == null) {
            LogPayChange.info("ZeroBuyViewManager", "handleProductClick just wait a minute", false);
            return;
        }
        PayChangeBiReportUtil.reportOpenBi(activity, "ZeroBuyViewManager", PayChangeAccountManage.getInstance().getAccountBankId(), "success", "action_paychange_homepage_click_zerobuy");
        LogPayChange.info("ZeroBuyViewManager", "zerobuy product click", false);
        // The sign status is read again at click time, so it can differ from what refreshView last
        // saw.
        isSignZeroBuy = PayChangeSPUtil.getInstance(activity).getBooleanValue("paychange_zerobuy_sign_status_sp", false);
        if (isSignZeroBuy) {
            //如果已经签约了体验金产品，等待查询结束后跳转到我的体验金列表页
            LogPayChange.info("ZeroBuyViewManager", "onProductClick sp is empty need wait, begin", false);
            boolean isQueryEnd = false;
            try {
                // A null latch means refreshView has not created one yet, so the click goes ahead
                // without waiting.
                if (countDownLatch != null) {
                    // await returns true once the count reaches zero and false after three
                    // seconds; in both cases the bond list is opened.
                    isQueryEnd = countDownLatch.await(3, TimeUnit.SECONDS);
                } else {
                    LogPayChange.warn("ZeroBuyViewManager", "countDownLatch == null ", false);
                }
            } catch (InterruptedException e) {
                LogPayChange.warn("ZeroBuyViewManager", "InterruptedException ", false);
            }
            LogPayChange.info("ZeroBuyViewManager", "onProductClick sp is empty need wait, end isQueryEnd = " + isQueryEnd, false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(activity, ZeroMyBondListActivity.class);
            SafeStartActivityUtil.startActivity(activity, intent);
        } else {
            //如果没有签约，等待查询结束后跳转到H5页面
            LogPayChange.info("ZeroBuyViewManager", "No Sign onProductClick sp is empty need wait, begin", false);
            boolean isQueryEnd = false;
            try {
                if (countDownLatch != null) {
                    isQueryEnd = countDownLatch.await(3, TimeUnit.SECONDS);
                } else {
                    LogPayChange.warn("ZeroBuyViewManager", "countDownLatch == null ", false);
                }
            } catch (InterruptedException e) {
                LogPayChange.warn("ZeroBuyViewManager", "InterruptedException ", false);
            }
            LogPayChange.info("ZeroBuyViewManager", "No Sign onProductClick sp is empty need wait, end isQueryEnd = " + isQueryEnd, false);
            // Only the ad callback writes the brief and URL, so before any successful ad load both
            // are still null.
            PaychangeJumpPageUtil.getInstance().openOperationWebPage(activity, promotionBrief, forwordUrl);
        }
    }

    @Override
    public void onDestroy() {
        // Only logs; nothing here cancels tasks that have already started.
        LogPayChange.info("ZeroBuyViewManager", " onDestroy ", false);
    }

    /**
     * 查询体验金账户信息
     */
    private void queryPrechargeAccount() {
        ZeroBuyViewManager$1 productRunnable = new ZeroBuyViewManager$1(this);
        ThreadPoolManager.getInstance().execute(productRunnable);
    }

    /**
     * 查询待签约的体验金订单，有待签约订单时弹出签约对话框
     */
    private void loadPrivacySettings() {
        if (activity == null) {
            return;
        }
        LogPayChange.info("ZeroBuyViewManager", "queryWaitToSignOrder ", false);
        // This task counts the latch down once when its reply arrives, which supplies the second
        // count set in refreshView.
        ZeroBuyViewManager$2 loanOrderRunnable = new ZeroBuyViewManager$2(this);
        ThreadPoolManager.getInstance().execute(loanOrderRunnable);
    }

    /**
     * 加载体验金H5链接
     */
    private void loadAdData() {
        // The ad task takes the activity as its context and ZeroBuyViewManager$3 as its callback,
        // which fills forwordUrl and promotionBrief and releases the latch.
        QueryAdDataTask adTask = new QueryAdDataTask(activity, new ZeroBuyViewManager$3(this));
        ThreadPoolManager.getInstance().execute(adTask);
    }

    final void showSignDialog(PrechargeOrder prechargeOrder) {
        if (activity == null) {
            return;
        }
        LogPayChange.info("ZeroBuyViewManager", "createSignDialog", false);
        try {
            // Looking up the tag first stops repeated pending-order replies from stacking dialogs.
            SignDialogFragment fragment = (SignDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DIALOG_SIGN);
            if (fragment == null) {
                fragment = SignDialogFragment.newInstance(new Bundle(), prechargeOrder);
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // commitAllowingStateLoss lets the add go through after the activity has saved its
                // state, where a plain commit would throw IllegalStateException.
                transaction.add(fragment, DIALOG_SIGN).commitAllowingStateLoss();
            }
        } catch (NullPointerException e) {
            LogPayChange.info("ZeroBuyViewManager", "queryWaitToSignOrder run error", false);
        }
    }

    final void updateAccountView(CoinPrechargeAccountQueryResponse response) {
        if (activity == null) {
            return;
        }

        // The redraw is posted to the UI thread because the account reply handler calls this
        // method. The tile is rebuilt from the margin just saved to preferences rather than from
        // the response object.
        activity.runOnUiThread(new ZeroBuyRefreshRunnable(this));
    }


    public void refreshProduct() {
        LogPayChange.info("ZeroBuyViewManager", "ProductRefresh zerobuy product", false);
        // Asks the list manager to refresh only the entry named by getName().
        mManager.refreshSoleProduct(getName());
    }

    /**
     * Static entry point that lets code holding a manager reference trigger refreshProduct.
     */
    public static void refreshProductOf(ZeroBuyViewManager manager) {
        manager.refreshProduct();
    }

}
