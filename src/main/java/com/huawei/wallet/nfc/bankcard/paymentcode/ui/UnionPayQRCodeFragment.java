/*
 * Displays a payment bar code and QR code for a selected card inside a hosting
 * PaymentCodeBaseActivity, and switches among six mutually exclusive layouts: loading, network
 * failure, not-open, open-QR prompt, open-failure and the code view itself. A presenter picked in
 * createPresenter loads data and reports back through the view callbacks, most of which hide five
 * layouts and show one. Control enters through onStart or setUserVisibleHint into judgeCard, which
 * reaches requestPaymentCode and a pool-thread loadPaymentCodeData. After each successful code
 * update the main-thread handler schedules a refresh 55 seconds later, while a pool task polls for
 * a push transaction every 2 seconds until the screen turns off, a push event arrives or the view
 * is destroyed. EventBus subscriptions, the screen listener and the card-list listener are
 * registered during attach and view creation and released in onDestroyView.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.base.paycode.PaymentCodeBaseActivity;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.bindcard.processor.strategy.HPCheckerStrategy;
import com.huawei.wallet.bankcard.receivecode.code.presenter.impl.ReceiveCodeClickPresenterImpl;
import com.huawei.wallet.bankcard.report.QuickBindPayReportUtil;
import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.financialcommon.api.widget.NetworkFailView;
import com.huawei.wallet.business.financialcommon.api.widget.listener.TipClickListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.common.event.EventAddBankCard;
import com.huawei.wallet.nfc.bankcard.common.event.EventCloseQrCode;
import com.huawei.wallet.nfc.bankcard.common.event.EventShowQrCode;
import com.huawei.wallet.nfc.bankcard.common.event.EventTransactionPush;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.OffLinePaymentCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentQrCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.presenter.CUPPayCodePresenter;
import com.huawei.wallet.nfc.bankcard.paymentcode.presenter.NoPayCUPPayCodePresenter;
import com.huawei.wallet.nfc.bankcard.paymentcode.presenter.UnionPayCodeBasePresenter;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PayCardListAdapter;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PopMonitor;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.SuperPowerBottomViewManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.TakeCardPop;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.UnionPayCardNotOpenLayoutView;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.UnionPayCodeNewView;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.UnionPayCodeOpenFailLayoutView;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.UnionPayOpenQrCodeLayoutView;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailableCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionPayBaseFragmentUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionRestrictedFeedbackUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.utils.EventBusUtil;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.util.AddCardViewUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnionPayQRCodeFragment extends Fragment implements PopMonitor, IUnionPayCodeView,
                                                                BankCardListInfoListener {
    public static final String KEY_IS_FIRST_VERIFY = "isFirstVerify";

    /**
     * fragment Tag.
     */
    public static final String TAG = "UnionPayQRCodeFragment";

    /**
     * Delay between showing the loading layout and reloading the code in retryOnNetworkOk.
     */
    public static final long REFRESH_DELAY_MS = 1000L;

    /**
     * Time a displayed code stays before it is refreshed; updateCodeInfo schedules a refresh after
     * this interval, and onResume schedules only the part that has not yet elapsed.
     */
    public static final long QR_REFRESH_INTERVAL_MS = 55000L;

    /**
     * Pause between two push queries in the startWaitPushTransaction loop.
     */
    public static final int WAIT_PUSH_TIMEOUT_MS = 2000;

    public static final String KEY_SOURCE = "sourceKey";

    /**
     * Posted by onRefreshFailed when the fragment is younger than 250 ms; its handler shows
     * loading only if no other layout became visible meanwhile.
     */
    public static final int MSG_SHOW_LOADING = 100;

    /**
     * At most one such message is pending, because refreshQrCodeDelay removes the old one before
     * sending; onPause, applyQrCode and onDestroyView remove it.
     */
    public static final int MSG_REFRESH_QRCODE = 101;

    public static final int MSG_TYPE_RESERVED = 102;

    /**
     * Assigned in onAttach by a cast, so the host must be a PaymentCodeBaseActivity; it is null
     * before attach, which judgeCard checks for.
     */
    public PaymentCodeBaseActivity activity = null;

    public LinearLayout loadingLayout;

    public NetworkFailView networkFailView;

    public UnionPayCardNotOpenLayoutView notOpenLayout;

    public UnionPayOpenQrCodeLayoutView openQrCodeLayout;

    public UnionPayCodeOpenFailLayoutView openFailLayout;

    public ReceiveCodeClickPresenterImpl receiveCodePresenter;

    public UnionPayCodeNewView codeView;

    /**
     * Card last passed to onCardSelected; the activate-account click acts only while this is
     * non-null.
     */
    public BaseCardInfo invalidCardInfo;

    /**
     * Card chosen by the user, by refreshSelectedCard or by showCardList; requestPaymentCode skips
     * loading while this card is in error status.
     */
    public BaseCardInfo selectedCardInfo;

    /**
     * Written on the main thread and read by the pool-thread polling loop, hence volatile; true
     * makes the loop exit at its next check.
     */
    public volatile boolean screenOff = false;

    /**
     * Only ever set to true, by the push event; once set, any later startWaitPushTransaction call
     * returns without querying.
     */
    public volatile boolean pushSucceeded = false;

    /**
     * Set when judgeCard ran before attach; onStart then calls judgeCard again even if seeds are
     * supported.
     */
    public boolean needReloadPayCode = false;

    public Future<?> pushWaitFuture;

    /**
     * Dialog handed over by the last onDialogClick; used to dismiss popups and to block a second
     * channel popup while one is showing.
     */
    public HwDialogInterface popupDialog;

    /**
     * Content view of the card-channel popup (dialog type 1); findCardListView looks up the list
     * and buttons inside it.
     */
    public View popupView;

    /**
     * Mirror of the value passed to setUserVisibleHint; isFragmentVisible returns it to gate
     * analytics and verification changes.
     */
    public boolean userVisibleHint;

    /**
     * One-shot flag consumed by refreshSelectedCard; set before leaving for an add-card flow or
     * when the card list has grown.
     */
    public boolean needRefreshCards = false;

    /**
     * Wall-clock time of the last updateCodeInfo; while it is 0 onResume schedules no refresh.
     */
    public long lastRefreshTime;

    public String couponId;

    public String jumpSource;

    /**
     * Read from the fragment arguments; stays 0 when absent, which makes onRefreshFailed show
     * loading at once.
     */
    public long activityStartTime = 0;

    public UnionPayCodeBasePresenter presenter;

    /**
     * Snapshot of available cards taken before an add-card flow; a later list longer than this
     * means a new card was added.
     */
    public List<BaseCardInfo> knownCardList = new ArrayList();

    /**
     * Pauses push polling while the screen is off and restarts it when the screen comes back on.
     */
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOff() {
            LogC.info(UnionPayQRCodeFragment.TAG, "onScreenOff", false);
            // The polling loop checks this flag on every pass, so it ends within one 2-second wait
            // after the screen goes off.
            UnionPayQRCodeFragment.this.screenOff = true;
            if (UnionPayQRCodeFragment.this.pushWaitFuture != null) {
                LogC.info(UnionPayQRCodeFragment.TAG, new StringBuilder().append("onScreenOff  submit.isDone() ").append(UnionPayQRCodeFragment.this.pushWaitFuture.isDone()).toString(), false);
            }
        }

        @Override
        public void onScreenOn() {
            LogC.info(UnionPayQRCodeFragment.TAG, "onScreenOn", false);
            // Only a real off-to-on transition is handled; a screen-on without a preceding
            // screen-off changes nothing.
            if (UnionPayQRCodeFragment.this.screenOff) {
                UnionPayQRCodeFragment.this.screenOff = false;
                if (UnionPayQRCodeFragment.this.pushWaitFuture != null) {
                    LogC.info(UnionPayQRCodeFragment.TAG, new StringBuilder().append("onScreenOn  submit.isDone() ").append(UnionPayQRCodeFragment.this.pushWaitFuture.isDone()).toString(), false);
                    // Polling restarts only if the previous task has already ended; if it is still
                    // waiting it sees screenOff false again and continues, so two pollers never
                    // run side by side.
                    if (UnionPayQRCodeFragment.this.pushWaitFuture.isDone()) {
                        UnionPayQRCodeFragment.this.startWaitPushTransaction();
                    }
                }
            }
        }
    };

    /**
     * Bound to the main looper, so messages are handled on the UI thread; the refresh work itself
     * is moved onto a pool thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on a pool thread and reapplies the code for the card currently held by codeView,
        // but only while UsingQrCodeUtil reports the code as in use.
        public final void refreshQrCode() {
            boolean isUsingQrCode = UsingQrCodeUtil.isUsingQrCode();
            LogC.debug(UnionPayQRCodeFragment.TAG, "applyQrCode : isUsingQrCode = " + isUsingQrCode);
            if (isUsingQrCode) {
                UnionPayQRCodeFragment.this.applyQrCode(UnionPayQRCodeFragment.this.codeView.getCardInfo(), UnionPayQRCodeFragment.this.activity.isBackupSupported());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    // A layout shown during the 250 ms delay wins; loading never covers it.
                    if (UnionPayQRCodeFragment.this.isAnyLayoutVisible()) {
                        LogC.info(UnionPayQRCodeFragment.TAG, "ignore MESSAGE_TYPE_SHOW_LOADING", false);
                    } else {
                        LogC.info(UnionPayQRCodeFragment.TAG, "loadingLayout VISIBLE", false);
                        UnionPayQRCodeFragment.this.loadingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_REFRESH_QRCODE:
                    ThreadPoolFactory.submitByType(10010, UnionPayQRCodeFragment.TAG, "MESSAGE_TYPE_REFRESH_QRCODE", () -> refreshQrCode());
                    break;
                default:
                    LogC.info(UnionPayQRCodeFragment.TAG, new StringBuilder().append("unknown message ").append(msg.what).toString(), false);
                    break;
            }
        }
    };

    private void requestPaymentCode() {
        WalletProcessAnalysisUtil.markProcess("getPaymentCode start");
        // A null selection still loads, letting the presenter pick a card; a selected card in
        // error status is left as onCardStatusChanged displayed it.
        if (selectedCardInfo == null || !BankCardCommonUtil.isErrorStatus(selectedCardInfo))  {
            ThreadPoolFactory.submitByType(10010, TAG,
                    "loadDataAsync", () -> loadPaymentCodeData());
        }
    }

    @Override
    public void onCardStatusChanged(BaseCardInfo cardInfo, boolean isHidden) {
        LogC.debug(TAG, "show unActivate isHidden is " + isHidden);
        if (!isHidden) {
            this.codeView.setPayCodeLayoutVisibility(false, cardInfo);
            return;
        }
        codeView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        notOpenLayout.setVisibility(View.GONE);
        openQrCodeLayout.setVisibility(View.GONE);
        openFailLayout.setVisibility(View.GONE);
        selectedCardInfo = cardInfo;
        refreshChannel(codeView, selectedCardInfo);
        codeView.setPayCodeLayoutVisibility(true, selectedCardInfo);
    }

    /**
     * Updates the channel name always, but changes the activity's verification switch only while
     * the fragment is visible; the switch follows BeSweptUtil.isInBlackList for the card.
     */
    public void refreshChannel(UnionPayCodeNewView codeView, BaseCardInfo cardInfo) {
        codeView.refreshPayChannelName(cardInfo);

        LogC.info(TAG, "UnionPayQRCodeFragment. refreshChannel, isShowFragment:" + isFragmentVisible(), false);
        if (isFragmentVisible()) {
            activity.setVerifyEnabled(BeSweptUtil.isInBlackList(cardInfo));
        }
    }

    /**
     * Must run before initListener, which attaches listeners to these fields;
     * updateFeedbackListener reads the activity, so onAttach must already have run.
     */
    private void initView(View view) {
        networkFailView = view.findViewById(R.id.paycode_nerwork_fail_layout);
        loadingLayout = view.findViewById(R.id.paycode_progress_layout);
        openFailLayout = view.findViewById(R.id.paycode_open_fail_layout);
        notOpenLayout = view.findViewById(R.id.paycode_not_open_layout);
        openQrCodeLayout = view.findViewById(R.id.paycode_open_layout);

        codeView = (UnionPayCodeNewView) view.findViewById(R.id.paycode_layout);

        notOpenLayout.setRootLayoutBackGround(getResources().getColor(R.color.emui_color_subbg));
        openQrCodeLayout.setRootLayoutBackGround(getResources().getColor(R.color.emui_color_subbg));

        updateLayoutWidth();
        updateFeedbackListener();
    }

    /**
     * The screen listener registered here is removed in onDestroyView; all other listeners live on
     * views that are discarded with the view.
     */
    private void initListener() {
        codeView.setTipClickListener(new TipClickListener() {
            @Override
            public void click() {
                // A rapid second tap is only logged; a single tap asks the activity to switch from
                // EMV to the QR code.
                if (!UsingQrCodeUtil.isNotDoubleClick()) {
                    LogC.info(TAG, "double setTipClickListener", false);
                } else {
                    activity.switchQrCodeFromEmv();
                }
            }
        });

        SystemBroadcastManager.registerScreenListener(TAG, screenListener);

        openQrCodeLayout.setOpenQrCodeButonOnClickListener(view -> onOpenQrCodeClick(view));

        notOpenLayout.setOpenCardButonOnClickListener(view -> onOpenCardClick(view));

        networkFailView.setOnClickListener(view -> onNetworkFailClick(view));

        openFailLayout.setOpenUnionPaymentButtonOnClickListener(view -> onOpenUnionPayFailClick(view));

        codeView.setPayChannelLayoutOnClickListener(view -> onPayChannelClick(view));

        codeView.setBarCodeNumLayoutOnClickListener(view -> onBarCodeNumClick(view));

        codeView.setBarCodeImgOnClickListener(view -> onBarCodeImgClick(view));

        codeView.setQrCodeImgOnClickListener(view -> onQrCodeImgClick(view));

        codeView.setActiveAccountOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                // Nothing happens unless an invalid card was recorded and the fragment is
                // attached; the card's issuer id and request code 10004 go to the activate-account
                // flow.
                if (invalidCardInfo != null && getViewActivity() != null) {
                    FinancialRouter.getPayChangeManager(getContext()).startActivateAccount(getViewActivity(),
                            invalidCardInfo.getBankIssuerId(), "", "PayChangeQRCodeFragment",
                            10004);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        codeView.setReceiverQrListener(view -> onReceiveQrClick(view));

        codeView.setPayCodePetalAgreeBtn(view -> onPetalAgreeClick(view));
    }

    /**
     * Runs at view creation and on configuration change so the width follows the current screen;
     * with a 1080 px wide screen, status 1 gives 540 px and any other status 1080 px.
     */
    private void updateLayoutWidth() {
        if (codeView == null) {
            return;
        }
        ViewGroup.LayoutParams params = codeView.getLayoutParams();
        if (1 == UiUtil.getScreenStatus(getContext())) {
            // Screen status 1: the code view takes half of the screen width
            params.width = ScreenUtils.getScreenWidth(getContext()) / 2;
            codeView.setLayoutParams(params);
        } else {
            params.width = ScreenUtils.getScreenWidth(getContext());
            codeView.setLayoutParams(params);
        }
    }

    /**
     * When offline the network-failure layout simply stays; when online, loading is shown and the
     * code is reloaded one second later.
     */
    private void retryOnNetworkOk() {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            return;
        }
        onRefreshFailed();
        // This post uses a new main-thread Handler rather than the handler field, so
        // removeCallbacksAndMessages in onDestroyView does not reach it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                retryLoadPaymentCode();
            }
        }, REFRESH_DELAY_MS);
    }

    public final void retryLoadPaymentCode() {
        requestPaymentCode();
    }

    /**
     * The feedback entry gets no listener in super power saving mode or when the restricted menu
     * is not to be shown; otherwise taps open the restricted page.
     */
    public final void updateFeedbackListener() {
        if (SuperPowerBottomViewManager.isSuperPowerSaving(
                activity.getPayCodeDesc()) || !UnionRestrictedFeedbackUtil.isShowRestrictedMenu(activity)) {
            codeView.setFeedBackOnClickListener(null);
        } else {
            codeView.setFeedBackOnClickListener(view -> onFeedbackClick(view));
        }
    }

    /**
     * Opens the restricted-feedback page and reports the tap with the activity's pay-code
     * description as jump_src and entrance "21".
     */
    @HAInstrumented
    public final void onFeedbackClick(View view) {
        UnionRestrictedFeedbackUtil.startRestrictedPage(
                BaseCommonContext.getContext(), TAG);
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("jump_src", activity.getPayCodeDesc());
        eventMap.put("entrance", "21");
        UnionRestrictedFeedbackUtil.reportFeedbackClick(eventMap);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Shows the code view with its pay-code content invisible and the invalid-account tips
     * visible, after hiding the other five layouts, and records the card for the activate-account
     * button.
     */
    @Override
    public void onCardSelected(BaseCardInfo baseCardInfo) {
        WalletProcessAnalysisUtil.markProcess("showAccountInvalidLayout");
        if (isFragmentVisible()) {
            UnionpayCodeHianalyticsUtil.endProcess();
        }

        invalidCardInfo = baseCardInfo;
        loadingLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        notOpenLayout.setVisibility(View.GONE);
        openQrCodeLayout.setVisibility(View.GONE);
        openFailLayout.setVisibility(View.GONE);

        codeView.setVisibility(View.VISIBLE);
        codeView.setPayCodeContentVisibility(View.INVISIBLE);
        codeView.setAccountInvalidTipsVisibility(View.VISIBLE);

        // The account info returned for the card's issuer id is dereferenced directly; when the
        // status string equals "3" the tip text becomes the freeze message.
        if ("3".equals(UsingQrCodeUtil.getPayChangeAccountStatus(FinancialRouter.getPayChangeManager(
                getViewActivity()).getAccountInfo(baseCardInfo.getBankIssuerId()).getBankId()))) {
            codeView.setTvAccountInvalidTips(getContext().getString(
                R.string.bankcard_pay_change_account_freeze));
        }
        codeView.setCardInfo(baseCardInfo);
        updateSubChildrenView(true);
    }

    /**
     * Shows the not-open layout alone; when the activity's bali operation is 2 the open-card flow
     * starts first and the operation is reset to 0 so it runs only once.
     */
    @Override
    public void onPayCodeExpired() {
        WalletProcessAnalysisUtil.markProcess("showCardNotOpenLayout");
        if (isFragmentVisible()) {
            activity.setVerifyEnabled(true);
            UnionpayCodeHianalyticsUtil.endProcess();
        }
        if (activity.getBaliOperation() == 2) {
            openCardOperation();
            activity.setBaliOperation(0);
        }
        codeView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        notOpenLayout.setVisibility(View.VISIBLE);
        openQrCodeLayout.setVisibility(View.GONE);
        openFailLayout.setVisibility(View.GONE);
        // The card view pager is shown only when "payCode", the value of getDisplayCode, is in the
        // AddCardViewUtil list.
        if (AddCardViewUtil.isPayTypeInList(getDisplayCode())) {
            notOpenLayout.showCardViewPager(getDisplayCode());
        }
    }

    /**
     * Marks the payment as opened, then sets the QR switch on when no card is available or the
     * code is not in use, otherwise sets the pending flag, and finally opens the add-card input
     * screen with jumpSource.
     */
    public final void openCardOperation() {
        LogC.info(TAG, "openCardOperation", false);
        UsingQrCodeUtil.setUnionPayOpen(true);
        if (HwBankOpenServiceUtils.countAvailableCards(
                activity, false) == 0 || !UsingQrCodeUtil.isUsingQrCode()) {
            activity.setQrSwitchOn(true);
        } else if (HwBankOpenServiceUtils.countAvailableCards(activity, false) > 0) {
            activity.setPendingFlag(true);
        }
        UnionPayBaseFragmentUtil.goAddCardInputActivity(activity, this, jumpSource);
    }

    /**
     * The loading layout is deliberately not counted, so the delayed loading message can still
     * replace a loading state but not any other layout.
     */
    public final boolean isAnyLayoutVisible() {
        return codeView.getVisibility() == View.VISIBLE
                || networkFailView.getVisibility() == View.VISIBLE
                || notOpenLayout.getVisibility() == View.VISIBLE
                || openQrCodeLayout.getVisibility() == View.VISIBLE
                || openFailLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true here, so judgeCard always falls through to the not-open layout when the
     * activity reports the payment code as disabled.
     */
    public boolean needCheckAccount() {
        return true;
    }

    /**
     * Entry point for loading: without an activity it defers to onStart; a disabled payment code
     * shows the not-open layout; otherwise the EMV flag is synced and the code is requested, after
     * an NFC open step when CommonUtil.isDeviceUnsupported is true.
     */
    public void judgeCard() {
        // activity for isMatch, need to be reloadPayCode after activity created
        if (null == activity) {
            needReloadPayCode = true;
            LogC.info(TAG, "judgmentCard mActivty is null ", false);
            return;
        } else {
            needReloadPayCode = false;
        }
        if (!activity.isPaymentCodeEnabled() && needCheckAccount()) {
            LogC.info(TAG, "mActivty.isMatch() "
                    + activity.isPaymentCodeEnabled() + ",isNeedCheckAccount "
                    + needCheckAccount(), false);
            onPayCodeExpired();
            return;
        }
        presenter.setShowEmv(activity.isBackupSupported());
        if (CommonUtil.isDeviceUnsupported()) {
            UnionPayBaseFragmentUtil.openNFC(status -> onNfcOpenResult(status));
        } else {
            requestPaymentCode();
        }
    }

    /**
     * The status string is ignored; the code is requested whatever the NFC result.
     */
    public final void onNfcOpenResult(String status) {
        requestPaymentCode();
    }

    @Override
    public boolean isViewActive() {
        return getUserVisibleHint();
    }

    /**
     * Cancels any scheduled refresh first so it cannot fire while a new code is being applied;
     * updateCodeInfo schedules the next one. EMV is shown only when the switch is on and the card
     * is not blacklisted.
     */
    public void applyQrCode(BaseCardInfo cardInfo, boolean isEmvSwitch) {
        if (null == cardInfo) {
            LogC.info(TAG, "applyQrCode cardInfo is null", false);
            return;
        }
        forbidRefreshQrCodeDelay();
        presenter.setShowEmv(isEmvSwitch
                && !BeSweptUtil.isInBlackList(cardInfo));
        presenter.applyQrCode(cardInfo);
    }

    public void openPayChannelPopup() {
        showPayChannelPopup();
    }

    public void setSelectedCardInfo(BaseCardInfo selectedCardInfo) {
        this.selectedCardInfo = selectedCardInfo;
    }

    /**
     * Index 0 is the bar code and index 1 the QR code; onQrCodeBitmapReady guarantees at least two
     * entries before this runs.
     */
    public final void showPaymentView(Bitmap[] qrBitmaps, BaseCardInfo info) {
        codeView.setBarcodeIcon(qrBitmaps[0]);
        codeView.setQrcodeIcon(qrBitmaps[1]);
        reportHianalytics("showPaymentView end", info);
    }

    /**
     * Marks the pay-change option as opened and tells the activity its switch is now checked.
     */
    public final void openCodeOperation() {
        LogC.info(TAG, "openCodeOperation", false);
        UsingQrCodeUtil.setPayChangeOpen(true);
        activity.onCheckChanged(true);
    }

    /**
     * Button of the bar-code-number popup (dialog type 0): opens the large bar code view and
     * closes the dialog.
     */
    @HAInstrumented
    public final void onKnowButtonClick(final HwDialogInterface dialogInterface, View view) {
        openBigBarCodeImage();
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onCancelPopupClick(View view) {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onAddCardClick(View view) {
        // Repeated taps and taps while offline end here with only the click reported; otherwise
        // the add-card flow starts.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "onClick fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (!NetworkUtil.isNetworkConnected(getContext())) {
            SecureKeyboardUtil.showToast(getContext(), getString(R.string.no_network));
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        jumpToAddHuaweiPayCard();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Takes the card snapshot and sets needRefreshCards before leaving, so refreshSelectedCard on
     * return can detect a newly added card; the entrance type is 31 and the jump source falls back
     * to TAG when jumpSource is empty.
     */
    private void jumpToAddHuaweiPayCard() {
        LogC.debug(TAG, "jumpToAddHuaWeiPayCard");
        UsingQrCodeUtil.setUnionPayOpen(true);
        needRefreshCards = true;
        if (CommonUtil.isDeviceUnsupported()) {
            knownCardList = AvailableCardUtil.getAllAvailableCardList(getContext());
        } else {
            knownCardList = AvailableCardUtil.getAvailableCardList(getContext());
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(getContext(), InputCardNumActivity.class);
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
        cardBiInfo.setEntranceType(31);

        if (!TextUtils.isEmpty(jumpSource)) {
            cardBiInfo.setJumpScr(jumpSource);
        } else {
            cardBiInfo.setJumpScr(TAG);
        }
        intent.putExtra("key_bi_info", cardBiInfo);
        intent.putExtra("sourcePetalPayOrHuaweiPay", "1");
        intent.putExtra("is_next_pay", true);
        SafeStartActivityUtil.startContextActivity(getContext(), intent);
    }

    /**
     * Runs only once per needRefreshCards. Example: 2 known cards and 3 now, so the list is sorted
     * newest first, the first card is stored as last transaction card and selected; with 2 and 2
     * the last transaction card is resolved through AvailableCardUtil.getCardForPayment.
     */
    public final void refreshSelectedCard() {
        if (!needRefreshCards) {
            return;
        }
        needRefreshCards = false;
        List<BaseCardInfo> cardList = CommonUtil.isDeviceUnsupported()
            ? AvailableCardUtil.getAllAvailableCardList(getContext())
            : AvailableCardUtil.getAvailableCardList(getContext());

        // A longer list than the snapshot means at least one element, so get(0) below is in range.
        if (cardList.size() > knownCardList.size()) {
            Collections.sort(cardList, new Comparator<BaseCardInfo>() {
                @Override
                public int compare(BaseCardInfo baseCardInfo, BaseCardInfo t1) {
                    // Orders by getLastTimestamp descending, so the most recently used card comes
                    // first.
                    return (baseCardInfo.getLastTimestamp() < t1.getLastTimestamp()) ? 1 : -1;
                }
            });
            BankCardManager.getInstance(BaseCommonContext.getContext()).setLastTransactionCard(
                getContext(), 0, cardList.get(0).getReferenceId(), 0L);
            selectedCardInfo = cardList.get(0);
        } else {
            selectedCardInfo = AvailableCardUtil.getCardForPayment(getContext(),
                FinancialRouter.getBankCardManager(getContext()).getLastTransactionCard(
                getContext(), 0), cardList);
        }
        codeView.setCardInfo(selectedCardInfo);
        requestPaymentCode();
    }

    private void openBigQrCodeImage(BaseCardInfo cardInfo, String qrcode) {
        if (activity == null || cardInfo == null) {
            return;
        }
        // The logo depends on whether EMV backup is supported, and the QR width comes from the
        // pay_qrcode_width dimension.
        Bitmap logo = getQrCodeBitmap();
        int offset = activity.getResources().getDimensionPixelOffset(R.dimen.pay_qrcode_width);
        PayCodeBigImageActivity.startQrCodeBigImage(activity, qrcode, logo, offset);
    }

    private void openBigBarCodeImage() {
        if (activity != null) {
            // Passes the current on-screen position of the bar code image and its string to the
            // large image screen.
            PayCodeBigImageActivity.startBarCodeBigImage(activity,
                    codeView.getBarCodeImgView().getX(),
                    codeView.getBarCodeImgView().getY(),
                    codeView.getBarCodeString());
        }
    }

    /**
     * Polls for a push transaction: each pass uses the code view's card reference id and aid only
     * while the view is visible, otherwise nulls; a positive answer ends the task, a negative one
     * waits 2 seconds. The loop also ends on screenOff, pushSucceeded or interruption.
     */
    public final void startWaitPushTransaction() {
        pushWaitFuture = ThreadPoolFactory.submitWithFuture(10010,
                TAG, "waitPushTransactionStart", new WalletRunnable() {
            @Override
            public void run() {
                // The monitor is the runnable itself, which Object.wait requires to be held; the
                // wait therefore ends only by timeout or interruption.
                synchronized (this) {
                    try {
                        while (!screenOff && !pushSucceeded) {
                            String accountId = null;
                            String aid = null;
                            if (codeView.getVisibility() == View.VISIBLE && codeView.getCardInfo() != null) {
                                accountId = codeView.getCardInfo().getReferenceId();
                                aid = codeView.getCardInfo().getAid();
                            }
                            if (BankCardCommonUtil.queryUnionPayPush(activity, accountId, aid)) {
                                return;
                            } else {
                                // pushWaitFuture.cancel(true) in onDestroyView interrupts this
                                // wait and lands in the catch below.
                                this.wait(WAIT_PUSH_TIMEOUT_MS);
                            }
                        }
                    } catch (InterruptedException e) {
                        LogC.error(TAG, "wait push operation time out.", false);
                    }
                }
            }
        });
    }

    /**
     * A second popup is refused while one is already showing; type 1 makes onDialogClick treat it
     * as the card-channel popup.
     */
    public void showPayChannelPopup() {
        if (popupDialog != null && popupDialog.isShowing()) {
            LogC.info(TAG, "popupWindow is showing ", false);
            return;
        }
        new TakeCardPop(activity, UnionPayQRCodeFragment.this, R.layout.take_card_pop,
                1).show(codeView.getPayChannelLayoutView());
    }

    /**
     * Success path: shows the code view alone, records the refresh time and pay-code description
     * per card, syncs the EMV switch and schedules the next refresh 55 seconds later.
     */
    @Override public void updateCodeInfo(BaseCardInfo cardInfo, String token, String barcode) {
        WalletProcessAnalysisUtil.markProcess("showPayCodeLayout");
        codeView.setBarcodeView(barcode);
        refreshChannel(codeView, cardInfo);
        codeView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        notOpenLayout.setVisibility(View.GONE);
        openQrCodeLayout.setVisibility(View.GONE);
        openFailLayout.setVisibility(View.GONE);

        lastRefreshTime = System.currentTimeMillis();

        // Pay QR token cards are keyed by a key derived from the card number, all others by
        // reference id, and both values use the same key.
        if (CardUtil.isPayQrTokenCard(cardInfo.getAid())) {
            EventBusUtil.getInstance().putRefreshTime(
                BankCardCommonUtil.getCardKey(cardInfo.getCardNo()),
                lastRefreshTime);
            EventBusUtil.getInstance().putPayCodeDesc(
                BankCardCommonUtil.getCardKey(cardInfo.getCardNo()),
                    activity.getPayCodeDesc());
        } else {
            EventBusUtil.getInstance().putRefreshTime(cardInfo.getReferenceId(), lastRefreshTime);
            EventBusUtil.getInstance().putPayCodeDesc(cardInfo.getReferenceId(),
                activity.getPayCodeDesc());
        }

        dealWithApplyQrResultForEmv(cardInfo, token, barcode);

        refreshQrCodeDelay(QR_REFRESH_INTERVAL_MS);
        updateSubChildrenView(false);
    }

    public void updateSubChildrenView(boolean isHideSubview) {
        LogC.info(TAG, "subChildrenViewUpdate", false);
    }

    /**
     * EMV counts as in use when a QR token is present and the bar code is empty. Example: backup
     * display false, token non-empty, bar code empty, card not blacklisted gives
     * onSwitchChanged(true); the reverse mismatch gives onSwitchChanged(false).
     */
    public final void dealWithApplyQrResultForEmv(BaseCardInfo cardInfo, String payQrcode,
            String barcode) {
        boolean showEmvView = activity.isBackupSupported();
        boolean isUsingEmv = !StringUtil.isEmpty(payQrcode, true) && StringUtil.isEmpty(barcode, true);

        LogC.info(TAG, "dealWithApplyQrResultForEmv, beforeStatus"
                + showEmvView + ",isEmv:" + isUsingEmv, false);
        if (!showEmvView && isUsingEmv && !BeSweptUtil.isInBlackList(cardInfo)) {
            activity.onSwitchChanged(true);
        }
        if (showEmvView && !isUsingEmv && !BeSweptUtil.isInBlackList(cardInfo)) {
            activity.onSwitchChanged(false);
        }

        if (isUsingEmv) {
            codeView.setPayTipsTextViewVisibility(View.VISIBLE, true);
        } else {
            codeView.setPayTipsTextViewVisibility(View.VISIBLE, false);
        }
    }

    /**
     * Rejects anything that is not a Bitmap array of at least two entries, then hands drawing to
     * the UI thread, where view setters must run.
     */
    public final void onQrCodeBitmapReady(final BaseCardInfo cardInfo, final Object object) {
        if (object == null || !(object instanceof Bitmap[])) {
            LogC.error(TAG, "QrCodeBitMap is null", false);
            return;
        }
        final Bitmap[] qrBitmaps = (Bitmap[]) object;
        if (qrBitmaps.length < 2) {
            LogC.error(TAG, "QrCodeBitMap length is wrong", false);
            return;
        }
        UIUtil.runOnUiThread(()-> showPaymentView(qrBitmaps, cardInfo));
    }

    public Bitmap getQrCodeBitmap() {
        return PaymentQrCodeManager.getQrCodeLogo(activity.isBackupSupported());
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    /**
     * Type 0 comes from the bar-code-number popup and wires its button; type 1 comes from the
     * card-channel popup, stores its view and starts the presenter.
     */
    @Override
    public void onDialogClick(View popupView, final HwDialogInterface hwDialogInterface, int type) {
        popupDialog = hwDialogInterface;
        switch (type) {
            case 0:
                ((TextView) popupView.findViewById(R.id.txt_know)).setOnClickListener(
                        view -> onKnowButtonClick(hwDialogInterface, view));
                break;
            case 1:
                this.popupView = popupView;
                presenter.onStart();
                break;
            default:
                LogC.error(TAG, "monitor unreach", false);
                break;
        }
    }

    public BaseCardInfo getSelectedCardInfo() {
        return this.selectedCardInfo;
    }

    /**
     * Needs the activity, so it can only run after onAttach; CommonUtil.isDeviceUnsupported false
     * gives NoPayCUPPayCodePresenter and true gives CUPPayCodePresenter, both synced with the
     * activity's enablement and backup flags.
     */
    public UnionPayCodeBasePresenter createPresenter() {
        UnionPayCodeBasePresenter presenter;
        if (!CommonUtil.isDeviceUnsupported()) {
            LogC.info(TAG, "This is nonpay, use NoPayCUPPayCodePresenter", false);
            presenter = new NoPayCUPPayCodePresenter();
        } else {
            LogC.info(TAG, "This is pay, use CUPPayCodePresenter", false);
            presenter = new CUPPayCodePresenter();
        }
        presenter.setAutoMode(activity.isPaymentCodeEnabled());
        presenter.setShowEmv(activity.isBackupSupported());
        return presenter;
    }

    /**
     * Returns null until a type-1 popup has been delivered; wires the cancel button and, when
     * asked, shows and wires the add-card entry.
     */
    public ListView findCardListView(boolean isLanguageRight) {
        if (popupView == null|| popupDialog == null){
            return null;
        }
        ListView historyBarCodeList = (ListView) popupView.findViewById(
        R.id.list_item_card);
        ((TextView) popupView.findViewById(R.id.txt_cancel)).setOnClickListener(view -> onCancelPopupClick(view));
        if (isLanguageRight) {
            TextView addCard = (TextView) popupView.findViewById(R.id.tv_add_card);
            addCard.setVisibility(View.VISIBLE);
            addCard.setOnClickListener(v -> onAddCardClick(v));
        }
        return historyBarCodeList;
    }

    /**
     * Selects the tapped card. Nothing more happens, and the popup stays open, while the card in
     * the code view is available; otherwise an error-status card is displayed directly, any other
     * card gets a new code, and the popup closes.
     */
    @HAInstrumented
    public final void onCardItemSize(List<BaseCardInfo> cardList, AdapterView<?> adapterView, View view, int positon, long index) {
        if (cardList.isEmpty() || cardList.get(positon) == null) {
            ViewClickInstrumentation.clickOnListView(adapterView, view, positon);
            return;
        }
        selectedCardInfo = cardList.get(positon);
        if (BankCardCommonUtil.isCardAvailable(codeView.getCardInfo())) {
            ViewClickInstrumentation.clickOnListView(adapterView, view, positon);
            return;
        }

        if (BankCardCommonUtil.isErrorStatus(selectedCardInfo) ) {
            LogC.info(TAG, "showPayChannelList now is show payCode", false);
            refreshChannel(codeView, selectedCardInfo);
            codeView.setPayCodeLayoutVisibility(true,selectedCardInfo);
        } else {
            presenter.applyQrCode(selectedCardInfo);
            codeView.setPayCodeLayoutVisibility(false,selectedCardInfo);
        }
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        ViewClickInstrumentation.clickOnListView(adapterView, view, positon);
    }

    /**
     * Fills the popup list, highlighting the card in the code view or, when none is set, the first
     * card, which also becomes the selection.
     */
    @Override
    public void showCardList(List<BaseCardInfo> cardList) {
        if (cardList == null || cardList.isEmpty()) {
            return;
        }
        ListView historyBarCodeList = findCardListView(true);
        if (historyBarCodeList == null) {
            return;
        }

        BaseCardInfo cardInfo = this.codeView.getCardInfo();
        if (cardInfo == null) {
            cardInfo =  cardList.get(0);
        }
        selectedCardInfo = cardInfo;
        historyBarCodeList.setAdapter(new PayCardListAdapter(getActivity(),
            cardList, cardInfo));
        historyBarCodeList.setOnItemClickListener(
            (parent, view, position, id) -> onCardItemSize(cardList, parent, view, position, id));
    }

    /**
     * Runs on a pool thread; the presenter receives the activity's pay-code description and hint.
     */
    public final void loadPaymentCodeData() {
            presenter.loadData(activity.getPayCodeDesc(), activity.getPayCodeHint());
    }

    /**
     * Bitmaps are built asynchronously and arrive in onQrCodeBitmapReady.
     */
    @Override
    public void showPayCode(BaseCardInfo cardInfo, String referenceId, String aid, Bitmap[] logo) {
        codeView.createQrCodeBitmaps(aid, referenceId, logo, obj -> onQrCodeBitmapReady(cardInfo, obj));
    }

    /**
     * Shows the open-QR prompt layout alone; when the bali operation is 1 the open-code flow runs
     * first and the operation is reset to 0.
     */
    @Override
    public void showProgress() {
        WalletProcessAnalysisUtil.markProcess("showOpenQrCodeLayout");
        if (activity.getBaliOperation() == 1) {
            openCodeOperation();
            activity.setBaliOperation(0);
        }
        if (isFragmentVisible()) {
            UnionpayCodeHianalyticsUtil.endProcess();
        }
        codeView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        notOpenLayout.setVisibility(View.GONE);
        openQrCodeLayout.setVisibility(View.VISIBLE);
        openFailLayout.setVisibility(View.GONE);
    }

    /**
     * Removing before sending keeps at most one refresh pending; a delay of 0 refreshes as soon as
     * the handler runs.
     */
    public final void refreshQrCodeDelay(long delayMs) {
        LogC.debug(TAG, "refreshQrCodeDelay delayTime " + delayMs);
        handler.removeMessages(MSG_REFRESH_QRCODE);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_QRCODE, delayMs);
    }

    public void forbidRefreshQrCodeDelay() {
        LogC.debug(TAG, "forbidRefreshQrCodeDelay");
        handler.removeMessages(MSG_REFRESH_QRCODE);
    }

    /**
     * An empty tip behaves exactly like onPayCodeExpired; a non-empty tip shows the not-open
     * layout with the tip inserted into the supported-card message.
     */
    @Override
    public void showErrorMessage(String notSupportTips) {
        if (notSupportTips.isEmpty()) {
            LogC.info(TAG, "notsupportqrcodetip.isEmpty", false);
            onPayCodeExpired();
        } else {
            LogC.info(TAG, "showAddQrCodeSupportedBankcardLayout", false);
            if (isFragmentVisible()) {
                this.activity.setVerifyEnabled(true);
                UnionpayCodeHianalyticsUtil.endProcess();
            }
            codeView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            networkFailView.setVisibility(View.GONE);
            notOpenLayout.setVisibility(View.VISIBLE);
            openQrCodeLayout.setVisibility(View.GONE);
            openFailLayout.setVisibility(View.GONE);
            notOpenLayout.setTip(
                    getString(R.string.bankcard_unionpaymentcode_add_support_qrcode_banckcard_tip,
                    notSupportTips));
        }
    }

    /**
     * Shows the network-failure layout alone; tapping it goes through retryOnNetworkOk.
     */
    @Override
    public void hideProgress() {
        WalletProcessAnalysisUtil.markProcess("showNetworkFailLayout");
        if (isFragmentVisible()) {
            UnionpayCodeHianalyticsUtil.endProcess();
        }
        codeView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.VISIBLE);
        notOpenLayout.setVisibility(View.GONE);
        openQrCodeLayout.setVisibility(View.GONE);
        openFailLayout.setVisibility(View.GONE);
    }

    @Override
    public Activity getViewActivity() {
        return getActivity();
    }

    @Override
    public String getDisplayCode() {
        return "payCode";
    }

    /**
     * The open-failure layout, holding the failed card for a retry, is shown only when no locally
     * stored codes exist for the card; with stored codes the current layout is left unchanged.
     */
    @Override
    public void showCardDetail(BaseCardInfo cardInfo) {
        reportHianalytics("showOpenPayCodeFailedLayout", null);
        if (!hasCachedPaymentCode(cardInfo)) {
            codeView.setVisibility(View.GONE);
            codeView.setCardInfo(cardInfo);
            loadingLayout.setVisibility(View.GONE);
            networkFailView.setVisibility(View.GONE);
            notOpenLayout.setVisibility(View.GONE);
            openQrCodeLayout.setVisibility(View.GONE);
            openFailLayout.setVisibility(View.VISIBLE);
            openFailLayout.setApplyFailedCardInfo(cardInfo);

            if (isFragmentVisible()) {
                activity.setVerifyEnabled(BeSweptUtil.isInBlackList(cardInfo));
            }
        }
    }

    /**
     * A null or empty code map for the card's reference id counts as no cached codes.
     */
    public final boolean hasCachedPaymentCode(BaseCardInfo cardInfo) {
        OffLinePaymentCodeManager manager = new OffLinePaymentCodeManager(getContext());
        String referenceId = cardInfo.getReferenceId();
        Map<String, Long> paymentCodeList = manager.getLocalPaymentCodeMap(referenceId);
        boolean hasPaymentCodeData = paymentCodeList != null && !paymentCodeList.isEmpty();
        LogC.info(TAG, "showOpenPayCodeFailedLayout hasPaymentCodeData : " + hasPaymentCodeData, false);
        return hasPaymentCodeData;
    }

    /**
     * Shows loading, postponed until 250 ms after activityStartTime. Example: started at 1000, now
     * 1100 gives joinTime 100 and a message after 150 ms; with activityStartTime 0 loading shows
     * at once.
     */
    @Override
    public void onRefreshFailed() {
        WalletProcessAnalysisUtil.markProcess("showLoadingLayout.");
        codeView.setVisibility(View.GONE);
        long curTime = System.currentTimeMillis();
        long joinTime = curTime - activityStartTime;
        if (joinTime > 250) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 250 - joinTime);
        }

        networkFailView.setVisibility(View.GONE);
        notOpenLayout.setVisibility(View.GONE);
        openQrCodeLayout.setVisibility(View.GONE);
        openFailLayout.setVisibility(View.GONE);
    }

    /**
     * The delivered list is not used; the available cards are re-read, and a list longer than the
     * snapshot forces refreshSelectedCard to reselect.
     */
    @Override
    public void onBankCardListLoaded(String refreshType, List<UniCardInfo> list) {
        List<BaseCardInfo> baseCardList =  CommonUtil.isDeviceUnsupported()
            ? AvailableCardUtil.getAllAvailableCardList(getContext())
            : AvailableCardUtil.getAvailableCardList(getContext());
        if (baseCardList.size() > knownCardList.size()) {
            this.needRefreshCards = true;
        }
        refreshSelectedCard();
    }

    /**
     * Skipped before attach; the process name is the activity's pay-code description prefixed with
     * PaymentCode_.
     */
    public final void reportHianalytics(String eventName, BaseCardInfo cardInfo) {
        if (activity != null) {
            UnionpayCodeHianalyticsUtil.reportProcessDuration(eventName,
                    "PaymentCode_" + activity.getPayCodeDesc(),
                    cardInfo);
        }
    }

    /**
     * A repeated tap on the same view id only reports the click; otherwise the card-channel popup
     * opens.
     */
    @HAInstrumented
    private void onPayChannelClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.debug(TAG, "double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        openPayChannelPopup();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the bar-code-number popup (dialog type 0) anchored to the bar code number layout.
     */
    @HAInstrumented
    private void onBarCodeNumClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.info(TAG, "setBarCodeNumLayoutOnClickListener too fast ", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        new TakeCardPop(activity, UnionPayQRCodeFragment.this, R.layout.take_num_pop,
            0).show(codeView.getBarCodeNumLayoutView());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the same type 0 popup as the number tap, anchored to the bar code number layout.
     */
    @HAInstrumented
    private void onBarCodeImgClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.info(TAG, "setBarCodeImgOnClickListener too fast ", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        new TakeCardPop(activity, UnionPayQRCodeFragment.this, R.layout.take_num_pop,
            0).show(codeView.getBarCodeNumLayoutView());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the large QR code for the card and QR string currently in the code view.
     */
    @HAInstrumented
    private void onQrCodeImgClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.info(TAG, "setQrCodeImgOnClickListener too fast ", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        openBigQrCodeImage(codeView.getCardInfo(), codeView.getQrCodeString());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Shares the repeat-click key "receive_code_tv" with the agree button below.
     */
    @HAInstrumented
    private void onReceiveQrClick(View view) {
        LogC.info(TAG, "receive click", false);
        if (!WalletDoubleClickUtil.isRepeatStringClick("receive_code_tv")) {
            receiveCodePresenter.onReceiveCodeClick(getActivity());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Snapshots the available cards like the add-card flow, falls back to the code view's card
     * when none is selected, then starts the bind-card checker and reports the tap, both with
     * source value 75.
     */
    @HAInstrumented
    private void onPetalAgreeClick(View view) {
        LogC.info(TAG, "petal agree click", false);
        if (!WalletDoubleClickUtil.isRepeatStringClick("receive_code_tv")) {
            UsingQrCodeUtil.setUnionPayOpen(true);
            if (CommonUtil.isDeviceUnsupported()) {
                knownCardList = AvailableCardUtil.getAllAvailableCardList(
                getContext());
            } else {
                knownCardList = AvailableCardUtil.getAvailableCardList(getContext());
            }
            if (null == selectedCardInfo) {
                selectedCardInfo = codeView.getCardInfo();
            }
            // BaseCardInfo.toUniCardInfo receives selectedCardInfo, which may still be null if the
            // code view holds no card.
            BaseProcessor processor = new HPCheckerStrategy(getActivity());
            GuideBindCardInfo info = new GuideBindCardInfo(
                BaseCardInfo.toUniCardInfo(selectedCardInfo), 75);
            info.setFromPetalGuide(true);
            processor.startProcess(info);
            QuickBindPayReportUtil.reportPetalGuidePayClick(
                CardBiInfo.getCardBiInfo(activity.getIntent(), 75));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Repeated taps are ignored; otherwise the open-code flow runs.
     */
    @HAInstrumented
    private void onOpenQrCodeClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "double OpenQrCodeButon", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        openCodeOperation();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Repeated taps are ignored; otherwise the open-card flow runs.
     */
    @HAInstrumented
    private void onOpenCardClick(View view) {
        LogC.info(TAG, "setOpenCardButonOnClickListener", false);
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "double OpenButon", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        openCardOperation();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onNetworkFailClick(View view) {
        retryOnNetworkOk();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Shows loading, then retries the apply for the card the open-failure layout recorded.
     */
    @HAInstrumented
    private void onOpenUnionPayFailClick(View view) {
        onRefreshFailed();
        applyQrCode(openFailLayout.getApplyFailedCardInfo(),activity.isBackupSupported());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Registration happens here and again in onCreateView if onDestroyView removed it; EventBus
     * throws on double registration, hence the isRegistered check there.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (PaymentCodeBaseActivity) activity;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutWidth();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: arguments first, because onRefreshFailed reads activityStartTime; the
     * presenter before the views; initView before initListener; screenOff is reset before polling
     * because onDestroyView leaves it true.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView", false);
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            couponId = bundle.getString("couponId");
            activityStartTime = bundle.getLong("activity_start_time");
            jumpSource = bundle.getString("qrcode_jump_source");
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = createPresenter();
        presenter.attachView(this);
        receiveCodePresenter = new ReceiveCodeClickPresenterImpl(getActivity());
        View view = inflater.inflate(R.layout.unionpaycode_fragment_layout, container, false);
        initView(view);
        initListener();
        onRefreshFailed();
        screenOff = false;
        startWaitPushTransaction();
        BankCardRefresher.getInstance().addListener(this, "bankcard_combination");
        return view;
    }

    /**
     * Stops the presenter, ends polling through screenOff and interruption, clears every handler
     * message and unregisters all listeners and subscriptions taken in onAttach and onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onStop();
        screenOff = true;
        if (pushWaitFuture != null) {
            pushWaitFuture.cancel(true);
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        SystemBroadcastManager.unregisterScreenListener(TAG, screenListener);
        if (popupDialog != null && popupDialog.isShowing()) {
            LogC.info(TAG, "close popupWindow", false);
            popupDialog.dismiss();
            popupDialog = null;
        }
        if (receiveCodePresenter != null) {
            receiveCodePresenter.releaseHandler();
        }
        BankCardRefresher.getInstance().removeListener(this, "bankcard_combination");
    }

    /**
     * A card-added event shows the loading layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAddBankCard event) {
        if (event.getAdded()) {
            LogC.info(TAG, "onEvent add first bank card", false);
            onRefreshFailed();
        }
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this,hidden);
    }

    /**
     * Drops the pending refresh so no code is fetched while paused; onResume reschedules it from
     * lastRefreshTime.
     */
    @Override
    @HAInstrumented
    public void onPause() {
        LogC.info(TAG, "onPause", false);
        handler.removeMessages(MSG_REFRESH_QRCODE);
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    /**
     * Reselects the card if needed, then reschedules the refresh. Example: last refresh 20 s ago
     * gives a delay of 35000 ms; 60 s gives 0, an immediate refresh; a non-positive elapsed time
     * schedules nothing.
     */
    @Override
    @HAInstrumented
    public void onResume() {
        LogC.info(TAG, "onResume", false);
        super.onResume();
        refreshSelectedCard();
        if (codeView.getVisibility() == View.VISIBLE && lastRefreshTime > 0) {
            long elapsedTime = System.currentTimeMillis() - lastRefreshTime;
            LogC.debug(TAG, "onResume refreshQrCode : " + elapsedTime);
            if (elapsedTime > 0) {
                long delayTime = 0;
                if (elapsedTime < QR_REFRESH_INTERVAL_MS) {
                    delayTime = QR_REFRESH_INTERVAL_MS - elapsedTime;
                }
                refreshQrCodeDelay(delayTime);
            }
        }
        UsingQrCodeUtil.setUnionPwdChecked(false);
        FragmentInstrumentation.onResumeByFragment(this);
    }

    /**
     * The seed-support check runs on a pool thread and judgeCard then runs on the UI thread, when
     * seeds are not supported or a reload is pending.
     */
    @Override
    public void onStart() {
        LogC.info(TAG, "onStart ,needReloadPayCode is " + needReloadPayCode, false);
        super.onStart();
        ThreadPoolFactory.submitByType(10010, TAG, "onStart", new Runnable() {
            @Override
            public void run() {
                if (!LocalOfflinePayCodeManager.getInstance(getContext()).isSupportSeed() || needReloadPayCode) {
                    UIUtil.runOnUiThread(() -> judgeCard());
                }
            }
        });
    }

    /**
     * Loads the code when the fragment is added, becomes visible and the password check passes; a
     * visible hint before the fragment is added starts the analytics process instead.
     */
    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogC.info(TAG, "UnionPaycodeFragment isVisibleToUser:" + isVisibleToUser
                + ",isAdded:" + isAdded(), false);
        this.userVisibleHint = isVisibleToUser;
        if (isAdded() && isVisibleToUser && UsingQrCodeUtil.checkSwitchPwd(this.activity, this)) {
            judgeCard();
        }

        if (this.userVisibleHint && !isAdded()) {
            UnionpayCodeHianalyticsUtil.startProcess("QrCodeFragment start");
        }
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    public boolean isFragmentVisible() {
        LogC.info(TAG, "UnionPaycodeFragment hasVisible:" + userVisibleHint, false);
        return userVisibleHint;
    }

    /**
     * Acts only when the event is visible and the pay-change option was opened; an error-status
     * selection is displayed directly, otherwise the code is marked in use, the activity state is
     * reset and loading starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showQrCode(EventShowQrCode event) {
        boolean isShowQrCode = event.getVisible();
        boolean isClickOpenNowButton = UsingQrCodeUtil.isPayChangeOpen();
        LogC.info(TAG, "show union QrCode isShowQrCode " + isShowQrCode + " isClickOpenNowButton " + isClickOpenNowButton, false);
        if (!isShowQrCode || !isClickOpenNowButton) {
            return;
        }
        if (selectedCardInfo != null && BankCardCommonUtil.isErrorStatus(selectedCardInfo)) {
            onCardStatusChanged(selectedCardInfo, true);
        } else {
            UsingQrCodeUtil.setUsingQrCode(true);
            activity.resetState();
            judgeCard();
        }
    }

    /**
     * Shows the open-QR prompt when at least one card is available, otherwise the not-open layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeQrCode(EventCloseQrCode event) {
        LogC.info(TAG, "close union QrCode ", false);
        if (HwBankOpenServiceUtils.countAvailableCards(activity, true) > 0) {
            showProgress();
        } else {
            onPayCodeExpired();
        }
    }

    /**
     * A push-enabled event stops the polling loop at its next check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyPushSuceess(EventTransactionPush event) {
        if (event.getPushEnabled()) {
            LogC.info(TAG, "server push transaction message success", false);
            pushSucceeded = true;
        }
    }
}
