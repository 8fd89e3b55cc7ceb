/*
 * Shows a swipeable detail screen for overseas transit tickets: a pager of ticket cards over a
 * panel of route, time, platform, coach, status and link rows for the selected card. On create,
 * views are bound, the data manager starts loading, and an async query for the pass named by the
 * intent extras is started. The query's callbacks post messages to TransitLocalHandler, which
 * shows a loading spinner, polls until the pass appears in cardList, and closes the screen if the
 * pass has no stored data. updateCardList replaces cardList, picks the page to show and renders
 * it, and paging or menu actions then work on the card at currentIndex.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.common.util.AdaptiveViewPager;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.ticket.common.adapter.OverSeaTiansitTicketAdapter;
import com.huawei.wallet.pass.ticket.common.manager.OverSeaTransitPassDetailDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OverSeaTransitTicketDetailActivity extends BaseActivity {
    public static final String LOG_TAG = "OVS_LTC_TAG_OverSeaTransitTicketDetailActivity";

    /**
     * Message codes handled by TransitLocalHandler; QueryPassLoadCallbackIml sends one for each
     * query callback (onLoad, onSuccess, onFinish).
     */
    public static final int MSG_SHOW_LOADING = 1;

    public static final int MSG_CHECK_DATA_READY = 2;

    public static final int MSG_DATA_LOADED = 3;

    /**
     * Created in initView during onCreate, so it is bound to the main thread's looper and every
     * message runs there.
     */
    public TransitLocalHandler handler;

    public OverSeaTransitPassDetailDataManager dataManager;

    public AdaptiveViewPager viewPager;

    /**
     * Index of the card shown in the pager; deleteCurrentCard and editCard act on this card, so it
     * must match the visible page.
     */
    public int currentIndex = 0;

    /**
     * Filled only by updateCardList, which clears and refills it rather than replacing the
     * instance.
     */
    public List<CardViewBean> cardList = new ArrayList<>();

    /**
     * Null until onPrepareOptionsMenu runs; until then updateOptionsMenu does nothing.
     */
    public Menu optionsMenu;

    /**
     * Last card passed to loadPassDataInfo; onPrepareOptionsMenu uses it to re-apply menu
     * visibility.
     */
    public CardViewBean currentCardBean;

    public LinearLayout platformLayout;

    public LinearLayout coachLayout;

    public LinearLayout statusLayout;

    public LinearLayout departureStationLayout;

    public LinearLayout arrivalStationLayout;

    public LinearLayout departureCityLayout;

    public LinearLayout arrivalCityLayout;

    public LinearLayout departureTimeLayout;

    public LinearLayout arrivalTimeLayout;

    public TextView departureStationText;

    public TextView arrivalStationText;

    public TextView departureCityText;

    public TextView arrivalCityText;

    public TextView departureTimeText;

    public TextView arrivalTimeText;

    public TextView platformText;

    public TextView coachText;

    public TextView statusText;

    public LinearLayout bottomContainer;

    public String passType;

    public String passId;

    public OverSeaTiansitTicketAdapter adapter;

    public PassCardDeleteManager cardDeleteManager;

    /**
     * True from onCreate until the first non-empty list is rendered; while set, an empty card list
     * does not close the screen.
     */
    public Boolean loadPending = false;

    public CardBanner banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(LOG_TAG, "Transit onCreate", false);
        super.onCreate(savedInstanceState);
        // Must be set before initData, which starts the async pass query only while this flag is
        // true.
        loadPending = true;
        setContentView(R.layout.activity_detail_transit_pass);
        showHead(R.string.upsdk_detail);

        // Order matters: initData and setListeners use the handler and pager that initView
        // creates.
        initView();
        initData();
        setListeners();
    }

    /**
     * Reuses this instance for a new pass: replaces passId and passType, logs an analytics event
     * when opened from a notification, and reloads through the existing data manager.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SafeIntent safeIntent = new SafeIntent(intent);
        passId = safeIntent.getStringExtra("PassId");
        passType = safeIntent.getStringExtra("PassType");
        String source = IntentUtils.F(intent, "source");
        if ("from_notification".equals(source)) {
            BaseHianalyticsUtil.reportLogImmediately("WalletKitApp_081003", "passTypeId:" + passType +
                    ", passId:" + PassUtil.maskMiddle(passId));
        }
        dataManager.loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.infoWithFlag(LOG_TAG, "Transit onCreateOptionsMenu", false);
        getMenuInflater().inflate(R.menu.oversea_card_menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Keeps the menu so later card changes can update it, and applies the state of the card
     * already selected if one exists.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.infoWithFlag(LOG_TAG, "Transit onPrepareOptionsMenu", false);
        optionsMenu = menu;
        if (null != currentCardBean) {
            updateOptionsMenu(currentCardBean);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all pending messages stops the 50 ms MSG_CHECK_DATA_READY poll from running
        // against a destroyed activity.
        dataManager.release();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.infoWithFlag(LOG_TAG, "onCustomOptionsItemSelected", false);
        // Delete and edit only run while the network is available; offline, the selection is only
        // logged. The superclass call and click instrumentation run in both cases.
        if (MemberShipUtils.checkNetworkAvailable(this)) {
            if (item.getItemId() == R.id.oversea_card_menu_item_remove) {
                LogC.infoWithFlag(LOG_TAG, "Transit onCustomOptionsItemSelected : click delete transit pass", false);
                deleteCurrentCard();
                reportLog("Transit onCustomOptionsItemSelected : click delete transit pass");
            } else if (item.getItemId() == R.id.oversea_card_menu_item_edit) {
                LogC.infoWithFlag(LOG_TAG, "onMenuItemSelected : click edit oversea card", false);
                editCard();
            }
        } else {
            int logout = item.getItemId();
            LogC.infoWithFlag(LOG_TAG, "Menu selected, itemId=" + (logout == R.id.oversea_card_menu_item_remove), false);
        }
        boolean onMenuItemSelected = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onMenuItemSelected;
    }

    private void initView() {
        LogC.infoWithFlag(LOG_TAG, "Transit initView", false);
        handler = new TransitLocalHandler(this);
        viewPager = (AdaptiveViewPager) this.findViewById(R.id.vp_traffic_pass_viewpager);
        adapter = new OverSeaTiansitTicketAdapter(this);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so neighbouring cards are
        // not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Adjusts the pager's layout once it is attached; see VpOnGlobalLayoutListener.
        setupViewPagerLayoutListener();
        platformLayout = (LinearLayout) findViewById(R.id.ll_detail_platform);
        coachLayout = (LinearLayout) findViewById(R.id.ll_detail_coach_or_carriage);
        statusLayout = (LinearLayout) findViewById(R.id.ll_detail_status);
        departureStationLayout = (LinearLayout) findViewById(R.id.ll_detail_departure_station_name);
        arrivalStationLayout = (LinearLayout) findViewById(R.id.ll_detail_arrival_station_name);
        departureCityLayout = (LinearLayout) findViewById(R.id.ll_detail_departure_city_name);
        arrivalCityLayout = (LinearLayout) findViewById(R.id.ll_detail_arrival_city_name);
        departureTimeLayout = (LinearLayout) findViewById(R.id.ll_detail_departure_time);
        arrivalTimeLayout = (LinearLayout) findViewById(R.id.ll_detail_arrival_time);
        platformText = (TextView) findViewById(R.id.tv_detail_platform);
        coachText = (TextView) findViewById(R.id.tv_detail_coach_or_carriage);
        statusText = (TextView) findViewById(R.id.tv_detail_status);
        departureStationText = (TextView) findViewById(R.id.tv_detail_departure_station_name);
        departureCityText = (TextView) findViewById(R.id.tv_detail_departure_city_name);
        arrivalStationText = (TextView) findViewById(R.id.tv_detail_arrival_station_name);
        arrivalCityText = (TextView) findViewById(R.id.tv_detail_arrival_city_name);
        departureTimeText = (TextView) findViewById(R.id.tv_detail_departure_time);
        arrivalTimeText = (TextView) findViewById(R.id.tv_detail_arrival_time);
        banner = (CardBanner) findViewById(R.id.iv_banner);
        banner.setCornerImgWidthAndHeight(10.0F, 312, 104);
        bottomContainer = (LinearLayout) findViewById(R.id.ll_detail_bottom_contains);
    }

    private void initData() {
        LogC.infoWithFlag(LOG_TAG, "Transit initData", false);
        dataManager = new OverSeaTransitPassDetailDataManager(this);
        // Loading starts before the intent extras are read; passId and passType are set on the
        // next lines.
        dataManager.loadData();
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        passId = safeIntent.getStringExtra("PassId");
        passType = safeIntent.getStringExtra("PassType");
        // Always true on the onCreate path; a reload from onNewIntent goes through dataManager
        // only and does not reach this query.
        if (loadPending) {
            queryPassDataAsync(passType, passId);
        }
        LogC.info(LOG_TAG, "Transit Transit detail, passType=" + passType);
        cardDeleteManager = new PassCardDeleteManager(this);
    }

    /**
     * Copies the list on the caller's thread, then posts the rendering to the UI thread, so it may
     * be called from a background thread. A null list is ignored and leaves the current cards
     * shown.
     */
    public void updateCardList(List<CardViewBean> newCardList) {
        LogC.infoWithFlag(LOG_TAG,"Transit showAllCardsList", false);
        if (newCardList == null) {
            LogC.errorWithFlagRaw(LOG_TAG,"showAllCardsList : list == null", false);
            return;
        }
        cardList.clear();
        cardList.addAll(newCardList);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int listSize = cardList.size();
                LogC.infoWithFlag(LOG_TAG,"Transit showAllCardsList : listSize : " + listSize, false);
                // An empty list closes the screen once the first load is done (for example after
                // the last card is deleted); during the first load it is ignored.
                if (listSize == 0) {
                    if (!loadPending) {
                        finish();
                    }
                    return;
                }
                // Looks for the card whose organization pass id equals passId, and falls back to
                // index 0 if there is none. A card without parsable pass data stops the search at
                // index 0. Each call to loadPassDataInfo also moves
                // currentCardBean and the menu state to the scanned card.
                for (int i = 0; i < listSize; i++) {
                    CardViewBean cBean = cardList.get(i);
                    PassDataInfo passDataInfo = loadPassDataInfo(cBean);
                    if (passDataInfo == null) {
                        LogC.errorWithFlagRaw(LOG_TAG,"passDataInfo is null", false);
                        currentIndex = 0;
                        break;
                    }
                    if (TextUtils.equals(passId, passDataInfo.getOrganizationPassId())) {
                        currentIndex = i;
                        break;
                    } else {
                        currentIndex = 0;
                    }
                }
                // Example: for three cards where only the third matches passId, indexes 0 and 1
                // set currentIndex to 0 and index 2 sets it to 2 and stops the loop.
                LogC.info(LOG_TAG, "mCurrentCardIndex:" + currentIndex);
                adapter.setData(cardList);
                viewPager.setViewList(adapter.getItemViews());
                // False jumps straight to the chosen page without a smooth scroll; initDetailView
                // is then called directly, because this jump may not raise onPageSelected.
                viewPager.setCurrentItem(currentIndex, false);
                // Calls loadPassDataInfo again for the selected card, so currentCardBean and the
                // menu end on the shown card, not on the last card the loop scanned.
                initDetailView(currentIndex);
                loadPending = false;
            }
        });
    }

    /**
     * position must be a valid index into cardList, or get throws. The banner is still updated
     * when the pass data cannot be parsed; the detail rows then keep their previous contents.
     */
    public final void initDetailView(int position) {
        CardViewBean cardViewBean = cardList.get(position);
        LogC.infoWithFlag(LOG_TAG, "Transit initDetailView", false);
        if (null == cardViewBean) {
            LogC.errorWithFlagRaw(LOG_TAG, "initDetailView : cardViewBean is null", false);
            reportLog("initDetailView : cardViewBean is null");
            return;
        }
        PassDataInfo passDataInfo = loadPassDataInfo(cardViewBean);
        if (passDataInfo != null) {
            PassDataField passDataField = passDataInfo.getFields();
            showDetailTicketInfo(passDataField);
        }
        setBannerInfo(cardViewBean);
    }

    /**
     * Besides parsing, this sets currentCardBean and updates the menu for the given card. A null
     * passInfo is only logged and still passed on to parsePassDataInfo.
     */
    public final PassDataInfo loadPassDataInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "showAllCardsList : cardViewBean == null", false);
            return null;
        }

        currentCardBean = cardViewBean;
        PassInfo passInfo = PassUtils.getPassInfo(cardViewBean);
        if (passInfo == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "showAllCardsList : passInfo == null", false);
        }

        PassDataInfo passDataInfo = PassUtils.parsePassDataInfo(passInfo);
        updateOptionsMenu(cardViewBean);
        return passDataInfo;
    }

    /**
     * Tells whether any card in the list has a card pass id equal to passId; an empty list gives
     * false. The MSG_CHECK_DATA_READY poll uses it to detect that the requested pass has arrived.
     */
    public final boolean containsPassId() {
        if (cardList == null || cardList.size() <= 0) {
            return false;
        }
        for (CardViewBean cardViewBean : cardList) {
            if (cardViewBean.getCardPassId().equals(passId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronous lookup through a new IPassManagerImpl on each call; the handler runs it on the
     * main thread when MSG_DATA_LOADED arrives.
     */
    public final IPassData queryPassInfo(String passType, String passId) {
        IPassManagerImpl passManager = new IPassManagerImpl();
        return passManager.findPassData(passType, passId);
    }

    public final void queryPassDataAsync(String passType, String passId) {
        PassDataManager passDataManager = new PassDataManager(this);
        // The callback does no UI work itself; it turns each query stage into a handler message.
        passDataManager.queryPassDataByPassId(passType, passId, new QueryPassLoadCallbackIml());
    }

    private void setBannerInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "setBannerInfo : cardViewBean == null", false);
            return;
        }
        // Builds banner items from the card's image list; clicks are passed to TrafficCallback,
        // which ignores them.
        List<BaseServiceCardBean> cardBeans = PassTicketDetailUtil.buildBannerBeans(cardViewBean.getCardImageInfoList());
        PassTicketDetailUtil.showBannerAd(this, banner, cardBeans, new TrafficCallback());
    }

    public final void setupViewPagerLayoutListener() {
        VpOnGlobalLayoutListener vpOnGlobalLayoutListener = new VpOnGlobalLayoutListener();
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(vpOnGlobalLayoutListener);
    }

    private void setListeners() {
        LogC.infoWithFlag(LOG_TAG,"Transit setListeners",false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                LogC.infoWithFlag(LOG_TAG,"Transit setListeners : onPageSelected position : " + position,false);
                currentIndex = position;
                viewPager.updateHeightForPosition(currentIndex);
                initDetailView(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Field values are read by key and section from the pass fields through PassGlobalizationUtil.
     * Each row is hidden when its value is empty and shown with the text otherwise, so a row left
     * from an earlier card does not stay visible.
     */
    public final void showDetailTicketInfo(PassDataField passDataField) {
        LogC.infoWithFlag(LOG_TAG, "showDetailTicketInfo begin", false);
        String coach = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,"carriage","ticketInfoList","value");
        String platform = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,"platform","ticketInfoList","value");
        String status = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,"ticketStatus","commonField","value");
        if (TextUtils.isEmpty(platform)) {
            platformLayout.setVisibility(View.GONE);
        } else {
            platformLayout.setVisibility(View.VISIBLE);
            platformText.setText(platform);
        }
        if (TextUtils.isEmpty(coach)) {
            coachLayout.setVisibility(View.GONE);
        } else {
            coachLayout.setVisibility(View.VISIBLE);
            coachText.setText(coach);
        }
        if (TextUtils.isEmpty(status)) {
            statusLayout.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setText(status);
        }
        showStationInfo(passDataField);
        showTimeInfo(passDataField);
        // Cleared on each call; without this, swiping back and forth would append the same link
        // rows again.
        bottomContainer.removeAllViews();
        List<PassDataFieldInfo> list = PassGlobalizationUtil.getUrlListWithLocalizedLabels(passDataField);
        if (list !=null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                // A null view is skipped, so the child count can be lower than the list size.
                View view = PassTicketDetailUtil.getUrlListItemView(this, passDataField, list.get(j));
                if (view != null) {
                    bottomContainer.addView(view);
                }
            }
            // Example: three URLs where one yields no view leave two children, and the divider is
            // hidden on the second.
            int urlChildCount = bottomContainer.getChildCount();
            if (urlChildCount > 0) {
                View lastUrlView = bottomContainer.getChildAt(urlChildCount - 1);
                if (lastUrlView != null) {
                    // The last item has no divider below it
                    CustomItemSingleView customItemSingleView = lastUrlView.findViewById(R.id.tv_oversea_detail_item_info);
                    customItemSingleView.setItemDividerVisible(false);
                }
            }
        }
    }

    /**
     * Same show-or-hide rule as the ticket rows, applied to the departure and arrival station and
     * city rows.
     */
    public final void showStationInfo(PassDataField passDataField) {
        String departureStation = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,"departureStationName","ticketInfoList","value");
        String departureCity = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,"departureCityName","ticketInfoList","value");
        String arrivalStation = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,"arrivalStationName","ticketInfoList","value");
        String arrivalCity = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,"arrivalCityName","ticketInfoList","value");
        if (TextUtils.isEmpty(departureStation)) {
            departureStationLayout.setVisibility(View.GONE);
        } else {
            departureStationLayout.setVisibility(View.VISIBLE);
            departureStationText.setText(departureStation);
        }
        if (TextUtils.isEmpty(departureCity)) {
            departureCityLayout.setVisibility(View.GONE);
        } else {
            departureCityLayout.setVisibility(View.VISIBLE);
            departureCityText.setText(departureCity);
        }
        if (TextUtils.isEmpty(arrivalStation)) {
            arrivalStationLayout.setVisibility(View.GONE);
        } else {
            arrivalStationLayout.setVisibility(View.VISIBLE);
            arrivalStationText.setText(arrivalStation);
        }
        if (TextUtils.isEmpty(arrivalCity)) {
            arrivalCityLayout.setVisibility(View.GONE);
        } else {
            arrivalCityLayout.setVisibility(View.VISIBLE);
            arrivalCityText.setText(arrivalCity);
        }
    }

    /**
     * Each time string is parsed to milliseconds and then formatted as a short date; an empty
     * formatted result hides the row.
     */
    public final void showTimeInfo(PassDataField passDataField) {
        String departureTime = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,"departureTime","ticketInfoList","value");
        String arrivalTime = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,"arrivalTime","ticketInfoList","value");
        String formatTime = TimeUtil.formatShortDate(TimeUtil.parseTimeToMillis(departureTime));
        if (TextUtils.isEmpty(formatTime)) {
            departureTimeLayout.setVisibility(View.GONE);
        } else {
            departureTimeLayout.setVisibility(View.VISIBLE);
            departureTimeText.setText(formatTime);
        }
        // formatTime is reused for the arrival time, so the departure row must be filled before
        // this assignment.
        formatTime = TimeUtil.formatShortDate(TimeUtil.parseTimeToMillis(arrivalTime));
        if (TextUtils.isEmpty(formatTime)) {
            arrivalTimeLayout.setVisibility(View.GONE);
        } else {
            arrivalTimeLayout.setVisibility(View.VISIBLE);
            arrivalTimeText.setText(formatTime);
        }
    }

    private void deleteCurrentCard() {
        // The size check prevents an out-of-range get when currentIndex points past a list that
        // has shrunk.
        if (cardList != null && cardList.size() > currentIndex) {
            CardViewBean cardViewBean = cardList.get(currentIndex);
            String deletePassType = cardViewBean.getCardPassType();
            String instancePassId = cardViewBean.getCardPassId();
            // Only asks cardDeleteManager to show a confirmation for this card; the deletion
            // itself and the list refresh happen there.
            cardDeleteManager.showDeleteConfirm(deletePassType, instancePassId);
            LogC.info(LOG_TAG, "Transit delete card, passType=" + deletePassType);
        }
    }

    /**
     * The help item is always hidden. The edit item is shown only when the card's pass data has
     * isUserDiy equal to "1", and hidden when it is another value, empty or missing. If the card's
     * data is not a PassInfo, the edit item keeps its previous state.
     */
    public final void updateOptionsMenu(CardViewBean cardViewBean) {
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.oversea_card_menu_item_help).setVisible(false);
            Object data = cardViewBean.getOrgData();
            if (data instanceof PassInfo) {
                PassInfo passInfo = (PassInfo) data;
                PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
                if (passDataInfo != null && passDataInfo.getFields() != null
                        && !TextUtils.isEmpty(passDataInfo.getFields().getIsUserDiy())) {
                    if (passDataInfo.getFields().getIsUserDiy().equals("1")) {
                        LogC.infoWithFlag(LOG_TAG, "checkOptionsEditMenu : edit is visible", false);
                        optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(true);
                    } else {
                        LogC.infoWithFlag(LOG_TAG, "checkOptionsEditMenu : edit is gone", false);
                        optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
                    }
                } else {
                    optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
                }
            }
            // Calls the superclass method directly, not this class's onPrepareOptionsMenu, which
            // would call back into this method.
            super.onPrepareOptionsMenu(optionsMenu);
        }
    }

    /**
     * Opens EditTicketCardActivity for the card at currentIndex with its raw pass data string,
     * request code 1000, and the retry-scan option turned off. Cards whose data is not a PassInfo
     * are ignored.
     */
    public final void editCard() {
        LogC.info(LOG_TAG, "editCard enter");
        if (cardList != null && cardList.size() > currentIndex) {
            CardViewBean cardViewBean = cardList.get(currentIndex);
            Object object = cardViewBean.getOrgData();
            if (object instanceof PassInfo) {
                PassInfo passInfo = (PassInfo) object;
                Intent editIntent = new Intent(OverSeaTransitTicketDetailActivity.this, EditTicketCardActivity.class);
                editIntent.putExtra("passdata", passInfo.getPassDataInfo());
                editIntent.putExtra("showRetryScan", false);
                editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                SafeStartActivityUtil.startActivityForResultPlain(OverSeaTransitTicketDetailActivity.this, editIntent, 1000);
            }
        }
    }

    /**
     * Sends the message at once under a fixed analytics key, prefixed with LOG_TAG.
     */
    private static void reportLog(String log) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_oversea_detail_info", LOG_TAG + " : reportLog : " + log);
    }

    /**
     * Click handler for the banner; clicks are accepted and do nothing.
     */
    public static class TrafficCallback implements CardBanner.ClickCallBack {
        private TrafficCallback() {
        }

        @Override
        public void onItemClick(String pageType, String currentItem, String extraInfo) {
        }
    }

    /**
     * Runs all query-stage messages on the main thread. The weak reference is used only for the
     * null check; the handled activity is the enclosing instance.
     */
    public class TransitLocalHandler extends Handler {
        public WeakReference<OverSeaTransitTicketDetailActivity> activityRef;

        public TransitLocalHandler(OverSeaTransitTicketDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == activityRef.get()) {
                LogC.infoWithFlag(LOG_TAG, "OverSeaTransitTicketDetailActivity is null", false);
                return;
            }
            OverSeaTransitTicketDetailActivity activity = OverSeaTransitTicketDetailActivity.this;
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    activity.showProgress(activity.getResources().getString(R.string.wallet_main_loading));
                    break;
                // Rechecks every 50 ms until the pass is in cardList or the screen is finishing;
                // on success the spinner from MSG_SHOW_LOADING is closed. Example: if the pass
                // arrives between 100 ms and 150 ms, the checks at 0, 50 and 100 ms fail and the
                // one at 150 ms succeeds.
                case MSG_CHECK_DATA_READY:
                    // Poll until the requested pass shows up in the card list
                    if (activity.containsPassId()) {
                        activity.cancelProgress();
                    } else if (!activity.isFinishing()) {
                        activity.handler.sendEmptyMessageDelayed(MSG_CHECK_DATA_READY, 50L);
                    }
                    break;
                case MSG_DATA_LOADED:
                    String passType = activity.passType;
                    String passId = activity.passId;
                    IPassData iPassData = activity.queryPassInfo(passType, passId);
                    // A missing record or an empty pass-data string closes the screen, since there
                    // is no ticket to show.
                    if ((iPassData == null || TextUtils.isEmpty(iPassData.getPassData()))) {
                        LogC.infoWithFlag(LOG_TAG, "iPassData is null", false);
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the query's stages onto handler messages: onLoad to MSG_SHOW_LOADING, onSuccess to
     * MSG_CHECK_DATA_READY and onFinish to MSG_DATA_LOADED. Posting them to the handler means UI
     * work runs on the main thread whatever thread calls these methods.
     */
    public class QueryPassLoadCallbackIml implements QueryPassLoadCallback {
        private QueryPassLoadCallbackIml() {
        }

        @Override
        public void onLoad() {
            LogC.infoWithFlag(LOG_TAG, " QueryPassLoadCallback  is  onLoad", false);
            Message message = handler.obtainMessage();
            message.what = MSG_SHOW_LOADING;
            handler.sendMessage(message);

        }

        @Override
        public void onSuccess() {
            LogC.infoWithFlag(LOG_TAG, " QueryPassLoadCallback  is  onSuccess", false);
            Message message = handler.obtainMessage();
            message.what = MSG_CHECK_DATA_READY;
            handler.sendMessage(message);
        }

        @Override
        public void onFinish() {
            LogC.infoWithFlag(LOG_TAG, " QueryPassLoadCallback  is  onFinish", false);
            Message message = handler.obtainMessage();
            message.what = MSG_DATA_LOADED;
            handler.sendMessage(message);
        }
    }

    /**
     * Fills the parent with the pager, centred horizontally, and turns off child clipping on the
     * parent so that pages can draw outside the pager's bounds. The listener removes itself only
     * when the parent is a LinearLayout; with any other parent it stays registered and runs on
     * every layout pass.
     */
    public class VpOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private VpOnGlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            LogC.info(LOG_TAG, "VpOnGlobalLayoutListener onGlobalLayout start");
            View view = (View) viewPager.getParent();
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setClipChildren(false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                viewPager.setLayoutParams(layoutParams);
                LogC.info(LOG_TAG, "VpOnGlobalLayoutListener removeOnGlobalLayoutListener");
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
