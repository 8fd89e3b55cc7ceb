/*
 * After a gift card is scanned, watches supermarket shopping card pass data. When the stored
 * remaining balance for the scanned card id is lower than the balance the scan reported, it opens
 * MarketScanResultActivity with that pass bean and finishes the current activity. The constructor
 * starts loadGiftCardData on a pool thread, which creates passManager and a QueryPassDataCallback
 * and subscribes. onGiftCardScanned records selectedBean, which the callback reads when data
 * arrives. loadGiftCardData and onGiftCardScanFailed both synchronize on this and share
 * isScanFailed. A failure either stops the subscription from ever starting or unsubscribes the one
 * that exists. Most steps are also reported to analytics through reportScanResult.
 */
package com.huawei.nfc.carrera.ui.swipe.membershipcard;

import android.app.Activity;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.protocol.GiftCardScanResultManagerApi;
import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.common.swipe.MarketScanResultActivity;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketSubsidiaryBean;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * gift card scan result manager
 *
 */
public class GiftCardScanResultManager implements GiftCardScanResultManagerApi {
    public static final String TAG = "GiftCardScanResultManager";
    public Activity activity = null;
    /**
     * Set by onGiftCardScanned and read by QueryPassDataCallback. While it is null, a delivery
     * only reports and logs without comparing anything.
     */
    public SwipeMarketPaymentCardBean selectedBean = null;
    public QueryPassDataCallback queryCallback = null;
    public IPassManagerImpl passManager = null;
    /**
     * Read and written only inside the synchronized methods, which keeps failure and subscription
     * from interleaving.
     */
    private boolean isScanFailed = false;

    /**
     * constructor , and start init checkscan when construct
     *
     * @param activity activity
     */
    public GiftCardScanResultManager(Activity activity) {
        LogC.print(TAG, "GiftCardScanResultManager construct");
        this.activity = activity;
        // Loading runs on a pool thread, so passManager and queryCallback stay null until it has
        // run. A scan failure before then stops the later subscription.
        initCheckScan();
    }

    @Override
    public void onGiftCardScanned(SwipeMarketPaymentCardBean bean) {
        // This only records the bean. The comparison waits for the next pass data delivery to the
        // callback.
        selectedBean = bean;
        String remainWeb = bean.getRemainWeb();
        LogC.print(TAG, "checkGiftCardScanInfo begin");
        String remainWebMessage = "checkGiftCardScanInfo remainWeb=" + remainWeb;
        LogC.debug(TAG, remainWebMessage);
        reportScanResult(remainWebMessage);
    }

    @Override
    public synchronized void onGiftCardScanFailed() {
        LogC.print(TAG, "onDestroyAndFinish");
        isScanFailed = true;
        if (null != passManager) {
            // Unsubscribes the same callback instance that loadGiftCardData subscribed.
            passManager.unsubscribePassData(queryCallback);
        } else {
            LogC.error(TAG, "onDestroyAndFinish iPassManager == null");
        }
    }

    public final void initCheckScan() {
        ThreadPoolFactory.execute(10010, TAG,
            "initCheckScan", () -> loadGiftCardData());
    }

    public static void reportScanResult(String message) {
        BaseHianalyticsUtil.report("key_report_scan_result", "GiftCardScanResultManager : " + message);
    }

    public final boolean isPayChanged(String cardId, String remainWeb, SwipeMarketSubsidiaryBean passBean) {
        MarketPaymentInfoUtil.getGiftCardId(cardId);
        float remainWebFloat = GiftCardUtil.balanceToFloat(remainWeb);
        float remainFloat = passBean.getRemain();
        BaseHianalyticsUtil.report("key_report_scan_result_check_sub_pass_data", passBean.getPassData());
        // The check is strict. For example, web 100.0 against pass 80.5 counts as changed, but
        // equal balances or a higher pass balance do not.
        boolean isPayChange = remainWebFloat > remainFloat;
        String message = "QueryPassDataCallback isExecuteResult final isPayChange=" + isPayChange + "|"
            + remainWebFloat + "|" + remainFloat + ", createTime=" + passBean.getCreateTime();
        reportScanResult(message);
        LogC.debug(TAG, message);
        LogC.print(TAG, "QueryPassDataCallback isExecuteResult isPayChange=" + isPayChange);
        if (isPayChange) {
            // This fills in the pay amount only when the pass bean has none, and it runs before
            // the caller passes the bean on.
            setPayAmountIfZero(passBean, remainWebFloat, remainFloat);
            return true;
        }
        return false;
    }

