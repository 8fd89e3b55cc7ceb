package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.CardDetailPageAdapter;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.JdBeiJingCardUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTransportationCardJsInterface;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.EmailOperator;
import com.huawei.wallet.transportationcard.base.util.TransportParserUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TranscationRecordAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.base.BaseFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.ChangeEnturstCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RetryBtnCallback;
import com.huawei.wallet.transportationcard.carrera.traffictravel.constant.TrafficTravelConstants;
import com.huawei.wallet.transportationcard.carrera.traffictravel.funicon.HomeFuncIconManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeFragmentPresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.view.IHomeView;
import com.huawei.wallet.transportationcard.function.activities.handler.ActivateCardManageHandler;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.transportationcard.function.cardmanager.events.DeleteCardCallbackManager;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Home page of the transportation card section. It keeps the card pager, the record list and the
 * card detail views in step with the selected card, and it takes the results of card, order and
 * notice queries through the callbacks it implements.
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeView, View.OnClickListener,
        OneByOneViewPager.OnPageSelectedListener, QueryOfflineTrafficCardInfoCallback, QueryTrafficCardInfoCallback,
        ScheduleUtil.ReleaseLockCallback, QueryAndHandleUnfinishedOrderCallback, CardListInfoListener, RetryBtnCallback,
        QueryCardNoticeCallback, ChangeEnturstCallBack, QueryRentOrdersCallBack {
    private static final String TAG = "HomeFragment";

    private static final String CROSS_DEVICE_FINISH = "CROSS_DEVICE_FINISH";

    private static final String RIDE_SCOPE = "transport_card_general_config";

    private static final String ISSUER_ID = "issuerId";

    private static final String AREA_FOR_MOT = "area_for_mot";

    public AddBalanceHandler addBalanceHandler;
    public View rootView;
    public TrafficCardInfo cardInfo;
    public OneByOneViewPager cardViewPager;
    public H5ContainerView h5ContainerView;
    public ImageView activateCardImage;
    public CardDetailPageAdapter cardDetailAdapter;
    public String pendingCardId;
    public HwViewPager homeViewPager;
    public HwAdvancedCardView cardView;
    public Button actionButton2;
    public RelativeLayout emptyLayout;
    public RelativeLayout cardContainer;
    public TextView tipsTextView;
    public TrafficCardListItem selectedCardItem;
    public TranscationRecordAdapter recordAdapter;
    public MultiCondition multiCondition;
    public TrafficCardListItem currentCardItem;
    public ActivateCardManageHandler activateHandler;
    public int currentCardIndex;
    public TextView emptyView;
    public JdBeiJingCardUtil jdBeiJingCardUtil;
    public HomeFuncIconManager funcIconManager;
    public HomeLocalCardViewManage localCardViewManage;
    public String issuerId;
    public List<RecordInfo> recordInfos;
    public IssuerInfoItem issuerInfo;
    public ImageView bannerImageView;
    public String activateCardTag;
    public CustomPopWindow popWindow;
    public View cardContainer2;
    public RelativeLayout emptyLayout2;
    public ImageView cardImage;
    public CardInfoManagerApi cardInfoManagerApi2;
    public EmailOperator emailOperator;
    public HomeServiceCardDataManage serviceCardDataManage;
    public TextView appInfoNameText;
    public SimpleHandler handler;
    public boolean rideScopeShown = false;
    public String entranceId = "";
    /**
     * Cards shown in cardViewPager. onPageSelected and onResume index this list by pager position.
     */
    public final List<TrafficCardListItem> cardList = new ArrayList<>();
    /**
     * Cards shown in homeViewPager. restoreSelectedCard uses an index into this list as that
     * pager's position.
     */
    public final List<TrafficCardListItem> allCardItems2 = new ArrayList<>();
    public int unfinishedOrderState;
    public boolean needRefreshOnResume;
    public boolean isForeground;
    public boolean needRefreshCardInfo;
    /**
     * Set true when the fragment is shown or started, and false when it is hidden or paused.
     * onStart dismisses a leftover popup only while this is false.
     */
    public boolean cardsRefreshing;
    public boolean cardBlocked;
    public boolean wasPaused;
    public boolean resumed;
    public String cardNo;
    public String activityId;
    public String pendingActivityId;
    public boolean activityUpdateFailed;
    public boolean pageSelected;
    public boolean pendantCardSelected;
    /**
     * One-shot flag. onPageSelected skips refreshCardList once and then clears it.
     */
    public boolean skipCardListRefresh;
    /**
     * Final, and unregistered from jdBeiJingCardUtil's preferences in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so a quiet card delete cannot call back into a fragment
        // being torn down.
        DeleteCardCallbackManager.getInstance().removeQuietCardDeleteCallback("HomeFragment");
        super.onDestroy();
        if (serviceCardDataManage != null) {
            serviceCardDataManage.release();
        }
        EventBus.getDefault().unregister(this);
        unregisterReceivers();
        // Drops pending messages, including the delayed message 26 posted in onResume and message
        // 113 from sendIssuerMessage.
        handler.removeCallbacksAndMessages(null);
        addBalanceHandler.removeCallbacksAndMessages(null);
        ScheduleUtil.unregisterCallback();
        if (activateHandler != null) {
            activateHandler.removeCallbacksAndMessages(null);
        }
        if (cardInfoManagerApi2 != null) {
            cardInfoManagerApi2.unregisterCardListener(this, "transportationCard");
        }
        if (jdBeiJingCardUtil.getPreferences() != null) {
            jdBeiJingCardUtil.getPreferences().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        // The card check runs on a pool thread after teardown, and only for a card that is not
        // blocked and has a non-blank number.
        if (!cardBlocked && !StringUtil.isBlank(cardNo, true)) {
            ThreadPoolFactory.executeByType(10010, "HomeFragment", "doCardCheck", (WalletRunnable) () -> doCardCheck());
        }
        if (h5ContainerView != null && h5ContainerView.getWebView() != null) {
            h5ContainerView.getWebView().destroy();
        }
        // Clears the default card id that onPageSelected sets for the web view interface.
        WalletTransportationCardJsInterface.setDefaultCardId(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogC.infoWithFlag("HomeFragment", "onHiddenChanged = " + hidden, false);
        if (!hidden) {
            // Marks cards as refreshing while visible, so onStart leaves the popup alone.
            cardsRefreshing = true;
            if (cardDetailAdapter != null) {
                cardDetailAdapter.refreshImages();
            }
            if (needRefreshCardInfo) {
                // With no card info yet, the cards are reloaded and queried again; otherwise the
                // cached info is redrawn.
                if (cardInfo == null) {
                    postRefreshCards();
                    cardInfoManagerApi2.queryTrafficCardInfo(issuerId, 0, this);
                } else {
                    LogC.infoWithFlag("HomeFragment", "onHiddenChanged\u2014notifyDataSetChanged  handleAppInfo", false);
                    handleAppInfo(cardInfo, cardView, cardImage, appInfoNameText, actionButton2, cardContainer2);
                }
                // Always inside the true branch, so this always sets the flag to false. A later
                // show does not redo the work.
                needRefreshCardInfo = !needRefreshCardInfo;
            }
        } else {
            cardsRefreshing = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        LogC.info(TAG, " enter onPageSelected position = " + position);

        // Hide every page-dependent view before the new card is loaded, so views from the previous
        // card are not left showing.
        if (funcIconManager != null) {
            funcIconManager.setVisible(false);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (bannerImageView != null) {
            bannerImageView.setVisibility(View.GONE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (cardContainer != null) {
            cardContainer.setVisibility(View.GONE);
        }
        if (emptyLayout2 != null) {
            emptyLayout2.setVisibility(View.GONE);
        }
        pageSelected = true;
        currentCardIndex = position;
        // Throws if position is outside cardList, so cardList must match the pager's pages.
        currentCardItem = cardList.get(currentCardIndex);
        localCardViewManage.setCardItem(currentCardItem);
        if (currentCardItem != null) {
            updateCardType(currentCardItem.getType());
            checkAccount();
        }
        // The popup stays up when the new card has the same issuer. It is only dismissed on a
        // switch to a different issuer.
        if (popWindow != null && popWindow.isShowing() && currentCardItem != null && !TextUtils
                .equals(currentCardItem.getIssueId(), issuerId)) {
            LogC.info(TAG, " onPageSelected, old pop is showing");
            popWindow.dismiss();
        }
        refreshCurrentCard();
        checkAccountState();
        if (!skipCardListRefresh) {
            refreshCardList();
        }
        // Cleared on every call so the skip applies to just one page change.
        skipCardListRefresh = false;
        showTrafficPendant(activateCardImage.getVisibility() == View.VISIBLE,
                pendantCardSelected && !ListUtils.isEmpty(allCardItems2));
        WalletTransportationCardJsInterface.setDefaultCardId(currentCardItem.issueId);
        NfcHianalyticsUtil
                .reportTrafficEventWithIssueId(getContext(), "Transportation_Function_Recharge_TransportationCardDetail_Slide", issuerId);
        LogC.info(TAG, " enter onPageSelected position = " + position + " end");
    }

    @Override
    public void onPause() {
        super.onPause();
        // This runs on pause and onDestroy does not change it; nothing shown here sets it back to
        // false.
        emailOperator.setActive(true);
        cardsRefreshing = false;
        wasPaused = true;
        resumed = false;
        refreshDisplayLists();
    }

    @Override
    public void onResume() {
        LogC.info(TAG, "HomeFragment onResume.");
        super.onResume();
        resumed = true;
        isForeground = true;
        // Resets the transfer-out flag each time the page returns to the foreground.
        NFCPreferences.getInstance(getActivity()).putBoolean("isTransferOutIng", false);
        if (cardDetailAdapter == null) {
            // Without the adapter nothing else can be refreshed. The refresh flags stay set and
            // are used on a later resume.
            return;
        }
        cardDetailAdapter.refreshImages();
        cardDetailAdapter.resumeDefaultImageView();
        LogC.infoWithFlag(TAG, "onResume\u2014notifyDataSetChanged", false);
        if (needRefreshCardInfo) {
            if (cardInfo == null) {
                postRefreshCards();
                cardInfoManagerApi2.queryTrafficCardInfo(issuerId, 0, this);
            } else {
                LogC.infoWithFlag(TAG, "onResume\u2014notifyDataSetChanged + handleAppInfo", false);
                handleAppInfo(cardInfo, cardView, cardImage, appInfoNameText, actionButton2, cardContainer2);
            }
            setRefreshFlag(Boolean.TRUE);
            refreshCurrentCard();
            // Cleared here so the checks below start from a single refresh request.
            needRefreshCardInfo = false;
        }
        refreshNoticeState();
        // Returning from background: refresh unless the current card's status is 2
        if (wasPaused && !ListUtils.isEmpty(cardList) && cardViewPager != null && 2 != cardList
                .get(cardViewPager.getCurrentItem()).getStatus()) {
            LogC.info(TAG, "refreshCardData onResume need refresh");
            setRefreshFlag(Boolean.TRUE);
            refreshCurrentCard();
        }
        // Cleared after use so only the first resume after a pause refreshes for that reason.
        wasPaused = false;
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            LogC.info(TAG, "refreshCardData onResume need refresh");
            setRefreshFlag(Boolean.TRUE);
            refreshCurrentCard();
        }
        if (NFCPreferences.getInstance(getContext()).getBoolean(CROSS_DEVICE_FINISH, false)) {
            // Cleared before posting so message 26 is sent once per flag set. The 500 ms delay
            // sends it after resume work has been queued.
            NFCPreferences.getInstance(getContext()).putBoolean(CROSS_DEVICE_FINISH, false);
            handler.sendEmptyMessageDelayed(26, 500L);
        }
        syncCardsAfterResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.infoWithFlag(TAG, "onStart check isNeedShow " + cardsRefreshing, false);
        // A popup left over while not refreshing is dismissed, and the flag is set so this happens
        // once until the next pause or hide.
        if (!cardsRefreshing && popWindow != null) {
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
            cardsRefreshing = true;
        }
        // EventBus throws when the same subscriber registers twice, and onStart runs on every
        // return. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        LogC.info(TAG, "HomeFragment onStop.");
        super.onStop();
        isForeground = false;
        // The activity is gone once detached, so there is no intent to clean.
        if (getActivity() == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(getActivity().getIntent());
        SafeBundle bundle = new SafeBundle(intent.getExtras());
        // Removes the issuer extra that restoreSelectedCard reads. The removal goes through the
        // SafeIntent built here.
        if (bundle.containsKey("traffic_card_issuerId")) {
            intent.removeExtra("traffic_card_issuerId");
        }
    }

    @HAInstrumented
    public final void onNoticeClick(View view) {
        BusCardCommonUtil.goToStatusInfoHelpView2(view, getActivity(), entranceId, "1004", issuerId);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void sendIssuerMessage(String issuerId) {
        // Message 113 carries the issuer id in obj for the handler.
        Message message = handler.obtainMessage();
        message.obj = issuerId;
        message.what = 113;
        handler.sendMessage(message);
    }

    public final void notifyTransRecordsChanged() {
        LogC.info(TAG, "notifyTransRecordsDataChanged.");
        // Skipped when there is no adapter or the activity is finishing. The refresh is posted to
        // the UI thread because this may be called from a worker.
        if (recordAdapter != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> refreshRecords());
        }
    }

    public final void updateCardScope() {
        LinearLayout rideScopeLayout = rootView.findViewById(R.id.card_ride_scope_ll);
        TextView scopeTextView = rootView.findViewById(R.id.card_scopeTv);
        TextView scopeTitleView = rootView.findViewById(R.id.card_scope_title);
        rideScopeLayout.setOnClickListener(v -> onRideScopeClick(rideScopeLayout, v));
        View middleLineView = rootView.findViewById(R.id.middle_line);
        // Each missing input below (issuer, product, description, text) hides the scope row and
        // title, and returns early.
        if (issuerInfo == null) {
            rideScopeLayout.setVisibility(View.GONE);
            scopeTitleView.setVisibility(View.GONE);
            scopeTextView.setVisibility(View.GONE);
            return;
        }
        CardProductInfoItem productInfoItem = Router.getCardAndIssuerInfoCache(context)
                .getCardProductInfo(issuerInfo.getProductId());
        if (productInfoItem == null) {
            LogC.info(TAG, "productInfo is null.");
            rideScopeLayout.setVisibility(View.GONE);
            scopeTitleView.setVisibility(View.GONE);
            scopeTextView.setVisibility(View.GONE);
            return;
        }
        List<CardDescResponse> cardDesc = TransportParserUtil.parseCardDesc(productInfoItem.getCardDesc());
        if (ListUtils.isEmpty(cardDesc)) {
            LogC.info(TAG, "cardDescResponses is null.");
            rideScopeLayout.setVisibility(View.GONE);
            scopeTitleView.setVisibility(View.GONE);
            scopeTextView.setVisibility(View.GONE);
            return;
        }
        // Only the first description entry is used.
        String scopeText = cardDesc.get(0).getValue();
        // Issuers of this type take their scope text from the dictionary entry instead of the card
        // description.
        if (TrafficTravelConstants.boxedTwo.equals(issuerInfo.getIssuerType())) {
            scopeText = GetDicUtil.getDicData(RIDE_SCOPE, AREA_FOR_MOT);
        }
        if (StringUtil.isBlank(scopeText, true)) {
            rideScopeLayout.setVisibility(View.GONE);
            scopeTitleView.setVisibility(View.GONE);
            scopeTextView.setVisibility(View.GONE);
            return;
        }
        rideScopeLayout.setVisibility(View.VISIBLE);
        middleLineView.setVisibility(View.VISIBLE);
        scopeTitleView.setVisibility(View.VISIBLE);
        scopeTextView.setVisibility(View.VISIBLE);
        scopeTextView.setText(scopeText);
        // Set true once the scope row is shown. It is never set back to false here.
        rideScopeShown = true;
        // Elder mode hides the divider after it has been made visible above.
        if (ElderModeUtil.isElderModeActive()) {
            middleLineView.setVisibility(View.GONE);
        }
    }

    public final void updateActivityCardStatus(String issuerId, boolean isOpenCard) {
        // Both failure paths set activityUpdateFailed. Only the no-network path shows a toast.
        if (TextUtils.isEmpty(issuerId)) {
            activityUpdateFailed = true;
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            ToastManager.showToastText(context, context.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
            activityUpdateFailed = true;
            return;
        }
        // The card status update runs on a pool thread, not the caller's thread.
        ThreadPoolFactory.executeByType(10010, "HomeFragment", "updateActivityCardTaStatus",
                (WalletRunnable) () -> activateTaCard(issuerId, isOpenCard));
    }

    @Override
    public void onUnfinishedOrderHandled(int resultCode, int resultType, int mode, OrderHandleResultInfo resultInfo,
                                                    ErrorInfo errorInfo) {
        // Result 29 registers for lock release and returns before the isAdded check. Task 1 of
        // multiCondition is not completed on this path.
        if (resultCode == 29) {
            ScheduleUtil.registerCallback(this);
            return;
        }
        if (!isAdded()) {
            LogC.e(TAG, "queryAndHandleUnfinishedOrderCallback,fragment is not added");
            return;
        }
        LogC.infoWithFlag(TAG, "queryAndHandleUnfinishedOrderCallback: resultCode" + resultCode + ",resultType:" + resultType, false);
        // A result for another issuer only sets the state to -1. Task 1 is not completed for it.
        if (resultInfo != null && !StringUtil.isEqual(resultInfo.getIssuerId(), issuerId)) {
            LogC.info(TAG, "queryAndHandleUnfinishedOrderCallback issuerId not equal");
            unfinishedOrderState = -1;
            return;
        }
        // The state is stored before task 1 completes, so anything waiting on multiCondition sees
        // it.
        unfinishedOrderState = resolveUnfinishedState(resultCode, resultType);
        // Task 1 completes on both failure and success. The success path only logs the result
        // first.
        if (resultCode != 0) {
            multiCondition.completeTask(1);
            return;
        }
        if (resultInfo != null) {
            LogC.info(TAG, " queryAndHandleUnfinishedOrderCallback result info : " + resultInfo);
        }
        multiCondition.completeTask(1);
    }

    public final void handleTransAmountActivity() {
        // The activity query needs both the pending activity id and the activity id. If either is
        // empty, the no-amount path runs instead.
        if (!TextUtils.isEmpty(pendingActivityId) && !TextUtils.isEmpty(activityId)) {
            ActivityManageOperate
                    .queryActivities(BaseCommonContext.getContext(), "5", pendingActivityId,
                            response -> handleActivitiesResponse(response));
            return;
        }
        LogC.info(TAG, "handleTransAmountAndGuideDialog transAmountActivityCode or activityCardIssuerId is empty.");
        handleNoTransAmount();
    }

    public final void showBindBusResult(String cardAid, String issuerId) {
        // Builds the result page for an opened, activated quiet card, with retry turned off.
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", getString(R.string.nfc_bind_bus_card_success));
        bundle.putInt("opr_type", 0);
        bundle.putString(ISSUER_ID, issuerId);
        bundle.putString("card_aid", cardAid);
        bundle.putBoolean("need_retry", false);
        bundle.putBoolean("open_card", true);
        bundle.putBoolean("quietCardToActivated", true);
        Intent intent = new Intent(getActivity(), ShowBindBusResultActivity.class);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
    }

    @HAInstrumented
    public final void onCardItemClick2(TrafficCardListItem cardItem, View view) {
        BusCardCommonUtil.goToStatusInfoHelpView2(view, getActivity(), entranceId, "1004", cardItem.getIssueId());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onEntranceClick(View view) {
        // A repeated click is still reported to the click instrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "noticeTextView doubleClick, return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        clickUnfinishedOrderAndNotice();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void restoreSelectedCard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        BaseBundle extras = safeIntent.getExtras();
        if (extras == null) {
            return;
        }
        String cardIssuerId = extras.getString("traffic_card_issuerId");
        if (TextUtils.isEmpty(cardIssuerId)) {
            return;
        }
        // With both lists empty, both selections are cleared and nothing is looked up.
        if (ListUtils.isEmpty(cardList) && ListUtils.isEmpty(allCardItems2)) {
            currentCardItem = null;
            selectedCardItem = null;
            return;
        }
        // homeViewPager cards are searched first. The index here is that pager's position.
        for (int i = 0; i < allCardItems2.size(); i++) {
            TrafficCardListItem t = allCardItems2.get(i);
            if (TextUtils.equals(t.getIssueId(), cardIssuerId)) {
                // A match here leaves currentCardItem unchanged.
                pendantCardSelected = true;
                selectedCardItem = t;
                homeViewPager.setCurrentItem(i);
                return;
            }
        }
        for (TrafficCardListItem temp : cardList) {
            if (TextUtils.equals(temp.getIssueId(), cardIssuerId)) {
                pendantCardSelected = false;
                currentCardItem = temp;
                return;
            }
        }
        // With no match in either list, the current card is cleared but selectedCardItem keeps its
        // old value.
        currentCardItem = null;
    }
}
