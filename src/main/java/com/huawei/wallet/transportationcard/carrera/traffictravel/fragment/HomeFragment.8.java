package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;
import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.request.QueryTransactionsRequest;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.util.ApplyRefundSuccessToDeleteCardFlag;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.util.QueryDicUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.CloudCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.OtherDeviceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.ChangeEntrustRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.RecordCloudServer;
import com.huawei.wallet.utils.StringUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView, ScheduleUtil.ReleaseLockCallback,
        View.OnClickListener, QueryTrafficCardInfoCallback, OneByOneViewPager.OnPageSelectedListener,
        QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, QueryOfflineTrafficCardInfoCallback,
        RetryBtnCallback, QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    public static final int CARD_DETAIL_MSG = 10001;
    public static final int QUERY_REQUEST_CODE = 1003;
    public ScrollView cardScrollView;
    public List<TrafficCardListItem> allCardItems = new ArrayList<>();

    public TextView failTipsText;
    public TransportServiceCard transportServiceCard;
    public View cardInfoLayout;
    public LinearLayout bottomLayout;
    public HwDotsPageIndicator activateCardDots;
    public HwButton actionButton;
    public Button openCardButton;
    public CustomPopWindow popWindow;

    public RelativeLayout cardContainer;

    public SimpleHandler handler;
    public View cardContainerView;
    public View loadingView;
    public ImageView activateCardImage;
    public OneByOneViewPager cardViewPager;
    public HwViewPager homeViewPager;
    public ImageView cardTipImage;
    public CardBanner cardBanner;
    public CloudCardAdapter cloudCardAdapter;
    public OtherDeviceCardAdapter otherDeviceCardAdapter;
    public LinearLayout contentLayout;

    public final List<TrafficCardListItem> cloudCardList = new ArrayList<>();
    public final List<TrafficCardListItem> allCardList = new ArrayList<>();
    public final List<TrafficCardListItem> otherDeviceCardList = new ArrayList<>();
    public final List<AnonymousAccountResponse.UserPublicInfo> userPublicInfoList = new ArrayList<>();
    public boolean cardListReady;
    public TrafficCardListItem currentCardItem;
    public MultiCondition multiCondition;
    public MultiCondition queryCondition;
    public boolean abnormalCardHandled;

    public HomeLocalCardViewManage localCardViewManage;

    public String issuerId;
    public CurrencyBean currencyBean;
    public CardDetailPageAdapter cardDetailAdapter;
    public TrafficCardInfo cardInfo;
    public IssuerInfoItem issuerInfo;
    public CardInfoManagerApi cardInfoManagerApi;

    public CardOperateLogicApi cardOperateApi;
    public String defaultCardExtValue;
    public String deleteGuideUrl;
    public List<CardNotice> cardNotices;
    public boolean activityUpdateFailed;
    public int balanceCheckState;
    public List<FAQItem> faqItems;
    public int faqIndex;
    public int cardStatus;
    public MultiCondition pageCondition;

    /**
     * 跳转到无卡界面
     *
     * @param state 标识
     */
    public final void showEmptyState(int state) {
        // Views are changed only when all four exist. The account and empty layouts are hidden
        // either way.
        if (loadingView != null && cardContainerView != null && cardScrollView != null &&
                activateCardImage != null) {
            loadingView.setVisibility(state);
            cardContainerView.setVisibility(View.GONE);
            cardScrollView.setVisibility(View.GONE);
            activateCardImage.setVisibility(View.INVISIBLE);
        }
        hideAccountLayout();
        hideEmptyLayout();
    }

    public final void loadMoreCards(View v, int changedX, int changedY, int oldX, int oldY) {
        // Any vertical scroll while the pop-up is showing snaps the page back to the top.
        if (changedY != 0 && popWindow != null && popWindow.isShowing()) {
            cardScrollView.smoothScrollTo(0, 0);
        }
        // Paging applies only to item type 8 while part of allCardList is still unshown. Each time
        // the bottom is reached, the next 20 items are copied into cloudCardList.
        if (currentCardItem != null && currentCardItem.getItemType() == 8
                && cloudCardList.size() < allCardList.size()) {
            // This is true only when the scroll offset equals content height minus viewport
            // height, that is, when the view sits exactly at the bottom.
            if (changedY == cardScrollView.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                // The strict "<" also sends an exact final page of 20 to the else branch. Example:
                // with 45 items and 20 shown, items 20..39 are added. On the next hit 60 is not
                // below 45, so items 40..44 are added and other-device cards are shown.
                if ((cloudCardList.size() + 20) < allCardList.size()) {
                    // subList is a view backed by allCardList; addAll copies its elements, so
                    // cloudCardList does not change with later edits to allCardList.
                    List<TrafficCardListItem> tempMuchMoreCards = allCardList.subList(cloudCardList.size(),
                            cloudCardList.size() + 20);
                    cloudCardList.addAll(tempMuchMoreCards);
                    cloudCardAdapter.notifyDataSetChanged();
                } else {
                    List<TrafficCardListItem> tempMuchMoreCards = allCardList.subList(cloudCardList.size(),
                            allCardList.size());
                    cloudCardList.addAll(tempMuchMoreCards);
                    // Other-device cards are filled in only once the cloud list is complete, so
                    // they appear after the last page.
                    handleOtherDeviceCard();
                    cloudCardAdapter.notifyDataSetChanged();
                    otherDeviceCardAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public final void loadHomeBanner() {
        ServiceCardUtil.queryServiceCard(context.getApplicationContext(), "traffic_card_main_banner",
                new ServiceCardCallBack(this));
    }

    public final void bindCardItem(String cardTypeFlag, final TrafficCardListItem trafficCardListItem, String balanceFormat) {
        // This uses the item's own issuer id, not the issuerId field.
        localCardViewManage.setCardInfo(cardTypeFlag, currencyBean, trafficCardListItem.getIssuerId());
        localCardViewManage.showCardView();
        HomeFragment fragment = this;
        showCardDetail(trafficCardListItem.getIssuerId(), balanceFormat, trafficCardListItem.getCardNumber(),
                cardDetailAdapter, view -> fragment.onCardDetailPageClick(trafficCardListItem, view));
    }

    /**
     * 查询卡交易记录
     */
    public final void queryCardTransactions(String balanceFormat, final String logicCardNum) {
        HomeFragment fragment = this;
        // This condition is created before the early returns, so a fresh three-part condition
        // replaces the previous one even when no query is sent. When all three parts are done, it
        // runs queryRecordForRentCard.
        pageCondition = new MultiCondition(3, () -> fragment.queryRecordForRentCard());
        String logicCardNo = BusCardNumUtil.getLogicCardNum(BaseCommonContext.getContext(), balanceFormat);
        if (TextUtils.isEmpty(logicCardNo)) {
            LogC.info("HomeFragment", "get card logicNum failed");
            return;
        }
        // Swipe cards use their own record query and skip both the cloud transaction query and the
        // rent-order query.
        if (IssuerInfoUtils.isSwipeCard(context, issuerId)) {
            querySwipeRecords();
            return;
        }
        QueryTransactionsRequest queryTransactionsRequest = new QueryTransactionsRequest();
        queryTransactionsRequest.setCardNo(logicCardNo);
        // Only the latest 6 transactions are requested.
        queryTransactionsRequest.setLimit(6);
        RecordCloudServer.queryTransactions(BaseCommonContext.getContext(), queryTransactionsRequest,
                queryTransactionsResponse -> fragment.handleTransactionsResponse(balanceFormat, logicCardNum,
                        queryTransactionsResponse));
        //查询租金记录(租金)
        if (IssuerInfoUtils.isRentCard(context, balanceFormat) && !TextUtils.isEmpty(logicCardNum)) {
            // Rent orders are queried alongside the transactions, but only for rent cards with a
            // non-empty logic card number.
            RentEntrustUtils.queryRentOrders(logicCardNum, this);
        }
    }

    public final void handleLockedCard(TrafficCardListItem trafficCardListItem) {
        String lockCardError = LockCardErrorUtils.getLockError(trafficCardListItem.getAid());
        // A stored lock error takes priority. Otherwise unissued cards show the open-card state
        // and issued ones the recharge button, both only after the lock check passes.
        if (!StringUtil.isEmpty(lockCardError, true)) {
            updateOnUiThread(lockCardError);
        } else if (!TransportCommonUtil.isCardIssued(getContext(), trafficCardListItem.getIssuerId())) {
            runWithLockCheck(trafficCardListItem, () -> showOpenCardState());
        } else {
            runWithLockCheck(trafficCardListItem, () -> updateRechargeButtonState());
        }
    }

    public final String findOtherCardId(String cardAid) {
        List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getCardList(getContext());
        // Hidden cards are dropped before the search, so they are never picked as the other card.
        filterHiddenCards(cardList);
        int cardCount = cardList == null ? 0 : cardList.size();
        for (int i = 0; i < cardCount; ++i) {
            BaseCardInfo nfcCard = cardList.get(i);
            if (nfcCard != null) {
                String otherAid = nfcCard.getAid();
                int cardGroup = nfcCard.getCardGroup();
                String dpan = nfcCard.getDpanDigest();
                // Group 1 cards are compared by aid but returned by their dpan digest; other
                // groups are returned by aid. The first match wins, and "" means none was found.
                if (1 == cardGroup) {
                    if (!TextUtils.isEmpty(otherAid) && !otherAid.equals(cardAid)) {
                        LogC.info("HomeFragment", "find card bank dpanDigest = " + dpan);
                        return dpan;
                    }
                } else {
                    if (!TextUtils.isEmpty(otherAid) && !otherAid.equals(cardAid)) {
                        LogC.info("HomeFragment", "find card aid = " + otherAid);
                        return otherAid;
                    }
                }
            }
        }
        return "";
    }

    public final boolean isSameIssuer(TrafficCardInfo busCard) {
        // Returns false unless the fragment is attached, a card is selected, and both issuer ids
        // are present and equal.
        if (!isAdded()) {
            return false;
        }

        if (currentCardItem == null) {
            return false;
        }

        if (null == busCard) {
            return false;
        } else if (busCard.getIssuerInfo() == null) {
            return false;
        } else if (null == currentCardItem.getIssuerId()) {
            return false;
        } else if (null == busCard.getIssuerInfo().getIssuerId()) {
            return false;
        } else if (!busCard.getIssuerInfo().getIssuerId().equals(currentCardItem.getIssuerId())) {
            return false;
        }

        return true;
    }

    public final void applyTrafficOrder(final String cityCode, final String cardNum) {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(2, null);
        applyOrderInfo.setCityCode(cityCode);
        applyOrderInfo.setBusinessType(12);
        HomeFragment fragment = this;
        // The result is forwarded with the same card number to applyPayOrderCallback.
        cardOperateApi.applyOrder(cardNum, applyOrderInfo,
                (retCode, trafficOrder, errorCode, errorInfo) ->
                        fragment.applyPayOrderCallback(cardNum, retCode, trafficOrder, errorCode, errorInfo));
    }

    /**
     * 刷新交通卡界面
     */
    public final void refreshLocalCards() {
        localCardViewManage.refresh();
    }

    public final void initServiceCard() {
        transportServiceCard = new TransportServiceCard(getActivity(), cardBanner);
        // Banner data is loaded on a pool thread, off the UI thread.
        ThreadPoolFactory.execute(10010, "HomeFragment", "getHomeBannerData", new Runnable() {
            @Override
            public  void run() {
                loadHomeBanner();
            }
        });
    }

    public final void runWithCardCheck(TrafficCardListItem trafficCardListItem) {
        runWithLockCheck(trafficCardListItem, () -> showLocalCardLayout(trafficCardListItem));
    }

    @Override
    public void onCardNotices(List<CardNotice> list) {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogC.info("HomeFragment", "dismissQueryCardNoticeCallbackProgress, activity is finishing");
            return;
        }
        if (ListUtils.isEmpty(list)) {
            cardNotices = null;
            // Condition 2 is marked in both branches, so the wait can finish when there are no
            // notices. When the activity is finishing, it is not marked at all.
            multiCondition.markDone(2);
            return;
        }
        LogC.info("HomeFragment", "queryCardNoticeCallback list size : " + list.size());
        cardNotices = list;
        multiCondition.markDone(2);
    }

    public final void routeDefaultCard() {
        boolean isDefaultCard = DefaultCardUtil.isDefaultCardSet(context);
        LogC.logInfo("HomeFragment", "default card is " + isDefaultCard, false);
        BaseCardInfo defaultCard = DefaultCardUtil.getDefaultCard(context);
        String currentCardAid = currentCardItem == null ? "" : currentCardItem.getAid();
        if (isDefaultCard && null != defaultCard) {
            String defaultCardAid = defaultCard.getAid();
            if (!TextUtils.isEmpty(currentCardAid) && currentCardAid.equals(defaultCardAid)) {
                // The current card is the default, so the default moves to another card. This card
                // list is tried first, then any other wallet card. The id may be empty when no
                // other card exists.
                String otherCardId = findOtherListCardId(currentCardAid);
                if (TextUtils.isEmpty(otherCardId)) {
                    otherCardId = findOtherCardId(currentCardAid);
                }
                Router.getDefaultCardManager(getContext()).setDefaultCard(otherCardId, true, this::refreshCardDetail,
                        2);
            }
        }
    }

    public final String findOtherListCardId(String currentCardAid) {
        // Null entries count as having no aid and are skipped; the first differing non-empty aid
        // is returned.
        int count = allCardItems == null ? 0 : allCardItems.size();
        for (int i = 0; i < count; ++i) {
            TrafficCardListItem otherCardInfo = allCardItems.get(i);
            String otherAid = otherCardInfo == null ? "" : otherCardInfo.getAid();
            if (!TextUtils.isEmpty(otherAid) && !otherAid.equals(currentCardAid)) {
                return otherAid;
            }
        }
        return "";
    }

    public final int getInitialCardIndex(int intentEntrySource) {
        FragmentActivity activity = getActivity();
        // Returns 0 when there is no activity, no intent or no extras.
        if (activity == null) {
            return 0;
        }
        int initialIndex = 0;
        Intent homeIntent = getActivity().getIntent();
        if (null != homeIntent) {
            SafeIntent safeIntent = new SafeIntent(homeIntent);
            BaseBundle homePageBundle = safeIntent.getExtras();
            if (null != homePageBundle) {
                String targetIssuerId = homePageBundle.getString("traffic_card_issuerId");
                int currentIndex = 0;
                if (!TextUtils.isEmpty(targetIssuerId)) {
                    currentIndex = findCardPositionInLists(targetIssuerId);
                } else if (intentEntrySource == 10) {
                    currentIndex = cardViewPager.getCurrentItem();
                }
                LogC.info("HomeFragment", "issuerId = " + targetIssuerId
                        + ", currentIndex = " + currentIndex);
                boolean needShowAbnormal = homeIntent.getBooleanExtra("abnormal_card", false);
                LogC.info("HomeFragment", " is show abnormal: " + needShowAbnormal);
                // 如果需要显示异常卡界面，则优先跳转
                initialIndex = needShowAbnormal ? indexOfSelectableCard() : currentIndex;
            }
        }
        return initialIndex;
    }

    /**
     * 显示开卡操作页
     */
    public final void showOpenCardState() {
        cardInfoLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        // Swipe cards leave the open-card button untouched. For other cards it starts disabled and
        // is hidden when opening is disabled for the issuer.
        if (!IssuerInfoUtils.isSwipeCard(getContext(), issuerId)) {
            OpenCardAndRechargeUtils.setButtonEnabled(openCardButton, false);
            openCardButton.setVisibility(IssuerInfoUtils.isOpenCardDisabled(context, issuerId)
                    ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public final void postUiUpdate() {
        final Activity parent = getActivity();
        // Skipped once the activity is gone or finishing, since runOnUiThread needs a live
        // activity.
        if (parent == null || parent.isFinishing()) {
            return;
        }
        parent.runOnUiThread(this::waitMultiThreadDone);
    }

    public final void queryTransferGuideUrls() {
        // Both URLs are cleared before the async query, so a failed or partial result never leaves
        // URLs from an earlier run.
        defaultCardExtValue = "";
        deleteGuideUrl = "";
        HomeFragment fragment = this;
        ThreadPoolFactory.execute(10010, "HomeFragment", "queryTransferAndDeleteH5Url",
                new QueryDicsItemTask(getContext(), "HuaweiPay_Transfer_And_Delete_Card",
                        "HuaweiPay_Transfer_And_Delete_Card_New",
                        (resultCode, resultJsonStr) -> fragment.handleTransferGuideResult(resultCode, resultJsonStr)));
    }

    public final void updateActionButton(@NonNull TrafficCardListItem card) {
        int status = card.getStatus();

        // A successful refund for this same issuer replaces the status tip with the delete-card
        // text. card.getIssuerId() must not be null when the refund flag is set.
        String message = ApplyRefundSuccessToDeleteCardFlag.isApplied()
                && card.getIssuerId().equals(ApplyRefundSuccessToDeleteCardFlag.getIssuerId())
                ? getResources().getString(com.huawei.nfc.R.string.nfc_virtual_delete_card)
                : CommonUtil.getStatusTips(getContext(), card.getStatus(), issuerInfo);
        String btnWord;
        // Statuses 22 and 15 get the transfer-out retry label, and 115 and 122 the
        // continue-upgrade label. All other labels come from CommonUtil.
        if (status == 22 || status == 15) {
            btnWord = getResources().getString(com.huawei.nfc.R.string.nfc_transfer_out_failed_retry_btn);
        } else if (status == 115 || status == 122) {
            btnWord = getResources().getString(R.string.transportation_continue_upgrade);
        } else {
            btnWord = CommonUtil.getButtonText(getContext(), issuerId, status);
        }

        failTipsText.setText(message);
        updateRetryButton(btnWord, cardStatus, card);
    }

    public final void showNextFaq() {
        // The index advances before the null check and wraps to 0 past the end. Example: with 3
        // items, index 2 becomes 3 and resets to 0. An empty list shows nothing.
        ++faqIndex;

        if (faqItems == null) {
            return;
        }

        if (faqItems.size() <= faqIndex) {
            faqIndex = 0;
        }

        if (faqItems.size() > faqIndex) {
            updateFaq(faqItems.get(faqIndex));
        }
    }

    public final void changeEntrust() {
        String logicCardNo = BusCardNumUtil.getLogicCardNum(BaseCommonContext.getContext(), issuerId);
        // The entrust change runs on a pool thread and reports back through this fragment as
        // ChangeEnturstCallBack.
        ThreadPoolFactory.execute(10010, "HomeFragment", "entrust.change",
                new ChangeEntrustRunnable(context, issuerId, logicCardNo, this));
    }

    public final void dispatchHandlerMessage(Message msg) {
        switch (msg.what) {
            // 更新公交其他设备卡片
            case 26:
                updateOtherDeviceCardData();
                break;
            case 27:
                // The flag is set before handling, so the list update sees the abnormal card as
                // handled. arg1 carries the value passed to handleCardListSuccess.
                abnormalCardHandled = true;
                handleCardListSuccess(msg.arg1);
                break;
            case 28:
                if (getActivity() != null) {
                    com.huawei.wallet.util.CommonUtil.handleExit(getActivity());
                    getActivity().finish();
                }
                break;
            case 24:
                dismissProgressDialog(progressDialog);
                // msg.obj must be a String here. The URL is stored before the web view opens.
                NFCPreferences.getInstance(getContext()).putString("account_url", (String) msg.obj);
                openWalletWebView((String) msg.obj);
                break;
            case 113:
                dismissProgressDialog(progressDialog);
                // Non-String payloads are ignored, but the progress dialog is still dismissed.
                if (msg.obj instanceof String) {
                    String cardUrl = (String) msg.obj;
                    NFCPreferences.getInstance(getContext()).putString("cardDetail_url", cardUrl);
                    QueryDicUtil.openCardDetailUrl(getContext(), cardUrl, cardInfo);
                }
                break;
            case 39:
                handleQueryError(msg.obj);
                break;
            default:
                break;
        }
    }

    public final void handleTransferGuideResult(int resultCode, String resultJsonStr) {
        if (resultCode == 0) {
            try {
                JSONObject resultJson = new JSONObject(resultJsonStr);
                if (resultJson.has("transfer_card_guide_new")) {
                    defaultCardExtValue = TransportCommonUtil
                            .parseH5Url(resultJson.getString("transfer_card_guide_new"));
                    defaultCardExtValue = TransportCommonUtil.appendH5Params(defaultCardExtValue);
                }
                if (resultJson.has("delete_card_guide_new")) {
                    deleteGuideUrl = TransportCommonUtil
                            .parseH5Url(resultJson.getString("delete_card_guide_new"));
                }
                // This key is checked after delete_card_guide_new, so when both keys are present
                // the withdraw URL wins.
                if (resultJson.has("delete_card_guide_withdraw")) {
                    deleteGuideUrl = TransportCommonUtil
                            .parseH5Url(resultJson.getString("delete_card_guide_withdraw"));
                }
                // Reached only when parsing succeeds. A JSONException after an earlier assignment
                // leaves that value set but skips initCardExtValue.
                initCardExtValue();
            } catch (JSONException e) {
                LogC.error("HomeFragment", " queryTransferAndDeleteH5Url JSONException");
            }
        } else {
            LogC.error("HomeFragment", " queryTransferAndDeleteH5Url failed.");
        }
    }

    @HAInstrumented
    public final void onDetailClicked(View v) {
        openCardDetailPage(currentCardItem);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void activateTaCard(String cardNumber, boolean silentMode) {
        String taCardNo;
        IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(context).queryIssuerInfo(cardNumber);
        // Every failed step sets activityUpdateFailed and returns before the promo hook and the
        // status report.
        if (issuerInfoItem == null || TextUtils.isEmpty(issuerInfoItem.getAid())) {
            activityUpdateFailed = true;
            return;
        }
        taCardNo = issuerInfoItem.getAid();
        TACardInfo taInfo = WalletTaManager.getInstance(context).getCard(taCardNo);
        if (taInfo == null) {
            activityUpdateFailed = true;
            return;
        }
        // The status is set on the TA record before the security operator writes it. If the write
        // fails, the flag is set and nothing is reported.
        taInfo.setStatus(2);
        ServiceSecurityOperator securityOperator = new ServiceSecurityOperator(context, taInfo);
        boolean isUpdateSuccess = securityOperator.updateCardActivated();
        LogC.info("HomeFragment",
                "traffic_service_security_919_updateActivityCardTaStatus, isUpdateSuccess is " + isUpdateSuccess);
        if (!isUpdateSuccess) {
            activityUpdateFailed = true;
            return;
        }
        PromoCardOperate.onCardActivated(cardNumber);
        if (!silentMode) {
            LogC.logInfo("HomeFragment",
                    "begin to jumpToSuccessResultActivity , issuerID: " + cardNumber, false);
            showBindBusResult(issuerInfoItem.getAid(), cardNumber);
            HomeFragment fragment = this;
            // Only in non-silent mode, the rent query is marked done one second after the result
            // page is shown.
            new Handler().postDelayed(() -> fragment.markRentQueryDone(), 1000L);
        }
        String newPhysicCardNo = BusCardNumUtil.getPhysicalCardNum(getActivity(), issuerInfoItem.getAid(), 2);
        // run() executes the report on the calling thread. It is reached only after a successful
        // activation update.
        new ReportCardStatusTask(getActivity(),
                issuerInfoItem.getAid(), "0", null, issuerInfoItem.getProductId(),
                newPhysicCardNo, issuerInfoItem.getIssuerId(), taInfo.getStatusInfo(), null).run();
    }

    public final void queryOfflineCards() {
        // Reset to -1 before each offline query; the result arrives in handleOfflineBalance.
        balanceCheckState = -1;
        HomeFragment fragment = this;
        queryOfflineCardInfo((resultCode, radomCardDataList) -> fragment.handleOfflineBalance(resultCode,
                radomCardDataList));
    }

}
