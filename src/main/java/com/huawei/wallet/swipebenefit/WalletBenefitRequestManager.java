/*
 * Asks the service card component for a list of config strings for one project group, and turns
 * the first non-empty successful result into WalletBenefitItem entries that a SwipeBenefitManager
 * loads. startServiceCardRequest sends the request on a pool thread, and serviceCardCallback
 * passes the result to requestWalletBenefit, which builds the items and calls requestBenefit.
 * requestBenefit posts prepareBenefitManager to the UI thread and waits up to three seconds on a
 * one-count latch. There the manager is created and its views are bound. Items are loaded only if
 * binding reported success. sortIndex is stamped onto every item, so setSortIndex must run before
 * a result arrives.
 */
package com.huawei.wallet.swipebenefit;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WalletBenefitRequestManager {

    public static final String TAG = WalletBenefitRequestManager.class.getSimpleName();

    /**
     * Upper bound on how long requestBenefit blocks its caller while the UI thread prepares the
     * manager.
     */
    public static final int LATCH_TIMEOUT_SECONDS = 3;

    public SwipeBenefitManager swipeBenefitManager;
    public Activity activity;
    public ViewGroup container;
    /**
     * Written only in prepareBenefitManager when the manager is first created and read after the
     * latch wait. It stays false when the activity is gone, so loading is skipped.
     */
    public boolean swipeManagerReady;

    /**
     * Cleared by the first non-empty success and never set back in this class, so any later
     * successful callbacks are ignored.
     */
    public boolean requestEnabled = true;

    public String projectGroup;

    /**
     * Stays -1 until setSortIndex is called, and is copied into every built item as its card
     * group.
     */
    public int sortIndex = -1;

    public Lifecycle lifecycle;

    public WalletBenefitRequestManager(Activity activity, ViewGroup container,
                                       Lifecycle lifecycle, String projectGroup) {
        this.activity = activity;
        this.container = container;
        this.lifecycle = lifecycle;
        this.projectGroup = projectGroup;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Errors are only logged and reported as an analytics event with the project group, and no
     * retry is made.
     */
    public IServiceCardCallBack serviceCardCallback = new IServiceCardCallBack<List<String>>() {
        @Override
        public void onError(String errorCode) {
            String errorMessage = "WalletBenefitRequestManager requestBenefitServiceCard Error, errorCode :" + errorCode;
            LogC.errorWithFlagRaw(TAG, errorMessage, false);
            BaseHianalyticsUtil.reportEvent("swipe_tag", 2, errorMessage+"，projectGroup ："+projectGroup);
        }

        @Override
        public void onSuccess(List<String> result) {
            LogC.infoWithFlag(TAG, "requestBenefitServiceCard Success ", false);
            // An empty or null result returns before requestEnabled is cleared, so a later
            // non-empty success is still processed.
            if (ListUtils.isEmpty(result)) {
                LogC.infoWithFlag(TAG, "requestBenefitServiceCard Success, but result is null or is empty",
                        false);
                return;
            }

            // Only the first successful result is turned into benefit items
            if(requestEnabled) {
                requestEnabled = false;
                requestWalletBenefit(result);
            }

        }
    };

    /**
     * Runs on the UI thread, and every path counts the latch down once, so the thread waiting in
     * requestBenefit is released. Items are registered as lifecycle observers on each call, but
     * the manager is built only once and then reused.
     */
    public final void prepareBenefitManager(CountDownLatch latch, List<SwipeBenefitItem> benefitItemList) {

        // Counting down before returning lets the waiter go on at once instead of waiting out the
        // timeout, and swipeManagerReady keeps its previous value.
        if(activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogC.infoWithFlag(TAG, "activity is null or isDestroyed", false);
            latch.countDown();
            return;
        }

        for (SwipeBenefitItem item : benefitItemList) {
            if (lifecycle != null) {
                lifecycle.addObserver(item);
            }
        }
        // bindViews is checked only when the manager is created, so later calls keep the earlier
        // ready flag.
        if (swipeBenefitManager == null) {
            swipeBenefitManager = new SwipeBenefitManager(activity, container);

            swipeManagerReady = swipeBenefitManager.bindViews();
        }
        LogC.info(TAG, "requestBenefit latch countDown");

        latch.countDown();
    }


    /**
     * Blocks the calling thread until preparation finishes or the timeout expires, then loads the
     * items only if the manager bound its views.
     */
    public void requestBenefit(List<SwipeBenefitItem> benefitItemList) {

        if (ListUtils.isEmpty(benefitItemList)) {
            LogC.info(TAG, " requestBenefit, benefitItemList size is 0");
            return;
        }

        CountDownLatch latch = new CountDownLatch(1);

        UIUtil.runOnUiThread(() -> prepareBenefitManager(latch, benefitItemList));

        try {
            LogC.info(TAG, "requestBenefit latch await");
            // A timeout or interrupt is only logged. The ready flag is checked either way, so if
            // preparation has not finished yet, nothing is loaded.
            boolean latchReady = latch.await(LATCH_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            LogC.info(TAG, "requestBenefit latch await end, latch.await =" + latchReady);
        } catch (InterruptedException e) {
            LogC.error(TAG, "requestBenefit InterruptedException");
        }

        if (!swipeManagerReady) {
            LogC.info(TAG, "SwipeBenefitManager init fail");
            return;
        }


        swipeBenefitManager.loadItems(benefitItemList);

    }

    public void startServiceCardRequest() {
        LogC.infoWithFlag(TAG, "requestBenefitServiceCard begin", false);
        IServiceCard iServiceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        // The request runs on a pool thread, and its result reaches requestWalletBenefit through
        // serviceCardCallback.
        ThreadPoolFactory.executeByType(10040, TAG, "requestBenefitServiceCard", () -> {
            BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "WalletBenefitRequestManager requestBenefitServiceCard begin，projectGroup ： "+projectGroup);
            iServiceCard.requestServiceCard(activity, projectGroup, "", serviceCardCallback);
        });
    }

    /**
     * Builds one item per config string, with the item's list index as its sequence. For example,
     * three strings with sortIndex 2 give items in group 2 with sequences 0, 1 and 2, each tracked
     * by projectGroup.
     */
    public final void requestWalletBenefit(List<String> serviceCardResult) {
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "WalletBenefitRequestManager requestWalletBenefit begin，projectGroup ： "+projectGroup);
        final List<SwipeBenefitItem> benefitItemList = new ArrayList<>();
        LogC.info(TAG, "requestWalletBenefit");

        for (int i = 0; i < serviceCardResult.size(); i++) {
            String configJson = serviceCardResult.get(i);
            WalletBenefitItem walletBenefitItem = new WalletBenefitItem(
                    BenefitSortInfo.BENEFIT_COMMON);
            walletBenefitItem.setCardGroup(sortIndex);
            walletBenefitItem.setSequence(i);
            walletBenefitItem.setTrackingId(projectGroup);
            walletBenefitItem.setConfigJson(configJson);
            benefitItemList.add(walletBenefitItem);
        }
        requestBenefit(benefitItemList);
    }

    /**
     * Must be set before the service card result arrives, because items copy the value only when
     * they are built.
     */
    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
