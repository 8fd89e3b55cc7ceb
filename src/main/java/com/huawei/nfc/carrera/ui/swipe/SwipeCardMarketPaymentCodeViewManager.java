/*
 * Drives a gift-card payment-code screen: it supplies a SwipeCardMarketPaymentCodeView, asks
 * MarketPaymentCodeServer for a signed payment code for the chosen card, and shows each response
 * as card label, code and balance. A request starts when the view calls onRequestStart, when a
 * card is picked in the spinner popup, when the page is reopened, or when the one-shot refresh
 * timer fires. Each successful response re-arms that refresh timer and starts a two-second
 * sub-card download timer. Every request reads defaultPaymentCard, which stays the empty bean made
 * in the constructor until selectMarketCardShowToTop or a popup pick sets it. The close, cancel
 * and finish calls stop both timers.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.protocol.GiftCardScanResultManagerApi;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment.OnPaymentHandleResultListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment.OnSwipCardPaymentListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment.SwipeCardPaymentCodeView;
import com.huawei.wallet.pass.membership.swipe.MarketPaymentCodeCallback;
import com.huawei.wallet.pass.membership.swipe.MarketPaymentCodeResponse;
import com.huawei.wallet.pass.membership.swipe.MarketPaymentCodeServer;
import com.huawei.wallet.pass.membership.swipe.SpinnerPopuwindow;
import com.huawei.wallet.ui.carddisplay.SwipeMarketMembershipBean;
import com.huawei.wallet.ui.carddisplay.SwipeMarketPaymentCardBean;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SwipeCardMarketPaymentCodeViewManager {
    public static final String TAG = "SwipeCardMarketPaymentCodeViewManager";

    /**
     * Click state sent to analytics from selectMarketCardShowToTop; reportStateOne (1) is sent
     * after each successful code response.
     */
    private int cardStateZero = 0;

    private int reportStateOne = 1;

    private Activity activity;

    private SpinnerPopuwindow spinnerPopup;

    /**
     * One server instance serves every request; each onRequestStart registers a new
     * GiftPaymentCodeCallback on it.
     */
    private MarketPaymentCodeServer paymentCodeServer = new MarketPaymentCodeServer();

    private SwipeMarketMembershipBean membershipBean;

    /**
     * Spinner positions, the first-card fallback and card-number matching all index into this list
     * from the membership bean.
     */
    private ArrayList<SwipeMarketPaymentCardBean> paymentCardBeans;

    /**
     * Runs every two seconds after a successful response to download the sub-card; it is cancelled
     * and made again on each response.
     */
    private Timer refreshPassTimer;

    /**
     * Card number given by the caller; when non-empty it replaces cardNum while the default card
     * is chosen.
     */
    private String defaultCardNum;

    private SwipeCardMarketPaymentCodeView paymentCodeView;

    /**
     * Fires once, 60 seconds after a response, to request a fresh code; its task cancels this
     * timer before requesting.
     */
    private Timer updateQRTimer;

    /**
     * Used only in the analytics report.
     */
    private String deviceIdentifier;

    /**
     * cardNum and cardBalance hold the latest response values and feed the card label, the code
     * check and the report.
     */
    private String cardNum;

    private String cardBalance;

    private GiftCardScanResultManagerApi mGiftCardScanResultManagerApi;

    /**
     * The card every code request is made for.
     */
    private SwipeMarketPaymentCardBean defaultPaymentCard;

    public SwipeCardMarketPaymentCodeViewManager(Activity activity,
            SwipeMarketMembershipBean bean,String dfCardNum) {
        defaultCardNum = dfCardNum;
        this.activity = activity;
        membershipBean = bean;
        paymentCardBeans = membershipBean.getMmPaymentCardBeans();
        defaultPaymentCard = new SwipeMarketPaymentCardBean();
        paymentCodeView = new SwipeCardMarketPaymentCodeView(this.activity);
        // Falls back to an empty string when the preference is absent.
        deviceIdentifier = UserCenterPreferences.getInstance(activity)
                .getValue("device_library_identifier", "");
        // Resolved once here; onPaycodeRequestComplete and releaseResources both use it.
        initGiftCardScanApi(this.activity);
    }

    private void initGiftCardScanApi(Activity mActivity) {
        mGiftCardScanResultManagerApi = Router.getWalletCommonManagerApi(mActivity)
                .getGiftCardScanResultManagerApi(mActivity);
    }

    /**
     * Must be called before the view starts requesting, because this listener is what turns
     * onRequestStart into a server call and a channel click into the card popup. The same view
     * instance is returned each time.
     */
    public SwipeCardPaymentCodeView getMarketMemberPaymentView() {
        paymentCodeView.setSwipCardPaymentListener(new OnSwipCardPaymentListener() {
            @Override
            public void onRequestStart(OnPaymentHandleResultListener listener) {
                LogC.i(TAG,
                        "getMarketMemberPaymentView onRequestStart");
                // 注册支付信息请求的回调
                paymentCodeServer.registerServerCallBack(new GiftPaymentCodeCallback(listener));
                // The callback is registered first so the response to this request reaches the
                // listener just passed in.
                requestOrRetryPayment();
            }

            @Override
            public void onChannelClick() {
                // showGiftPopWindow needs the activity for the popup and its strings.
                if (activity == null) {
                    LogC.i(TAG,
                            "getMarketMemberPaymentView mActivity == null");
                    return;
                }
                showGiftPopWindow();
            }
        });
        paymentCodeView.setFailedLayoutClickListener(v -> onFailedLayoutClick(v));
        return paymentCodeView;
    }

    private void onFailedLayoutClick(View v) {
        // Only the offline case changes the view here: it shows the no-network text and hides the
        // top text and bottom image.
        if (!Util.isNetworkAvailable(activity)) {
            LogC.e(TAG,
                    "getMarketMemberPaymentView onClick no network");
            paymentCodeView.setFailedInfoText(activity
                    .getString(R.string.no_network));
            paymentCodeView.setTopTvBottomIvVisible(false);
        }
    }

    private void showGiftPopWindow() {
        LogC.i(TAG,
                "getMarketMemberPaymentView onChannelClick"
                        + " showGiftPopWindowInfo");
        AdapterView.OnItemClickListener giftPopListener = new OnGiftPopItemClickListener();
        // The popup gets a copy of the list in the same order, so a clicked position indexes
        // paymentCardBeans directly in OnGiftPopItemClickListener.
        spinnerPopup = new SpinnerPopuwindow(activity, new ArrayList<>(paymentCardBeans),
                giftPopListener);
        spinnerPopup.showPopup(paymentCodeView);
        spinnerPopup
                .setTopTitleText(activity
                        .getString(R.string.ps_mk_payment_choose_gift_card));
        spinnerPopup.setBottomTitleText(activity
                .getString(R.string.ps_mk_payment_add_new_card));
        spinnerPopup
                .setClickBottomOptionListener(v -> onAddCardClick(v));

    }

    private void onAddCardClick(View v) {
        startAddNewCardActivity();
    }

    private void startAddNewCardActivity() {
        LogC.i(TAG,
                "getMarketMemberPaymentView setMkChoosePayment"
                        + " click to add new card");
        Intent intent = new Intent();
        // The target screen is named by string and launched in a new task with show_type "buy";
        // the business type comes from the first card, so an empty list or a null first entry
        // sends none.
        intent.setClassName(activity.getPackageName(),
                "com.huawei.wallet.pass.giftcard.view.GiftCardMainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_type", "buy");
        if (null != paymentCardBeans && paymentCardBeans.size() > 0
                && paymentCardBeans.get(0) != null) {
            intent.putExtra("cardBusinessType",
                    paymentCardBeans.get(0).getCardBusinessType());
        }
        activity.startActivity(intent);
        // This screen closes once the add-card screen is launched.
        activity.finish();
    }

    /**
     * Handles a card pick: makes that card the request target, asks for a new code at once,
     * cancels the pending refresh, closes the popup and flags only the picked bean as default.
     */
    class OnGiftPopItemClickListener implements AdapterView.OnItemClickListener {

        private OnGiftPopItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                long arg3) {
            String logInfo = "getMarketMemberPaymentView requestPaymentCodeTaSign"
                    + " onItemClick position : " + position;
            LogC.i(TAG,
                    logInfo);
            reportWalmartSwipeLog(logInfo);
            SwipeMarketPaymentCardBean newBean = paymentCardBeans
                    .get(position);
            defaultPaymentCard = newBean;
            paymentCodeServer.requestPaymentCodeTaSign(activity, newBean, true);
            // Stops the pending 60-second refresh so it cannot fire beside this request; a new
            // timer starts when the response arrives.
            resetUpdateQRTimer();
            spinnerPopup.dismissPopupWindow();
            // Example: with three beans and position 1, the flags end as false, true, false.
            for (int i = 0; i < paymentCardBeans.size(); i++) {
                if (i == position) {
                    paymentCardBeans.get(i).setDefaultCard(true);
                } else {
                    paymentCardBeans.get(i).setDefaultCard(false);
                }
            }
        }

    }

    /**
     * Bridges server responses to the view listener passed to one onRequestStart call; errors go
     * to onPaycodeRequestError2.
     */
    class GiftPaymentCodeCallback implements MarketPaymentCodeCallback {

        private OnPaymentHandleResultListener listener;

        private GiftPaymentCodeCallback(OnPaymentHandleResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPaycodeRequestComplete(final MarketPaymentCodeResponse respon) {
            LogC.i(TAG,
                    "getMarketMemberPaymentView onPaycodeRequestComplete");
            // A null response returns early, leaving the view, timers and listener untouched.
            if (respon == null) {
                LogC.e(TAG,
                        "getMarketMemberPaymentView onPaycodeRequestComplete"
                                + " respon == null");
                return;
            }
            // Balance and number are stored before showPaymentCodeView, checkPaymentCode and
            // onReportSwipeInfo, which all read these fields.
            cardBalance = respon.getCardBalance();
            cardNum = respon.getCardNum();
            String paymentCode = respon.getPaymentCode();
            // The listener gets result code 0 together with the code and the bar-code string.
            listener.onUnionPayRequestResult(0, paymentCode, respon.getBarCodeStr());
            showPaymentCodeView();
            checkPaymentCode(paymentCode);
            onReportSwipeInfo();
            // Re-arms the one-shot refresh, so the cycle is request, response, 60-second wait,
            // request; an error response does not re-arm it, so refreshing stops until another
            // request succeeds.
            startAutoRefreshCode();
            // The balance is copied onto the target card before that card goes to the scan API and
            // the sub-card timer.
            defaultPaymentCard.setCardBalance(cardBalance);
            // 检测礼品卡充值情况
            mGiftCardScanResultManagerApi.onGiftCardScanned(defaultPaymentCard);
            //检测订阅子卡数据变化情况
            startSubCardRefreshTimer(defaultPaymentCard);

        }

        @Override
        public void onPaycodeRequestError(String errorCode,
                String errorDesc) {
            onPaycodeRequestError2(errorCode, errorDesc);
        }

    }

    /**
     * Any earlier sub-card timer is cancelled first, so responses never stack timers. The task
     * first runs after 2 * 1000 ms, then every 2 seconds, for the card captured at response time,
     * until a close, cancel or finish call.
     */
    private void startSubCardRefreshTimer(final SwipeMarketPaymentCardBean bean) {
        LogC.i(TAG, "getMarketMemberPaymentView startDownLoadSubCard start");
        resetRefreshPassTimer();
        refreshPassTimer = new Timer();
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                LogC.i(TAG,
                        "onPaycodeRequestComplete startDownLoadSubCard run ...");
                String value = "onPaycodeRequestComplete startDownLoadSubCard run ...";
                reportWalmartSwipeLog(value);
                downloadSubCard(bean);     //后台静默订阅请求令牌类型子卡
            }
        };
        refreshPassTimer.schedule(timetask,2 * 1000L, 2 * 1000L);
    }

    /**
     * The timer thread only hands the download to the shared thread pool, so a slow download does
     * not hold up the next tick.
     */
    private void downloadSubCard(final SwipeMarketPaymentCardBean bean) {
        Runnable downloadRun = new Runnable() {
            @Override
            public void run() {
                Router.getPassCardManagerApi(activity)
                        .downLoadAndTrusteeship(activity,buildPassDataInfo(bean));
            }
        };
        ThreadPoolManager.getInstance().execute(downloadRun);
    }

    /**
     * The descriptor takes the card's service URL and pass type, and its attached pass ID as the
     * serial number.
     */
    private PassDataInfo buildPassDataInfo(SwipeMarketPaymentCardBean bean) {
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setAuthorizationToken("YOUR_AUTHORIZATION_TOKEN");
        passDataInfo.setWebServiceURL(bean.getWebServiceURL());
        passDataInfo.setPassTypeIdentifier(bean.getPassTypeIdentifier());
        passDataInfo.setSerialNumber(bean.getAttachPassID());
        return passDataInfo;
    }

    private void startAutoRefreshCode() {
        LogC.i(TAG,
                "getMarketMemberPaymentView startAutoRefreshCode");
        startUpdateQRTimer();
    }

    private void startUpdateQRTimer() {
        LogC.i(TAG,
                "getMarketMemberPaymentView initUpdateQRTimer");
        // Cancelling the previous timer keeps at most one refresh pending.
        resetUpdateQRTimer();
        updateQRTimer = new Timer();
        TimerTask timetask = new TimerTask() {
            @Override
            public void run() {
                String value = "getMarketMemberPaymentView "
                        + "initUpdateQRTimer Timer Task run requestPaymentCodeTaSign ";
                reportWalmartSwipeLog(value);
                // The task cancels its own timer before requesting; Timer allows this from inside
                // a task and makes the current run the last, so each timer fires once and the next
                // is armed by the response callback.
                resetUpdateQRTimer();
                paymentCodeServer.requestPaymentCodeTaSign(activity,
                        defaultPaymentCard, true);
            }
        };
        // 60000 ms is 60 seconds; the period is never reached because the task cancels the timer
        // on its first run.
        updateQRTimer.schedule(timetask, 60000L,
                60000L);
    }

    private void requestOrRetryPayment() {
        LogC.i(TAG,
                "getMarketMemberPaymentView requestOrRetryPayment");
        reportWalmartSwipeLog("getMarketMemberPaymentView requestOrRetryPayment");

        // Sends defaultPaymentCard as it stands; before selectMarketCardShowToTop runs, that is
        // the empty bean from the constructor.
        paymentCodeServer.requestPaymentCodeTaSign(activity,
                defaultPaymentCard, true);
    }

    private void onPaycodeRequestError2(String errorCode, String errorDesc) {
        LogC.i(TAG,
                "getMarketMemberPaymentView onPaycodeRequestError errorCode # errorDesc : "
                        + errorCode + " # " + errorDesc);
        // The view changes are posted with runOnUiThread, so this method may be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                paymentCodeView.showReTryRequestView();
                paymentCodeView.hideLoadingView();
                // The no-network text replaces the failure text only when offline; the retry view
                // shows either way.
                if (!Util.isNetworkAvailable(activity)) {
                    LogC.e(TAG,
                            "getMarketMemberPaymentView onPaycodeRequestError"
                                    + " net work unable");
                    paymentCodeView.setFailedInfoText(activity
                            .getString(R.string.no_network));
                }
                paymentCodeView.setTopTvBottomIvVisible(false);
            }
        });
    }

    private void checkPaymentCode(final String paymentCode) {
        LogC.i(TAG,
                "getMarketMemberPaymentView paymentCode|cardBalance|cardNum, is empty ? : "
                        + TextUtils.isEmpty(paymentCode) + "|"
                        + TextUtils.isEmpty(cardBalance) + "|"
                        + TextUtils.isEmpty(cardNum));
        // An empty code shows the retry view with the expired-card text instead of a code; a
        // non-empty one shows the top text and bottom image.
        if (TextUtils.isEmpty(paymentCode)) {
            paymentCodeView.showReTryRequestView();
            paymentCodeView.setTopTvBottomIvVisible(false);
            paymentCodeView.setFailedInfoText(activity
                    .getString(R.string.ps_oversea_card_state_expired));
            LogC.e(TAG,
                    "getMarketMemberPaymentView [paymentCode] isEmpty");
            reportWalmartSwipeLog("getMarketMemberPaymentView [paymentCode] isEmpty");
        } else {
            paymentCodeView.setTopTvBottomIvVisible(true);
        }
    }

    /**
     * Reports state 1, then builds a summary from MarketPaymentInfoUtil results for the card
     * number and device identifier. The summary is sent on the thread pool, off the caller's
     * thread.
     */
    private void onReportSwipeInfo() {
        MembershipHiAnalyticsUtil.onReportMkSwipeUserClickState("hwpass.huawei.smkt.pass.walmart",
                reportStateOne);
        String jundgeMainInfo = MarketPaymentInfoUtil.judgeCardNo(cardNum);
        String judgeMiniInfo = MarketPaymentInfoUtil.judgeCarSerialNumber(deviceIdentifier);
        String result = "jundgeMainInfo : " + jundgeMainInfo + ", judgeMiniInfo : " + judgeMiniInfo;
        LogC.i(TAG, "onReportSwipeInfo result : " + result);
        Runnable runnable = () -> reportSwipeFlagToHianalytics(result);
        ThreadPoolManager.getInstance().execute(runnable);
    }

    private static void reportSwipeFlagToHianalytics(String describe) {
        BaseHianalyticsUtil.reportSendAndRecive("REPORT_ACTION_SWIPE_FLAG", describe);
    }

    /**
     * Runs after the response has set cardNum and cardBalance, so the label shows the latest
     * values.
     */
    private void showPaymentCodeView() {
        String cardNameAndNumber = buildCardNameAndNumber();
        paymentCodeView.setCardNameAndNumber(cardNameAndNumber);
        paymentCodeView.hideFailLayout();
        paymentCodeView.hideLoadingView();
        paymentCodeView.showCodeView();
    }

    /**
     * Example: cardNum "60123456" and balance "25.00" fill the format with "456" and "25.00"; a
     * null, empty or shorter-than-3 number gives an empty ending, and a missing balance an empty
     * string. Locale.ENGLISH fixes locale-sensitive formatting whatever the device language.
     */
    private String buildCardNameAndNumber() {
        String endNum = "";
        if (!TextUtils.isEmpty(cardNum) && cardNum.length() >= 3) {
            endNum = cardNum
                    .substring(cardNum.length() - 3);
        }
        String balance = "";
        if (!TextUtils.isEmpty(cardBalance)) {
            balance = cardBalance;
        }
        return String.format(Locale.ENGLISH,
                activity.getResources()
                        .getString(com.huawei.wallet.swipecard.R.string.ps_mk_payment_card_num_balance),
                endNum, balance);
    }

    /**
     * A null list or a target already flagged default keeps the current card. Otherwise
     * defaultCardNum, when given, replaces cardNum; an empty cardNum picks the first bean, and a
     * non-empty one is matched against the bean numbers. With no match the current card is kept.
     */
    private SwipeMarketPaymentCardBean getDefaultPaymentCard() {
        if (paymentCardBeans == null) {
            LogC.e(TAG, "getDefaultPaymentCard mmPaymentCardBeans == null");
            return defaultPaymentCard;
        }
        if (defaultPaymentCard.getIsDefaultCard()) {
            return defaultPaymentCard;
        }
        LogC.i(TAG, "getDefaultPaymentCard paymentCardBeans size : "
                + paymentCardBeans.size());
        if(!TextUtils.isEmpty(defaultCardNum)) {
            LogC.i(TAG, "getDefaultPaymentCard defaultCardNum set value from detail ");
            // Later reads of cardNum see defaultCardNum until a response sets it again.
            cardNum = defaultCardNum;
        }
        if (TextUtils.isEmpty(cardNum)) {
            if (paymentCardBeans.size() > 0) {
                defaultPaymentCard = paymentCardBeans.get(0);
                defaultPaymentCard.setDefaultCard(true);
            }
        } else {
            setDefaultCardForNoEmpty();
        }
        return defaultPaymentCard;
    }

    /**
     * Takes the first bean whose number equals cardNum exactly, flags it default and clears the
     * rest; beans with a null number never match.
     */
    private void setDefaultCardForNoEmpty() {
        LogC.i(TAG,
                "setDefaultCardForNoEmpty, default : "
                        + MarketPaymentInfoUtil.judgeCardNo(cardNum));
        for (int i = 0; i < paymentCardBeans.size(); i++) {
            SwipeMarketPaymentCardBean bean = paymentCardBeans.get(i);
            String paymentCardNum = bean.getCardNum();
            String judgeCardInfo = MarketPaymentInfoUtil.judgeCardNo(paymentCardNum);
            if (cardNum.equals(paymentCardNum)) {
                LogC.i(TAG,
                        "setDefaultCardForNoEmpty isFind index # No : " + i + " # " + judgeCardInfo);
                defaultPaymentCard = bean;
                defaultPaymentCard.setDefaultCard(true);
                clearOtherDefaultCards(i);
                break;
            } else {
                LogC.i(TAG,
                        "setDefaultCardForNoEmpty normal index # No : " + i + " # "
                                + judgeCardInfo);
            }
        }
    }

    /**
     * The caller stops at the first match, so after this only the bean at findIndex keeps the
     * flag.
     */
    private void clearOtherDefaultCards(int findIndex) {
        for (int k = 0; k < paymentCardBeans.size(); k++) {
            if (k != findIndex) {
                SwipeMarketPaymentCardBean b2 = paymentCardBeans.get(k);
                b2.setDefaultCard(false);
            }
        }
    }

    /**
     * cancel drops scheduled tasks and purge removes them from the queue; a cancelled Timer cannot
     * be reused, so callers create a new one. The null check covers the time before the first
     * timer exists.
     */
    private void resetUpdateQRTimer() {
        LogC.i(TAG, "reCurUpdateQRTimer");
        if (null != updateQRTimer) {
            updateQRTimer.cancel();
            updateQRTimer.purge();
        }
    }

    /**
     * Same handling for the sub-card timer.
     */
    private void resetRefreshPassTimer() {
        LogC.i(TAG, "reCurRefreshPassTimer");
        if (null != refreshPassTimer) {
            refreshPassTimer.cancel();
            refreshPassTimer.purge();
        }
    }

    /**
     * Stops both timers without requesting; clickIconOpenPamentView starts the cycle again with
     * one request whose response re-arms them.
     */
    public void clickIconClosePamentView() {
        LogC.i(TAG, "clickIconClosePamentView", false);
        resetUpdateQRTimer();
        resetRefreshPassTimer();
    }

    public void clickIconOpenPamentView() {
        LogC.i(TAG,
                "clickIconOpenPamentView requestPaymentCodeTaSign");
        reportWalmartSwipeLog("clickIconOpenPamentView requestPaymentCodeTaSign");
        paymentCodeServer.requestPaymentCodeTaSign(activity,
                defaultPaymentCard, true);
    }

    /**
     * Same effect as closing; the gift-card scan API is not notified.
     */
    public void cancelRefreshCode() {
        LogC.i(TAG, "cancelRefreshCode", false);
        resetUpdateQRTimer();
        resetRefreshPassTimer();
    }

    /**
     * Sets the card later requests target and reports click state 0.
     */
    public void selectMarketCardShowToTop() {
        LogC.i(TAG, "selectMarketCardShowToTop get DefaultCard");
        reportWalmartSwipeLog("selectMarketCardShowToTop get DefaultCard");
        defaultPaymentCard = getDefaultPaymentCard();
        MembershipHiAnalyticsUtil.onReportMkSwipeUserClickState("hwpass.huawei.smkt.pass.walmart",
                cardStateZero);
    }

    public void onLanguageChange() {
        LogC.i(TAG, "onLanguageChange");
        // When the popup was never created this returns before anything else, so the card label is
        // not rebuilt either.
        if (spinnerPopup == null) {
            LogC.e(TAG,
                    "onLanguageChange mSpinnerPopuwindow == null");
            return;
        }
        paymentCodeView.setCardNameAndNumber(buildCardNameAndNumber());
        spinnerPopup.onLanguageChange();
        spinnerPopup
                .setTopTitleText(activity
                        .getString(R.string.ps_mk_payment_choose_gift_card));
        spinnerPopup.setBottomTitleText(activity
                .getString(R.string.ps_mk_payment_add_new_card));
    }

    /**
     * Stops both timers and also reports a scan failure to the gift-card API, unlike the close and
     * cancel calls.
     */
    public void onFinish() {
        LogC.i(TAG, "onFinish");
        releaseResources();
        resetUpdateQRTimer();
    }

    private void releaseResources() {
        resetRefreshPassTimer();
        if (mGiftCardScanResultManagerApi != null) {
            mGiftCardScanResultManagerApi.onGiftCardScanFailed();
        }
    }

    /**
     * Prefixes the tag to the message and sends it under a fixed log key; being static, timer
     * tasks call it without touching other state.
     */
    private static void reportWalmartSwipeLog(String value) {
        String reportKey = "key_report_walmart_swipe";
        String reportVaue = TAG + " : " + value;
        BaseHianalyticsUtil.reportLog(reportKey, reportVaue);
    }

}