    public final void jumpToScanResultActivity(SwipeMarketSubsidiaryBean swipeMarketSubsidiaryBean) {
        if (activity == null) {
            LogC.error(TAG, "jumpToScanResultActivity activity == null");
            return;
        }
        if (null != passManager) {
            LogC.print(TAG, "jumpToScanResultActivity iPassManager unsubscribePassData");
            // Unsubscribing before the jump stops later deliveries from starting the result screen
            // again.
            passManager.unsubscribePassData(queryCallback);
        }
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), MarketScanResultActivity.class.getName());
        intent.putExtra("payment_scan_result", swipeMarketSubsidiaryBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The start is posted to the UI thread because this method is reached from the pass data
        // callback.
        activity.runOnUiThread(() -> startScanResultActivity(intent));
    }

    public final synchronized void loadGiftCardData() {
        LogC.print(TAG, "initCheckScan load gift card start");
        // If the scan has already failed, nothing is created or subscribed, so passManager and
        // queryCallback stay null.
        if (isScanFailed) {
            return;
        }
        List<String> passTypeList = new ArrayList<>();
        passTypeList.add("card_supermktShoppingcard");
        passManager = new IPassManagerImpl();
        queryCallback = new QueryPassDataCallback();
        passManager.subscribePassData(passTypeList, queryCallback);
    }

    public final void startScanResultActivity(Intent intent) {
        LogC.print(TAG, "jumpToScanResultActivity checkGiftCardScanInfo startToScanResultActivity");
        SafeStartActivityUtil.startActivity(activity, intent);
        // The current activity finishes right after the start request, so the result screen
        // replaces it.
        activity.finish();
    }

    public final void setPayAmountIfZero(SwipeMarketSubsidiaryBean passBean, float remainWebFloat, float remainFloat) {
        float payAmountFloat = GiftCardUtil.balanceToFloat(passBean.getPayAmount());
        // pay is zero
        String isPayZeroMessage = "";
        // Only a pay amount that parses to exactly 0 is replaced. Any other value is kept as it
        // is.
        if (payAmountFloat == 0) {
            // The missing amount is the difference rounded to two decimals and turned to text, e.g.
            // 100.0 and 80.5 give "19.5".
            String payAmount = Math.round(((double) remainWebFloat - remainFloat) * 100d) / 100d + "";
            passBean.setPayAmount(payAmount);
            LogC.print(TAG, "QueryPassDataCallback isExecuteResult setPayAmountIfZero is zero");
            isPayZeroMessage = "QueryPassDataCallback isExecuteResult setPayAmountIfZero is zero, result : ";
        } else {
            LogC.print(TAG, "QueryPassDataCallback isExecuteResult setPayAmountIfZero is normal");
            isPayZeroMessage = "QueryPassDataCallback isExecuteResult setPayAmountIfZero is normal : ";
        }
        LogC.debug(TAG, isPayZeroMessage);
        reportScanResult(isPayZeroMessage);
    }

    /**
     * The constructor is private, so only the enclosing manager creates the instance used for
     * subscribing and unsubscribing.
     */
    public class QueryPassDataCallback implements IPassDataCallback {
        private QueryPassDataCallback() {
        }

        @Override
        public void onPassDataLoaded(List<IPassData> data) {
            LogC.print(TAG, "QueryPassDataCallback notifyResult start");
            Map<String, SwipeMarketSubsidiaryBean> subMap = MembershipPassUtils.buildSubsidiaryBeanMap(data);
            LogC.print(TAG, "QueryPassDataCallback notifyResult subMap.size = " + subMap.size());
            if (selectedBean != null) {
                String cardId = selectedBean.getCardId();
                String webPay = selectedBean.getRemainWeb();
                // Looks up the entry whose key matches the scanned card id. Data for other cards
                // is ignored.
                SwipeMarketSubsidiaryBean passBean = subMap.get(cardId);
                if (passBean != null) {
                    boolean result = isPayChanged(cardId, webPay, passBean);
                    if (!result) {
                        // With no balance change, nothing is done and the subscription stays
                        // active for later deliveries.
                        return;
                    }
                    // jump to marketscanresultactivity and set pass data
                    passBean.setPayInfo(selectedBean.getPayInfo());
                    jumpToScanResultActivity(passBean);
                } else {
                    LogC.error(TAG, "QueryPassDataCallback passBean == null");
                    reportScanResult("QueryPassDataCallback passBean == null");
                }
            } else {
                LogC.error(TAG, "QueryPassDataCallback mSelectBean == null");
                reportScanResult("QueryPassDataCallback mSelectBean == null");
            }
        }
    }
}
