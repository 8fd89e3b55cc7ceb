package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.FunctionBtnManager;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DownloadCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TranscationRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.FuncIconUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.base.manage.TransportDataQueryManager;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView,
        View.OnClickListener, OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback,
        QueryTrafficCardInfoCallback, ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback,
        CardListInfoListener, RetryBtnCallback, QueryCardNoticeCallback, ChangeEnturstCallBack,
        QueryRentOrdersCallBack {

    public static final String KEY_IS_TRANSFER_OUT_ING = "isTransferOutIng";

    public static final int REQUEST_CODE_RECHARGE = 101;

    public static final int CARD_STATUS_MSG = 10000;

    public static final int CARD_DETAIL_MSG = 10001;

    public boolean cardBlocked;

    public String issuerId;

    public String bannerText;

    public int currentCardIndex;

    public TrafficCardListItem currentCardItem;

    public int cardStateCode;

    public String balanceText;

    public boolean cardCheckDone;

    public int unfinishedOrderState;

    public int otherOrderState;

    public String cardName;

    public int balanceCheckState;

    public String cplc;

    public String cardId;

    public TrafficCardInfo cardInfo;

    public final List<TrafficCardListItem> cardList = new ArrayList<>();

    /**
     * volatile makes a new accountId visible to other threads without locking.
     */
    public volatile String accountId;

    public List<TrafficCardListItem> allCardItems = new ArrayList<>();

    public List<TrafficCardListItem> cachedLocalList = new ArrayList<>();

    public final List<TrafficCardListItem> cardItems = new ArrayList<>();

    public final List<TrafficCardListItem> activeCardItems = new ArrayList<>();

    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();

    public TrafficCardListItem selectedCardItem;

    /**
     * autoSelect starts true. prepareCloudCardInfo may clear it before the first reload.
     */
    public boolean autoSelect = true;

    public boolean needRefresh = true;

    public SimpleHandler handler;

    public OneByOneViewPager cardViewPager;

    public HwViewPager homeViewPager;

    public FrameLayout frameContainer;

    public TranscationRecordAdapter recordAdapter;

    public RelativeLayout cardRootLayout;

    public HomeFuncIconManager funcIconManager;

    public FunIconClickManager funIconClickManager;

    public View cardContainerView;

    public View rootView;

    public Button retryButton;

    public ImageView noCardGuideImg;

    public LinearLayout bottomLayout;

    public RelativeLayout activateCardLayout;

    public HomeServiceCardDataManage serviceCardDataManage;

    public HomeLocalCardViewManage localCardViewManage;

    public boolean cardListReady = false;

    public boolean popTipShown = false;

    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    public final QueryOfflineTrafficCardInfoCallback offlineCardCallback;

    /**
     * The contents are copied, so later reassignment of allCardItems or cachedLocalList does not
     * change these lists.
     */
    public final void refreshDisplayLists() {
        this.cardItems.clear();
        this.activeCardItems.clear();
        this.cardItems.addAll(allCardItems);
        this.activeCardItems.addAll(cachedLocalList);
    }

    public final void showLoadingAndRefresh() {
        showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
        // needRefresh is set before the query starts, so the result of that query is handled as a
        // refresh.
        this.needRefresh = true;
        queryOfflineCards();
    }

    public final void hideNoCardView() {
        this.cardContainerView.setVisibility(View.GONE);
    }

    public final void showHotFaq(List<FAQItem> hotCardList) {
        // The hot list is passed through to the callback together with the common list.
        FAQUtil.queryFaq(getContext(), "hot_faq_common", commonList -> sendCardListMessage(hotCardList, commonList));
    }

    public final void setCardPage(int i) {
        // The page changes without a scroll animation.
        this.cardViewPager.setCurrentItem(i, false);
    }

    public final void updateLocalCardView(NolTrafficTicketInfo ticketInfo, String simpleHash, boolean isCardError) {
        this.localCardViewManage.showTicketInfo(ticketInfo, simpleHash, isCardError);
    }

    @HAInstrumented
    public final void onLayoutClicked(LinearLayout layout, View view) {
        openCardDetail(layout);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void prepareCloudCardInfo() {
        if (getActivity() == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(getActivity().getIntent());
        SafeBundle bundle = new SafeBundle(intent.getExtras());
        if (bundle.containsKey("isRefreshCloud")) {
            // A launch extra of "true" for isRefreshCloud turns the cache off, so the card list is
            // reloaded. Any other value turns it on, and an absent key keeps the current value.
            autoSelect = !TextUtils.equals("true", bundle.getString("isRefreshCloud"));
        }

        boolean isEmpty = ListUtils.isEmpty(new TransportDataQueryManager().getCachedTrafficCards());

        // An empty cloud card cache always disables cache use, whatever the intent extra asked
        // for.
        if (isEmpty) {
            autoSelect = false;
        }

        LogC.info("HomeFragment", "prepareCloudCardInfo canUseCache = " + autoSelect +
                ", cloudCardList empty is " + isEmpty);

        // The guide URLs are queried before the reload. reloadCardData gets autoSelect after both
        // rules above are applied.
        queryTransferGuideUrls();
        reloadCardData(false, autoSelect);
        refreshPageState();
    }

    public final void setNoCardGuideBg() {
        if (this.noCardGuideImg == null) {
            LogC.info("HomeFragment", "noCardGuideImg is null");
            return;
        }

        final ViewGroup.LayoutParams layoutParams = this.noCardGuideImg.getLayoutParams();
        // When UiUtil.getOrientation reports 1, the image is a square half the screen width. For a
        // 1080 px width that is 540 x 540.
        if (getContext() != null && UiUtil.getOrientation(getContext()) == 1) {
            int screenWidth = UiUtil.getScreenWidth(getContext());
            layoutParams.width = screenWidth / 2;
            layoutParams.height = screenWidth / 2;
        } else {
            // Otherwise the image spans the full width and keeps a 1186:1440 ratio. Multiplying
            // before dividing keeps integer precision. For example, 1080 * 1186 / 1440 = 889 px.
            layoutParams.height = ScreenUtil.getScreenWidth(getContext()) * 1186 / 1440;
            layoutParams.width = ScreenUtil.getScreenWidth(getContext());
        }

        this.noCardGuideImg.setLayoutParams(layoutParams);

        String url = TrafficCardCloudRes.noCardGuideUrl;

        WalletImageRequest request = new WalletImageRequest(false, "HomeFragment_setNoCardGuideBg_noCardGuideImg"
                , getActivity(), this.noCardGuideImg).setUrl(url);

        WalletImageLoader.load(request);
    }

    public final void updateTaCardStatus(TACardInfo taCardInfo, String aid) {
        // A null info or a card already at status 31 is left alone, so the TA is written only when
        // the status changes.
        if ((taCardInfo != null) && (taCardInfo.getCardStatus() != 31)) {
            try {
                WalletTaManager.getInstance(getContext()).updateCardStatus(aid, 31);
            } catch (WalletTaException.WalletTaCardNotExistException e1) {
                LogC.e("HomeFragment", "WalletTaCardNotExistException, update card status = " + taCardInfo.getCardStatus() + "\t newStatus = 31");
            } catch (WalletTaException.WalletTaSystemErrorException e1) {
                LogC.e("HomeFragment", "WalletTaSystemErrorException, update card status = " + taCardInfo.getCardStatus() + "\t newStatus = 31");
            } catch (Exception e4) {
                LogC.e("HomeFragment", "Exception, update card status = " + taCardInfo.getCardStatus() + "\t newStatus = 31");
            }
        }
    }

    public final void showPopContent(final TextView txt, final HwBubbleLayout gui, final CustomPopWindow popWindow, final TrafficCardListItem itemTmp, final int i) {
        // The pop content is built on pool task 10010, away from the calling thread.
        ThreadPoolFactory.execute(10010, "HomeFragment", "getPopContent",
                (WalletRunnable) () -> buildPopContent(itemTmp, txt, gui, popWindow, i));
    }

    public final void checkCardState() {
        // The balance check is tested first. A state of 0 stops the flow before any order state is
        // looked at.
        if (this.balanceCheckState == 0) {
            dismissProgressDialog(this.progressDialog);
            LogC.warn("HomeFragment", "has check balance failed", false);
            return;
        }

        // An unfinished-order or other-order state of 0 or 1 blocks the click and shows the
        // delete-failed tip. Any other value lets the click through.
        if ((this.unfinishedOrderState == 1) || (this.unfinishedOrderState == 0) || (this.otherOrderState == 1) || (this.otherOrderState == 0)) {
            dismissProgressDialog(this.progressDialog);
            LogC.warn("HomeFragment", "has check unfinished order failed", false);
            showDeleteFailedTip();
            return;
        }

        handleCardClick();
    }

    public void handleFuncItemClick(TrafficCardFuncConfigItem item) {
        if (item == null || StringUtil.isEmpty(item.getUrl(), true)) {
            LogC.error("HomeFragment", "the config item is illegal,check it!", false);
            return;
        }

        // This is called before funIconClickManager is used in the final branch below.
        getFunIconClickManager();
        FunctionBtnManager.reportBtnClick(getContext(), item.getItemId(), issuerId);
        reportFuncIconClick(item);

        // Statuses 32 and 35 block only the set-default item. With no current card, all status
        // checks are skipped.
        if (FuncIconUtils.isSetDefaultCardItem(item) && this.currentCardItem != null) {
            if (this.currentCardItem.getCardStatus() == 32) {
                showConfirmDialog(getString(R.string.transportation_cannot_set_default_card_because_suspend_tips, new Object[] {
                                cardName}),
                        getString(R.string.transportation_enable_service));
                return;
            }
            if (this.currentCardItem.getCardStatus() == 35) {
                showNoPrepayCardDialog();
                return;
            }
        }

        // Statuses 33 and 34 block both set-default and card-operate items. They are checked after
        // 32 and 35.
        if ((FuncIconUtils.isSetDefaultCardItem(item) || FuncIconUtils.isCardOperateItem(item)) && this.currentCardItem != null) {
            int status = this.currentCardItem.getCardStatus();

            if (status == 33) {
                showActivateOverLimitDialog();
                return;
            }
            if (status == 34) {
                showUnlockOverLimitDialog();
                return;
            }
        }

        // The delete path is taken for a delete-card item or for the remark "transfer delete
        // card". Such items never reach funIconClickManager.
        if ((FuncIconUtils.isDeleteCardItem(item)) || ("transfer delete card".equals(item.getRemark()))) {
            String productVersion = ProductConfigUtil.getProductVersion();
            boolean rooted = BusCardUtils.isRooted();

            if (ProductConfigUtil.isHiseeProduct()) {
                // On Hisee products, deletion is refused for version "02" or a rooted device.
                // Otherwise the issuer list is queried first.
                if (("02".equals(productVersion)) || (rooted)) {
                    showMessageDialog(null, getString(R.string.transportation_hisee_root_delete_card_tip3));
                    return;
                }
                queryIssuerList();
            } else {
                showDeleteCardTip();
            }
        }else{
            // Here currentCardIndex must be a valid index into cardList, because get is called
            // without a bounds check.
            String productId = this.cardList.get(this.currentCardIndex).getProductId();
            funIconClickManager.onFuncIconClick(item, cardInfo, balanceText, issuerId, getCurrentBusCardAid(), productId);
        }
    }

    @Override
    public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo cardInfo) {
        // The card item current when the result arrives is passed on, not the one current when the
        // query started.
        handleOfflineCardInfo( resultCode, cardInfo,currentCardItem);

    }

    /**
     * The server call returns its response directly, so this method waits on the query before
     * checking any card.
     */
    public final void checkDeviceCardStatus(final String mCPLC) {
        QueryTrafficCardListRequest request = new QueryTrafficCardListRequest();
        request.setQueryFlag("0");
        QueryTrafficCardListResponse response = new TransportCommonCardServer(getContext()).queryTrafficCardList(request);
        if (response.getReturnCode() != 0) {
            LogC.e("HomeFragment", "QueryTrafficCardList failed:" + response.getReturnCode());
            // cardCheckDone is set on every return path. It marks that the check ended, not that
            // it succeeded.
            cardCheckDone = true;
            return;
        }

        ArrayList<TrafficCardItem> cardItems = response.getCardList();
        long cardSum = response.getCardCount();
        // A zero count and an empty list are both treated as having no cloud card.
        if ((cardSum == 0L) || (ListUtils.isEmpty(cardItems))) {
            LogC.e("HomeFragment", "No device card in Cloud, card count:" + cardSum);
            cardCheckDone = true;
            return;
        }

        String aCardCPLC;
        for (TrafficCardItem card : cardItems) {
            aCardCPLC = card.getCplc();
            // Only the first cloud card whose CPLC matches is used. With no match, nothing is
            // stored and no error is sent.
            if (!TextUtils.equals(aCardCPLC, mCPLC)) {
                continue;
            }

            String state = card.getStatus();
            int intState = TransportNumberUtil.parseInt(state);
            // The parsed status is saved for the matching card whether or not it is blocked.
            NFCPreferences.getInstance(getActivity()).putInt("nol_card_status", intState);
            // Sub-status "15" marks the card blocked. The error lookup uses status + 7000, so
            // status 2 maps to 7002.
            if (TextUtils.equals(card.getSubStatus(), "15")) {
                cardBlocked = true;

                TrafficErrorInfo errorInfo = QueryErrorUtil.getErrorInfo(getContext(), intState + 7000);
                handler.obtainMessage(39, errorInfo).sendToTarget();
                LogC.e("HomeFragment", "Card status is blocked, set card invalid.");
            }
            break;
        }

        LogC.e("HomeFragment", "Card check end.");
        cardCheckDone = true;
    }

    @HAInstrumented
    public final void onDialogButtonClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the lock is handled. The click is reported last.
        dialog.dismiss();
        handleOverLimitLock();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onCardDataLoaded() {
        showEmptyState(View.GONE);

        // With no presenter, the previous lists are kept and only re-synced.
        if (this.presenter != null) {
            allCardItems = ((HomeFragmentPresenter) this.presenter).getCardItems();
            cachedLocalList = ((HomeFragmentPresenter) this.presenter).getLocalCardItems();
        }

        syncCardLists();

        if (!allCardItems.isEmpty()) {
            showCardList();
        }

        // With no presenter, an empty list is used, so no records are shown.
        List<TrafficCardListItem> cardListItemList = this.presenter != null ? ((HomeFragmentPresenter) this.presenter).getRecordItems() : new ArrayList<>();

        if (!cardListItemList.isEmpty()) {
            showRecordList(cardListItemList);
        }

        initServiceCard();
        loadHomeBannerData();
        loadCardRecords();
        // Posting to rootView queues handleLocalCardList behind the work already on the view's
        // message queue, so it runs after the steps above.
        rootView.post(new Runnable() {
            public void run() {
                handleLocalCardList();
            }
        });
    }

    public final void adjustGuideLayout() {
        // The retry button is shown in every mode. Only the layout rules below are skipped in
        // elder mode.
        retryButton.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = null;
        // Both rules are removed and then added again on the same params object, so any earlier
        // BELOW anchor is replaced.
        if (bottomLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams&& !ElderModeUtil.isElderMode()) {
            layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        if (layoutParams != null && !ElderModeUtil.isElderMode()) {
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    public void updateOtherDeviceCardData() {
        StringBuilder result = new StringBuilder();
        result.append("updateOtherDeviceCardData and dataManage = null is ");
        result.append(this.serviceCardDataManage == null);
        LogC.info("HomeFragment", result.toString());
        if (this.serviceCardDataManage != null) {
            // The result is delivered to the handler as message 27.
            this.serviceCardDataManage.queryOtherDeviceCards(this.handler, 27, false);
        }
    }

    public final void clearTransRecords() {
        LogC.info("HomeFragment", "clearTransRecords, clear.");
        // Nothing is cleared with no adapter or a finishing activity. Otherwise the clearing runs
        // on the UI thread.
        if (this.recordAdapter == null || getActivity() == null ||
                getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                clearRecordsOnUi();
            }
        });
    }

    /**
     * The query does not run until the Callable is called. The given callback is passed through to
     * it unchanged.
     */
    public final Callable<String> createCardInfoTask(final QueryOfflineTrafficCardInfoCallback callback) {
        return new Callable<String>() {
            public String call() throws Exception {
                return HomeFragment.this.getQueryOfflineInfoRunnable(callback);
            }
        };
    }

    public final void doActivateCard(String availableStatus, CardInfoManagerApi cardInfoManager) {
        // selectedCardItem must be non-null here. If the activity is unavailable, its promo entry
        // is removed and message 44 is sent.
        if (!ActivitiesCardUtil.isActivityAvailable(getActivity(), availableStatus)) {
            PromoCardOperate.deletePromoItem(HomeFragment.this.selectedCardItem.getIssuerId());
            handler.sendEmptyMessage(44);
            return;
        }

        cardInfoManager.syncInfosFromServer(new SyncInfosFromServerCallback() {
            @Override
            public void onIssuerInfoSynced(List<IssuerInfoItem> issuerInfoItems) {
                // The sync result can arrive after the item is cleared or the fragment is
                // detached. Either case ends the flow.
                if ((HomeFragment.getSelectedCardItem(HomeFragment.this) == null) || (HomeFragment.this.getActivity() == null)) {
                    LogC.info("HomeFragment", "doActivateCard item or activity is null.");
                    return;
                }

                String cardIssuerId = HomeFragment.getSelectedCardItem(HomeFragment.this).getIssuerId();
                IssuerInfoItem infoItem = WalletCardInfoDBManager.getInstance(HomeFragment.getTransportContext(HomeFragment.this))
                        .queryIssuerInfoItem(cardIssuerId);
                // Cards that support zero-open are downloaded directly. All others first go
                // through the open-condition check.
                if (CheckVersionAndModelUtil.isSupportZeroOpenCard(HomeFragment.this.getActivity(), infoItem)) {
                    LogC.info("HomeFragment", "isSupportZeroOpenCard is true.");

                    HomeFragment.getSelectedCardItem(HomeFragment.this)
                            .executeOperator(new DownloadCardOperator(HomeFragment.getCardContext(HomeFragment.this),
                            HomeFragment.getSelectedCardItem(HomeFragment.this), HomeFragment.getProgressDialog(HomeFragment.this)));
                } else {
                    ActivityManageOperate.checkOpendCardConditionTask(HomeFragment.this.getActivity(), cardIssuerId,
                            HomeFragment.getCheckCardConditionCall(HomeFragment.this));
                }
            }

            @Override
            public void onProductInfoSynced(List<CardProductInfoItem> productInfoItems) {}
        });
    }

    public final void postSpannableText(final SpannableString spannableString) {
        UIUtil.runOnUiThread(() -> applySpannableText(spannableString));
    }

    public final void showLoadingIfNeeded() {
        // Nothing is shown if the dialog is absent or already showing, so the loading text is
        // never shown twice.
        if ((this.progressDialog != null) && (!this.progressDialog.isShowing())) {
            showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
        }
    }

    public final void hideEmptyLayout() {
        if (this.activateCardLayout != null) {
            this.activateCardLayout.setVisibility(View.GONE);
        }
    }
}
