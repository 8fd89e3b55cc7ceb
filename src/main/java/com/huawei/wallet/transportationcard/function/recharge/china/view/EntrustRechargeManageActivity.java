/*
 * Shows the user's recharge entrust records, grouped as cards on this device, cards on other
 * devices and cloud cards. onCreate starts a card list load through HomeServiceCardDataManage, and
 * the result comes back as MSG_CARD_LIST_SUCCESS on LocalHandler. handleCardListSuccess then
 * filters the cards, gathers their numbers into cardNos and runs QueryAutoRechargeRunnable on a
 * thread pool. Its callback, onAutoRechargeResult, sorts each record into one of three lists and
 * posts a success or fail message, so every view update happens in the handler. The
 * hasHandleResult flag lets either the card list success or the load failure act, whichever comes
 * first, until a retry click clears it. An AutoRechargeEvent reruns only the entrust query.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.HomeModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.HomeServiceCardDataManage;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.view.adapter.EntrustRechargeManageAdapter;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EntrustRechargeManageActivity extends BusBaseActivity
        implements QueryAutoRechargeCallBack, View.OnClickListener {
    public static final String TAG = "EntrustRechargeManageActivity";

    /**
     * classifyRecharge shows only records whose status equals this value.
     */
    public static final String VALID_STATUS = "0"; // 0 有效

    public static final int MSG_QUERY_SUCCESS = 10000;

    public static final int MSG_QUERY_FAIL = 10001;

    public static final int MSG_CARD_LIST_SUCCESS = 10002;

    /**
     * Used both as an adapter type and as the showNoDataView type, which picks the "no card" tip.
     */
    public static final int TYPE_NO_CARD = 1;

    /**
     * Also used twice: as the other-device adapter type and as the showNoDataView type that picks
     * the "no sign record" tip.
     */
    public static final int TYPE_NO_SIGN_RECORD = 2;

    public RelativeLayout otherDeviceLayout;

    public RelativeLayout cloudLayout;

    /**
     * The three display lists are cleared and refilled on each successful entrust query, then
     * pushed to their adapters by refreshViews.
     */
    public final List<AutoRecharge> autoRecharges = new ArrayList<AutoRecharge>();

    public final List<AutoRecharge> otherDeviceRecharges = new ArrayList<AutoRecharge>();

    public final List<AutoRecharge> cloudRecharges = new ArrayList<AutoRecharge>();

    /**
     * Holds every card number sent to the entrust query, in the order local, other device, cloud.
     * When it is empty, no query runs and a retry click reloads the card list instead.
     */
    public final List<String> cardNos = new ArrayList<>();

    /**
     * The group lists decide where classifyRecharge puts a record: this one for this device,
     * otherCardNos for other devices, cloudCardNos for cloud cards.
     */
    public final List<String> transportCardNos = new ArrayList<>();

    public final List<String> otherCardNos = new ArrayList<>();

    public final List<String> cloudCardNos = new ArrayList<>();

    /**
     * Filled from the user cache cards whose card mode is 1. It is also searched for the alias
     * shown on cloud records.
     */
    public final List<TrafficCardListItem> cloudCardList = new ArrayList<>();

    /**
     * Set to the sorted card list on each card list success. classifyRecharge searches it for the
     * deduction cycle of other-device records.
     */
    public List<TrafficCardListItem> otherCardList;

    public EntrustRechargeManageAdapter autoRechargeAdapter;

    public EntrustRechargeManageAdapter otherDeviceAdapter;

    public EntrustRechargeManageAdapter cloudAdapter;

    public View loadingLayout;

    public View loadFailLayout;

    public View noCardLayout;

    public HwAdvancedCardView localCardView;

    public View netUnavailableView;

    /**
     * Shared guard for handleCardListSuccess and showLoadFail. Only onClick sets it back to false,
     * on a retry.
     */
    public boolean hasHandleResult = false;

    public HwTextView noDataText;

    /**
     * Stays null until the dictionary config arrives and parses. It is then the page opened from
     * the info menu item.
     */
    public String introduceUrl;

    /**
     * Made during field setup on the main thread, so messages posted by the query callback are
     * handled there. LocalHandler holds the activity only through a weak reference.
     */
    public final Handler handler = new LocalHandler(this);

    public HomeServiceCardDataManage cardDataManage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "onCreate start.");
        setContentView(R.layout.activity_entrust_recharge_manage);

        initView();
        init();

        // Both loads are asynchronous. The card list must finish before any entrust query, because
        // the query sends cardNos.
        getCardList();
        loadIntroduceConfig();
        LogC.i(TAG, "onCreate end.");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times while the only unregister is in onDestroy, and EventBus
        // throws when an object is registered twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            dismissProgressDialog(progressDialog);
        }
        if (handler != null) {
            // Dropping pending messages keeps queued results from touching views of a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        LogC.i(TAG, "initView start.");
        setTitle(R.string.transportation_sign_management);
        otherDeviceLayout = findViewById(R.id.otherDeviceLayout);
        cloudLayout = findViewById(R.id.cloudLayout);
        HwRecyclerView autoRecyclerView = findViewById(R.id.recyclerView);
        autoRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        autoRechargeAdapter = new EntrustRechargeManageAdapter(this, autoRecharges, TYPE_NO_CARD);
        autoRecyclerView.setAdapter(autoRechargeAdapter);
        HwRecyclerView otherDeviceView = findViewById(R.id.otherDeviceRV);
        otherDeviceView.setLayoutManager(new GridLayoutManager(this, 1));
        otherDeviceAdapter = new EntrustRechargeManageAdapter(this, otherDeviceRecharges, TYPE_NO_SIGN_RECORD);
        otherDeviceView.setAdapter(otherDeviceAdapter);
        HwRecyclerView cloudRv = findViewById(R.id.cloudRV);
        cloudRv.setLayoutManager(new GridLayoutManager(this, 1));
        cloudAdapter = new EntrustRechargeManageAdapter(this, cloudRecharges, 3);
        cloudRv.setAdapter(cloudAdapter);
        loadingLayout = findViewById(R.id.loadingLayout);
        loadFailLayout = findViewById(R.id.loadFailLayout);
        loadFailLayout.setOnClickListener(this);
        Button button = findViewById(R.id.refresh_btn_layout);
        // This button opens the system network settings and starts no reload. Any retry comes from
        // the click ids in onClick.
        button.setOnClickListener(v -> {
            BaseLibUtil.openNetworkSettings(EntrustRechargeManageActivity.this);
            ViewClickInstrumentation.clickOnView(v);
        });
        noCardLayout = findViewById(R.id.noCardLayout);
        noDataText = noCardLayout.findViewById(R.id.noDataTv);
        localCardView = findViewById(R.id.localCardCardView);
        netUnavailableView = findViewById(R.id.net_unavailable_ui);
        findViewById(R.id.hwpay_net_un).setOnClickListener(this);
        findViewById(R.id.hwpay_net_error_reason).setOnClickListener(this);
        findViewById(R.id.hwpay_net_refresh).setOnClickListener(this);
    }

    @Override
    public void onAutoRechargeResult(int resultCode, List<AutoRecharge> autoRechargeList) {
        LogC.i(TAG, "onQueryAutoRechargeCallBack start. resultCode=" + resultCode);
        // A nonzero code or a null list leads to the "no sign record" view, not the load-fail
        // view. The three lists keep their earlier contents.
        if (resultCode != 0 || autoRechargeList == null) {
            handler.sendEmptyMessage(MSG_QUERY_FAIL);
            return;
        }

        // Clearing first means a rerun after an AutoRechargeEvent replaces the lists instead of
        // adding to them.
        autoRecharges.clear();
        otherDeviceRecharges.clear();
        cloudRecharges.clear();
        for (AutoRecharge entity : autoRechargeList) {
            classifyRecharge(entity);
        }
        handler.sendEmptyMessage(MSG_QUERY_SUCCESS);
    }

    public final void classifyRecharge(AutoRecharge recharge) {
        if (!VALID_STATUS.equals(recharge.getStatus())) {
            // Do not show invalid entrust
            return;
        }

        // Skip entrusts whose pay channel is not available in the local switch config
        SwipeRechargeSwitch srs =
                SwipeRechargeUtil.querySwipeRechargeSwitch(this, recharge.getIssuerId());
        if (!srs.getAvailablePayChannels(this).contains(recharge.getPayChannel())) {
            LogC.i(
                    TAG,
                    "PayChannel version lower than Portal, removeEntrustSwitchCard:"
                            + recharge.getIssuerId());
            return;
        }
        // 过滤签约应用在黑名单中的卡
        if (SwipeRechargeUtil.isEntrustAppInBlacklist(srs, recharge.getEntrustAppid())) {
            return;
        }

        // The checks run in a fixed order: this device, then other devices, then cloud. A card
        // number found in more than one group goes to the first match, and a record that matches
        // no group is dropped. Entrust type "2" records also get their entrust code from the
        // issuer's swipe recharge config.
        if (transportCardNos.contains(recharge.getLogicCardNo())) {
            if ("2".equals(recharge.getEntrustType())) {
                recharge.setEntrustCode(
                        EntrustRechargeUtils.getSwipeRechargeConfig(this, recharge.getIssuerId()));
            }
            autoRecharges.add(recharge);
            return;
        }
        if (otherCardNos.contains(recharge.getLogicCardNo())) {
            // otherCardList cannot be null here, because otherCardNos is filled only from it. The
            // remark of the first item whose subDesc equals the card number becomes the deduction
            // cycle.
            for (TrafficCardListItem cardItem : otherCardList) {
                if (cardItem.getSubDesc().equals(recharge.getLogicCardNo())) {
                    recharge.setDeductionCycle(cardItem.getRemark());
                    break;
                }
            }
            otherDeviceRecharges.add(recharge);
            return;
        }
        if (cloudCardNos.contains(recharge.getLogicCardNo())) {
            // The matching cloud card's alias is copied into the record's extra info, and only the
            // first match is used.
            for (TrafficCardListItem cardItem : cloudCardList) {
                if (cardItem.getSubDesc().equals(recharge.getLogicCardNo())) {
                    recharge.setExtraInfo(cardItem.getAlias());
                    break;
                }
            }
            cloudRecharges.add(recharge);
        }
    }

    private void refreshViews() {
        dismissProgressDialog(progressDialog);
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        // Each adapter receives the freshly sorted list, and updateEmptyView then hides or shows
        // the sections to match.
        autoRechargeAdapter.setData(autoRecharges);
        otherDeviceAdapter.setData(otherDeviceRecharges);
        cloudAdapter.setData(cloudRecharges);
        updateEmptyView();
    }

    private void updateEmptyView() {
        LogC.i(TAG, "showEmptyView start.");
        // When all three lists are empty, the "no sign record" view is shown. Otherwise the
        // no-card layout is hidden.
        if (autoRecharges.isEmpty() && otherDeviceRecharges.isEmpty() && cloudRecharges.isEmpty()) {
            showNoDataView(TYPE_NO_SIGN_RECORD);
            localCardView.setVisibility(View.GONE);
        } else {
            noCardLayout.setVisibility(View.GONE);
            localCardView.setVisibility(View.VISIBLE);
        }

        // This runs after the combined check, so the local card view is finally visible only when
        // autoRecharges has records.
        if (autoRecharges.isEmpty()) {
            localCardView.setVisibility(View.GONE);
        } else {
            localCardView.setVisibility(View.VISIBLE);
        }

        if (otherDeviceRecharges.isEmpty()) {
            otherDeviceLayout.setVisibility(View.GONE);
        } else {
            otherDeviceLayout.setVisibility(View.VISIBLE);
        }

        if (cloudRecharges.isEmpty()) {
            cloudLayout.setVisibility(View.GONE);
        } else {
            cloudLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showLoadFail() {
        // Once a card list success or an earlier failure has been handled, later failures are
        // ignored until a retry.
        if (hasHandleResult) {
            return;
        }
        hasHandleResult = true;
        dismissProgressDialog(progressDialog);
        loadingLayout.setVisibility(View.GONE);
        noCardLayout.setVisibility(View.GONE);
        localCardView.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
    }

    public final void getCardList() {
        LogC.i(TAG, "getCardList start.");
        cardDataManage = new HomeServiceCardDataManage(this);
        // The result comes back as MSG_CARD_LIST_SUCCESS on handler, which calls
        // handleCardListSuccess.
        cardDataManage.queryServiceTrafficCards(handler, MSG_CARD_LIST_SUCCESS, true);
    }

    public final void handleCardListSuccess() {
        LogC.i(TAG, "handleQueryTransCardListSuccess start. hasHandleResult=" + hasHandleResult);
        if (hasHandleResult) {
            return;
        }
        hasHandleResult = true;

        HomeModel model = new HomeModel();
        // Cards come from three sources. Share cards from WalletTaManager give the local numbers,
        // user cache cards give the cloud cards, and sorted cards give the other-device numbers.
        // Unsupported cards are removed before collection, so their numbers never reach the query.
        List<TrafficCardListItem> shareCardList =
                model.toShareCardItems(WalletTaManager.getOrInitInstance(this).getCardList());
        List<TrafficCardListItem> localCardList = cardDataManage.getUserCacheCards();
        otherCardList = cardDataManage.getSortedCards();
        removeUnsupportedCards(shareCardList);
        removeUnsupportedCards(localCardList);
        removeUnsupportedCards(otherCardList);
        // Cloud cards are collected first because collectCardNos reads cloudCardList.
        collectCloudCards(localCardList);
        collectCardNos(shareCardList);
        getEntrustList();
    }

    public final void collectCloudCards(List<TrafficCardListItem> cardList) {
        if (!ListUtils.isEmpty(cardList)) {
            for (TrafficCardListItem cardItem : cardList) {
                if (cardItem.getCardMode() == 1) {
                    cloudCardList.add(cardItem);
                }
            }
        }
    }

    public final void collectCardNos(List<TrafficCardListItem> cardList) {
        LogC.i(TAG, "handleCardNoData start.");

        if (!ListUtils.isEmpty(cardList)) {
            for (TrafficCardListItem cardItem : cardList) {
                // Only items whose getColor value passes isSameAccount add their getStatusText
                // value as a local card number.
                if (!EntrustRechargeUtils.isSameAccount(cardItem.getColor())) {
                    continue;
                }
                transportCardNos.add(cardItem.getStatusText());
            }
            cardNos.addAll(transportCardNos);
        }

        if (!ListUtils.isEmpty(otherCardList)) {
            for (TrafficCardListItem cardItem : otherCardList) {
                otherCardNos.add(cardItem.getSubDesc());
            }
            cardNos.addAll(otherCardNos);
        }

        if (!ListUtils.isEmpty(cloudCardList)) {
            for (TrafficCardListItem cardItem : cloudCardList) {
                cloudCardNos.add(cardItem.getSubDesc());
            }
            cardNos.addAll(cloudCardNos);
        }
    }

    public final void removeUnsupportedCards(List<TrafficCardListItem> cardList) {
        if (ListUtils.isEmpty(cardList)) {
            return;
        }

        // removeIf changes the list in place, so each list passed in must be mutable. The sorted
        // list held in otherCardList is trimmed as well.
        cardList.removeIf(this::isCardUnsupported);
    }

    public final boolean isCardUnsupported(TrafficCardListItem cardInfo) {
        // A card counts as unsupported when swipe recharge entrust is not open for its issuer id.
        if (SwipeRechargeUtil.isSwipeRechargeEntrustOpenForCard(this, cardInfo.getIssueId())) {
            return false;
        }
        return true;
    }

    public final void getEntrustList() {
        LogC.i(TAG, "getEntrustList start.");
        QueryAutoRechargeRunnable queryRunnable = new QueryAutoRechargeRunnable(this, this, cardNos);
        // With no card numbers, no network query runs and the "no card" view is shown directly.
        if (cardNos.isEmpty()) {
            dismissProgressDialog(progressDialog);
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.GONE);
            showNoDataView(TYPE_NO_CARD);
            localCardView.setVisibility(View.GONE);
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "getEntrustList", queryRunnable);
        }
    }

    public static class LocalHandler extends Handler {
        public final WeakReference<EntrustRechargeManageActivity> activityRef;

        public LocalHandler(EntrustRechargeManageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LogC.i(TAG, "LocalHandler handleMessage, msg.what=" + msg.what);
            super.handleMessage(msg);
            EntrustRechargeManageActivity activity = activityRef.get();
            // A cleared reference or a finishing activity means no view work, so late messages are
            // dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case MSG_QUERY_SUCCESS:
                    activity.refreshViews();
                    break;
                // Message code 17 is the only path in this class to showLoadFail, and it still
                // obeys the hasHandleResult guard.
                case 17:
                    activity.showLoadFail();
                    break;
                case MSG_QUERY_FAIL:
                    // A failed entrust query shows the "no sign record" tip, not the load-fail
                    // layout.
                    activity.showNoDataView(TYPE_NO_SIGN_RECORD);
                    break;
                case MSG_CARD_LIST_SUCCESS:
                    activity.handleCardListSuccess();
                    break;
                default:
                    break;
            }
        }
    }

    public final void showNoDataView(int type) {
        LogC.i(TAG, "showNoDataView start. type=" + type);
        // Types other than TYPE_NO_CARD and TYPE_NO_SIGN_RECORD leave the tip text unchanged.
        if (type == TYPE_NO_CARD) {
            noDataText.setText(R.string.transportation_no_card_use_tip);
        }
        if (type == TYPE_NO_SIGN_RECORD) {
            noDataText.setText(R.string.transportation_no_sign_record_tip);
        }

        boolean isNetAvailable = NetworkUtil.isNetworkConnected(this);
        LogC.i(TAG, "showNoDataView isNetAvailable=" + isNetAvailable);

        loadingLayout.setVisibility(View.GONE);
        // When offline, the network-unavailable view is shown instead of the no-card layout. The
        // tip text is still set, ready for later.
        if (isNetAvailable) {
            noCardLayout.setVisibility(View.VISIBLE);
        } else {
            netUnavailableView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if ((id == R.id.loadFailLayout)
                || (id == R.id.hwpay_net_un)
                || (id == R.id.hwpay_net_error_reason)) {
            // Clearing the flag lets a later failure show again. The retry fetches the card list
            // again when no card numbers were collected, else reruns only the entrust query.
            hasHandleResult = false;
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            netUnavailableView.setVisibility(View.GONE);
            if (cardNos.isEmpty()) {
                getCardList();
            } else {
                getEntrustList();
            }
        } else if (id == R.id.hwpay_net_refresh) {
            LogC.i(TAG, " Click on hwpay_net_refresh");
            BaseLibUtil.openNetworkSettings(getApplicationContext());
        } else {
            LogC.e(TAG, "onClick, not find viewId", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThread(AutoRechargeEvent autoRechargeEvent) {
        // Events with enabled false are ignored. The rerun uses the current cardNos and does not
        // reload the card list.
        if (autoRechargeEvent.getEnabled()) {
            getEntrustList();
        }
    }

    public final void loadIntroduceConfig() {
        // The dictionary value is returned asynchronously to parseIntroduceConfig.
        GetDicUtil.getDicDataWithCallback(
                "transport_card_general_config",
                "recharge_swipeRechare_tip",
                this::parseIntroduceConfig);
    }

    public final void parseIntroduceConfig(String swipeRecharge) {
        // Empty input returns early and leaves introduceUrl as it was.
        if (StringUtil.isEmpty(swipeRecharge, true)) {
            return;
        }

        try {
            JSONObject swipeRechargeJson = new JSONObject(swipeRecharge);
            // optString returns an empty string when the key is missing. Malformed JSON is only
            // logged, and the old value stays.
            introduceUrl = swipeRechargeJson.optString("url");
        } catch (JSONException jsonException) {
            LogC.e(TAG, "getIntroduceConfig JSONException", false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.buscard_switch_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_info) {
            // introduceUrl may still be null here if the config has not yet loaded or parsed.
            EntrustRechargeUtils.openWebPage(
                    this, getResources().getString(R.string.bus_card_QA), introduceUrl);
        }

        boolean ret = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return ret;
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }
}
