/*
 * Drives the payment code screen for a supermarket membership's gift cards. It picks a default
 * card, asks WalmartPaymentCodeServer for a code, and on success shows the code, balance and card
 * digits in MemberPaymentCodeView. Each success starts two timers: a 60-second one that requests
 * the code again through WalmartPaymentCodeTimerTask, and a 2-second one that hands the card to
 * the pass trusteeship API through WalmartRefreshPassTimerTask. A popup list lets the user switch
 * cards, which enables only the clicked card and requests a new code. openPaymentCodeWithListener
 * registers the result callback before the first request, and onPause and onFinish stop both
 * timers.
 */
package com.huawei.wallet.member.walmart;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.listener.OnPaymentHandleResultListener;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.GiftCardScanResultManagerApi;
import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.member.base.MemberPaymentCodeView;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.pass.membership.swipe.SpinnerPopuwindow;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketMembershipBean;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class WalmartPaymentCodeManager {

    public static final String logTag = "SwipeCardMarketPaymentCodeViewManager";

    /**
     * Read once when the class is initialized, so BaseCommonContext must already hold a context by
     * then; buildPassDataInfo puts it into every trusteeship request.
     */
    public static final String authorizationToken =
        CfgUrlProperties.getGiftCardAuthToken(BaseCommonContext.getInstance().getContext());

    /**
     * Requests a new code every 60 seconds after a success; a new Timer is created on each restart
     * because a cancelled Timer cannot schedule again.
     */
    public Timer paymentCodeTimer;

    public MemberPaymentCodeView paymentCodeView;

    public WeakReference<Activity> activityRef;

    public SwipeMarketMembershipBean membershipBean;

    public GiftCardScanResultManagerApi giftCardScanManager;

    /**
     * Sends the current card to the trusteeship API every 2 seconds while a code is shown.
     */
    public Timer refreshPassTimer;

    public WalmartPaymentCodeServer paymentCodeServer = new WalmartPaymentCodeServer();

    /**
     * Used in milliseconds as both the first delay and the period of the refresh timer.
     */
    public static final int timerPeriod = 2000;

    public String balance;

    /**
     * Set from each successful response, or from MemberDisplayManager's pass detail in
     * getDefaultPaymentCard; it is null until one of these sets it.
     */
    public String defaultCardNum;

    public ArrayList<SwipeMarketPaymentCardBean> paymentCardBeans = null;

    public SwipeMarketPaymentCardBean defaultCard = null;

    public SpinnerPopuwindow spinnerPopuwindow;

    public WalmartPaymentCodeManager(Activity activity, SwipeMarketMembershipBean membershipBean) {
        paymentCodeView = new MemberPaymentCodeView(activity);
        activityRef = new WeakReference<>(activity);
        this.membershipBean = membershipBean;
        paymentCardBeans = membershipBean.getPaymentCards();
        // The placeholder must exist before getDefaultPaymentCard runs, because that method calls
        // defaultCard.isCardEnabled() and returns the placeholder when the list is null, empty or
        // has no matching card.
        defaultCard = new SwipeMarketPaymentCardBean();
        paymentCodeView.setSwipCardPaymentListener(new WalmartOnSwipePaymentListener(this));
        defaultCard = getDefaultPaymentCard();
        initGiftCardScanManager(activity);
    }

    /**
     * Finds the first card whose full number equals defaultCardNum, makes it the default, enables
     * it and disables all others. When nothing matches, defaultCard and every flag stay as they
     * were. defaultCardNum must be non-null; getDefaultPaymentCard calls this only when it is
     * non-empty.
     */
    public final void selectDefaultCardByNum() {
        MemberLog.logInfo(logTag, "event_01", "setDefaultCardForNoEmpty, default:"
            + MarketPaymentInfoUtil.getLastFourDigits(defaultCardNum));

        for (int num = 0; num < paymentCardBeans.size(); num++) {
            SwipeMarketPaymentCardBean bean = paymentCardBeans.get(num);
            String cardNo = bean.getCardNumber();
            String cardNoEnd = MarketPaymentInfoUtil.getLastFourDigits(cardNo);
            if (!defaultCardNum.equals(cardNo)) {
                LogC.info(logTag, "setDefaultCardForNoEmpty normal index # No : "
                    + num + " # " + cardNoEnd);
                continue;
            } else {
                LogC.info(logTag, "setDefaultCardForNoEmpty isFind index # No : "
                    + num + " # " + cardNoEnd);
                defaultCard = bean;
                bean.setCardEnabled(true);
                clearOtherCardSelection(num);
                break;
            }
        }
    }

    /**
     * Disables every card except the one at currentIndex, whose flag is left as the caller set it.
     */
    public final void clearOtherCardSelection(int currentIndex) {
        for (int index = 0; index < paymentCardBeans.size(); index++) {
            if (index != currentIndex) {
                paymentCardBeans.get(index).setCardEnabled(false);
            }
        }
    }

    /**
     * Builds a new popup over the current card list on every call, anchored on the payment code
     * view. An item click goes to OnGiftPopItemClickListener and the bottom option opens the gift
     * card purchase screen. Returns without showing anything if the activity has been collected.
     */
    public void showGiftWindow() {
        MemberLog.logInfo(logTag, "event_01", "showGiftWindow");
        Activity activity = activityRef.get();
        if (activity == null) {
            MemberLog.logWarning(logTag, "event_01", "showGiftWindow, activity is null");
            return;
        }

        OnGiftPopItemClickListener onMkGiftCardPopItemClickListener = new OnGiftPopItemClickListener();
        spinnerPopuwindow = new SpinnerPopuwindow(activity, paymentCardBeans, onMkGiftCardPopItemClickListener);

        if (!spinnerPopuwindow.isShowing()) {
            spinnerPopuwindow.showPopup(paymentCodeView);
            spinnerPopuwindow.setTopTitle(BaseCommonContext.getAppContext().
                getString(R.string.ps_mk_payment_choose_gift_card));
            spinnerPopuwindow.setBottomTitle(
                BaseCommonContext.getAppContext().getString(R.string.ps_mk_payment_add_new_card));
            spinnerPopuwindow.setClickBottomOptionListener(view -> onGiftCardAddClick(view));
        }
    }

    /**
     * 启动定时器更新卡片信息
     *
     * @param swipeMarketPaymentCard 卡片信息
     */
    public final void startRefreshPassTimer(SwipeMarketPaymentCardBean swipeMarketPaymentCard) {
        MemberLog.logInfo(logTag, "event_01", "startDownLoadSubCard");
        // 开启定时之前先取消其他的定时器
        cancelRefreshPassTimer();
        // The cancel just before keeps a single refresh loop running. First run after 2000 ms,
        // then every 2000 ms, each tick calling downLoadSubCard with this same card.
        refreshPassTimer = new Timer();
        WalmartRefreshPassTimerTask timerTask =
            new WalmartRefreshPassTimerTask(this, swipeMarketPaymentCard);
        refreshPassTimer.schedule(timerTask, timerPeriod, timerPeriod);
    }

    public final void startGiftCardActivity() {
        LogC.info(logTag, "startToAndGiftCardActivity");
        Activity activity = activityRef.get();
        if (activity == null) {
            LogC.info(logTag, "startToAndGiftCardActivity, activity is null");
            return;
        }

        Intent intent = new Intent();
        // Explicit component inside this app's own package; the purchase screen gets show_type buy
        // and, when a first card exists, its card image as the business type.
        intent.setClassName(activity.getPackageName(), "com.huawei.wallet.pass.giftcard.view.GiftCardMainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_type", "buy");
        if (paymentCardBeans != null && paymentCardBeans.size() > 0 && paymentCardBeans.get(0) != null) {
            intent.putExtra("cardBusinessType", paymentCardBeans.get(0).getCardImage());
        }
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        // The current screen closes once the purchase screen has been launched.
        activity.finish();
    }

    public final void cancelPaymentCodeTimer() {
        MemberLog.logInfo(logTag, "event_01", "cancelPaymentCodeUpdateTimer");
        if (paymentCodeTimer != null) {
            paymentCodeTimer.cancel();
            // purge drops the cancelled task from the queue. The field keeps the dead Timer, and
            // cancelling it again has no effect, so repeated calls are harmless.
            paymentCodeTimer.purge();
        }
    }

    public void closePaymentCode() {
        MemberLog.logInfo(logTag, "event_01", "closePaymentCode");
        // Stops both loops but, unlike onFinish, does not tell the scan manager anything.
        cancelPaymentCodeTimer();
        cancelRefreshPassTimer();
    }

    /**
     * 定时器更新卡片
     */
    public void downLoadSubCard(SwipeMarketPaymentCardBean swipeMarketPaymentCard) {
        LogC.info(logTag, "downLoadSubCard");
        // Runs the trusteeship call on the wallet thread pool instead of the Timer thread, so a
        // slow call does not hold back later ticks.
        ThreadPoolFactory.executeByType(10010, logTag, "downLoadSubCard", (WalletRunnable) () -> {
            routeToPassCard(swipeMarketPaymentCard);
        });
    }

    /**
     * 获取卡号和余额信息
     *
     * @return Str 卡号和余额信息
     */
    public final String getCardNumBalanceText() {
        String cardNoEnd = "";
        // Keeps the last three characters of the card number, for example '6001234567' gives
        // '567'. A shorter or empty number gives '', and a missing balance also becomes ''; both
        // are passed to the localized format string.
        if (!TextUtils.isEmpty(defaultCardNum) && defaultCardNum.length() >= 3) {
            cardNoEnd = defaultCardNum.substring(defaultCardNum.length() - 3);
        }
        String balanceValue = "";
        if (!TextUtils.isEmpty(balance)) {
            balanceValue = balance;
        }
        return String.format(Locale.ENGLISH, BaseCommonContext.getAppContext().getResources().
            getString(com.huawei.wallet.swipecard.R.string.ps_mk_payment_card_num_balance), cardNoEnd, balanceValue);
    }

    /**
     * Returns the current default at once if it is already enabled. Otherwise the card number
     * comes from the pass detail (when MemberDisplayManager holds one for the card_supermktMember
     * group) or from the last response. With no number the first card is chosen; with a number the
     * list is searched for it. Example: no number and cards [A, B] makes A the default and enables
     * it, and B's flag is not touched.
     */
    public final SwipeMarketPaymentCardBean getDefaultPaymentCard() {
        if (paymentCardBeans == null) {
            MemberLog.logError(logTag, "event_01", "getDefaultPaymentCard, mmPaymentCardBeans is null");
            return defaultCard;
        }
        if (defaultCard.isCardEnabled()) {
            return defaultCard;
        }
        LogC.info(logTag, "getDefaultPaymentCard paymentCardBeans size : " + paymentCardBeans.size());
        String pass4 = MemberDisplayManager.getInstance().getPassId4();
        if (!TextUtils.isEmpty(pass4)
            && "card_supermktMember".equals(
                MemberDisplayManager.getInstance().getPassTypeGroup())) {
            LogC.info(logTag, "getDefaultPaymentCard defaultCardNum set value from detail ");
            defaultCardNum = pass4;
        }
        if (TextUtils.isEmpty(defaultCardNum)) {
            if (paymentCardBeans.size() > 0) {
                defaultCard = paymentCardBeans.get(0);
                defaultCard.setCardEnabled(true);
            }
        } else {
            selectDefaultCardByNum();
        }
        return defaultCard;
    }

    /**
     * 构造 PassDataInfo 对象
     *
     * @param paymentCardBean 付款卡片实体类
     * @return PassDataInfo
     */
    public final PassDataInfo buildPassDataInfo(SwipeMarketPaymentCardBean paymentCardBean) {
        // Maps fields differently from WalmartPaymentCodeServer.getPassDataInfoJson: the token is
        // the configured static one, the number alias is the web service URL, the card type is the
        // pass type and the card title is the serial number.
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setAuthorizationToken(authorizationToken);
        passDataInfo.setWebServiceURL(paymentCardBean.getCardNumberAlias());
        passDataInfo.setPassTypeIdentifier(paymentCardBean.getCardType());
        passDataInfo.setSerialNumber(paymentCardBean.getCardTitle());
        return passDataInfo;
    }

    public MemberPaymentCodeView getPaymentCodeView() {
        return paymentCodeView;
    }

    public void handleFailResponse() {
        MemberLog.logInfo(logTag, "event_01", "handleFailResponse");
        // Passes a null message, while the expired case in handleSuccessResponse passes a string.
        paymentCodeView.showPaymentCodeFailed(null);
    }

    public void handleSuccessResponse(
        @NonNull WalmartPaymentCodeResponse response, @NonNull OnPaymentHandleResultListener listener) {
        MemberLog.logInfo(logTag, "event_01", "handleSuccessResponse");
        if (response == null) {
            MemberLog.logError(logTag, "event_01", "handleSuccessResponse, response is null");
            return;
        }

        // The 60-second loop is started again on every success because openPaymentCode cancels it
        // before each request; within this class, this is where it restarts.
        initPaymentCodeTimer();
        reportPaymentCodeOpen();

        String paymentCode = response.getPaymentCode();
        // The listener is notified on the UI thread with the code and result code, even when the
        // code is empty.
        UIUtil.runOnUiThread(() -> notifyPaymentResult(listener, paymentCode, response));
        // Balance and card number must be stored before getCardNumBalanceText below, which reads
        // them.
        balance = response.getBalance();
        defaultCardNum = response.getCardNum();
        // Writes the balance string into the default card's last-four field before the card is
        // passed to the scan manager.
        defaultCard.setCardLastFour(balance);
        giftCardScanManager.onGiftCardScanned(defaultCard);
        // An empty code is shown as the expired state, after the listener has already been
        // notified.
        if (TextUtils.isEmpty(paymentCode)) {
            paymentCodeView.showPaymentCodeFailed(
                BaseCommonContext.getAppContext().getString(R.string.ps_oversea_card_state_expired));
        }
        String cardNameAndNumber = getCardNumBalanceText();
        paymentCodeView.setCardNameAndNumber(cardNameAndNumber);
        // Starts the 2-second pass loop for the card this code belongs to, replacing any earlier
        // loop.
        startRefreshPassTimer(defaultCard);
    }

    public static void notifyPaymentResult(OnPaymentHandleResultListener listener,
                                           String paymentCode, WalmartPaymentCodeResponse response) {
        // Status 0 and a null last argument are fixed; only the code and the server's result code
        // change.
        listener.onResult(0, paymentCode, response.getResultCode(), null);
    }

    public void openPaymentCodeWithListener(OnPaymentHandleResultListener listener) {
        MemberLog.logInfo(logTag, "event_01", "openPaymentCodeWithListener");
        // With no listener, nothing is registered or requested.
        if (listener == null) {
            MemberLog.logWarning(logTag, "event_01", "openPaymentCodeWithListener listener is null");
            return;
        }
        // Must come before the request, because the server copies its callback into a new
        // WalmartPassDynamicUpdateCallback when requestPaymentCodeTaSign runs.
        paymentCodeServer.registerServerCallback(new WalmartPaymentCodeCallbackImpl(this, listener));
        openPaymentCode();
    }

    public final void initPaymentCodeTimer() {
        MemberLog.logInfo(logTag, "event_01", "initPaymentCodeTimer");
        cancelPaymentCodeTimer();
        paymentCodeTimer = new Timer();
        WalmartPaymentCodeTimerTask paymentCodeTimerTask = new WalmartPaymentCodeTimerTask(this);
        // First run 60000 ms after a success, then every 60000 ms. Each tick calls
        // openPaymentCode, which cancels this timer, so each loop lasts until the next success
        // replaces it.
        paymentCodeTimer.schedule(paymentCodeTimerTask, 60000L, 60000L);
    }

    public final void initGiftCardScanManager(Activity activity) {
        giftCardScanManager = Router.getWalletCommonManager(activity)
            .getGiftCardScanResultManagerApi(activity);
    }

    public void openPaymentCode() {
        MemberLog.logInfo(logTag, "event_01", "openPaymentCode");
        // Stops the 60-second loop while a request is in flight, shows the loading state, and asks
        // the server for a request with verification (true). If defaultCard has no card number,
        // the server returns without sending anything.
        cancelPaymentCodeTimer();
        paymentCodeView.setLoadingVisible(true);
        paymentCodeServer.requestPaymentCodeTaSign(defaultCard, true);
    }

    public final void routeToPassCard(SwipeMarketPaymentCardBean swipeMarketPaymentCard) {
        // Uses the application context, so the call holds no Activity reference.
        PassCommonRouter.getPassTrusteeShipApi(BaseCommonContext.getAppContext())
            .handleTrusteeship(BaseCommonContext.getAppContext(), buildPassDataInfo(swipeMarketPaymentCard));
    }

    public final void cancelRefreshPassTimer() {
        MemberLog.logInfo(logTag, "event_01", "reCurRefreshPassTimer");
        if (refreshPassTimer != null) {
            refreshPassTimer.cancel();
            refreshPassTimer.purge();
        }
    }

    /**
     * 选择礼品卡列表的item
     */
    public class OnGiftPopItemClickListener implements AdapterView.OnItemClickListener {

        private OnGiftPopItemClickListener() {
        }

        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MemberLog.logInfo(logTag, "event_01", "OnGiftPopItemClickListener onItemClick:" + position);
            // position indexes the same list that showGiftWindow passed to the popup. The popup is
            // closed and the new card requested before the selection flags change.
            spinnerPopuwindow.dismissPopup();
            defaultCard = paymentCardBeans.get(position);
            openPaymentCode();
            // 其他卡片都不选中，选中的为当前点击的卡片
            for (int num = 0; num < paymentCardBeans.size(); num++) {
                if (num == position) {
                    paymentCardBeans.get(num).setCardEnabled(true);
                } else {
                    paymentCardBeans.get(num).setCardEnabled(false);
                }
            }
            ViewClickInstrumentation.clickOnListView(parent, view, position);

        }
    }

    /**
     * Reports open state 1 for the pass id string, then logs and reports only the last four digits
     * of the card number and the last four characters of the stored device library identifier (''
     * when unset).
     */
    public final void reportPaymentCodeOpen() {
        MembershipHiAnalyticsUtil.reportMkSwipeUserClickState("hwpass.huawei.smkt.pass.walmart", 1);
        String judgeMainInfo = "reportOpen, judgeMainInfo : "
            + MarketPaymentInfoUtil.getLastFourDigits(defaultCardNum)
            + ", judgeMiniInfo : "
            + MarketPaymentInfoUtil.getLastFourChars(UserCenterPreferences.getInstance(BaseCommonContext.getAppContext())
            .getString("device_library_identifier", ""));
        MemberLog.logInfo(logTag, "event_01", judgeMainInfo);
        BaseHianalyticsUtil.reportEventDesc("REPORT_ACTION_SWIPE_FLAG", judgeMainInfo);
    }

    /**
     * 配置变化处理
     */
    public void onConfigurationChanged() {
        // An open popup is dismissed and rebuilt through showGiftWindow so it lays out for the new
        // configuration; a closed or never-created popup is left alone.
        if (spinnerPopuwindow != null) {
            if (spinnerPopuwindow.isShowing()) {
                LogC.debug(logTag, "onConfigurationChanged isShow, close -> show");
                spinnerPopuwindow.dismissPopup();
                showGiftWindow();
            } else {
                LogC.debug(logTag, "onConfigurationChanged is default");
            }
        } else {
            LogC.error(logTag, "onConfigurationChanged mSpinnerPopuwindow == null");
        }
    }

    public void onFinish() {
        MemberLog.logInfo(logTag, "event_01", "onFinish");
        cancelPaymentCodeTimer();
        cancelRefreshPassTimer();
        // Besides stopping both timers as onPause does, tells a non-null scan manager that the
        // scan failed.
        if (giftCardScanManager != null) {
            giftCardScanManager.onGiftCardScanFailed();
        }
    }

    public void onPause() {
        MemberLog.logInfo(logTag, "event_01", "onPause");
        cancelPaymentCodeTimer();
        cancelRefreshPassTimer();
    }

    @HAInstrumented
    public final void onGiftCardAddClick(View view) {
        // Opens the purchase screen, which also finishes this activity, before recording the
        // click.
        startGiftCardActivity();
        ViewClickInstrumentation.clickOnView(view);
    }
}
