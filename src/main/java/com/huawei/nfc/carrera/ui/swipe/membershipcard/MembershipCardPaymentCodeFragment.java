/*
 * Shows a dynamic payment code for stored shopping or discount cards and keeps it refreshed. On
 * view creation it loads pass data on a worker thread and converts it to card beans. It drops
 * expired, zero-amount and giving cards, sorts the rest and picks one card.
 * MembershipCardPaymentCodeServer then queries that card's code and balance and reports back
 * through onQuerySuccess or onQueryFail, which switch between the code, loading and
 * network-failure layouts on the UI thread. After each shown code a one-minute timer re-queries
 * the selected card, and a handler loop repeats the sub-card download every two seconds.
 * payCodeServer exists only once card data has arrived, so every balance query depends on
 * handleCardData having run first.
 */
package com.huawei.nfc.carrera.ui.swipe.membershipcard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.widget.NetworkFailView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PayCodeBigImageActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PopMonitor;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.TakeCardPop;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.UnionPayCodeView;
import com.huawei.wallet.pass.giftcard.view.GiftCardMainActivity;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.common.view.VipMoreActivity;
import com.huawei.wallet.pass.membership.swipe.SpinnerListPopuwindow;
import com.huawei.wallet.pass.membership.swipe.SpinnerPopuwindow;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements PopMonitor so the TakeCardPop built here can call back onDialogClick, and the server
 * callback interface so query results arrive in onQuerySuccess and onQueryFail.
 */
