/*
 * Runs the zero-buy product row. refreshView starts one of two asynchronous lookups, and bindView
 * draws the row from values cached in per-bank preferences. If the account is signed and its
 * relation status is not "-1", it queries the precharge account and caches the total margin.
 * Otherwise it fetches the category banner and keeps the first promotion's forward URL. Each
 * refresh creates a latch with a count of one that the lookup's callback releases, and
 * queryFinished stops a new refresh until then. A click waits up to three seconds on that latch,
 * then opens either the bond list screen or the banner web page.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.Extension;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.util.CoinCategoryBannerCacheUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.MultiProductListAdapter;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSignEdUtil;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroModel;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroMyBondListActivity;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MultiZeroBuyViewManager extends MultiProductViewManager {
    public static final String TAG = MultiZeroBuyViewManager.class.getSimpleName();
    public boolean isSigned;
    /**
     * Replaced by a new latch with a count of one each time refreshView starts a lookup.
     * handleQueryResult or loadBannerUrl releases it, and jumpToBondList waits on it. It is null
     * until the first such refresh.
     */
    public CountDownLatch latch;
    /**
     * Strong reference to the host, kept alongside the inherited weak one; most methods here use
     * this field instead of activityRef.
     */
    public CommonBaseActivity activity;
    /**
     * Forward URL of the first zero-buy promotion, set by loadBannerUrl and opened for unsigned
     * users; it keeps its previous value when the banner has none.
     */
    public String bannerUrl;

    public MultiZeroBuyViewManager(WeakReference<CommonBaseActivity> activityRef, CommonBaseActivity activity, MultiProductListManager listManager, Extension extension) {
        super(activityRef, listManager, extension);
        this.activity = activity;
    }

    public final void refreshProduct() {
        LogPayChange.info(TAG, "ProductRefresh zerobuy product", false);
        listManager.notifyProductChanged(this.getAccountKey());
    }

    public final void handleQueryResult(CoinPrechargeAccountQueryResponse response) {
        // Set before the result check, so a failed query still allows the next refreshView to run.
        queryFinished = true;
        if (response.getReturnCode() == 0) {
            // Only a zero return code updates the cache: the total margin, given in cents, is
            // converted to a yuan string and stored per bank for bindView to read.
            String balance = PaychangeMoneyUtil.getInstance().formatCentsAsYuan(response.getTotalMargins());
            MutilPayChangeSPUtil.getInstance(activity).putString(this.getBankId6(), "payChange_zerobuy_bond", balance);
            postRefresh(response);
        } else {
            LogPayChange.info(TAG, "queryZeroBuy fail.", false);
        }
        // Guarded countdown: with a count of one, the first call releases any waiter, and the log
        // shows 1, the value read before the countdown.
        long count = latch.getCount();
        if (count > 0) {
            latch.countDown();
        }
        LogPayChange.info(TAG, "queryZeroBuy countDownLatch count is " + count, false);
    }

    public final void postRefresh(CoinPrechargeAccountQueryResponse response) {
        if (activity == null) {
            return;
        }
        // The list notification is posted with runOnUiThread instead of being made on the
        // callback's thread.
        activity.runOnUiThread(() -> refreshProduct());
    }

    public final void queryZeroBuyStatus() {
        CoinPrechargeAccountQueryRequest request = new CoinPrechargeAccountQueryRequest();
        request.setBankId(this.getBankId6());
        // The outcome, success or failure, arrives in handleQueryResult, which releases the latch.
        ZeroModel.getInstance().queryAccount(activity, request, response -> handleQueryResult(response));
    }

    public final void loadBannerUrl() {
        CoinCategoryBannerCacheUtil.queryCategory("ZeroBuy", new ResultCall<Category>() {
            @Override
            public void onResult(Category category) {
                // Every path below marks the lookup finished and counts the latch down once, so a
                // click waiting in jumpToBondList is released even when there is no banner data.
                queryFinished = true;
                if (activity == null) {
                    LogPayChange.info(TAG, "queryH5EnterenceUrl get null" + isSigned, false);
                    if (latch.getCount() > 0) {
                        latch.countDown();
                    }
                    return;
                }
                if (category == null || Util.isEmpty(category.getPromotionItem())) {
                    LogPayChange.error(TAG, "queryH5EnterenceUrl no exist data", false);
                    if (latch.getCount() > 0) {
                        latch.countDown();
                    }
                    return;
                }
                // Only the first promotion item is used.
                PromotionItem promotionItem = category.getPromotionItem().get(0);
                if (promotionItem != null && !TextUtils.isEmpty(promotionItem.getForwordUrl())) {
                    bannerUrl = promotionItem.getForwordUrl();
                } else {
                    LogPayChange.error(TAG, "loadZeroBuyBannerData no exist", false);
                }

                if (latch.getCount() > 0) {
                    latch.countDown();
                }
                LogPayChange.info(TAG, "queryH5EnterenceUrl countDown = " + latch.getCount(), false);
            }
        });
    }

    @Override
    public void bindView(View prodView, MultiProductListAdapter.ViewHolder viewHolder) {
        if (activity == null) {
            return;
        }
        // Sign status here comes from the per-bank preference cache, not from IsSignEdUtil as in
        // refreshView.
        isSigned = MutilPayChangeSPUtil.getInstance(activity).getBoolean(getBankId6(), "paychange_zerobuy_sign_status_sp", false);
        if (isSigned) {
            viewHolder.incomeRootView.setVisibility(View.VISIBLE);
            viewHolder.incomeView.setVisibility(View.VISIBLE);
            viewHolder.incomeLabelView.setVisibility(View.VISIBLE);
            // Falls back to "0.00" until handleQueryResult has stored a bond amount;
            // formatThousands then groups its digits.
            String depositAmount = MutilPayChangeSPUtil.getInstance(activity).getString(getBankId6(), "payChange_zerobuy_bond", "0.00");

            String balance = PaychangeMoneyUtil.getInstance().formatThousands(depositAmount);
            viewHolder.incomeView.setText(hideBalance ? asteriskText : balance);

            // Replaces the slogan that bindBaseInfo set with the bond label.
            viewHolder.incomeLabelView.setText(R.string.paychange_zero_bond);
        } else {
            showDefaultInfo(viewHolder);
        }
    }

    @Override
    public void onDestroy() {
        LogPayChange.info(TAG, " onDestroy ", false);

    }

    @Override
    public void handleClick() {
        // Taps that repeat within the fast-click window are dropped before any navigation.
        if (WalletDoubleClickUtil.isFastClick(TAG)) {
            LogPayChange.warn(TAG, "onClick is fast click", false);
            return;
        }
        CommonBaseActivity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        this.jumpToBondList();
    }

    @Override
    public void markShown() {
        // Only the first call changes firstShow; later calls do nothing.
        if (firstShow) {
            firstShow = false;
        }
    }

    @Override
    public void refreshView() {
        LogPayChange.info(TAG, "refreshView isQueryInterfaceEnd is " + queryFinished, false);
        // Returns early while there is no activity or the previous lookup has not reported back,
        // so that lookup's latch is not replaced.
        if (this.activity == null || !queryFinished) {
            LogPayChange.info(TAG, "refreshView get null" + isSigned, false);
            return;
        }
        isSigned = IsSignEdUtil.isZeroBuySigned(activity, this.getBankId6());
        LogPayChange.info(TAG, "refreshView isSignZeroBuy = " + isSigned, false);
        String relateStatus = MultiPayChangeAccountManage.getInstance().getAccountStatus(this.getBankId6());
        // Cleared before the lookup starts; its callback sets it back to true.
        queryFinished = false;
        // A relation status of "-1" or an unsigned account loads the banner; otherwise the bond
        // balance is queried. Each path gets a fresh latch with a count of one.
        if ("-1".equals(relateStatus) || !isSigned) {
            latch = new CountDownLatch(1);
            loadBannerUrl();
        } else {
            latch = new CountDownLatch(1);
            queryZeroBuyStatus();
        }
    }

    public final void jumpToBondList() {
        if (activity == null) {
            LogPayChange.info(TAG, "handleProductClick just wait a minute", false);
            return;
        }
        // Reports the click before branching on sign status.
        PayChangeBiReportUtil.reportOpenBi(activity, TAG, getBankId6(), "success", "action_paychange_homepage_click_zerobuy");
        LogPayChange.info(TAG, "zerobuy product click", false);
        // Reads the cached sign status again, so the branch follows the latest stored value
        // instead of the field.
        isSigned = MutilPayChangeSPUtil.getInstance(activity).getBoolean(getBankId6(), "paychange_zerobuy_sign_status_sp", false);

        if (isSigned) {
            LogPayChange.info(TAG, "onProductClick sp is empty need wait, begin", false);
            boolean isQueryEnd = false;
            // 等待查询结束，最多3秒
            try {
                if (null != latch) {

                    // Blocks the calling thread; await returns false on timeout and the screen
                    // opens anyway. If no latch exists yet, it proceeds at once.
                    isQueryEnd = latch.await(3, TimeUnit.SECONDS);
                } else {
                    LogPayChange.error(TAG, "countDownLatch == null ", false);

                }
            } catch (InterruptedException e) {
                LogPayChange.warn(TAG, "InterruptedException ", false);
            }
            LogPayChange.info(TAG, "onProductClick sp is empty need wait, end isQueryEnd = " + isQueryEnd, false);
            SafeIntent intent = new SafeIntent(new Intent());
            Bundle bundle = new Bundle();
            bundle.putString("bankId", getBankId6());
            intent.putExtras(bundle);
            // The bond list screen receives the bank id under the "bankId" extra.
            intent.setClass(activity, ZeroMyBondListActivity.class);
            SafeStartActivityUtil.startActivity(activity, intent);
        } else {
            LogPayChange.info(TAG, "No Sign onProductClick sp is empty need wait, begin", false);
            boolean isQueryEnd = false;
            // 等待查询结束，最多3秒
            try {
                if (null != latch) {
                    isQueryEnd = latch.await(3, TimeUnit.SECONDS);
                } else {
                    LogPayChange.warn(TAG, "countDownLatch == null ", false);

                }
            } catch (InterruptedException e) {
                LogPayChange.warn(TAG, "InterruptedException ", false);
            }
            LogPayChange.info(TAG, "No Sign onProductClick sp is empty need wait, end isQueryEnd = " + isQueryEnd, false);
            // bannerUrl holds whatever loadBannerUrl has stored by now, which is why the wait
            // above comes first.
            PaychangeJumpPageUtil.getInstance().openOperationWebPage(activity, " ", bannerUrl);

        }
    }
}
