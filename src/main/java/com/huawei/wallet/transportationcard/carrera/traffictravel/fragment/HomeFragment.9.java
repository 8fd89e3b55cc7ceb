package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.OperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TranscationRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ButtonOnClickListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusPendentUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Home fragment
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter>
        implements IHomeView, View.OnClickListener, OneByOneViewPager.OnPageSelectedListener,
        QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback, ScheduleUtil.ReleaseLockCallback,
        QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback,
        ChangeEnturstCallBack, QueryRentOrdersCallBack {

    private static final String TAG = "HomeFragment";

    /**
     * Starts as an empty string, and setStationId never replaces it with an empty value.
     */
    public String entranceId = "";

    public final List<TrafficCardListItem> cardList = new ArrayList<>();

    public CardOperateLogicApi cardOperateApi;

    public RelativeLayout emptyLayout;

    public ImageView cardTipImage;

    public Button retryButton;

    public Button refreshButton;

    public HwTextView cardTypeTextView;

    public LinearLayout bottomLayout2;

    public RelativeLayout cardRootLayout;

    public LinearLayout cardListLayout;

    public TranscationRecordAdapter recordAdapter;

    public NoSrollListView recordListView;

    public RelativeLayout faqLayout;

    public TextView cardNameText;

    public TextView failTipsText;

    public Button actionButton3;

    public TextView balanceTextView;

    public CardBanner cardBanner;

    public RelativeLayout transactionRecordLayout;

    public View cardInfoLayout;

    public LinearLayout bottomLayout;

    public TrafficCardListItem currentCardItem;

    public AddBalanceHandler addBalanceHandler;

    public HomeFuncIconManager funcIconManager;

    public HwDotsPageIndicator dotsIndicator;

    public HwDotsPageIndicator bannerDotsIndicator;

    public CardDetailPageAdapter cardDetailAdapter;

    public FrameLayout frameContainer;

    public RelativeLayout emptyLayout2;

    public LinearLayout accountLayout2;

    public HwAdvancedCardView cardView;

    public ImageView cardImage;

    public TextView appInfoNameText;

    public TextView appInfoSubtitleText;

    public Button actionButton2;

    public RecyclerView cloudCardRecyclerView;

    public RecyclerView otherDeviceRecyclerView;

    public View cardListView;

    public View bottomView;

    public TextView noticeContentText;

    public TextView faqTextView;

    public ScrollView cardScrollView;

    public GridLayoutManager gridLayoutManager;

    public LinearLayout bottomNoticeLayout;

    public TextView changeNextText;

    public CardOperateLogicApi cardOperateApi2;

    public View divideLine1;

    public View cardContainer2;

    public View rootView;

    public OneByOneViewPager cardViewPager;

    public String issuerId;

    public IssuerInfoItem issuerInfo;

    public String availableCardId;

    public String balanceText;

    public int unfinishedOrderState;

    public SimpleHandler handler;

    public MultiCondition multiCondition2;

    public int balanceCheckState;

    public final List<TransactionRecordItem> recordItems;

    public List<FAQItem> faqItems;

    public HomeLocalCardViewManage localCardViewManage;

    public String cardNo;

    public String cardName;

    public List<TrafficCardListItem> allCardItems = new ArrayList<>();

    public List<TrafficCardListItem> cachedLocalList = new ArrayList<>();

    public final List<TrafficCardListItem> allCardItems2 = new ArrayList<>();

    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();

    public final QueryAndHandleUnfinishedOrderCallback unfinishedOrderCallback;

    public boolean needUpdate;

    public boolean isQueried;

    public boolean refreshPending;

    public boolean activityUpdateFailed;

    /**
     * One-shot flag that updateRetryButton reads and clears.
     */
    public boolean showOneKeyButton;

    /**
     * Update failure retry button
     *
     * @param titleString     display title
     * @param errorLogicInt   error Logic
     * @param trafficCardItem TrafficCardListItem
     */
    public final void updateRetryButton(String titleString, int errorLogicInt, TrafficCardListItem trafficCardItem) {
        if (TextUtils.isEmpty(titleString)) {
            retryButton.setVisibility(View.GONE);
            cardTypeTextView.setVisibility(View.GONE);
        } else {
            adjustGuideLayout();
            // Only error logic 11 shows the one-key recovery link next to the retry button.
            if (11 == errorLogicInt) {
                cardTypeTextView.setVisibility(View.VISIBLE);
                cardTypeTextView.setOnClickListener(this::onOneKeyRecoveryClick);
            } else {
                cardTypeTextView.setVisibility(View.GONE);
            }
            retryButton.setText(titleString);
        }
        // Set elsewhere, this shows the one-key link even when the title is empty or the error
        // logic isn't 11. It is reset here, so it applies to one update only.
        if (showOneKeyButton) {
            cardTypeTextView.setVisibility(View.VISIBLE);
            showOneKeyButton = false;
        }
        // The listener is attached even when the retry button has just been hidden.
        retryButton.setOnClickListener(new ButtonOnClickListener(getActivity(), this, trafficCardItem));
    }

    public final void bindViews() {
        cardNameText = rootView.findViewById(R.id.cardNameTv);
        failTipsText = rootView.findViewById(R.id.failTipsTv);
        retryButton = rootView.findViewById(R.id.retryBtn);
        adjustButtonWidth(retryButton);
        cardTypeTextView = rootView.findViewById(R.id.oneKeyBtn);
        bottomLayout2 = rootView.findViewById(R.id.buttonBottomLL);
        cardScrollView = rootView.findViewById(R.id.hasCardSV);
        cardBanner = rootView.findViewById(R.id.homeBanner);
        refreshButton = rootView.findViewById(R.id.refresh_btn_layout);
        refreshButton.setOnClickListener(this);
        recordListView = rootView.findViewById(R.id.transactionRecordLV);
        // The adapter wraps recordItems itself, so later changes to that list show once the
        // adapter is notified.
        recordAdapter = new TranscationRecordAdapter(getContext(), recordItems);
        recordListView.setFocusable(false);
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnTouchListener(new NoSlideOnTouchListener());
        faqLayout = rootView.findViewById(R.id.normalCardNewFAQRL);
        faqTextView = faqLayout.findViewById(R.id.faqTitleTv);
        changeNextText = faqLayout.findViewById(R.id.changeNextTv);
        changeNextText.setOnClickListener(this);
        cardInfoLayout = rootView.findViewById(R.id.cardInfoRL);
        cardInfoLayout.setOnClickListener(this);
        bottomLayout = rootView.findViewById(R.id.card_issuer_info_wrapper);
        // Binds the local-card, pager and function-icon views, which need rootView already set.
        initLocalViews();
    }

    public final int indexOfSelectableCard() {
        // Returns the first card whose status is selectable, or -1 when none is or the list is
        // empty.
        final int listSize = cardList.size();

        for (int i = 0; i < listSize; i++) {
            TrafficCardListItem item = cardList.get(i);
            if (CardControlUtil.isCardSelectable(item.getStatus())) {
                return i;
            }
        }
        return -1;
    }

    public final void updateRechargeButtonState() {
        cardInfoLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3,
                funcIconManager == null || (funcIconManager.getDisabledFuncFlags() & 2) == 0);
        // Visibility is only ever turned on here. For a no-prepay card the button keeps whatever
        // visibility it already had.
        if (!IssuerInfoUtils.isNoPrePayCardById(getContext(), issuerId)) {
            actionButton3.setVisibility(View.VISIBLE);
        }
    }

    public final void handleOfflineBalance(int resultCode, OfflineTrafficCardInfo cardInfo) {
        // Results for a card other than the current issuer are dropped before anything else runs,
        // and in that case the balance check is never marked complete.
        if (null == issuerId || null == cardInfo || null == cardInfo.getIssuerId()
                || !issuerId.equals(cardInfo.getIssuerId())) {
            return;
        }

        // A failed query leaves this empty, so the balance below stays 0 and the card counts as
        // checked rather than negative.
        String balanceString = "";
        if (0 == resultCode) {
            balanceString = cardInfo.getBalance();
            balanceText = balanceString;
        } else {
            balanceText = "";
            CommonUtil.handleErrorCode(BaseCommonContext.getContext(), resultCode, issuerId);
        }

        // Deal with the situation where the balance is less than 0
        double balance = 0;
        try {
            if (!StringUtil.isEmpty(balanceString, true)) {
                balance = Double.parseDouble(balanceString);
            }
        } catch (NumberFormatException e) {
            LogC.error(TAG, "format balance error", false);
        }
        if (balance < 0 && !IssuerInfoUtils.isCardTypeThreeById(getContext(),
                issuerId) && !IssuerInfoUtils.isCardTypeFiveById(getContext(), issuerId)) {
            handleCardDeleteFailed();
        } else {
            // 1 means the balance was checked and is not negative, or couldn't be read.
            balanceCheckState = 1;
        }
        // Reached for every result that passes the issuer check, so a failed query still completes
        // task 1.
        multiCondition2.completeTask(1);
    }

    public final void showLocalCardLayout(TrafficCardListItem trafficCardItem) {
        int check = IssuerInfoUtils
                .isNoPrePayCardById(getContext(), issuerId) ? View.INVISIBLE : View.VISIBLE;
        actionButton3.setVisibility(check);
        cardDetailAdapter.setStatusInfo("\u2014 \u2014", null, issuerId);
        cardListView.setVisibility(View.GONE);
        cardDetailAdapter.setTipsLayout(this::onDetailClicked);
        handleDealTypeIntent(trafficCardItem);
        bottomView.setVisibility(View.GONE);
        cardListLayout.setVisibility(View.VISIBLE);
        cardRootLayout.setVisibility(View.GONE);
        frameContainer.setVisibility(View.VISIBLE);
        // adjust local card layout
        localCardViewManage.updateLayoutForStatus(0);
        transactionRecordLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.divideLine2).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.divideLine_1).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.div_line).setVisibility(View.GONE);
        cardInfoLayout.setVisibility(View.VISIBLE);
        bottomNoticeLayout.setVisibility(View.GONE);
        // With one card or none the dots stay invisible but still take up space. The no-card
        // layout uses GONE instead.
        dotsIndicator.setVisibility(cardList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public final void checkTrafficOrder(String cardId, final TrafficOrder order) {
        cardOperateApi.rechargeTrafficCard(cardId, order, "0", true,
                (awardFlag, rechargeType, rechargeMsg, errinfo) -> rechargeCallback(cardId, order, awardFlag, rechargeType, rechargeMsg, errinfo));
    }

    public final void showNoCardLayout() {
        cardRootLayout.setVisibility(View.VISIBLE);
        cardListLayout.setVisibility(View.GONE);
        cardListView.setVisibility(View.GONE);
        accountLayout2.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        frameContainer.setVisibility(View.GONE);
        emptyLayout2.setVisibility(View.GONE);
        // With one card or none the dots are removed from the layout, unlike the local card
        // layout.
        dotsIndicator.setVisibility(cardList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    public final void setStationId(String id) {
        // An empty id leaves the previous entrance id in place.
        if (!StringUtil.isEmpty(id)) {
            entranceId = id;
        }
    }

    /**
     * The onclick event of the one-click recovery button
     */
    @HAInstrumented
    public final void onOneKeyRecoveryClick(View view) {
        LogC.info(TAG, ": Click on onekeyRecovery");
        TransportJumpUtil.openOneKeyRecovery(getActivity(), "com.huawei.bus.intent.action.RCOVER_HOME");
        // Reports the click to analytics after the recovery page is opened.
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void refreshLocalAvailableCards(TrafficCardListItem item) {
        // A null item logs and returns without changing any state.
        if (item == null) {
            LogC.info(TAG, "refreshAvailableCardData cardItem is null");
            return;
        }
        LogC.debug(TAG, "refresh local available card data start.");
        // init info
        availableCardId = item.getAid();
        // Without issuer info the card name becomes empty, not null.
        cardName = issuerInfo == null ? "" : OpenCardAndRechargeUtils
                .getCardName(getActivity(), issuerInfo, issuerInfo.getName());
        // The current card is only saved when the item has a non-empty aid.
        if (!TextUtils.isEmpty(availableCardId)) {
            ActivitiesCardUtil.saveCurrentCard(context, availableCardId);
        }
        runWithCardCheck(item);
        refreshCardBalance(item);
        queryOfflineCardBalance();
        updateCardPageView(item);
        queryHomeBannerData();
        // The notice and mandate queries use the issuerId field, not a value from the item.
        queryCardNotice(issuerId);
        queryRentOrders();
        queryMandateSwitchInfo(issuerId);
        handleCardCheckResult(availableCardId);
        queryCardLicense(item);
        LogC.debug(TAG, "refresh local available card data end.");
    }

    public final void initLocalViews() {
        cardListLayout = rootView.findViewById(R.id.localAvailableCardLL);
        localCardViewManage = new HomeLocalCardViewManage();
        // Must run before the elder margin adjustment below, which is handed this manager.
        localCardViewManage.init(getActivity(), rootView, this.progressDialog13);
        localCardViewManage.setOrderCallback(this.unfinishedOrderCallback);
        cardListView = rootView.findViewById(R.id.cloudCardLL);
        bottomView = rootView.findViewById(R.id.otherDeviceCardLL);
        // Adjust the margins for the elderly version
        ElderViewAdapter.applyElderBalanceTextMargins(rootView, localCardViewManage);
        transactionRecordLayout = rootView.findViewById(R.id.transactionRecordRL);
        // Needs transactionRecordLayout, which is assigned just above.
        initTransactionRecordView();
        cardRootLayout = rootView.findViewById(R.id.localOtherCardRL);
        cardView = rootView.findViewById(R.id.normalCardAppInfoRL);
        cardImage = cardView.findViewById(R.id.appInfoIconIv);
        appInfoNameText = cardView.findViewById(R.id.appInfoNameTv);
        appInfoSubtitleText = cardView.findViewById(R.id.app_info_subtitle);
        actionButton2 = cardView.findViewById(R.id.btnCardAppInfo);
        cardView.setOnClickListener(this);
        actionButton2.setOnClickListener(this);
        cloudCardRecyclerView = rootView.findViewById(R.id.cloudCardLV);
        // Turned off so these lists scroll with the outer scroll view and not on their own.
        cloudCardRecyclerView.setNestedScrollingEnabled(false);
        cloudCardRecyclerView.setFocusable(false);

        otherDeviceRecyclerView = rootView.findViewById(R.id.otherDeviceCardLV);
        otherDeviceRecyclerView.setNestedScrollingEnabled(false);
        otherDeviceRecyclerView.setFocusable(false);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Runs last because it looks up more views from rootView and sets up the pager and
        // function icons.
        initViewPager();
    }

    public final int findCardPosition(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            // An empty id gives position 0, the first page, while a non-empty id that isn't found
            // gives -1.
            return 0;
        }
        // Loops over a snapshot, so changes to allCardItems2 during the loop don't affect it.
        List<TrafficCardListItem> itemsCopy = new ArrayList<>(allCardItems2);
        for (int i = 0; i < itemsCopy.size(); i++) {
            TrafficCardListItem item = itemsCopy.get(i);
            if (item != null && TextUtils.equals(item.getCardId(), cardId)) {
                return i;
            }
        }
        return -1;
    }

    public final int findCardPositionInLists(String cardNo) {
        // Positions count across both lists joined end to end. With 3 items in allCardItems, a
        // match at cachedLocalList index 1 returns 4.
        List<TrafficCardListItem> allCardItemsList = new ArrayList<>();
        allCardItemsList.addAll(allCardItems);
        allCardItemsList.addAll(cachedLocalList);
        for (int i = 0; i < allCardItemsList.size(); i++) {
            // A null cardNo never matches, so it always returns -1.
            if (allCardItemsList.get(i) != null && allCardItemsList.get(i).getCardId() != null &&
                    allCardItemsList.get(i).getCardId().equals(cardNo)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isFragmentVisible() {
        return prepared;
    }

    public final void hideRechargeButton() {
        // Keeps the button's visibility as it is and only disables and dims it.
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3, false);
    }

    public final void markRefreshPending() {
        // The flag is set before refreshCardList runs so the refresh can see it.
        refreshPending = true;
        refreshCardList();
    }

    public void refreshCurrentCard() {
        // Clears the old records and display first so the previous card's data isn't shown while
        // the page refreshes.
        clearTransRecords();
        clearCardDisplay();
        refreshCurrentPage(currentCardItem);
    }

    public final void showTrafficPendant(boolean isGiftPendantShow, boolean isCommonPendantShow) {
        Activity activity = getActivity();
        // Pendant flags are only set when the fragment is attached to a TrafficMainActivity that
        // isn't finishing.
        if (activity instanceof TrafficMainActivity && !activity.isFinishing() && isAdded()) {
            final TrafficMainActivity mainActivity = (TrafficMainActivity) activity;
            LogC.info(TAG, " showMarketPendant showTrafficPendantView  issuerId: "
                    + issuerId + ", giftPendantShow: " + isGiftPendantShow
                    + ", giftCardShow: " + isCommonPendantShow);
            BusPendentUtil.setGiftPendantShow(isGiftPendantShow);
            BusPendentUtil.setCommonPendantShow(isCommonPendantShow);
            FragmentActivity currentActivity = getActivity();
            if (currentActivity instanceof TrafficMainActivity) {
                ((TrafficMainActivity) currentActivity).setBusPendantFlags(isCommonPendantShow, isGiftPendantShow);
            }
            // A null issuer id is passed on as an empty string.
            mainActivity.showTrafficPendant(issuerId == null ? "" : issuerId);
            return;
        }
        LogC.info(TAG, "showMarketPendant won't show");
    }

    public final void updateMarginLayout() {
        // Margins are only changed when the layout params are LinearLayout.LayoutParams.
        if (accountLayout2.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // Stays 0 below API 21, so only the fixed margins apply there.
            int safeMarginStart = 0;
            int marginMl = getResources().getDimensionPixelOffset(R.dimen.margin_l);
            int marginMaxStart = getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start);
            int marginMaxEnd = getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_end);
            if (!RomVersionUtil.isRomBelowApi21()) {
                safeMarginStart = UiUtil.getSafeSideDistance();
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (accountLayout2.getLayoutParams());
            // The safe side distance is added to both start and end. For example, a start of 24
            // with a safe distance of 10 gives 34.
            layoutParams.setMargins(marginMaxStart + safeMarginStart, marginMl, marginMaxEnd + safeMarginStart, 0);
            accountLayout2.setLayoutParams(layoutParams);
        }
    }

    public final void initViewPager() {
        initLayoutManagers();
        actionButton3 = rootView.findViewById(R.id.cardRechargeBt);
        actionButton3.setOnClickListener(this);
        cardViewPager = rootView.findViewById(R.id.viewPager);
        dotsIndicator = rootView.findViewById(R.id.viewpager_dots);
        divideLine1 = rootView.findViewById(R.id.divideLine_1);
        cardContainer2 = rootView.findViewById(R.id.divideLine2);
        // The adapter shares cardList, so the pages follow changes to that list once the adapter
        // is notified.
        cardDetailAdapter = new CardDetailPageAdapter(getContext(), cardList, cardViewPager);
        cardViewPager.setAdapter(cardDetailAdapter);
        dotsIndicator.setViewPager(cardViewPager);
        cardViewPager.setOnPageSelectedListener(this);
        cardViewPager.setClipToPadding(false);
        Activity activity = getActivity();
        if (activity instanceof TrafficMainActivity) {
            ((TrafficMainActivity) activity).setPagerForTab("HomeFragment", cardViewPager);
        }

        frameContainer = (FrameLayout) rootView.findViewById(R.id.grid_frame);
        initFuncIconManager();
        applyCardViewPadding();

        emptyLayout2 = (RelativeLayout) rootView.findViewById(R.id.rl_unfinish_and_notice);
        ((ImageView) rootView.findViewById(R.id.iv_notice_hint)).setImageTintList(
                ColorStateList.valueOf(context.getColor(R.color.color_item_warn_text)));
        emptyLayout2.setOnClickListener(this);
        rootView.findViewById(R.id.astv_notice_content).setVisibility(View.GONE);
        noticeContentText = rootView.findViewById(R.id.tv_notice_content);
        noticeContentText.setVisibility(View.VISIBLE);
    }

    public String getCardNo() {
        return cardNo;
    }

    public final void queryStationInfo(String issuerId2, String cardId) {
        // Notifies the record list before the new query starts.
        notifyTransRecordsChanged();
        if (StationInfoManager.INSTANCE.isSupportStationShown(issuerId)) {
            // Inquire about trading information
            queryCardTransactions(issuerId2, cardId);
        } else {
            queryLocalRecords(issuerId2, cardId, null);
        }
    }

    public final void updateFaqList(List<FAQItem> cityFaqList) {
        // Process querying common issues
        if (faqItems == null) {
            // The common list isn't loaded yet, so the city list is shown alone.
            showHotFaq(cityFaqList);
        } else {
            // Merge the city list with the common list
            Message msg = handler.obtainMessage();
            ArrayList<FAQItem> ret = new ArrayList<>();
            if (cityFaqList != null) {
                LogC.info(TAG, "city size:" + cityFaqList.size());
                ret.addAll(cityFaqList);
            }
            LogC.info(TAG, "common size:" + faqItems.size());
            ret.addAll(faqItems);
            msg.obj = ret;
            msg.what = 30;
            handler.sendMessage(msg);
        }
    }

    public final void refreshCardInfo(String cardId, String balanceValue) {
        showMaxBalanceDialog(cardId, balanceValue);
        if (this.funcIconManager != null) {
            this.funcIconManager.refreshFuncIcons();
        }
    }

    @Override
    public void onLockReleased(boolean resultCode) {
        String desc;
        if (resultCode) {
            // True needs no further action and the callback stays registered.
            return;
        } else {
            ScheduleUtil.unregisterCallback();
            desc = "Use queryAndHandleUnfinfishedOrders, because need to check unfinished recharge order"
                    + " , card issue is " + issuerId
                    + ", from " + TAG;
            // Marks the unfinished-order state before the query so the result callback on this
            // fragment sees -1.
            unfinishedOrderState = -1;
        }
        // Reached only when the lock result is false.
        cardOperateApi2.handleUnfinishedOrderWithFlag(issuerId, 1, false, this, desc);
    }

    public final void handleCardError(String errorMsg) {
        // Disables the recharge button and function icons before any dialog appears. Both are
        // null-checked because the views may not be bound yet.
        if (actionButton3 != null) {
            OpenCardAndRechargeUtils.setButtonEnableAndAlpha(actionButton3, false);
        }
        if (funcIconManager != null) {
            funcIconManager.disableFuncIcons();
        }

        // The broken-card delete dialog needs issuer info whose card type qualifies; otherwise the
        // generic error dialog is shown.
        if (issuerInfo != null &&
                OperateUtil.isBrokenCardDeleteDialog(issuerInfo.getCardType())) {
            LogC.info(TAG, "isShowBrokenCardDeleteDialog is true");
            showBrokenCardDeleteDialog(errorMsg);
        } else {
            showErrorDialog(errorMsg);
        }
    }
}