public class MembershipCardPaymentCodeFragment extends Fragment
    implements PopMonitor, MembershipCardPaymentCodeServer.INonpayPaymentCodeCallback {
    public static final String TAG = "MembershipCardPaymentCodeFragment";

    /**
     * Delay and period, in milliseconds, of the balance refresh timer; the first refresh also
     * waits this long, so 60000 ms means one minute before the first re-query.
     */
    public static final long TIMER_PERIOD = 60000L;

    public UnionPayCodeView payCodeView;

    public NetworkFailView networkFailView;

    public LinearLayout progressLayout;

    public TextView loadingText;

    public ImageView topIcon;

    /**
     * Set only in onAttach, and only when the host is MembershiCardPaymentCodeActivity; it stays
     * null otherwise, and the click handlers and query callbacks then return early or skip their
     * UI work.
     */
    public MembershiCardPaymentCodeActivity hostActivity = null;

    /**
     * Cards listed in the balance popup: either copies of every card in allCards made by
     * rebuildDisplayCards, or the subset of allCards sharing the chosen merchant's card serial
     * after a merchant selection.
     */
    public List<SwipeMarketPaymentCardBean> displayCards = new ArrayList<SwipeMarketPaymentCardBean>();

    /**
     * One bean per distinct card serial found in allCards; each carries only the serial plus the
     * enabled flag that marks the chosen merchant.
     */
    public List<SwipeMarketPaymentCardBean> merchantList = new ArrayList<SwipeMarketPaymentCardBean>();

    public SpinnerPopuwindow balancePopup;
    
    public SpinnerListPopuwindow merchantPopup;

    /**
     * Card whose code is shown or being retried; set from each query result and read by the
     * refresh timer, reloadData, rebuildDisplayCards and getCardNumberText.
     */
    public SwipeMarketPaymentCardBean selectedCard;

    /**
     * Created with the fragment and cancelled and nulled in onDestroy; a java.util.Timer cannot
     * schedule again after cancel, so startRefreshTimer checks for null before scheduling.
     */
    public Timer refreshTimer = new Timer();

    public TimerTask refreshTimerTask;

    /**
     * Checked by the timer task on each tick: onPause sets it so background ticks skip the query,
     * while onResume, cancelTimerTask and startRefreshTimer clear it.
     */
    public boolean isPauseTimeTask = true;

    /**
     * Created in handleCardData; stays null until card data has loaded, which is why
     * rebuildDisplayCards checks it first.
     */
    public MembershipCardPaymentCodeServer payCodeServer;

    /**
     * Position of selectedCard inside displayCards, found by card number in rebuildDisplayCards
     * and read by showPaymentCode.
     */
    public int selectedCardIndex;

    /**
     * Read from the fragment arguments and updated by balance popup clicks; saveSelectedCard uses
     * it to choose which card number to store.
     */
    public int currentCardIndex = 0;
    
    public int merchantIndex = 0;

    public AccountPreferences accountPreferences;

    /**
     * Last code from a successful query; the QR click handler passes it to the enlarged QR screen.
     */
    public String paymentCode;

    public GiftCardScanResultManager scanResultManager;

    /**
     * Replaced by each queryGiftCards call; onDestroy hands passDataCallback to its loadPassList.
     */
    public IPassManagerImpl passManager;

    /**
     * Filtered and expiry-sorted cards from the last pass load; addResultToList replaces this
     * reference with a new sorted list on each load.
     */
    public List<SwipeMarketPaymentCardBean> allCards = new ArrayList<SwipeMarketPaymentCardBean>();
    
    public boolean isMerchantFiltered = false;

    /**
     * From the fragment arguments; picks the discount pass code in queryGiftCards, omits balance
     * text in showPaymentCode and hides balances in the balance popup.
     */
    public boolean isFromRightsDiscountCard = false;

    /**
     * Builds the bean list on whatever thread delivers the pass data, then posts handleCardData to
     * the UI thread. When the raw list is non-empty it also passes this same callback to
     * loadPassList.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> passDataList) {
            final List<SwipeMarketPaymentCardBean> cardList =
                MembershipPassUtils.buildSwipeGiftList(passDataList);
            LogC.info(TAG, "queryGiftCardsData notifyResult beforeSize = " + passDataList.size());
            LogC.info(TAG, "queryGiftCardsData notifyResult afterSize  = " + cardList.size());
            // With no host activity there is no UI thread to post to, so the loaded cards are
            // dropped.
            if (hostActivity == null) {
                LogC.warn(TAG, "notifyResult mActivity is null ", false);
                return;
            }
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleCardData(cardList);
                }
            });
            if (passDataList.size() > 0) {
                passManager.loadPassList(this);
            }
        }
    };

    /**
     * Repeatedly starts the sub-card download for one card on the fragment's handler; only one
     * instance is live, because startDownLoadSubCard removes the previous one before posting a new
     * one.
     */
    public class DownLoadRunnable implements Runnable {
        public SwipeMarketPaymentCardBean card;

        private DownLoadRunnable(SwipeMarketPaymentCardBean card) {
            this.card = card;
        }

        @Override
        public void run() {
            LogC.info(TAG, "showPaymentCodePage startDownLoadSubCard Runnable run");
            // downLoadSubCard only submits work to the thread pool, so the handler's thread is not
            // held by the download itself.
            downLoadSubCard(card);
            // repeats every two seconds until the callbacks are removed
            handler.postDelayed(this, 2000L);
        }
    }

    public DownLoadRunnable downLoadRunnable;

    /**
     * Built without an explicit looper, so it binds to the looper of the thread that constructs
     * the fragment.
     */
    public Handler handler = new Handler();

    /**
     * isFromDetail and cardNumber together decide in handleCardData whether a specific card is
     * preselected instead of the first sorted card.
     */
    public boolean isFromDetail;

    public String cardNumber;

    /**
     * Queries the card at the clicked position in allCards and records that position in
     * currentCardIndex for saveSelectedCard. The refresh task is cancelled here because
     * showPaymentCode starts a new one when the result arrives.
     */
    public AdapterView.OnItemClickListener balanceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            LogC.debug(TAG, "getMarketMemberPaymentView onItemClick position : " + position, false);
            currentCardIndex = position;
            payCodeServer.queryGiftBalance(allCards.get(position));

            cancelTimerTask();
            balancePopup.dismissPopup();
            // Marks only the clicked entry as enabled so the popup shows it as the chosen card.
            for(int i = 0; i < displayCards.size(); i++){
                if(i == position){
                    displayCards.get(i).setCardEnabled(true);
                }else{
                    displayCards.get(i).setCardEnabled(false);
                }
            }

            ViewClickInstrumentation.clickOnListView(parent,v,position);
        }
    };
    
    /**
     * Narrows displayCards to the cards whose serial matches the chosen merchant, marks that
     * merchant enabled and queries the first card of the narrowed list. For example, card serials
     * A, B, A with merchant A chosen leave two cards in displayCards.
     */
    public AdapterView.OnItemClickListener merchantItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            LogC.debug(TAG, "getMarketMemberPaymentView onItemClick position : " + position, false);
            merchantIndex = position;
            isMerchantFiltered = true;
            displayCards.clear();
            for(SwipeMarketPaymentCardBean card : allCards){
                if(card.getCardSerial().equals(merchantList.get(position).getCardSerial())){
                    displayCards.add(card);
                }
            }

            for(int i = 0; i < merchantList.size(); i++){
                if(i == position){
                    merchantList.get(i).setCardEnabled(true);
                }else{
                    merchantList.get(i).setCardEnabled(false);
                }
            }
            if(merchantList.size() > 0)
                payCodeServer.queryGiftBalance(displayCards.get(0));

            merchantPopup.dismissPopup();

            ViewClickInstrumentation.clickOnListView(parent,v,position);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MembershiCardPaymentCodeActivity) {
            hostActivity = (MembershiCardPaymentCodeActivity) activity;
        }
    }

    /**
     * Re-sizes the code area for the new fold state and rebuilds any open popup at the new
     * dimensions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCodeLayoutWidth();
        refreshPopups();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.debug(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // hostActivity is already set here because onAttach runs before onCreate.
        accountPreferences = AccountPreferences.getInstance(hostActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Missing arguments leave index 0 and every flag false, so the first sorted card is
        // selected and the non-discount pass code is queried.
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentCardIndex = bundle.getInt("mCurrentCardIndex");

            isFromDetail = bundle.getBoolean("isFromDetail");
            cardNumber = bundle.getString("cardNoString");

            isFromRightsDiscountCard = bundle.getBoolean("isFromRightsDiscountCard");
        }

        LogC.info(TAG, "onCreateView isFromDetail # info : " + isFromDetail);

        View contentView =
            inflater.inflate(R.layout.membershipcard_unionpaycode_fragment_layout, container, false);

        // The order matters: views must exist before listeners bind to them and before
        // showLoadingLayout toggles them, and loading starts only once the loading layout is
        // visible.
        initView(contentView);
        initListener();
        showLoadingLayout();
        queryGiftCards();
        initScanResultManager();
        return contentView;
    }

    /**
     * Looks up the views, applies the fixed images and backgrounds, resets the code view and sizes
     * it; listeners are bound separately in initListener.
     */
    private void initView(View contentView) {
        networkFailView = (NetworkFailView) contentView.findViewById(R.id.paycode_nerwork_fail_layout);
        loadingText = (TextView) contentView.findViewById(R.id.progress_bar_content);
        progressLayout = (LinearLayout) contentView.findViewById(R.id.paycode_progress_layout);
        payCodeView = (UnionPayCodeView) contentView.findViewById(R.id.membership_paycode_layout);

        topIcon = (ImageView) contentView.findViewById(R.id.top_icon);
        topIcon.setImageResource(com.huawei.wallet.pass.R.drawable.ic_paycode_walmart);

        payCodeView.setPayBackGroud(com.huawei.wallet.pass.R.drawable.membership_card_payment_code_contain_bg);
        payCodeView.setQrCodeLogoImageId(com.huawei.wallet.pass.R.drawable.ic_paycode_logo);
        payCodeView.setPayTipsTextViewVisibility(View.GONE);
        payCodeView.resetView();

        loadingText.setText(getStringById(R.string.wallet_main_loading));

        setRootBackground();

        setCodeLayoutWidth();
    }

    private void initListener() {
        // Retry after a failed query; reloadData does nothing while the network is unavailable, so
        // the failure view stays.
        networkFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                reloadData();
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        payCodeView.setPayChannelLayoutOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                showBalancePopup();
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        bindBarCodeNumListener();
        bindBarCodeImgListener();
        bindQrCodeListener();
        
        payCodeView.setMerchantChooseOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                showMerchantPopup();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * bind barcode image listener
     */
    public final void bindBarCodeImgListener() {
        payCodeView.setBarCodeImgOnClickListener(new View.OnClickListener() {

            @HAInstrumented
            @Override
            public void onClick(View v) {
                // Ignores clicks that arrive after the fragment is detached, still recording the
                // click for analytics before returning.
                if (!isAdded()) {
                    LogC.warn(TAG, "when click BarCodeImg, isAdded is false", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                if (hostActivity == null) {
                    LogC.warn(TAG, "when click BarCodeImg, mActivty is null", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }

                // A launch from a power-button double click sets a shared flag; while it is set,
                // the barcode number layout ignores its own clicks.
                if (hostActivity.isFromDoubleClickPowerButton()) {
                    LogC.debug(TAG, "when click BarCodeImg, setPowerDoubleClick(true)", false);
                    BankCardCommonUtil.setFromPowerClick(true);
                }
                // The fragment is passed as the PopMonitor, so the popup's dialog clicks come back
                // to onDialogClick.
                TakeCardPop takeCardPop =
                    new TakeCardPop(hostActivity, MembershipCardPaymentCodeFragment.this,
                        com.huawei.wallet.bankcard.R.layout.take_num_pop, 0);
                takeCardPop.show(payCodeView.getBarCodeNumLayoutView());
                ViewClickInstrumentation.clickOnView(v);
            }
        });

    }

    /**
     * bind barcode num layout listener
     */
    public final void bindBarCodeNumListener() {
        payCodeView.setBarCodeNumLayoutOnClickListener(new View.OnClickListener() {

            @HAInstrumented
            @Override
            public void onClick(View v) {
                // While the power-click flag is set, tapping the number layout does nothing, and
                // only the barcode image opens the popup.
                if (BankCardCommonUtil.isFromPowerClick()) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                TakeCardPop takeCardPop =
                    new TakeCardPop(hostActivity, MembershipCardPaymentCodeFragment.this,
                        com.huawei.wallet.bankcard.R.layout.take_num_pop, 0);
                takeCardPop.show(payCodeView.getBarCodeNumLayoutView());
                ViewClickInstrumentation.clickOnView(v);
            }
        });

    }

    /**
     * Opens the enlarged QR code with the current paymentCode, a decoded logo bitmap and the QR
     * width in pixels from resources.
     */
    public final void bindQrCodeListener() {
        payCodeView.setQrCodeImgOnClickListener(new View.OnClickListener() {

            @HAInstrumented
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    LogC.warn(TAG, "when click QrCodeImg, isAdded is false", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                if (hostActivity == null) {
                    LogC.warn(TAG, "when click QrCodeImg, mActivty is null", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                Bitmap logo = loadLogoBitmap();
                Resources resources = hostActivity.getResources();
                int qrWidth =
                    resources.getDimensionPixelOffset(com.huawei.wallet.bankcard.R.dimen.pay_qrcode_width);
                if (hostActivity.isFromDoubleClickPowerButton()) {
                    LogC.debug(TAG, "when click QrCodeImg, setPowerDoubleClick(true)", false);
                    BankCardCommonUtil.setFromPowerClick(true);
                }
                PayCodeBigImageActivity.startQrCodeBigImage(hostActivity, paymentCode,
                    logo, qrWidth);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Returns an empty string instead of throwing when the fragment is detached or has no host, so
     * callers may end up setting empty text.
     */
    public final String getStringById(int strId) {
        if (!isAdded()) {
            LogC.error(TAG, "getContentStrFromId no isAdded");
            return "";
        }

        if (hostActivity == null) {
            LogC.error(TAG, "getContentStrFromId getActivity() == null");
            return "";
        }

        return hostActivity.getString(strId);
    }

    /**
     * Decodes the logo drawable again on each call, so every QR click hands a newly decoded bitmap
     * to the enlarged screen.
     */
    private Bitmap loadLogoBitmap() {
        Bitmap logo = UiUtil.decodeResourceBitmap(hostActivity, getResources(),
                com.huawei.wallet.pass.R.drawable.ic_paycode_logo);
        return logo;
    }

    /**
     * Uses half the screen width when the fold state is 1 and the full width otherwise, with
     * height kept at the 218:113 ratio. Multiplication runs before integer division, so a width of
     * 1130 gives a height of 1130*218/113 = 2180.
     */
    public final void setCodeLayoutWidth() {
        if (payCodeView == null) {
            return;
        }

        String tag = MembershipCardPaymentCodeFragment.TAG;
        ViewGroup.LayoutParams layoutParams = payCodeView.getLayoutParams();
        if (1 == com.huawei.wallet.customview.util.UiUtil.getFoldState(getContext(), null)) {
            LogC.info(tag, "setCodeLayoutWidth status isOpen");
            layoutParams.width = ScreenUtils.getScreenWidth(getContext()) / 2;
            layoutParams.height = layoutParams.width * 218 / 113;
            payCodeView.setLayoutParams(layoutParams);
        } else {
            LogC.info(tag, "setCodeLayoutWidth status isClose");
            layoutParams.width = ScreenUtils.getScreenWidth(getContext());
            layoutParams.height = layoutParams.width * 218 / 113;
            payCodeView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Open popups are dismissed and re-created so they are rebuilt for the new screen size; closed
     * or never-created popups are left alone.
     */
    public void refreshPopups() {
        if (merchantPopup != null) {
            if (merchantPopup.isShowing()) {
                LogC.verbose(TAG, "setPopViewContainsWidth merchant isShow, close -> show");
                merchantPopup.dismissPopup();
                showMerchantPopup();
            } else {
                LogC.verbose(TAG, "setPopViewContainsWidth merchant is default");
            }
        } else {
            LogC.error(TAG, "setPopViewContainsWidth mMerchantPopuwindow == null");
        }
        
        if (balancePopup != null) {
            if (balancePopup.isShowing()) {
                LogC.verbose(TAG, "setPopViewContainsWidth balance isShow, close -> show");
                balancePopup.dismissPopup();
                showBalancePopup();
            } else {
                LogC.verbose(TAG, "setPopViewContainsWidth balance is default");
            }
        } else {
            LogC.error(TAG, "setPopViewContainsWidth mSpinnerPopuwindow == null");
        }
    }

    /**
     * A dark theme gets a black root background and any other theme the sub-background colour;
     * nothing changes while the fragment is detached.
     */
    public final void setRootBackground() {
        boolean isDarkMode = BaseActionBarUtil.isDarkTheme(hostActivity);
        if (isAdded()) {
            if (getActivity() != null) {
                if (isDarkMode) {
                    payCodeView.setRootPayCodeBackGround(
                        getResources().getColor(com.huawei.wallet.bankcard.R.color.CS_black));
                } else {
                    payCodeView.setRootPayCodeBackGround(
                        getResources().getColor(R.color.emui_color_subbg));
                }
            } else {
                LogC.error(TAG, "getContentStrFromId getActivity() == null");
            }
        } else {
            LogC.error(TAG, "getContentStrFromId no isAdded");
        }
    }

    /**
     * Only dialog type 0 is handled: its txt_know button opens the enlarged barcode and then
     * closes the dialog.
     */
    @Override
    public void onDialogClick(View view, HwDialogInterface dialogInterface, int which) {
        if (which == 0) {
            ((TextView) view.findViewById(com.huawei.wallet.bankcard.R.id.txt_know))
                .setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    showBigPayCodeImage();
                    dialogInterface.dismiss();
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        } else {
            LogC.warn(TAG, "monitor unreach", false);
        }
    }

    /**
     * Passes the barcode image view's x and y and the current barcode string to the enlarged
     * barcode screen.
     */
    private void showBigPayCodeImage() {
        if (hostActivity != null) {
            PayCodeBigImageActivity.startBarCodeBigImage(hostActivity, payCodeView.getBarCodeImgView().getX(),
                payCodeView.getBarCodeImgView().getY(), payCodeView.getBarCodeString());
        }
    }

    /**
     * Stops background work: the download loop is removed from the handler, and the timer is
     * cancelled and nulled so no further ticks run. It also reports the scan manager's failure
     * path and hands passDataCallback to the pass manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.error(TAG, "onDestroy");
        if (passManager != null) {
            passManager.loadPassList(passDataCallback);
        }
        if (scanResultManager != null) {
            scanResultManager.onGiftCardScanFailed();
        }
        if (downLoadRunnable != null) {
            handler.removeCallbacks(downLoadRunnable);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Cancels the pending refresh task when the view goes away, since its query results update
     * this fragment's views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTimerTask();
    }

    @HAInstrumented
    @Override
    public void onPause() {
        LogC.debug(TAG, "onPause", false);
        super.onPause();
        // Pausing leaves the task scheduled but makes each tick skip the query until onResume
        // clears the flag.
        isPauseTimeTask = true;
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @HAInstrumented
    @Override
    public void onResume() {
        LogC.debug(TAG, "onResume", false);
        super.onResume();
        isPauseTimeTask = false;
        FragmentInstrumentation.onResumeByFragment(this);
    }

    /**
     * Retries the last selected card, showing the loading layout first; with no network it returns
     * without changing the view.
     */
    private void reloadData() {
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            return;
        }
        showLoadingLayout();
        LogC.debug(TAG, "reloadData when has network ", false);
        payCodeServer.queryGiftBalance(selectedCard);
    }

    /**
     * Cancelling only the task keeps the Timer usable for the next startRefreshTimer call; the
     * pause flag is cleared as well.
     */
    public final void cancelTimerTask() {
        if (refreshTimerTask != null) {
            LogC.debug(TAG, "cancelTimerTask", false);
            refreshTimerTask.cancel();
            refreshTimerTask = null;
            isPauseTimeTask = false;
        }
    }

    /**
     * Loads pass data by id on the thread pool, with the result delivered to passDataCallback; a
     * new pass manager replaces the old one on every call.
     */
    public final void queryGiftCards() {
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info", "queryGiftCardsData start");
        passManager = new IPassManagerImpl();
        ThreadPoolFactory.executeByType(10010,
            MembershipCardPaymentCodeFragment.TAG, "queryGiftCardsData",
            new WalletRunnable() {
                @Override
                public void run() {
                    List<String> passCodes = new ArrayList<String>();
                    // The discount flag from the arguments chooses which single pass code is
                    // requested.
                    if (isFromRightsDiscountCard) {
                        passCodes.add("card_discountShoppingCard");
                    }
                    else {
                        passCodes.add("card_supermktShoppingcard");
                    }
                    passManager.loadPassDataByIds(passCodes, passDataCallback);
                }
            });
    }

    /**
     * Runs on the UI thread. An empty raw list finishes the host activity. A non-empty list whose
     * cards are all filtered out leaves allCards empty, so neither selection path queries
     * anything.
     */
    private void handleCardData(List<SwipeMarketPaymentCardBean> listData) {
        LogC.info(TAG, "handleData begin");
        if (listData.size() == 0) {
            LogC.info(TAG, "handleData listData.size() == 0");
            hostActivity.finish();
            return;
        }
        addResultToList(listData);
        buildMerchantList();
        // The server must exist before selectCardByNumber or selectFirstCard, because both query
        // through it.
        payCodeServer =
                new MembershipCardPaymentCodeServer(getActivity(),
                    MembershipCardPaymentCodeFragment.this);
        if (isFromDetail && !TextUtils.isEmpty(cardNumber)) {
            selectCardByNumber(cardNumber);
        }
        else {
            selectFirstCard();
        }
    }

    /**
     * Deduplicates serials through HashMap keys, so serials A, B, A give two merchant entries.
     * Their order follows the map's iteration order, not the card order. An empty allCards returns
     * early and leaves the previous merchantList in place.
     */
    public final void buildMerchantList(){
        if(allCards.size() <= 0){
            return;
        }
        merchantList.clear();
        Map<String, String> merchantMap = new HashMap<String, String>();
        for(int i = 0; i < allCards.size(); i++){
            merchantMap.put(allCards.get(i).getCardSerial(), allCards.get(i).getCardSerial());
        }
        Set<String> merchantSet = merchantMap.keySet();

        for (String merchantKey: merchantSet) {
            SwipeMarketPaymentCardBean merchantBean = new SwipeMarketPaymentCardBean();
            merchantBean.setCardSerial(merchantKey);
            merchantList.add(merchantBean);
        }
    }

    /**
     * Filters each raw card into the cleared allCards, then replaces allCards with the sorted copy
     * returned by sortCards.
     */
    public final void addResultToList(List<SwipeMarketPaymentCardBean> result) {
        allCards.clear();
        for (int i = 0; i < result.size(); i++) {
            SwipeMarketPaymentCardBean bean =
                result.get(i);
            filterAndAddCard(allCards, bean);
        }
        allCards = sortCards(allCards);
        LogC.info(TAG, "addResultToList result size : " + allCards.size());
    }

    /**
     * Sorts the given list in place and returns a new ArrayList holding the same cards in that
     * order.
     */
    public static ArrayList<SwipeMarketPaymentCardBean> sortCards(List<SwipeMarketPaymentCardBean> cardList) {
        Collections.sort(cardList, new Comparator<SwipeMarketPaymentCardBean>() {
            @Override
            public int compare(SwipeMarketPaymentCardBean lhs, SwipeMarketPaymentCardBean rhs) {
                return compareByExpireTime(lhs, rhs);
            }
        });
        return new ArrayList<SwipeMarketPaymentCardBean>(cardList);
    }

    /**
     * 按到期时间升序排序，到期时间相同时按卡号升序排序
     *
     * @param lhs  the first bean
     * @param rhs  the next bean
     * @return sort value
     */
    public static int compareByExpireTime(SwipeMarketPaymentCardBean lhs,
        SwipeMarketPaymentCardBean rhs) {
        try {
            // The status field is parsed as a year/month/day expiry date; an unparseable value
            // becomes 0 and so sorts before any parsed date.
            String lhsString = lhs.getCardStatus();
            String rhsString = rhs.getCardStatus();
            long dateLhs = dateToStamp(lhsString);
            long dateRhs = dateToStamp(rhsString);
            // Ties fall back to the card number read as a long. A non-numeric number throws
            // NumberFormatException, which is caught below, and the pair then counts as equal.
            if (dateLhs - dateRhs == 0) {
                long cardLhs = Long.parseLong(lhs.getCardNumber());
                long cardRhs = Long.parseLong(rhs.getCardNumber());
                return Long.compare(cardLhs, cardRhs);
            } else {
                return Long.compare(dateLhs, dateRhs);
            }
        } catch (NumberFormatException e) {
            LogC.error(TAG, "sortExpireTimeForNoZeroList NumberFormatException");
        }
        return 0;
    }

    /**
     * Parses with the device's default locale and time zone; a ParseException or a null result
     * yields 0.
     */
    public static long dateToStamp(String dateStr) {
        long result = 0L;
        DateFormat inputDf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = inputDf.parse(dateStr);
        } catch (ParseException e) {
            LogC.error(TAG, "dateToStamp parse exception");
            return result;
        }
        if (date == null) {
            LogC.error(TAG, "dateToStamp date == null");
            return result;
        }
        result = date.getTime();
        return result;
    }

    /**
     * Adds the card only when it is unexpired, not zero-amount and not a giving card. The amount
     * and giving checks run only for unexpired cards, and the amount check reads the
     * getCardLastFour field. Every card, kept or not, ends with a summary report.
     */
    public final void filterAndAddCard(List<SwipeMarketPaymentCardBean> allCards, SwipeMarketPaymentCardBean scanCard) {
        boolean isExpired = isCardExpired(scanCard.getCardStatus());
        boolean isZeroAmount = false;
        boolean isGivingCard = false;
        if (!isExpired) {
            isZeroAmount = MarketPaymentInfoUtil.isZeroAmount(scanCard.getCardLastFour());
            isGivingCard = isGivingCard(scanCard.getCardUrl());
            if (isZeroAmount || isGivingCard) {
                String msg = "loadDataFinish amount is Zero";
                LogC.error(TAG, msg);
                reportMembershipInfo(msg);

            } else {
                allCards.add(scanCard);
            }
        } else {
            String msgDetail = "loadDataFinish addToList expired endTime # systemTime # card: "
                + scanCard.getCardStatus() + " # " + System.currentTimeMillis();
            LogC.warn(TAG, msgDetail, false);
            reportMembershipInfo(msgDetail);
        }
        String msg = "loadDataFinish expired=" + isExpired + ", amountZero=" + isZeroAmount
            + ", isGiving=" + isGivingCard;
        LogC.debug(TAG, msg, false);
        reportMembershipInfo(msg);
    }

    /**
     * Delegates to MembershipPassUtils with the current time and the card's status string, the
     * same field compareByExpireTime parses as a date.
     */
    public final boolean isCardExpired(final String expireStatus) {
        return MembershipPassUtils.isExpired(System.currentTimeMillis(), expireStatus);
    }

    /**
     * True only when the value is exactly 1; null, empty and every other value return false.
     */
    public final boolean isGivingCard(final String cardurl) {
        if (cardurl != null && !TextUtils.isEmpty(cardurl)) {
            if ("1".equals(cardurl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new task on each call and schedules it on the shared timer, with both the first
     * delay and the period set to TIMER_PERIOD; callers cancel the old task first, as
     * showPaymentCode does. The task runs on the timer thread and calls queryGiftBalance directly.
     */
    public final void startRefreshTimer() {
        refreshTimerTask = new TimerTask() {
            @Override
            public void run() {
                if(!isPauseTimeTask){
                    payCodeServer.queryGiftBalance(selectedCard);
                }else{
                    LogC.debug(TAG, "Skip current task when isPauseTimeTask is true.", false);
                }

            }
        };
        // After onDestroy the timer is null, so the new task is never scheduled.
        if (refreshTimer != null) {
            LogC.debug(TAG, "initTimerTask", false);
            isPauseTimeTask = false;
            refreshTimer.schedule(refreshTimerTask, TIMER_PERIOD, TIMER_PERIOD);
        }
    }

    /**
     * Runs the download and trusteeship on the thread pool, using the PassDataInfo built from the
     * bean.
     */
    public final void downLoadSubCard(final SwipeMarketPaymentCardBean cardLocal) {
        ThreadPoolFactory.executeByType(10010,
            MembershipCardPaymentCodeFragment.TAG, "downLoadSubCard",
            new WalletRunnable() {
                @Override
                public void run() {
                    GiftCardUtil.downLoadAndTrusteeship(hostActivity, toPassDataInfo(cardLocal));
                }
            });
    }

    /**
     * Maps the bean's alias to the web service URL, its type to the pass type identifier and its
     * title to the serial number, with the token taken from GiftCardUtil.cfgUrl.
     */
    public final PassDataInfo toPassDataInfo(SwipeMarketPaymentCardBean planBean) {
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setAuthorizationToken(GiftCardUtil.cfgUrl);
        passDataInfo.setWebServiceURL(planBean.getCardNumberAlias());
        passDataInfo.setPassTypeIdentifier(planBean.getCardType());
        passDataInfo.setSerialNumber(planBean.getCardTitle());
        return passDataInfo;
    }

    /**
     * The failed card becomes selectedCard so reloadData retries it; the switch to the failure
     * view is posted to the UI thread.
     */
    @Override
    public void onQueryFail(SwipeMarketPaymentCardBean card, String failTag, String failDetail) {
        selectedCard = card;
        LogC.error(TAG, "get payment fail, s = " + failTag + ", s1 = " + failDetail);
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPaymentFailed();
                }
            });
        }
    }

    private void showPaymentFailed() {
        showNetworkFail();
    }

    /**
     * Hides the code and loading views so only the retry view remains.
     */
    private void showNetworkFail() {
        payCodeView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.VISIBLE);
    }

    /**
     * selectedCard is set before rebuildDisplayCards, which finds its index by card number, and
     * paymentCode is stored before the UI post so that showPaymentCodeWith reads the new value.
     */
    @Override
    public void onQuerySuccess(SwipeMarketPaymentCardBean card, final String paymentCode,
        final String balance) {
        selectedCard = card;
        rebuildDisplayCards();
        checkGiftAndSubInfo();
        this.paymentCode = paymentCode;
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPaymentCodeWith(balance);
                }
            });
        }
    }

    private void showPaymentCodeWith(String balance) {
        showPaymentCode(paymentCode, balance);
    }

    /**
     * collect the gift and sub card info of the stored shopping cards on a worker thread
     */
    public static void checkGiftAndSubInfo() {
        LogC.info(TAG, "checkGiftAndSubInfoFromPayment start");
        IPassManagerImpl passManager = new IPassManagerImpl();
        // The pass list is read on the calling thread; only the formatting below moves to the
        // thread pool.
        final List<IPassData> passDataList = passManager.listPassData
            ("card_supermktShoppingcard");
        if (passDataList == null) {
            LogC.error(TAG, "checkGiftAndSubInfoFromPayment passDataList == null");
            return;
        }
        final StringBuffer stringBuffer =
            new StringBuffer("checkGiftAndSubInfoFromPayment");
        stringBuffer.append(System.lineSeparator()).append("[GIFT,SUB]:");
        ThreadPoolFactory.executeByType(10010, TAG, "doCheckGiftData", new WalletRunnable() {
            @Override
            public void run() {
                appendGiftSubInfo(passDataList, stringBuffer);
            }
        });
    }

    private static void appendGiftSubInfo(List<IPassData> passDataList,
            StringBuffer stringBuffer) {
        appendGiftSubDifference(passDataList, stringBuffer);
    }

    /**
     * Counts main cards (cardType 0) against all other cards and maps each main card's last four
     * digits to the last four of a sub card's request serial, keyed by that sub card's parent.
     * Null entries are skipped and not counted. With three mains and two subs, the final line
     * reads [main-sub:difference] : [1].
     */
    public static void appendGiftSubDifference(List<IPassData> passDataList,
            StringBuffer stringBuffer) {
        int mainCount = 0;
        int subCount = 0;
        Map<String, String> mainMap = new HashMap<String, String>();
        for (int i = 0; i < passDataList.size(); i++) {
            IPassData passData = passDataList.get(i);
            if (passData == null) {
                LogC.error(TAG, "checkGiftAndSubInfoFromPayment passData == null");
                continue;
            }
            String passType = passData.getPassType();
            String passId = passData.getPassId();

            String mainCardTag =
                WhiteCardUtils.getCommonFieldValueByPassType(passType, passId,
                    "cardType");
            if ("0".equals(mainCardTag)) {
                mainCount++;
                String mainPassCode = WhiteCardUtils.getCommonFieldValueByPassType(passType, passId,
                    "cardNo");
                mainPassCode = MarketPaymentInfoUtil.getLastFourDigits(mainPassCode);
                // A main card never overwrites an entry that a sub card already filled for the
                // same last four digits.
                if (!mainMap.containsKey(mainPassCode)) {
                    mainMap.put(mainPassCode, "");
                }
            } else {
                subCount++;
                String parentPassID = WhiteCardUtils.getCommonFieldValueByPassType(passType, passId,
                    "parentPassID");
                String reqSerial = WhiteCardUtils.getCommonFieldValueByPassType(passType, passId,
                    "reqSerialNumber");

                parentPassID = MarketPaymentInfoUtil.getLastFourDigits(parentPassID);
                reqSerial = MarketPaymentInfoUtil.getLastFourDigits(reqSerial);
                // Sub entries always overwrite, so the last sub card processed for a parent wins.
                mainMap.put(parentPassID, reqSerial);
            }

        }
        Set<Map.Entry<String, String>> entrySet = mainMap.entrySet();

        for (Map.Entry<String, String> entry : entrySet) {
            String cardInfo = " [" + entry.getKey() + "," + entry.getValue() + "]";
            stringBuffer.append(System.lineSeparator()).append(cardInfo);
        }

        stringBuffer.append(System.lineSeparator()).append("[main-sub:difference] : [").append
            (mainCount - subCount)
            .append("]");
    }

    public final void initScanResultManager() {
        // Created during onCreateView, before the posted card result can reach showPaymentCode;
        // showPaymentCode still creates one if this field is null.
        scanResultManager = new GiftCardScanResultManager(hostActivity);
    }

    /**
     * Stores the selected card number in account preferences. It reads from allCards when both
     * lists have the same size, otherwise from displayCards when the index fits, and otherwise
     * stores an empty string. An index beyond allCards stores nothing.
     */
    public final void saveSelectedCard() {
        if (currentCardIndex >= allCards.size()) {
            return;
        }
        LogC.error(TAG, "saveSelectCardToLocal start position : " + currentCardIndex);
        if (allCards.size() == displayCards.size()){
            AccountPreferences.getInstance(hostActivity).putString("market_payment_card_num",
                    allCards.get(currentCardIndex).getCardNumber());
        }else if(currentCardIndex < displayCards.size()){
            AccountPreferences.getInstance(hostActivity).putString("market_payment_card_num",
                    displayCards.get(currentCardIndex).getCardNumber());
        }else{
            AccountPreferences.getInstance(hostActivity).putString("market_payment_card_num", "");
        }
    }
    
    /**
     * Picks the first non-null card whose number equals the argument and queries it; with no
     * match, nothing is queried.
     */
    public final void selectCardByNumber(String selectCardNumber) {
        for (SwipeMarketPaymentCardBean card : allCards) {
            if (card != null && selectCardNumber.equals(card.getCardNumber())) {
                selectedCard = card;
                payCodeServer.queryGiftBalance(selectedCard);
                break;
            }
        }
    }

    public final void selectFirstCard() {
        if (allCards.size() > 0) {
            selectedCard = allCards.get(0);
            payCodeServer.queryGiftBalance(selectedCard);
        }
    }

    /**
     * An empty code leaves the current layout untouched. Otherwise the same string fills both
     * barcode and QR, the code view is shown, the one-minute refresh restarts and the selection is
     * saved. The displayed card, with its balance written into the last-four field, then goes to
     * the scan manager and the sub-card download loop.
     */
    public final void showPaymentCode(String dynamicCodeStr, String balance) {
        if (TextUtils.isEmpty(dynamicCodeStr)) {
            LogC.warn(TAG, "paymentCode is null.", false);
            return;
        }
        payCodeView.setBarCodeStrAndQrCodeStr(dynamicCodeStr, dynamicCodeStr);
        payCodeView.setAccountInfo();
        payCodeView.setPayChannelName(getCardNumberText());

        // Balance text is omitted for discount cards.
        if (!isFromRightsDiscountCard) {
            payCodeView.setPayChanneBalanceName(formatBalance(balance));
        }
        if (isAdded()) {
            payCodeView.setBarcodeText(
                    getStringById(com.huawei.base.R.string.wb_payment_code_check_codenumber));
        }
        payCodeView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        networkFailView.setVisibility(View.GONE);
        cancelTimerTask();
        startRefreshTimer();
        saveSelectedCard();

        if (scanResultManager == null) {
            scanResultManager = new GiftCardScanResultManager(getActivity());
        }

        if (displayCards.isEmpty()) {
            LogC.error(TAG, "mmPaymentCardBeans is empty.");
        } else {
            // selectedCardIndex was set by rebuildDisplayCards in onQuerySuccess, which runs
            // before this method is posted.
            SwipeMarketPaymentCardBean dataBean = displayCards.get(selectedCardIndex);
            dataBean.setCardLastFour(balance);
            scanResultManager.onGiftCardScanned(dataBean);
            startDownLoadSubCard(dataBean);
        }
    }

    /**
     * Fills the localized balance template with the amount as a float under English formatting; a
     * non-numeric amount makes Float.valueOf throw NumberFormatException.
     */
    private String formatBalance(String amount) {
        NumberFormat nf = NumberFormat.getInstance();
        if (nf instanceof DecimalFormat) {
            DecimalFormat df = (DecimalFormat) nf;
            df.applyPattern("0.00");
        }
        return String
            .format(Locale.ENGLISH, getStringById(R.string.ps_member_gift_card_blance),
                    Float.valueOf(amount));
    }

    /**
     * Removing the previous runnable first keeps a single repeat loop alive; the new one runs as
     * soon as the handler reaches it and then every two seconds.
     */
    public final void startDownLoadSubCard(SwipeMarketPaymentCardBean dataBean) {
        LogC.info(TAG, "showPaymentCodePage startDownLoadSubCard start");
        if (downLoadRunnable != null) {
            handler.removeCallbacks(downLoadRunnable);
        }
        downLoadRunnable = new DownLoadRunnable(dataBean);
        handler.post(downLoadRunnable);
    }

    /**
     * Shows only the last three characters of the card number, so 1234567 gives 567; numbers
     * shorter than three characters show as an empty string.
     */
    private String getCardNumberText() {
        String cardNumber = selectedCard.getCardNumber();
        String numberStr = "";
        if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() >= 3) {
            numberStr = cardNumber.substring(cardNumber.length() - 3);
        }
        return String.format(Locale.ENGLISH,
                getStringById(com.huawei.base.R.string.wb_payment_code_card_number), numberStr);
    }

    /**
     * Leaves only the progress layout visible.
     */
    private void showLoadingLayout() {
        LogC.debug(TAG, "showLoadingLayout.", false);
        payCodeView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        networkFailView.setVisibility(View.GONE);
    }
    
    /**
     * With exactly one merchant, that merchant is chosen at once: displayCards is narrowed to its
     * serial and the first card is queried before the popup opens anyway. A new popup is built on
     * each call, and its bottom option opens the membership list screen.
     */
    public final void showMerchantPopup() {
        LogC.debug(TAG, "getMarketMemberPaymentView onChannelClick", false);
        if (merchantList.size() == 1) {
            merchantList.get(0).setCardEnabled(true);
            merchantIndex = 0;
            isMerchantFiltered = true;
            displayCards.clear();
            for (SwipeMarketPaymentCardBean card : allCards) {
                if (card.getCardSerial().equals(merchantList.get(0).getCardSerial())) {
                    displayCards.add(card);
                }
            }
            if (displayCards.size() > 0) {
                payCodeServer.queryGiftBalance(displayCards.get(0));
            }                    
        }
        merchantPopup = new SpinnerListPopuwindow(getActivity(), merchantList,merchantItemClickListener);
        merchantPopup.showPopup(payCodeView);
        merchantPopup.setTopTitle(getStringById(R.string.hw_home_pay_code_choose_add_merchant));
        merchantPopup.setBottomTitle(getStringById(R.string.swipe_shortcut_setting_add_card));

        merchantPopup.setClickBottomOptionListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(getActivity().getPackageName(),VipMoreActivity.class.getName());
                intent.putExtra("cardType", "membership_card");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivityPlain(getActivity(), intent);

                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Builds a new popup over displayCards on each call; in discount-card mode it hides balances.
     */
    public final void showBalancePopup() {
        LogC.debug(TAG, "getMarketMemberPaymentView onChannelClick", false);
        balancePopup = new SpinnerPopuwindow(getActivity(), displayCards, balanceItemClickListener);
        balancePopup.showPopup(payCodeView);
        balancePopup.setTopTitle(getStringById(com.huawei.base.R.string.ps_mk_payment_choose_gift_card));
        balancePopup.setBottomTitle(getStringById(com.huawei.base.R.string.ps_mk_payment_add_new_card));

        if (isFromRightsDiscountCard) {
            balancePopup.setHideBalance(true);
        }

        // Opens the gift card screen in buy mode, passing the first displayed card's image field
        // as the business type when that card exists.
        balancePopup.setClickBottomOptionListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(getActivity().getPackageName(),
                    GiftCardMainActivity.class.getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("show_type", "buy");
                if(displayCards.size() >0 ){
                    if(displayCards.get(0) != null){
                        intent.putExtra("cardBusinessType",displayCards.get(0).getCardImage());
                    }
                }
                SafeStartActivityUtil.startActivityPlain(getActivity(), intent);

                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Replaces displayCards with new copies of every card in allCards, which drops any merchant
     * narrowing, and records the selected card's position by matching card numbers. The copies
     * carry only the fields set here, not the serial. With no match, selectedCardIndex keeps its
     * old value, and nothing runs until payCodeServer exists.
     */
    public final void rebuildDisplayCards() {
        if (payCodeServer == null) {
            return;
        }

        displayCards.clear();
        for (int i = 0; i < allCards.size(); i++) {
            SwipeMarketPaymentCardBean newCard = new SwipeMarketPaymentCardBean();
            SwipeMarketPaymentCardBean card = allCards.get(i);
            newCard.setCardNumber(card.getCardNumber());
            newCard.setCardLastFour(card.getCardLastFour());
            newCard.setCardType(card.getCardType());
            newCard.setCardImage(card.getCardImage());
            newCard.setCardNumberAlias(card.getCardNumberAlias());
            newCard.setCardTitle(card.getCardTitle());
            newCard.setCardRemark(card.getCardRemark());
            newCard.setCardExpiry(card.getCardExpiry());
            if (card.getCardNumber().equals(selectedCard.getCardNumber())) {
                selectedCardIndex = i;
                newCard.setCardEnabled(true);
            } else {
                newCard.setCardEnabled(false);
            }
            displayCards.add(newCard);
        }
    }

    /**
     * These lifecycle overrides only call super and forward the event to the analytics
     * instrumentation.
     */
    @HAInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @HAInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this,view, savedInstanceState);
    }

    @HAInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    /**
     * Sends the message at once under the main-page info key, prefixed with the class name.
     */
    private static void reportMembershipInfo(String desc){
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_main_page_info","MembershipCardPaymentCodeFragment : "+desc);
    }

}
