/*
 * Runs the bus-card selection page by handling integer event ids from the base class's consumers
 * map, which registerMessageHandlers fills. Id 1 (initOperators) creates the operators, the
 * location handler and the data manager, so it must run before any other id. Each redraw starts
 * from two queries: the supported card list, which is filtered into viewModel lists under lock,
 * and the cloud card list, whose reply reaches handler and is forwarded as id 11. The location
 * flow picks a city, stores it in NFCPreferences and then refreshes the recommended cards. All
 * lists are drawn through adapter on the UI thread, and some are mirrored into static CommonUtil
 * caches so a resume can redraw them at once.
 */
package com.huawei.nfc.carrera.logic.opencard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.apdu.oma.NFCOpeningStatusHandler;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.ui.bus.adapter.BusCardSwitchRecyclerViewAdapter;
import com.huawei.nfc.carrera.ui.bus.adapter.BusCardSwitchTransferInAdapter;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwichClickOperator;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchLocationOperator;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchOperator;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvvm.TransportBaseViewInteraction;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CloudCardRetryUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WeakHandler;
import com.huawei.wallet.transportationcard.function.cardmanager.present.TrafficCardManager;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * 绑定交通卡切换Viewinteraction
 */
public class BindBusCardSwitchViewInteraction
        extends TransportBaseViewInteraction<BindBusSwitchViewModel, Integer> {

    public static final String logTag = "BindBusCardSwitchViewInteraction";

    /**
     * The message id that sendDelayedRefreshMessage gives cardDataManage.queryCardList, so the
     * cloud card reply comes back to handler under this id.
     */
    public static final int cardListMessageWhat = 3;

    /**
     * When viewModel.action equals this and no jump has happened yet, handleCardListReady opens
     * the card given by viewModel.issuerId.
     */
    public static final String provisionAction =
            "com.huawei.wallet.transit.action.PROVISION";

    /**
     * An empty array used only as a monitor, so that rebuilding the lists in filterAndShowCardList
     * never overlaps the redraws in updateCardListViewSync and refreshCardListOnThread.
     */
    public static final byte[] lock = new byte[0];

    public final BindBusCardSwitchActivity activity;

    public final BindBusCardSwitchActivity.BindBusCardSwitchViewData viewData;

    /**
     * Created in initOperators and released in onPageDestroy, so sendDelayedRefreshMessage and
     * loadAndShowCards depend on id 1 having run first.
     */
    public HomeServiceCardDataManage cardDataManage;

    public BindBusCardSwitchLocationOperator locationOperator;

    public BindBusCardSwichClickOperator clickOperator;

    /**
     * Set only by getAdapter. showSupportedCardViewData writes into it, so the adapter must be
     * created before any list is shown.
     */
    public BusCardSwitchRecyclerViewAdapter adapter;

    public final Context context;

    public LocationHandler locationHandler;

    /**
     * Runs on the main looper. It is set to null in onPageDestroy, after its pending messages are
     * removed.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Ids 17, 28 and cardListMessageWhat (3) are all handled the same way: each becomes id
            // 11, which is handleCloudCardLoaded.
            switch (msg.what) {
                case 17:
                case 28:
                case cardListMessageWhat:
                    trigger(11);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 构造函数
     *
     * @param activity  activity
     * @param viewData  viewData
     * @param viewModel viewModel
     */
    public BindBusCardSwitchViewInteraction(BindBusCardSwitchActivity activity,
        BindBusCardSwitchActivity.BindBusCardSwitchViewData viewData, BindBusSwitchViewModel viewModel) {
        // The handlers are registered before the fields are assigned. This works because each
        // lambda reads the fields only when its id is triggered, not at registration.
        super(viewModel, activity);
        registerMessageHandlers();
        this.activity = activity;
        this.viewData = viewData;
        // Strings and preferences use this context, while dialogs and page changes are given
        // activity.
        this.context = BaseCommonContext.getContext();
    }

    /**
     * Routes location messages back into the id flow. locationTimeoutWhat (-8) becomes id 9
     * (openGpsSettings), and any other what, such as the 1001 sent by requestCardRefresh and
     * onLocationChangeConfirm, becomes id 10 (handleLocationResult).
     */
    public static class LocationHandler extends WeakHandler<BindBusCardSwitchViewInteraction> {

        public static final int locationTimeoutWhat = -8;

        public LocationHandler(BindBusCardSwitchViewInteraction interaction) {
            super(interaction);
        }

        @Override
        public void onMessage(BindBusCardSwitchViewInteraction interaction, @NonNull Message msg) {
            if (msg.what == locationTimeoutWhat) {
                interaction.trigger(9);
            } else {
                interaction.trigger(10);
            }
        }
    }

    /**
     * The first call only sets provisionChecked. On a later call, if the action is still the
     * provision action, h5Channel is "airTouch" and keepProvisionAction is false, both the stored
     * action and the intent action are cleared. Example: a second call with action PROVISION from
     * airTouch sets action to "", so handleCardListReady no longer jumps to the add flow.
     */
    public final void handleProvisionAction(Object message) {
        if (viewModel.provisionChecked) {
            if (provisionAction.equals(viewModel.action)) {
                if ("airTouch".equals(viewModel.h5Channel) && !viewModel.keepProvisionAction) {
                    // 任意门进入清空
                    viewModel.action = "";
                    viewModel.intent.setAction(null);
                }
            }
        }
        viewModel.provisionChecked = true;
    }

    public final void openGpsSettings(Object message) {
        GPSSwitchManager.getInstance(context).openGpsSettings(activity);
    }

    /**
     * Setting openCardListLoaded lets a later cloud-card reply (id 11) redraw the page.
     * loadAndShowCards refreshes the transfer-in list and the caches before recommendedCards is
     * drawn.
     */
    public final void showCardList() {
        viewModel.openCardListLoaded = true;
        loadAndShowCards();
        showCardListView(viewModel.recommendedCards);
    }

    /**
     * The issue-process event is reported only when the view model does not skip it and the
     * request id is non-zero. The plain back event is always reported before the activity
     * finishes.
     */
    public final void onBackPressed(Object message) {
        clickOperator.setTransferFlag(true);
        if (!viewModel.shouldSkipBackReport() && 0 != viewModel.trafficCardIssueRequestId) {
            NfcHianalyticsUtil.reportCardIssueProcessSimple(context, viewModel.trafficCardIssueRequestId,
                    "BindBusCardSwitchActivity", "back_key_press", "", "",
                    2);
        }
        // 增加公交添加页面返回按钮埋点
        NfcHianalyticsUtil.reportEvent(context, "Transportation_Function_Bind_Card_Switch_Back");
        activity.finish();
    }

    /**
     * Clearing openCardListLoaded means that a cloud-card reply arriving before the supported list
     * does not redraw a stale list. The supported-list load and the cloud-card query are both
     * started here, and each finishes on its own callback.
     */
    public final void startMultiConditionQuery() {
        LogC.info(logTag, "BindBusCardSwitchActivity multiCondition, begin.");
        viewModel.openCardListLoaded = false;
        loadSupportedCardList();
        sendDelayedRefreshMessage();
    }

    /**
     * The NFC opening flag is cleared only when NFC is reported enabled. For a cloud-card retry,
     * the open status is set to 8 and the restore is started once.
     */
    public final void handleNfcReady(Object message) {
        startMultiConditionQuery();
        if (NfcUtil.isNfcEnabled(context)) {
            NFCOpeningStatusHandler.getInstance().setOpening(false);
        }
        if (viewModel.isCloudCardRetry()) {
            // 自动发起一次查询
            CloudCardRetryUtil.setCardOpenStatus(8);
            CloudCardRetryUtil.restoreCardIfNoTaCard(activity);
        }
    }

    /**
     * Coupon entries skip this. When location is needed, 1001 makes LocationHandler run
     * handleLocationResult, which picks a city and loads its recommended cards. Otherwise the
     * overseas recommendation query reports an issuer id to onCardIssuerChanged.
     */
    public final void requestCardRefresh() {
        if (viewModel.isFromCoupon) {
            return;
        }

        if (viewModel.needLocation) {
            LogC.info(logTag, "handler != null");
            if (locationHandler != null) {
                locationHandler.sendEmptyMessage(1001);
            }
        } else {
            BindBusCardSwitchOperator.queryOverseaRecommend(
                issuerId -> this.onCardIssuerChanged(issuerId));
        }
    }

    /**
     * Click location "0" marks a recommended-card click, while onSupportCardItemClick uses "1" for
     * the supported list.
     */
    public final void onRecommendCardClick(View view, SupportedTrafficCardListItem item) {
        if (null == item) {
            LogC.info(logTag, "recommendCardClick busCardInfo is null ");
            return;
        }
        clickOperator.setClickLocation("0");
        clickOperator.onItemClick(view, viewModel.isFromCoupon, item,
                viewModel.recommendedCards);
    }

    /**
     * Shows the city and stores it for the next visit. The default city name is stored as an empty
     * name, so handleLocationResult later treats it as no history. Example: if the default city is
     * applied with code "default", the stored name is "" and the stored code is "default".
     */
    public final void applyLocalCity(LocalCity local) {
        viewData.statusText.setValue(local.cityName);
        CollectPersonalAdapter.collectCity(local.cityName);
        activity.setBackDescription(local.cityName + " "
                + context.getString(R.string.transportation_ride_code_choose_city));
        String localCity = local.cityName;
        if (TextUtils.equals(context.getString(R.string.transportation_recommand_card_default_city),
                local.cityName)) {
            localCity = "";
        }
        NFCPreferences.getInstance(context).putString("get_location_city",
                localCity);
        NFCPreferences.getInstance(context).putString("get_location_city_code",
                local.cityCode);
        queryRecommendCards(local);
    }

    /**
     * The previous picks are cleared of their recommend group type before the new city's list
     * arrives in onRecommendCardsLoaded.
     */
    public final void queryRecommendCards(LocalCity local) {
        resetRecommandGroupTypes();
        AddCardListRecommendCardOperator operator = new AddCardListRecommendCardOperator();
        operator.refreshRecommendCityList(local, viewModel.issuerCards,
                list -> this.onRecommendCardsLoaded(list));
    }

    /**
     * The second argument is always "2" here. The transfer-in handlers pass action codes "2", "5"
     * or "4".
     */
    public final void recordCardAction(String strAction, TrafficCardListItem trafficCardInfo) {
        clickOperator.trackClick(strAction, "2", trafficCardInfo.getIssueId());
    }

    public final void reportAuthDialogResult(String result) {
        // A LinkedHashMap keeps the fields in the order they are put.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("className", getClass().getSimpleName());
        paramMap.put("module", "TransportationCard");
        paramMap.put("result", result);
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "Child_Account_Auth_Dialog", "", paramMap);
    }

    /**
     * Type 0 removes an item from the recommend group. This is needed because selectedCards is
     * replaced next, and old items would otherwise keep RECOMMEND_GROUP_TYPE.
     */
    public final void resetRecommandGroupTypes() {
        for (SupportedTrafficCardListItem cardItem : viewModel.selectedCards) {
            cardItem.setRecommandGroupType(0);
        }
    }

    // ====================  Adapter相关 ===========================

    /**
     * getAdapter
     *
     * @return adapter
     */
    public BusCardSwitchRecyclerViewAdapter getAdapter() {
        // Each call builds a new adapter and replaces the field. Item clicks route to
        // onSupportCardItemClick, and recommended clicks route to onRecommendCardClick.
        adapter = new BusCardSwitchRecyclerViewAdapter(activity);
        adapter.setOnItemClickListener((view, busCardInfo, position) ->
                this.onSupportCardItemClick(view, busCardInfo, position)
        );
        adapter.setOnRecommendItemClickListener(
                (view, busCardInfo1) -> onRecommendCardClick(view, busCardInfo1)
        );

        adapter.setSelectedIndex(viewModel.entrance);
        // A coupon entry lists only the coupon's issuer cards, so no recommended card is offered.
        adapter.setRecommendDisabled(viewModel.isFromCoupon);
        return adapter;
    }

    /**
     * Copies the view-model lists into the static CommonUtil caches together with the coupon flag,
     * so that updateCardListOrError can redraw from them on the next resume.
     */
    public final void refreshCommonCardState() {
        CommonUtil.setCachedFromCoupon(viewModel.isFromCoupon);
        CommonUtil.updateCardCaches(viewModel.issuerCards, viewModel.recommendedCards,
                viewModel.cardsByIssuer, viewModel.trafficCardList);
    }

    /**
     * Acts only after handleCardListReady has made a provision jump (isFromH5) and
     * onCardDetailLoaded has stored selectedCard. It then reopens that card with its stored
     * status.
     */
    public final void onChangeCityClick() {
        if (null == viewModel.selectedCard) {
            LogC.info(logTag, "changeCityBtnClick params is null.");
            return;
        }

        if (!viewModel.isFromH5) {
            LogC.info(logTag, "changeCityBtnClick isFromH5 false.");
            return;
        }
        clickOperator.onCardClicked(viewModel.isFromCoupon, viewModel.selectedCard,
                viewModel.selectedCardStatus, viewModel.recommendedCards, CommonUtil.isCheckNxpSpace);
    }

    public final void updateCardListOrError() {
        // The cache is rejected when either part is empty or when it was built for the other
        // coupon mode. Example: a cache filled by a coupon entry is not drawn on a normal entry.
        if (ListUtils.isEmpty(CommonUtil.cachedCardList) || CommonUtil.issuerCardMap.isEmpty()
                || CommonUtil.isCachedFromCoupon() != viewModel.isFromCoupon) {
            // The first of the three page states is shown until fresh lists arrive.
            activity.setPageVisibility(View.VISIBLE, View.GONE, View.GONE);
        } else {
            BindBusCardSwitchOperator.refreshCardStates(CommonUtil.cachedCardList);
            showCardListView(CommonUtil.cachedCardList);
        }
        // The flag is recorded after the check, so the next resume compares against this entry's
        // mode.
        CommonUtil.setCachedFromCoupon(viewModel.isFromCoupon);
    }

    /**
     * Only issuers whose priority is exactly -1 have their group head's entrance state set to 0
     * and the group toggled. Hidden cards are removed first, so they never become group heads.
     * Collectors.toMap has no merge function, so two items with the same issuer id make it throw
     * IllegalStateException.
     */
    public final void updateIssueEntranceStates() {
        if (ListUtils.isEmpty(viewModel.recommendedCards)) {
            return;
        }
        BindBusCardSwitchOperator.fillIssuerPriority(viewModel.recommendedCards, viewModel.issuerPriority);
        viewModel.recommendedCards.removeIf(cardItem -> CardControlUtil.isCardHidden(cardItem));
        Map<String, SupportedTrafficCardListItem> map =
                viewModel.recommendedCards.stream().filter(cardItem -> hasIssuerId(cardItem))
                        .collect(Collectors.toMap(
                                SupportedTrafficCardListItem::getIssuerId,
                                cardItem -> identityItem(cardItem)));
        Set<String> issuerIds = viewModel.issuerPriority.keySet();
        for (String issuerId : issuerIds) {
            Integer priority = viewModel.issuerPriority.get(issuerId);
            if (priority == null || -1 != priority) {
                continue;
            }
            SupportedTrafficCardListItem itemInCardList = map.get(issuerId);
            if (itemInCardList != null) {
                itemInCardList.setIssueEntranceState(0);
                clickOperator.toggleGroup(itemInCardList, viewModel.issuerPriority,
                        viewModel.recommendedCards,
                        viewModel.cardsByIssuer.get(itemInCardList.getIssuerGroup()));
            }
        }
    }

    /**
     * Confirm stores the new city and reruns location handling, while cancel only reopens the
     * selected card.
     */
    public final void showLocationChangeDialog(LocalCity localCity) {
        activity.showCityChangeDialog(localCity,
            (dialog, which) -> this.onLocationChangeConfirm(localCity, dialog, which),
            (dialog, which) -> this.onLocationChangeCancel(dialog, which));
    }

    /**
     * The first result is ignored once when permission and location are on but no city name is
     * known yet. Otherwise a location without both a name and a code falls back to the stored
     * city, if it is a real one, or to the default city with code "default". A full location goes
     * to dealLocationSuccess.
     */
    public final void handleLocationResult(Object message) {
        WalletHmsLocationManager walletHmsLocationManager = WalletHmsLocationManager.getInstance();

        if (hasLocationPermission() && TextUtils.isEmpty(walletHmsLocationManager.getCityName())
                && viewModel.skipEmptyLocation) {
            viewModel.skipEmptyLocation = false;
            LogC.info(logTag, "handleMessage:hide view.");
            return;
        }

        viewModel.skipEmptyLocation = false;
        activity.showCityView(true);
        String defaultCity =
                context.getString(R.string.transportation_recommand_card_default_city);
        LocalCity oldLocal = new LocalCity(
                NFCPreferences.getInstance(context).getString(
                        "get_location_city", ""),
                NFCPreferences.getInstance(context).getString(
                        "get_location_city_code", ""));
        // The history counts only when the stored name is non-empty and is not the default city.
        boolean historyAvailable = !defaultCity.equals(oldLocal.cityName)
                && !TextUtils.isEmpty(oldLocal.cityName);
        LocalCity currentLocal =
                new LocalCity(walletHmsLocationManager.getCityName(),
                        walletHmsLocationManager.getCityCode());
        if (StringUtil.isAnyEmpty(true, currentLocal.cityName,
                currentLocal.cityCode)) {
            LogC.info(logTag,
                    "location failed and historyAvailable " + historyAvailable);
            if (historyAvailable) {
                applyLocalCity(oldLocal);
            } else {
                currentLocal.cityCode = "default";
                currentLocal.cityName = defaultCity;
                applyLocalCity(currentLocal);
            }
            return;
        }
        dealLocationSuccess(oldLocal, currentLocal, historyAvailable);
    }

    public final void showCardListView(ArrayList<SupportedTrafficCardListItem> arrayList) {
        postShowCardListView(arrayList, true);
    }

    /**
     * The dialog can appear only once per page, and only when a real stored city differs from the
     * located one. The stored city stays applied until the user confirms. Example: stored "A",
     * located "B": the dialog shows and "A" stays; on confirm, "B" is stored and 1001 reruns
     * handleLocationResult, which now finds no change and applies "B".
     */
    public final void dealLocationSuccess(LocalCity oldLocal, LocalCity currentLocal,
            boolean historyAvailable) {
        boolean locationHasChange = !currentLocal.cityName.equals(
                oldLocal.cityName);
        LogC.info(logTag, " dealLocationSuccess, historyAvailable is "
                + historyAvailable
                + ", locationHasChange is " + locationHasChange);
        if (locationHasChange && historyAvailable && viewModel.canShowLocationDialog) {
            viewModel.canShowLocationDialog = false;
            showLocationChangeDialog(currentLocal);
            applyLocalCity(oldLocal);
            return;
        }
        viewModel.canShowLocationDialog = false;
        if (historyAvailable) {
            applyLocalCity(oldLocal);
        } else {
            applyLocalCity(currentLocal);
        }
    }

    /**
     * Callers run on pool threads, so the redraw is posted to the UI thread.
     */
    public final void postShowCardListView(ArrayList<SupportedTrafficCardListItem> arrayList,
            boolean needToUpdateHeader) {
        UIUtil.runOnUiThread(() -> showSupportedCardViewData(arrayList, needToUpdateHeader));
    }

    /**
     * Coupon entries keep no transfer-in list. A cloud-card retry caches an empty one. Otherwise
     * the list is reloaded from cardDataManage, and card states are either reset or updated to
     * match whether any transfer-in cards exist.
     */
    public final void loadAndShowCards() {
        if (viewModel.isFromCoupon) {
            return;
        }
        if (viewModel.isCloudCardRetry()) {
            CommonUtil.updateCardCaches(viewModel.issuerCards,
                    viewModel.recommendedCards, viewModel.cardsByIssuer,
                    new ArrayList<>());
            return;
        }
        List<TrafficCardListItem> trafficCardList =
                BindBusCardSwitchOperator.getTrafficCardList(cardDataManage);
        viewModel.trafficCardList.clear();
        viewModel.trafficCardList.addAll(trafficCardList);
        if (ListUtils.isEmpty(viewModel.trafficCardList)) {
            BindBusCardSwitchOperator.refreshCardStates(viewModel.recommendedCards);
            BindBusCardSwitchOperator.clearTransferState();
        } else {
            BindBusCardSwitchOperator.updateTransferState(viewModel.recommendedCards);
        }
        CommonUtil.updateCardCaches(viewModel.issuerCards,
                viewModel.recommendedCards, viewModel.cardsByIssuer,
                ListUtils.isEmpty(trafficCardList) ? viewModel.trafficCardList : trafficCardList);
    }

    public final void dispatchLocationOperator(Object message) {
        locationOperator.requestLocation(this);
    }

    public final void filterAndShowCardList(List<SupportedTrafficCardListItem> retCodej,
            List<ActivitiesItem> mActivitiesInfo) {
        // The whole rebuild runs under lock, so a concurrent redraw never sees the lists half
        // cleared.
        synchronized (lock) {
            LogC.info(logTag, "do filterAndShowBusCardListView");
            viewModel.clearCardLists();
            // The caller's list is filtered in place before its items become issuerCards.
            retCodej.removeIf(cardItem -> shouldRemoveCard(cardItem));
            viewModel.issuerCards.addAll(retCodej);
            viewModel.recommendedCards.addAll(
                    BindBusCardSwitchOperator.buildCardList(viewModel, mActivitiesInfo));
            // The entrance states must be set on the new recommendedCards before it is shown. The
            // caches are refreshed last so that they hold the final lists.
            updateIssueEntranceStates();
            showCardList();
            requestCardRefresh();
            refreshCommonCardState();
        }
    }

    public final boolean shouldRemoveCard(SupportedTrafficCardListItem cardItem) {
        return BindBusCardSwitchOperator.shouldFilterCard(viewModel, cardItem);
    }

    /**
     * Nothing runs once the activity is finishing. An empty result shows the second page state and
     * stops there.
     */
    public final void onSupportCardListLoaded(ArrayList retCodej, List mActivitiesInfo) {
        if (activity == null || activity.isFinishing()) {
            LogC.error(logTag, "activity is finishing");
            return;
        }
        if (ListUtils.isEmpty(retCodej)) {
            activity.setPageVisibility(View.GONE, View.VISIBLE, View.GONE);
            LogC.debug(logTag, "querySupportedTrafficCardListCallback, empty list", false);
            return;
        }
        // airTouch 首次进入时显示加载框
        if ("airTouch".equals(viewModel.channel) && !viewModel.hasEnteredOnce) {
            activity.showLoading();
        }

        filterAndShowCardList(retCodej, mActivitiesInfo);
        onCardListLoaded();
    }

    public final void updateCardListViewSync() {
        synchronized (lock) {
            showCardList();
        }
    }

    /**
     * A group head only expands or collapses its group and is redrawn with needToUpdateHeader
     * false. Any other item opens the card with click location "1".
     */
    public final void onSupportCardItemClick(View view, SupportedTrafficCardListItem busCardInfo,
            int position) {
        if (null == busCardInfo) {
            LogC.info(logTag, "supportCardListItemClick busCardInfo is null ");
            return;
        }
        if (busCardInfo.isGroupHead()) {
            clickOperator.toggleGroup(busCardInfo, viewModel.issuerPriority,
                    viewModel.recommendedCards,
                    viewModel.cardsByIssuer.get(busCardInfo.getIssuerGroup()));
            postShowCardListView(viewModel.recommendedCards, false);
        } else {
            clickOperator.setClickLocation("1");
            clickOperator.onItemClick(view, viewModel.isFromCoupon, busCardInfo,
                    viewModel.recommendedCards);
        }
    }

    public final void onNotSupportDialogConfirm(DialogInterface dialog, int which) {
        activity.finish();
    }

    /**
     * Confirming the dialog finishes the page, and the loading view is dismissed right after the
     * dialog is shown.
     */
    public final void showCardNotSupportDialog() {
        HwDialogUtil.showFinishingMessageDialog(activity,
                context.getString(R.string.transportation_card_not_support),
                context.getString(R.string.transportation_know_notice),
                (dialog, which) -> this.onNotSupportDialogConfirm(dialog, which));
        activity.dismissLoading();
    }

    /**
     * Applies only to coupon entries. No card shows the not-supported dialog on the UI thread, and
     * only exactly one card is opened automatically, if the view model allows it. Example: a
     * coupon listing two issuers opens nothing.
     */
    public final void autoOpenSingleCard() {
        if (!viewModel.isFromCoupon) {
            return;
        }
        if (ListUtils.isEmpty(viewModel.issuerCards)) {
            UIUtil.runOnUiThread(() -> showCardNotSupportDialog());
            return;
        }
        if (viewModel.issuerCards.size() != 1) {
            return;
        }
        if (viewModel.canAutoOpenCard()) {
            SupportedTrafficCardListItem cardItem = viewModel.issuerCards.get(0);
            viewModel.singleCardAutoOpened = true;
            int status = cardItem.getStatus();
            clickOperator.autoOpenCard(viewModel.isFromCoupon,
                    cardItem, viewModel.recommendedCards, status);
        }
    }

    /**
     * Child accounts stop after the auto-open. handleCardLoadResult runs the same two steps later,
     * when areaResultCode is -1.
     */
    public final void onCardListLoaded() {
        autoOpenSingleCard();
        if (AccountComonUtil.isChildAccount()) {
            return;
        }
        handleCardListReady(viewModel.recommendedCards);
        handlePlasticCardBanner(viewModel.recommendedCards);
    }

    /**
     * isFromH5 is reset each time and becomes true only on the single provision jump. An airTouch
     * entry that has already been handled returns before hasEnteredOnce or the jump is touched.
     */
    public final void handleCardListReady(ArrayList<SupportedTrafficCardListItem> cardItems) {
        viewModel.isFromH5 = false;
        if ("airTouch".equals(viewModel.channel) && viewModel.hasEnteredOnce) {
            LogC.info(logTag, "air touch to open card, has get in once");
            return;
        }
        viewModel.hasEnteredOnce = true;
        if (provisionAction.equals(viewModel.action) && !viewModel.provisionJumped) {
            viewModel.provisionJumped = true;
            viewModel.isFromH5 = true;
            jumpToBusCardAddActivity(cardItems, true);
        }
    }

    /**
     * Nothing happens without an issuer id. The card lookup runs on a pool thread because it reads
     * the full supported list.
     */
    public final void jumpToBusCardAddActivity(ArrayList<SupportedTrafficCardListItem> cardItems,
            boolean isShowWhetherUpgrade) {
        if (StringUtil.isEmpty(viewModel.issuerId, true)) {
            LogTransUtil.info(logTag, "extentIssuerId is empty");
            return;
        }
        ThreadPoolFactory.execute(10010, logTag,
                "jumpToBusCardAddActivity",
                () -> this.queryCardDetail(isShowWhetherUpgrade, cardItems));
    }

    /**
     * Looks up viewModel.issuerId in the full supported map and hands the result, possibly null,
     * back to the UI thread.
     */
    public final void queryCardDetail(boolean isShowWhetherUpgrade,
            ArrayList<SupportedTrafficCardListItem> cardItems) {
        QuerySupportedTrafficCardListTask task = new QuerySupportedTrafficCardListTask(context);
        Map<String, SupportedTrafficCardListItem> trafficCardListItemMap = task.getAllSupportedCards();
        SupportedTrafficCardListItem cardItem = trafficCardListItemMap.get(viewModel.issuerId);
        UIUtil.runOnUiThread(() -> onCardDetailLoaded(cardItem, isShowWhetherUpgrade, cardItems));
    }

    /**
     * A missing card shows a notice and dismisses the loading view. With isShowWhetherUpgrade,
     * which is true for the provision jump and false for the plastic-card banner, the card and its
     * status are stored for onChangeCityClick. While the upgrade dialog is showing, the card is
     * not opened here.
     */
    public final void onCardDetailLoaded(SupportedTrafficCardListItem cardItem,
            boolean isShowWhetherUpgrade,
            ArrayList<SupportedTrafficCardListItem> cardItems) {
        if (null == cardItem) {
            LogC.info(logTag, "card is null.");
            String notSupportTitle = context.getString(
                    R.string.transportation_card_not_support);
            String notSupportMessage = context.getString(
                    R.string.transportation_know_notice);
            HwDialogUtil.showNoticeDialog(activity, notSupportTitle, notSupportMessage);
            activity.dismissLoading();

            return;
        }

        int status = cardItem.getStatus();
        LogC.info(logTag, "busCard status : " + status);

        if (isShowWhetherUpgrade) {
            viewModel.selectedCard = cardItem;
            viewModel.selectedCardStatus = status;
        }

        if (activity.isUpgradeDialogShowing()) {
            LogC.info(logTag, "whetherUpgrade is show.");
            return;
        }

        clickOperator.onCardClicked(viewModel.isFromCoupon,
                cardItem, status, cardItems, CommonUtil.isCheckNxpSpace);
    }

    /**
     * An empty issuer id keeps the current picks. Otherwise selectedCards is rebuilt from the
     * issuer cards that match the id.
     */
    public final void onCardIssuerChanged(String issuerId) {
        if (!StringUtil.isEmpty(issuerId, true)) {
            viewModel.selectedCards.clear();
            for (SupportedTrafficCardListItem cardItem : viewModel.issuerCards) {
                updateRecommandGroup(issuerId, cardItem);
            }
            showRecommendCards();
        }
    }

    /**
     * A null or empty list leaves selectedCards empty, so getRecommendCardList falls back to
     * CommonUtil.pendingCardList.
     */
    public final void onRecommendCardsLoaded(ArrayList<SupportedTrafficCardListItem> list) {
        viewModel.selectedCards.clear();
        if (!ListUtils.isEmpty(list)) {
            viewModel.selectedCards.addAll(list);
        }
        showRecommendCards();
    }

    /**
     * A matching item is marked and added at most once, because of the contains check. Every other
     * item is reset to type 0.
     */
    public final void updateRecommandGroup(String issuerId, SupportedTrafficCardListItem cardItem) {
        if (TextUtils.equals(issuerId, cardItem.getIssuerId())) {
            cardItem.setRecommandGroupType(BindBusCardSwitchActivity.RECOMMEND_GROUP_TYPE);
            if (!viewModel.selectedCards.contains(cardItem)) {
                viewModel.selectedCards.add(cardItem);
            }
        } else {
            cardItem.setRecommandGroupType(0);
        }
    }

    public final void refreshCardListOnThread() {
        synchronized (lock) {
            showCardListView(viewModel.recommendedCards);
        }
    }

    /**
     * Does nothing without issuer cards. On the main thread the redraw is handed to a pool thread
     * so that waiting for lock never blocks the UI. Elsewhere it runs directly. Both paths then
     * post the drawing back to the UI thread.
     */
    public final void showRecommendCards() {
        if (ListUtils.isEmpty(viewModel.issuerCards)) {
            LogC.warn(logTag, "getRecommendCardAndShow canShowCards is empty", false);
            return;
        }
        CommonUtil.setPendingCardList(viewModel.selectedCards);

        LogC.info(logTag, "go updateCardListView");
        if (!UIUtil.isMainThread()) { // 子线程
            refreshCardListOnThread();
            return;
        }
        // 主线程
        ThreadPoolFactory.execute(10010,
                logTag, "getRecommendCardAndShow",
                () -> this.refreshCardListOnThread());
    }

    /**
     * Coupon entries get an empty list, so no recommended block is drawn.
     */
    public final ArrayList<SupportedTrafficCardListItem> getRecommendCardList() {
        if (viewModel.isFromCoupon) {
            return new ArrayList<>();
        }
        return ListUtils.isEmpty(viewModel.selectedCards) ? CommonUtil.pendingCardList
                : viewModel.selectedCards;
    }

    /**
     * Used as the value mapper for Collectors.toMap, so each map entry is the item itself.
     */
    public static SupportedTrafficCardListItem identityItem(
            SupportedTrafficCardListItem cardItem) {
        return cardItem;
    }

    public static boolean hasIssuerId(SupportedTrafficCardListItem cardItem) {
        return cardItem != null && !StringUtil.isEmpty(cardItem.getIssuerId(), true);
    }

    /**
     * Ids 9, 10 and 11 come from LocationHandler and handler. handleAction and handleResult
     * forward any id to trigger.
     */
    public final void registerMessageHandlers() {
        consumers.put(1, message -> initOperators(message));
        consumers.put(2, message -> onPageResume(message));
        consumers.put(3,
                message -> handleNfcReady(message));
        consumers.put(4,
            message -> handleProvisionAction(message));
        consumers.put(5,
                message -> onBackPressed(message));
        consumers.put(6, message -> onPageDestroy(message));
        consumers.put(7,
                message -> dispatchLocationOperator(message));
        consumers.put(9,
                message -> openGpsSettings(message));
        consumers.put(10,
                message -> handleLocationResult(message));
        consumers.put(8,
                message -> handleCardLoadResult(message));
        consumers.put(11,
                message -> handleCloudCardLoaded(message));
    }

    /**
     * The click operator is built from channel, coupon flag and config after initFromIntent has
     * run on the wrapped intent, and it must exist before any click or list handling.
     */
    public final void initOperators(Object message) {
        locationHandler = new LocationHandler(this);
        Intent intent = activity.getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        viewModel.initFromIntent(safeIntent);
        if (ExpandReportUtil.getInstance().isEnabled()) {
            boolean startFromWallet = safeIntent.getBooleanExtra("start_from_wallet", false);
            ExpandReportUtil.reportStart(activity, startFromWallet);
        }
        cardDataManage = new HomeServiceCardDataManage(context);
        locationOperator = new BindBusCardSwitchLocationOperator();
        clickOperator = new BindBusCardSwichClickOperator(activity, viewModel.progressDialog,
                viewModel.channel);
        clickOperator.setFromCoupon(viewModel.isFromCoupon);
        clickOperator.setOperatorConfig(viewModel.operatorConfig);
    }

    /**
     * Callbacks are detached, and the page is drawn from the cache or the first page state.
     * Location starts only when needed and not for a coupon entry, with the first argument false
     * for airTouch. An unauthorised child account is sent to guardian auth with request code 200.
     */
    public final void onPageResume(Object message) {
        NfcHianalyticsUtil.refreshSession();
        resetCardInfoApi();
        updateCardListOrError();
        if (viewModel.needLocation && !viewModel.isFromCoupon) {
            locationOperator.startLocation(!"airTouch".equals(viewModel.channel), this);
        }
        if (AccountComonUtil.isChildAccount() && !viewModel.guardianAuthStatus) {
            AccountComonUtil.requestGuardianAuth(activity, null, 200);
        }
    }

    /**
     * The handler fields are set to null after their messages are removed. Later location sends
     * are guarded by null checks, so they then do nothing.
     */
    public final void onPageDestroy(Object message) {
        if (cardDataManage != null) {
            cardDataManage.release();
        }
        if (locationHandler != null) {
            locationHandler.removeCallbacksAndMessages(null);
            locationHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * On result -1 the guardian auth counts as granted, and the provision and banner steps that
     * onCardListLoaded skipped for child accounts run now. Any other result reports a failure and
     * closes the page.
     */
    public final void handleCardLoadResult(Object message) {
        if (viewModel.areaResultCode == -1) {
            reportAuthDialogResult("success");
            viewModel.guardianAuthStatus = true;
            handleCardListReady(viewModel.recommendedCards);
            handlePlasticCardBanner(viewModel.recommendedCards);
        } else {
            reportAuthDialogResult("fail");
            activity.finish();
        }
    }

    /**
     * Redraws only when the supported list has already been shown. The redraw runs on a pool
     * thread because it waits for lock.
     */
    public final void handleCloudCardLoaded(Object message) {
        viewModel.cloudCardLoaded = true;
        LogC.info(logTag, "cloud card is loaded, mOpenCardListLoaded is "
                + viewModel.openCardListLoaded);
        if (viewModel.openCardListLoaded) {
            ThreadPoolFactory.execute(10010, logTag,
                    "updateCardListView", () -> this.updateCardListViewSync());
        }
    }

    /**
     * The banner jump runs at most once per page, and without storing the card for a later reopen.
     */
    public final void handlePlasticCardBanner(ArrayList<SupportedTrafficCardListItem> arrayList) {
        if ("plastic_card_read_result_banner".equals(viewModel.plasticCardReadResultBanner)
                && !viewModel.plasticBannerHandled) {
            viewModel.plasticBannerHandled = true;
            jumpToBusCardAddActivity(arrayList, false);
        }
    }

    /**
     * The card info callbacks are detached on every resume.
     */
    public final void resetCardInfoApi() {
        CardInfoManagerApi managerApi = LogicApiFactory.createCardInfoManager(context);
        managerApi.unsubscribeCallback();
    }

    /**
     * The loader's result arrives in onSupportCardListLoaded as untyped lists.
     */
    public final void loadSupportedCardList() {
        SupportTransportCardListLoader loader =
                new SupportTransportCardListLoader(viewModel.channel);
        loader.startLoading((retCodej, mActivitiesInfo) -> this.onSupportCardListLoaded(retCodej,
                mActivitiesInfo));
    }

    /**
     * True only when both location permissions are granted and location is enabled on the device.
     */
    public final boolean hasLocationPermission() {
        return PermissionsUtil.hasPermission(context,
                "android.permission.ACCESS_FINE_LOCATION")
                && PermissionsUtil.hasPermission(context,
                "android.permission.ACCESS_COARSE_LOCATION")
                && WalletLocationUtil.isLocationEnabled();

    }

    /**
     * The debounce key is shared with onTransferInOperatorClick, so taps on either within 1000 ms
     * count as one. Types 4 and 1 open the transfer-in page, types 6 and 7 open the card detail,
     * and other types do nothing.
     */
    public final void onTransferInItemClick(TrafficCardListItem cardItem) {
        if (WalletDoubleClickUtil.isDoubleClick("onTransferInItemClickListener", 1000L)) {
            LogC.info(logTag, "transferInItemClick double click ");
            return;
        }
        if (null == cardItem) {
            LogC.info(logTag, "transferInItemClick busCardInfo is null ");
            return;
        }

        String issueId = cardItem.getIssueId();
        if (4 == cardItem.getType()
                || 1 == cardItem.getType()) {
            TransportJumpUtil.jumpToTransferIn(activity);
        } else if (6 == cardItem.getType()
                || 7 == cardItem.getType()) {
            BindBusCardSwitchOperator.openCardDetail(clickOperator, issueId, activity);
        }
    }

    /**
     * A coupon entry has no cloud query, so it is marked loaded at once. Otherwise the flag is
     * cleared until the reply reaches handler under cardListMessageWhat and becomes id 11.
     */
    public final void sendDelayedRefreshMessage() {
        // 如果是来自卡券，则直接标记为已加载
        if (viewModel.isFromCoupon) {
            viewModel.cloudCardLoaded = true;
            return;
        }

        viewModel.cloudCardLoaded = false;
        cardDataManage.queryCardList(handler, cardListMessageWhat, false);
    }

    /**
     * Non-owner accounts get a dialog before the null check. Types 4 and 1 first stop for a
     * rental-entrust tip; type 4 then asks for confirmation, while type 1 transfers in at once.
     * Types 6 and 7 download the card or update its status. Each action is recorded with code "2",
     * "2", "5" or "4".
     */
    public final void onTransferInOperatorClick(TrafficCardListItem cardItem) {
        if (WalletDoubleClickUtil.isDoubleClick("onTransferInItemClickListener", 1000L)) {
            LogC.info(logTag, "transferInItemOperatorBtnClick double click ");
            return;
        }
        boolean ownerAccount =  ProductConfigUtil.isOwnerAccount();
        if (!ownerAccount) {
            new CommonDialogManager().showNotOwnerDialog(activity, null);
            LogC.warn(logTag, "transferInItemOperatorBtnClick isOwner false", false);
            return;
        }
        if (null == cardItem) {
            LogC.info(logTag, "transferInItemOperatorBtnClick busCardInfo is null ");
            return;
        }
        TrafficCardManager trafficCardManager =
                new TrafficCardManager(activity, cardItem, "");
        if (4 == cardItem.getType()) {
            if (RentEntrustUtils.isRentEntrust(cardItem)) {
                RentEntrustUtils.showRentEntrustTips(cardItem);
                return;
            }
            HwDialogUtil.showMessageDialogWithCancel(activity,
                    context.getString(R.string.transportation_transfer_in_otherdevice_tips,
                            cardItem.getRemark()),
                    context.getString(R.string.transportation_transferin_global),
                    (dialog, which) -> this.onTransferInDialogConfirm(trafficCardManager, cardItem,
                            dialog, which),
                    context.getString(com.huawei.nfc.R.string.nfc_cancel));

        } else if (1 == cardItem.getType()) {
            if (RentEntrustUtils.isRentEntrust(cardItem)) {
                RentEntrustUtils.showRentEntrustTips(cardItem);
                return;
            }
            trafficCardManager.transferIn();
            recordCardAction("2", cardItem);
        } else if (6 == cardItem.getType()) {
            trafficCardManager.onDownloadClick();
            recordCardAction("5", cardItem);
        } else if (7 == cardItem.getType()) {
            trafficCardManager.updateCardTaStatus(cardItem.getIssueId());
            recordCardAction("4", cardItem);
        }
    }

    /**
     * The dialog is dismissed before the transfer from another device starts. The action is
     * recorded as "2", the same as a direct transfer-in.
     */
    public final void onTransferInDialogConfirm(TrafficCardManager trafficCardManager, TrafficCardListItem cardItem,
            DialogInterface dialog, int which) {
        dialog.dismiss();
        trafficCardManager.transferFromOtherDevice();
        recordCardAction("2", cardItem);
    }

    /**
     * Storing the new city before sending 1001 makes the rerun of handleLocationResult see no
     * change, so it applies the new city without showing the dialog again.
     */
    public final void onLocationChangeConfirm(LocalCity localCity, DialogInterface dialog, int which) {
        NFCPreferences.getInstance(context).putString("get_location_city", localCity.cityName);
        NFCPreferences.getInstance(context).putString("get_location_city_code", localCity.cityCode);
        onChangeCityClick();
        if (locationHandler != null) {
            locationHandler.sendEmptyMessage(1001);
        }
    }

    public final void onLocationChangeCancel(DialogInterface dialog, int which) {
        onChangeCityClick();
    }

    /**
     * 8 equals View.GONE, so the loading view is hidden. When this entry has no issuer map, the
     * cached static map is drawn instead. Headers are shown only for non-empty lists, and the
     * third page state reveals the list.
     */
    public final void showSupportedCardViewData(ArrayList<SupportedTrafficCardListItem> cardItems,
            boolean needToUpdateHeader) {
        LogC.info(logTag, "showSupportedCardViewData");
        viewData.cardSwitchLoadingVisibility.setValue(8);
        adapter.setTransferInData(viewModel.trafficCardList,
                new BusCardSwitchTransferInAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(View view, TrafficCardListItem item) {
                        onTransferInItemClick(item);
                    }

                    @Override
                    public void onActionClicked(View view, TrafficCardListItem item) {
                        onTransferInOperatorClick(item);
                    }
                });
        ConcurrentHashMap<String, List<SupportedTrafficCardListItem>> cardsByIssuer =
                viewModel.cardsByIssuer.isEmpty() ? CommonUtil.issuerCardMap : viewModel.cardsByIssuer;
        ArrayList<SupportedTrafficCardListItem> recommendCards = getRecommendCardList();
        adapter.setData(cardItems, cardsByIssuer, recommendCards, needToUpdateHeader);
        activity.updateHeaderVisibility(!ListUtils.isEmpty(cardItems), !ListUtils.isEmpty(recommendCards));
        activity.setPageVisibility(View.GONE, View.GONE, View.VISIBLE);
    }

    //====================== Location结果处理 =======================
    public static class LocalCity {
        public String cityName;

        public String cityCode;

        public LocalCity(String cityName, String cityCode) {
            this.cityName = cityName;
            this.cityCode = cityCode;
        }
    }

    /**
     * Gives the same result as getAdapter, so each call also replaces the adapter field.
     */
    public BusCardSwitchRecyclerViewAdapter createCardAdapter() {
        return getAdapter();
    }

    public void handleAction(int action) {
        trigger(action);
    }

    public void handleResult(int action) {
        trigger(action);
    }
}
