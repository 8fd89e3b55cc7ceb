/*
 * Lets the user choose which card the double-click-power shortcut opens first: one specific card
 * from a list, or the "recently used card" option, which is saved as an empty first-card value.
 * Each onResume starts an asynchronous payable-card query that isQuerying keeps from overlapping.
 * The callback filters the results and posts them to MyHandler, whose dealHandlerMessage switches
 * between the card list and the no-card layout and highlights the saved card. Taps on a list row
 * or on the recent-used row pass availability and switch checks before the choice is written
 * through DoubleClickPowerSettingUtil. A card-face broadcast schedules a delayed reload, and
 * onDestroy clears pending messages, the receiver and the sync task.
 */
package com.huawei.wallet.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CardInfoManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.adapter.settings.CardListItemSort;
import com.huawei.wallet.ui.adapter.settings.DcpbCardListAdapter;
import com.huawei.wallet.usercenter.main.mine.OtherSettingPopBubbleWindow;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DoubleClickPowerSettingActivity extends BaseWalletActivity implements QueryPayableCardCallback,
        AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String TAG = DoubleClickPowerSettingActivity.class.getSimpleName();

    /**
     * Message ids dispatched by dealHandlerMessage; only MSG_QUERY_CARDLIST_OK carries data, the
     * card list in msg.obj.
     */
    public static final int MSG_QUERY_CARDLIST_OK = 12001;

    public static final int MSG_QUERY_CARDLIST_NOCOUNT = 12002;

    public static final int MSG_GET_CARDLIST_OK = 12005;

    /**
     * In milliseconds; both query callbacks remove a still-pending MSG_SHOW_LOADING before
     * dismissing the progress dialog.
     */
    public static final int LOADING_DELAY_MS = 200;

    public static final int MSG_SHOW_LOADING = 12006;

    public LinearLayout noCardLayout;

    public ScrollView hasCardView;

    public ListView selectOneCardList;

    public HwRadioButton recentUsedCardRadio;

    public HwImageView recentUsedCardNotice;

    public ImageView noCountImage;

    public LinearLayout rootView;

    public DcpbCardListAdapter cardListAdapter;

    public LocalBroadcastManager localBroadcastManager;

    public CardFaceChangeReceiver cardFaceChangeReceiver;

    public CardInfoManagerApi cardInfoManagerApi;

    public MyHandler handler;

    /**
     * Set by queryPayCardList and cleared by queryPayableCardCallback or queryPayableError, so an
     * onResume during a pending query does not start a second one.
     */
    public AtomicBoolean isQuerying = new AtomicBoolean(false);

    /**
     * Built once per activity instance from the current time and passed to
     * cardInfoManagerApi.setProcessPrefix before every query from queryPayCardList.
     */
    public String processPrefix = "";

    /**
     * Used by showCardList to order the items in place before they reach the adapter.
     */
    public final DefaultCardListUtil.WalletCardComparator cardComparator =
            new DefaultCardListUtil.WalletCardComparator();

    /**
     * Read from the "isFromMinimalActivity" extra; it selects the adapter accent theme, enables
     * applyCornerRadius and is passed to the switch check on each tap.
     */
    public boolean fromMinimalActivity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_double_click_power_first_card);
        LogC.info(TAG, "onCreate.");
        CardFaceUtil.refreshTransportCardArt(mContext);
        registerCardFaceReceiver();
        // Must run before initView, because applyCornerRadius inside initView reads
        // fromMinimalActivity.
        getIntentData();
        // Created before onResume, since queryPayCardList posts MSG_SHOW_LOADING to it and the
        // broadcast receiver posts reloads to it.
        handler = new MyHandler(this);
        showHead(R.string.hw_double_click_power_setting_title);
        processPrefix = "WalletProcess|SetDefaultCard|" + String.valueOf(System.currentTimeMillis())
                + "|SetDoubleClickPowerFirstCard|";
        initView();
    }

    /**
     * Registers on the application-wide LocalBroadcastManager for "card_face_change"; onDestroy
     * removes it again through unregisterCardFaceReceiver.
     */
    private void registerCardFaceReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        cardFaceChangeReceiver = new CardFaceChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("card_face_change");
        localBroadcastManager.registerReceiver(cardFaceChangeReceiver, intentFilter);
    }

    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        fromMinimalActivity = intent.getBooleanExtra("isFromMinimalActivity", false);
    }

    /**
     * Binds the views and click listeners; the recent-used radio starts unchecked and only gets
     * its real state in queryCardListOk, once the list position of the saved card is known.
     */
    private void initView() {
        rootView = findViewById(R.id.set_card_rootview);
        noCardLayout = findViewById(R.id.no_card_layout);
        hasCardView = findViewById(R.id.has_card_view);
        selectOneCardList = findViewById(R.id.select_one_card_list);
        recentUsedCardRadio = findViewById(R.id.recent_used_card_select_radio);
        recentUsedCardRadio.setEnabled(true);
        recentUsedCardRadio.setChecked(false);
        // The inset applies only on layouts that support orientation changes;
        // onConfigurationChanged reapplies it with the same check.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, rootView, true);
        }
        getWindow().setNavigationBarColor(getResources().getColor(R.color.toolbar_bottom_bg_color));
        noCountImage = findViewById(R.id.nocount_img);
        ImageUtil.tintImageView(noCountImage, R.color.emui_color_tertiary);

        selectOneCardList.setOnItemClickListener(this);
        findViewById(R.id.recent_used_card_layout).setOnClickListener(this);
        recentUsedCardNotice = findViewById(R.id.recent_used_card_notice);
        recentUsedCardNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogC.info(TAG, "recent used bankcard notice click");
                // Inflated without a parent so the bubble window can host it; the bubble is shown
                // only when the layout root is a LinearLayout, anchored to the notice icon.
                View view1 = getLayoutInflater().inflate(R.layout.double_click_setting_recent_card_notice, null);
                if (view1 instanceof LinearLayout) {
                    new OtherSettingPopBubbleWindow(DoubleClickPowerSettingActivity.this, (LinearLayout) view1, null)
                    .showBubble((RelativeLayout) findViewById(R.id.ll_recent_used_card_notice), recentUsedCardNotice);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // In dark mode the notice icon drawable is replaced with a white-tinted copy.
        if(BaseActionBarUtil.isDarkMode(mContext)) {
            Context context =this.mContext;
            Drawable drawable = ImageUtil.getTintedDrawable(context, R.drawable.ic_expand_service_detail, context.getResources().getColor(R.color.white));
            recentUsedCardNotice.setImageDrawable(drawable);
        }
        applyCornerRadius();
    }

    /**
     * Holds the activity weakly, so delayed messages such as the 1000 ms reload do not keep a
     * finished activity alive; a message arriving after the activity is gone is logged and
     * dropped.
     */
    public static class MyHandler extends Handler {
        public final WeakReference<DoubleClickPowerSettingActivity> activityRef;

        public MyHandler(DoubleClickPowerSettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DoubleClickPowerSettingActivity activity = activityRef.get();
            if (activity == null) {
                LogC.error(TAG, "MyHandler handlerMessage activity is null");
                return;
            }

            activity.dealHandlerMessage(msg);
            super.handleMessage(msg);
        }
    }

    /**
     * MSG_GET_CARDLIST_OK comes from CardFaceChangeReceiver and queries through CardInfoManager
     * directly instead of cardInfoManagerApi, without setting isQuerying or posting the loading
     * message; the answer still arrives in queryPayableCardCallback.
     */
    public final void dealHandlerMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case MSG_QUERY_CARDLIST_OK:
                    LogC.info(TAG, "dealHandlerMessage, receive QUERY_CARDLIST_OK");
                    queryCardListOk(msg);
                    break;
                case MSG_QUERY_CARDLIST_NOCOUNT:
                    LogC.info(TAG, "dealHandlerMessage, receive QUERY_CARDLIST_NOCOUNT");
                    showNoCardView();
                    break;
                case MSG_GET_CARDLIST_OK:
                    LogC.info(TAG, "dealHandlerMessage, receive GET_CARDLIST_OK");
                    CardInfoManager.getInstance(getApplicationContext()).queryPayableCards(this, 4);
                    break;
                case MSG_SHOW_LOADING:
                    LogC.info(TAG, "dealHandlerMessage, receive MSG_SHOW_LOADING");
                    showProgress(getString(R.string.wallet_main_loading));
                    break;
                default:
                    LogC.info(TAG, "dealHandlerMessage, receive UNKNOWN MSG");
                    break;
            }
        }
    }

    /**
     * Filters the list through initListItems, shows it and asks the adapter where the saved first
     * card is. For example, a saved aid missing from the new list gives position -1, which checks
     * the recent-used radio. A null list changes no views, and a list that filters down to nothing
     * shows the no-card layout.
     */
    public final void queryCardListOk(Message msg) {
        List<CardListItem> cardList = (List<CardListItem>) msg.obj;
        if (cardList != null) {
            List<CardListItemSort> items = initListItems(cardList);
            if (items.size() > 0) {
                showCardList(items);
                if (cardListAdapter == null) {
                    LogC.error(TAG, "queryCardListOk, adapter is null");
                    return;
                }
                // The same position drives both the list highlight and the radio, so at most one
                // of them appears selected after a reload.
                final int position = cardListAdapter.findDefaultPosition(items);
                LogC.info(TAG, "queryCardListOk, select position: " + position );
                cardListAdapter.setSelectedPosition(position);
                cardListAdapter.notifyDataSetChanged();
                if (recentUsedCardRadio != null) {
                    recentUsedCardRadio.setChecked(position == -1);
                }
                // The stored first card is no longer in the list, fall back to the recently used card
                if (position == -1 && !TextUtils.isEmpty(DoubleClickPowerSettingUtil.getSavedFirstCardAid())) {
                    DoubleClickPowerSettingUtil.saveFirstCard("");
                }
            } else {
                showNoCardView();
            }
        } else {
            LogC.error(TAG, "queryCardListOk, data is null");
        }
        // The navigation bar colour is set on every answer, including a null list, replacing the
        // colour set in initView.
        if (BaseActionBarUtil.isDarkMode(mContext)) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white_color));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.mc_home_city_list_character_title_bg));
        }
    }

    /**
     * Creates the adapter once with an empty list; later calls reuse it and replace its contents
     * through setSortItems. setUserSelected(false) resets the flag that updateSelectedCard sets on
     * a tap, so the selection that follows comes from the loaded data.
     */
    public final void showCardList(List<CardListItemSort> items) {
        if (noCardLayout != null) {
            noCardLayout.setVisibility(View.GONE);
        }
        if (hasCardView != null && selectOneCardList != null) {
            Collections.sort(items, cardComparator);
            hasCardView.setVisibility(View.VISIBLE);
            if (cardListAdapter == null) {
                List<CardListItemSort> newItems = new ArrayList<>();
                cardListAdapter = new DcpbCardListAdapter(newItems, this);
                cardListAdapter.setAccentTheme(fromMinimalActivity);
                cardListAdapter.setNewItemLayout(true);
                selectOneCardList.setAdapter(cardListAdapter);
            }
            cardListAdapter.setUserSelected(false);
            cardListAdapter.setSortItems(items);
        }
    }

    /**
     * Keeps only items with a non-empty aid whose group name is not blacklisted. For example, with
     * the blacklist ["bankcard", "key"], an item in group 1 maps to "bankcard" and is skipped,
     * while an item in group 8 maps to "" and is kept. The blacklist is read once per call.
     */
    public final List<CardListItemSort> initListItems(List<CardListItem> listItems) {
        List<CardListItemSort> items = new ArrayList<>();
        List<String> blackList = DoubleClickPowerSettingControlUtil.getCardGroupBlackList();
        for (CardListItem item : listItems) {
            if (item == null || TextUtils.isEmpty(item.getAid())) {
                LogC.info(TAG, "initListItems item is null or aid is empty: " +  (item == null));
                continue;
            }
            CardListItemSort itemNew = new CardListItemSort(item);
            if (blackList.contains(DoubleClickPowerSettingControlUtil.getCardGroupName(itemNew.getGroup()))) {
                LogC.info(TAG, "initListItems blacklist contains item group: " + itemNew.getGroup());
                continue;
            }
            items.add(itemNew);
        }
        LogC.info(TAG, "initListItems size: " + items.size());
        return items;
    }

    public final void showNoCardView() {
        if (hasCardView != null) {
            hasCardView.setVisibility(View.GONE);
        }

        if (noCardLayout != null) {
            noCardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when registerCardFaceReceiver obtained the manager; the receiver reference is
     * dropped after unregistering.
     */
    public final void unregisterCardFaceReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(cardFaceChangeReceiver);
            cardFaceChangeReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed first so no delayed reload or loading dialog runs while the
        // activity is torn down.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unregisterCardFaceReceiver();
        if (cardInfoManagerApi != null) {
            // Stops any sync work the card-info API still runs for this screen.
            cardInfoManagerApi.cancelSyncTask();
        }
        super.onDestroy();
    }

    /**
     * Reloads on every return to the foreground, so a first-card change made elsewhere shows up;
     * isQuerying blocks a second query if one is still running.
     */
    @Override
    public void onResume() {
        LogC.info(TAG, "onResume.");
        super.onResume();
        queryPayCardList();
    }

    /**
     * The guards run in order: repeated-tap debounce, feature availability with a failure toast,
     * the switch check without a toast here, then resolving the tapped row. Every path, early
     * returns included, reports the click to ViewClickInstrumentation once.
     */
    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            return;
        }
        if (!DoubleClickPowerSettingUtils.isDoubleClickPowerAvailable()) {
            Toast.makeText(this, R.string.setting_fail, Toast.LENGTH_SHORT).show();
            ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            return;
        }
        if (!DoubleClickPowerSettingUtils.isIntelligentAndDoubleClickSwitchOn(this, fromMinimalActivity)) {
            ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            return;
        }
        final CardListItem cardItemNew = getCardListItem(i);
        if (cardItemNew == null) {
            Toast.makeText(this, R.string.setting_fail, Toast.LENGTH_SHORT).show();
            ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            return;
        }
        changeFirstCard(cardItemNew, i);
        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    /**
     * Clears the loading message, the dialog and isQuerying before anything else, so a later
     * onResume can query again. The list is filtered in place and then processed, and the views
     * are updated only through a posted handler message.
     */
    @Override
    public void queryPayableCardCallback(List<CardListItem> list) {
        LogC.info(TAG, "queryPayableCardCallback listItems size: " + (list == null ? "null" : list.size()));
        handler.removeMessages(MSG_SHOW_LOADING);
        cancelProgress();
        isQuerying.set(false);
        DefaultCardListUtil.filterCardList(list);
        List<CardListItem> listItems = DefaultCardListUtil.processCardList(list);
        if (handler != null) {
            handleCardListItems(listItems);
        } else {
            LogC.info(TAG, "queryPayableCardCallback handler is null");
        }
    }

    /**
     * Performs the same cleanup as the success path but changes no views, so the list or layout
     * shown before stays visible.
     */
    @Override
    public void queryPayableError(int errCode) {
        handler.removeMessages(MSG_SHOW_LOADING);
        cancelProgress();
        isQuerying.set(false);
        LogC.error(TAG, "queryPayableError: " + errCode);
    }

    /**
     * An empty result posts MSG_QUERY_CARDLIST_NOCOUNT; otherwise the list itself travels as
     * msg.obj with MSG_QUERY_CARDLIST_OK.
     */
    public final void handleCardListItems(List<CardListItem> listItems) {
        if (listItems.size() == 0) {
            LogC.info(TAG, "listItems size is 0");
            handler.sendEmptyMessage(MSG_QUERY_CARDLIST_NOCOUNT);
        } else {
            handler.removeMessages(MSG_SHOW_LOADING);
            cancelProgress();
            handler.sendMessage(handler.obtainMessage(MSG_QUERY_CARDLIST_OK, listItems));
        }
    }

    private void queryPayCardList() {
        if (isQuerying.get()) {
            LogC.info(TAG, "queryPayCardList, isQuerying ignore");
            return;
        }
        isQuerying.set(true);
        // Created once and reused, so the instance that onDestroy cancels is the one that ran the
        // queries.
        if (cardInfoManagerApi == null) {
            cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(this);
        }

        // Loading indicator only shows up if the query takes longer than the delay
        handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, LOADING_DELAY_MS);
        LogC.info(TAG, "Start to query HwpayCardinfos.");
        // The prefix is set just for this call and reset right after it.
        cardInfoManagerApi.setProcessPrefix(processPrefix, null);
        cardInfoManagerApi.queryHwpayCardInfos(this, 4);
        cardInfoManagerApi.resetProcessPrefix();
    }

    /**
     * Returns null when any link is missing: no adapter yet, an adapter item that is not a
     * CardListItemSort, no wrapped card, or an empty aid. onItemClick turns null into a failure
     * toast.
     */
    public final CardListItem getCardListItem(int position) {
        if (cardListAdapter == null) {
            LogC.error(TAG, "getCardListItem, adapter is null");
            return null;
        }
        final Object cardItemSort = cardListAdapter.getItem(position);
        CardListItemSort cardItemSortNew = null;
        if (cardItemSort instanceof CardListItemSort) {
            cardItemSortNew = (CardListItemSort)cardItemSort;
        }
        if (cardItemSortNew == null) {
            LogC.error(TAG, "getCardListItem, cardItemSortNew is null");
            return null;
        }
        final CardListItem cardItemNew = cardItemSortNew.getCardListItem();
        if (cardItemNew == null) {
            LogC.error(TAG, "getCardListItem, cardItemNew is null");
            return null;
        }
        if (TextUtils.isEmpty(cardItemNew.getAid())) {
            LogC.error(TAG, "getCardListItem, cardItemNew aid is empty");
            return null;
        }
        return cardItemNew;
    }

    /**
     * Reached only after getCardListItem succeeded, which requires a non-null adapter. It unchecks
     * the recent-used radio because a specific card and the recent-used option are not selected
     * together.
     */
    public final void updateSelectedCard(int position) {
        cardListAdapter.setUserSelected(true);
        cardListAdapter.setSelectedPosition(position);
        cardListAdapter.notifyDataSetChanged();
        if (recentUsedCardRadio != null) {
            recentUsedCardRadio.setChecked(false);
        }
    }

    /**
     * Uses two storage formats: CCC or standard car keys are saved as aid and productId joined by
     * '|', every other card as its aid alone. The new value is compared with the saved one so that
     * tapping the current card saves and reports nothing, but the highlight is updated in both
     * cases.
     */
    public final void changeFirstCard(CardListItem cardItemNew, int position) {
        if (StringUtil.isEmpty(cardItemNew.getAid(), true)) {
            LogC.error(TAG, "changeFirstCard failed, card aid is invalid");
            Toast.makeText(this, R.string.setting_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        String oldFirstAid = DoubleClickPowerSettingUtil.getSavedFirstCardAid();
        String oldFirstPassId = "";
        String oldFirstKeysJson = "";
        // Digital car keys are stored as "aid|productId"
        List<String> keyInfo = Arrays.asList(oldFirstAid.split("\\|"));
        // A saved value without '|', such as "B7", splits into one element and leaves both key
        // fields empty, so any car key then counts as a change.
        if (keyInfo.size() > 1) {
            oldFirstKeysJson = keyInfo.get(0);
            oldFirstPassId = keyInfo.get(1);
        }
        if (CCCDigitalKeyUtil.isCccPackage(cardItemNew.getWhitePassTypeID()) || TextUtils.equals(cardItemNew.getWhitePassTypeID(), "hwpass.stdcarkey.std")) {
            if (StringUtil.isEmpty(cardItemNew.getProductId(), true)) {
                LogC.error(TAG, "changeFirstCard failed, passId is invalid");
                Toast.makeText(this, R.string.setting_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: with "A1|P9" saved, a car key with aid A1 and product P9 is ignored, while
            // product P7 saves "A1|P7".
            if (!TextUtils.equals(cardItemNew.getAid(), oldFirstKeysJson) || !TextUtils.equals(cardItemNew.getProductId(), oldFirstPassId)) {
                DoubleClickPowerSettingUtil.saveFirstCard(cardItemNew.getAid() + '|' + cardItemNew.getProductId());
                // The product id is reported with its middle masked.
                DoubleClickPowerSettingUtils.reportItemClick(this, TAG, cardItemNew.getAid() + "|" + PassUtil.maskMiddle(cardItemNew.getProductId()));
                Toast.makeText(this, R.string.bankcard_carddetail_setdefault_end, Toast.LENGTH_SHORT).show();
            } else {
                LogC.info(TAG, "changeFirstCard, this CCC/ICCE card switch is on, ignore it.");
            }
            updateSelectedCard(position);
            return;
        }
        // A non-key card is compared with the whole saved string, so a saved car-key value such as
        // "A1|P9" never equals a plain aid and the tap is saved.
        if (!TextUtils.equals(cardItemNew.getAid(), oldFirstAid)) {
            DoubleClickPowerSettingUtil.saveFirstCard(cardItemNew.getAid());
            DoubleClickPowerSettingUtils.reportItemClick(this, TAG, cardItemNew.getAid());
            Toast.makeText(this, R.string.bankcard_carddetail_setdefault_end, Toast.LENGTH_SHORT).show();
        } else {
            LogC.info(TAG, "changeFirstCard, this card switch is on, ignore it.");
        }
        updateSelectedCard(position);
    }

    /**
     * Handles only the recent-used row; clicks on other views just reach the instrumentation call
     * at the end.
     */
    @HAInstrumented
    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == R.id.recent_used_card_layout) {
            if (WalletDoubleClickUtil.isRepeatIntClick(arg0.getId())) {
                ViewClickInstrumentation.clickOnView(arg0);
                return;
            }
            if (!DoubleClickPowerSettingUtils.isDoubleClickPowerAvailable()) {
                Toast.makeText(this, R.string.setting_fail, Toast.LENGTH_SHORT).show();
                ViewClickInstrumentation.clickOnView(arg0);
                return;
            }
            if (!DoubleClickPowerSettingUtils.isIntelligentAndDoubleClickSwitchOn(this, fromMinimalActivity)) {
                ViewClickInstrumentation.clickOnView(arg0);
                return;
            }
            // A saved first card means a switch is needed: the list highlight is cleared. With
            // nothing saved and the radio already checked there is nothing to change. With nothing
            // saved and the radio unchecked, as before the list has loaded, the choice is saved
            // anyway.
            if (!TextUtils.isEmpty(DoubleClickPowerSettingUtil.getSavedFirstCardAid()) && cardListAdapter != null) {
                cardListAdapter.setSelectedPosition(-1);
                cardListAdapter.notifyDataSetChanged();
            } else if (recentUsedCardRadio != null && recentUsedCardRadio.isChecked()) {
                LogC.info(TAG, "onClick, recent used bank card switch is on, ignore it.");
                ViewClickInstrumentation.clickOnView(arg0);
                return;
            }
            // An empty first-card value is how the recent-used option is stored, and
            // queryCardListOk reads it back the same way.
            DoubleClickPowerSettingUtil.saveFirstCard("");
            if (recentUsedCardRadio != null) {
                recentUsedCardRadio.setChecked(true);
            }
            DoubleClickPowerSettingUtils.reportItemClick(this, TAG, "recentUsedBankCard");
            Toast.makeText(this, R.string.bankcard_carddetail_setdefault_end, Toast.LENGTH_SHORT).show();
        }
        ViewClickInstrumentation.clickOnView(arg0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, rootView, true);
        }
    }

    /**
     * Debounces card-face changes: each broadcast cancels a pending reload and schedules a new one
     * in 1000 ms, so a burst of broadcasts leads to a single query.
     */
    public class CardFaceChangeReceiver extends BroadcastReceiver {
        private CardFaceChangeReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            LogC.info(TAG, "CardFaceChangeReceiver, action:" + action);
            if ("card_face_change".equals(action)) {
                handler.removeMessages(MSG_GET_CARDLIST_OK);
                handler.sendEmptyMessageDelayed(MSG_GET_CARDLIST_OK, 1000);
            }
        }
    }

    /**
     * Applies only when the screen was opened from the minimal activity. It rounds the recent-used
     * row and the list container by 12 dp and swaps the radio drawable.
     */
    public final void applyCornerRadius() {
        if (!fromMinimalActivity) {
            return;
        }
        int r = UiUtil.dpToPx(mContext, 12.0F);
        ViewUtil.setCornerRadius(findViewById(R.id.recent_used_card_layout), r, r);
        ViewUtil.setCornerRadius(findViewById(R.id.select_one_card_view), r, r);
        if (recentUsedCardRadio != null) {
            recentUsedCardRadio.setButtonDrawable(R.drawable.hwradiobutton_selector_emui);
        }
    }
}
