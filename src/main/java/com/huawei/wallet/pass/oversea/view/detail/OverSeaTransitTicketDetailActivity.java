/*
 * Shows the detail screen for overseas transit tickets: a swipeable pager of ticket cards above
 * rows for platform, carriage, status, stations, cities and times, plus link items and a banner.
 * On creation it reads the PassId and PassType extras, starts the data manager's load and runs a
 * pass query. The query's callbacks become handler messages that show and dismiss a loading
 * dialog, and close the screen when the stored pass has no data. Cards arrive through
 * showAllCardsList, which selects the card that matches the requested pass. Each page selection
 * then redraws the detail rows, banner and edit-menu visibility, while delete and edit act on
 * cardList at currentCardIndex.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.callback.QueryPassLoadCallback;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CustomItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.oversea.ticket.ui.EditTicketCardActivity;
import com.huawei.wallet.pass.common.util.AdaptiveViewPager;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OverSeaTransitTicketDetailActivity extends BaseActivity {
    private static final String TAG = "OVS_LTC_TAG_OverSeaTransitTicketDetailActivity";

    // true until the first card list has been shown
    private Boolean isInitializing = false;

    /**
     * Builds one page view per card; its view list is also handed to the pager so the pager can
     * size itself to the selected page.
     */
    private OverSeaTiansitTicketAdapter adapter;

    // delete manager
    private PassCardDeleteManager cardDeleteManager;

    // last selected cardIndex
    private int currentCardIndex = 0;

    private Menu optionsMenu;

    private LinearLayout platformLayout;

    private LinearLayout coachOrCarriageLayout;

    private LinearLayout statusLayout;

    private LinearLayout departureStationLayout;

    private LinearLayout arrivalStationLayout;

    private LinearLayout departureCityLayout;

    private LinearLayout arrivalCityLayout;

    private LinearLayout departureTimeLayout;

    private LinearLayout arrivalTimeLayout;

    private TextView platformText;

    private TextView coachOrCarriageText;

    private TextView statusText;

    private TextView departureStationText;

    private TextView arrivalStationText;

    private TextView departureCityText;

    private TextView arrivalCityText;

    private TextView departureTimeText;

    private TextView arrivalTimeText;

    private CardBanner cardBanner;

    private AdaptiveViewPager viewPager;

    private String passId;

    private String passType;

    private CardViewBean currentCardBean;

    private LinearLayout bottomContainer;

    /**
     * Created in initView before any query starts, because the query callbacks post messages
     * through it; onDestroy clears its queue.
     */
    public TransitLocalHandler handler;

    private OverSeaTransitPassDetailDataManager dataManager;

    /**
     * Single backing list for paging, delete, edit and hasCurrentPass; showAllCardsList replaces
     * its contents each time cards are delivered, so indexes into it are only valid for the latest
     * delivery.
     */
    private List<CardViewBean> cardList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "Transit onCreate", false);
        super.onCreate(savedInstanceState);
        // Must be set before initData, because initData only starts the pass query while this flag
        // is true, and showAllCardsList keeps an empty first result from finishing the screen.
        isInitializing = true;
        setContentView(R.layout.activity_detail_transit_pass);
        showHead(R.string.upsdk_detail);
        // Views and the handler must exist before initData, since data and query callbacks write
        // into these views and post to the handler.
        initView();
        initData();
        setListeners();
    }

    private void initView() {
        LogC.i(TAG, "Transit initView", false);
        handler = new TransitLocalHandler(this);
        viewPager = findViewById(R.id.vp_traffic_pass_viewpager);
        adapter = new OverSeaTiansitTicketAdapter(this);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so swiping between nearby
        // tickets does not rebuild their views.
        viewPager.setOffscreenPageLimit(3);
        addViewPagerLayoutListener();

        platformLayout = findViewById(R.id.ll_detail_platform);
        coachOrCarriageLayout = findViewById(R.id.ll_detail_coach_or_carriage);
        statusLayout = findViewById(R.id.ll_detail_status);
        departureStationLayout = findViewById(R.id.ll_detail_departure_station_name);
        arrivalStationLayout = findViewById(R.id.ll_detail_arrival_station_name);
        departureCityLayout = findViewById(R.id.ll_detail_departure_city_name);
        arrivalCityLayout = findViewById(R.id.ll_detail_arrival_city_name);
        departureTimeLayout = findViewById(R.id.ll_detail_departure_time);
        arrivalTimeLayout = findViewById(R.id.ll_detail_arrival_time);
        platformText = findViewById(R.id.tv_detail_platform);
        coachOrCarriageText = findViewById(R.id.tv_detail_coach_or_carriage);
        statusText = findViewById(R.id.tv_detail_status);
        departureStationText = findViewById(R.id.tv_detail_departure_station_name);
        departureCityText = findViewById(R.id.tv_detail_departure_city_name);
        arrivalStationText = findViewById(R.id.tv_detail_arrival_station_name);
        arrivalCityText = findViewById(R.id.tv_detail_arrival_city_name);
        departureTimeText = findViewById(R.id.tv_detail_departure_time);
        arrivalTimeText = findViewById(R.id.tv_detail_arrival_time);

        cardBanner = findViewById(R.id.iv_banner);
        cardBanner.setCornerImgWidthAndHeight(10, 312, 104);
        bottomContainer = findViewById(R.id.ll_detail_bottom_contains);
    }

    private void addViewPagerLayoutListener() {
        // The listener removes itself after its first successful pass, so the pager's layout
        // params are replaced only once.
        VpOnGlobalLayoutListener mLayoutListener = new VpOnGlobalLayoutListener();
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    private void initData() {
        LogC.i(TAG, "Transit initData", false);
        dataManager = new OverSeaTransitPassDetailDataManager(this);
        // Starts the card load before the extras are read; the cards come back through
        // showAllCardsList, which matches them against passId.
        dataManager.loadData();

        Intent intent = getIntent();
        // SafeIntent wraps the launching intent so that reading the extras goes through the
        // secure-intent library rather than the raw Intent.
        SafeIntent safeIntent = new SafeIntent(intent);
        passId = safeIntent.getStringExtra("PassId");
        passType = safeIntent.getStringExtra("PassType");
        // query pass data
        if (isInitializing) {
            queryPassData(passType, passId);
        }
        LogC.i(TAG, "Transit Transit detail, passType=" + passType + ", passId=" + passId);
        // Created last; it is only used when the user picks delete from the menu.
        cardDeleteManager = new PassCardDeleteManager(this);
    }

    private void setListeners() {
        LogC.i(TAG, "Transit setListeners", false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogC.i(TAG, "Transit setListeners : onPageSelected position : " + position, false);
                // The index is stored before the views are redrawn, because delete, edit and the
                // options menu all read currentCardIndex.
                currentCardIndex = position;
                // Resizes the pager to the height of the newly selected page.
                viewPager.updateHeightForPosition(currentCardIndex);
                initDetailView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.i(TAG, "Transit onPrepareOptionsMenu", false);
        // The menu is kept so that checkOptionsEditMenu can change item visibility later, when
        // cards arrive or the page changes; until this runs, those calls do nothing.
        optionsMenu = menu;
        // update menu item visibility for the current card
        if (currentCardBean != null) {
            checkOptionsEditMenu(currentCardBean);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.i(TAG, "Transit onCreateOptionsMenu", false);
        getMenuInflater().inflate(R.menu.oversea_card_menu_item, menu);
        OverSeaCardDetialMenuUtil.setIconTitleForLowVersion(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(final int menuId, final MenuItem item) {
        LogC.i(TAG, "onCustomOptionsItemSelected", false);
        // Delete and edit run only when the network is available; otherwise the selection is only
        // logged and the item does nothing.
        if (MemberShipUtils.checkNetworkAvailable(this)) {
            // delete menu item
            if (item.getItemId() == R.id.oversea_card_menu_item_remove) {
                LogC.i(TAG, "Transit onCustomOptionsItemSelected : click delete " + "transit pass", false);
                // Deletes the card at currentCardIndex in cardList, not the pass from the
                // launching intent, so after a swipe it removes the selected ticket.
                deleteCurrentCard();
                reportDetailLog("Transit onCustomOptionsItemSelected : click delete " + "transit pass");
            } else if (item.getItemId() == R.id.oversea_card_menu_item_edit) {
                LogC.i(TAG, "onMenuItemSelected : click edit oversea card", false);
                editCard();
            }
        } else {
            int itemId = item.getItemId();
            LogC.i(TAG, "Menu selected, itemId=" + (itemId == R.id.oversea_card_menu_item_remove), false);
        }
        return super.onMenuItemSelected(menuId, item);
    }

    /**
     * Check edit menu visibility. The edit item is visible only when the pass
     * is user-made (isUserDiy is "1"); the help item is always hidden.
     *
     * @param cardViewBean current card
     */
    private void checkOptionsEditMenu(CardViewBean cardViewBean) {
        // Does nothing until onPrepareOptionsMenu has stored the menu, so early calls from
        // showAllCardsList before the menu exists leave the items untouched.
        if (null != optionsMenu) {
            // help menu invisible
            optionsMenu.findItem(R.id.oversea_card_menu_item_help).setVisible(false);

            Object orgObj = cardViewBean.getOrgData();
            if (orgObj instanceof PassInfo) {
                PassInfo passInfoEntity = (PassInfo) orgObj;
                String jsStr = passInfoEntity.getPassDataInfo();
                // The card's pass data is a JSON string that is parsed anew on every call; a card
                // whose original data is not a PassInfo leaves the edit item in its current state.
                PassDataInfo passInfo = new Gson().fromJson(jsStr, PassDataInfo.class);
                if (passInfo != null && passInfo.getFields() != null
                        && !TextUtils.isEmpty(passInfo.getFields().getIsUserDiy())) {
                    // The comparison is exact, so "1" shows the edit item while any other
                    // non-empty value such as "0" or "true" hides it.
                    if (passInfo.getFields().getIsUserDiy().equals("1")) {
                        LogC.i(TAG, "checkOptionsEditMenu : edit is visible", false);
                        optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(true);
                    } else {
                        LogC.i(TAG, "checkOptionsEditMenu : edit is gone", false);
                        optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
                    }
                } else {
                    optionsMenu.findItem(R.id.oversea_card_menu_item_edit).setVisible(false);
                }
            }

            // Re-runs the base preparation so the visibility changes made above are applied to the
            // shown menu.
            super.onPrepareOptionsMenu(optionsMenu);
        }
    }

    private void deleteCurrentCard() {
        // The size check guards against an index left over from a longer list; with three cards
        // and currentCardIndex 3, nothing is deleted.
        if (cardList != null && cardList.size() > currentCardIndex) {
            CardViewBean cardViewBean = cardList.get(currentCardIndex);
            String passType = cardViewBean.getCardPassType();
            String passId = cardViewBean.getCardPassId();
            // The pass type and id come from the selected card, so they may differ from the
            // passType and passId fields read from the intent.
            cardDeleteManager.delete(passType, passId);
            LogC.i(TAG, "Transit delete card, passType=" + passType + ", passId=" + passId);
        }
    }

    /**
     * Opens the edit screen for the current card's pass data.
     */
    private void editCard() {
        LogC.i(TAG, "editCard enter");
        if (cardList != null && cardList.size() > currentCardIndex) {
            CardViewBean cardViewBean = cardList.get(currentCardIndex);
            Object orgObj = cardViewBean.getOrgData();

            if (orgObj instanceof PassInfo) {
                PassInfo passInfoEntity = (PassInfo) orgObj;
                Intent intent = new Intent(this, EditTicketCardActivity.class);
                // The editor receives the raw pass-data JSON of the selected card and is told not
                // to offer a retry scan.
                intent.putExtra("passdata", passInfoEntity.getPassDataInfo());
                intent.putExtra("showRetryScan", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Started for a result with request code 1000, through the helper that wraps
                // activity starts.
                SafeStartActivityUtil.startActivityForResult(this, intent, 1000);
            }
        }
    }

    /**
     * Shows the given cards and selects the one matching the requested pass id.
     *
     * @param list cards to show
     */
    public void showAllCardsList(final List<CardViewBean> list) {
        LogC.i(TAG, "Transit showAllCardsList", false);
        // A null list leaves the current cards and pager unchanged, whereas an empty list may
        // close the screen below.
        if (list == null) {
            LogC.e(TAG, "showAllCardsList : list == null", false);
            return;
        }

        // The list is copied on the caller's thread before the UI work is posted, so the runnable
        // reads cardList rather than the caller's list.
        cardList.clear();
        cardList.addAll(list);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final int listSize = cardList.size();
                LogC.i(TAG, "Transit showAllCardsList : listSize : " + listSize, false);
                // if empty, finish activity
                if (listSize == 0) {
                    // not finished while still initializing
                    if (!isInitializing) {
                        finish();
                    }
                    return;
                }
                // search current card index
                for (int i = 0; i < listSize; i++) {
                    CardViewBean cardViewBean = cardList.get(i);
                    // Each scanned card runs loadPassDataInfo, which overwrites currentCardBean
                    // and refreshes the edit item; initDetailView below sets both again for the
                    // chosen card.
                    PassDataInfo passInfo = loadPassDataInfo(cardViewBean);
                    // A card without parsable pass data stops the search and falls back to the
                    // first card, even if a later card would match.
                    if (passInfo == null) {
                        LogC.e(TAG, "passDataInfo is null", false);
                        currentCardIndex = 0;
                        break;
                    }

                    if (TextUtils.equals(passId, passInfo.getOrganizationPassId())) {
                        currentCardIndex = i;
                        break;
                    }
                    currentCardIndex = 0;
                }
                LogC.i(TAG, "mCurrentCardIndex:" + currentCardIndex);
                adapter.setData(cardList);
                viewPager.setViewList(adapter.getViewList());
                // Jumps without animation, and this call comes before initDetailView so that the
                // pager and detail rows show the same card.
                viewPager.setCurrentItem(currentCardIndex, false);
                initDetailView(currentCardIndex);
                // Cleared only after a non-empty list is shown, so from then on an empty delivery
                // closes the screen.
                isInitializing = false;
            }
        });
    }

    /**
     * Besides parsing, this records the card as currentCardBean and updates the edit menu item; a
     * null card returns null and leaves both unchanged.
     */
    private PassDataInfo loadPassDataInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "showAllCardsList : cardViewBean == null", false);
            return null;
        }
        currentCardBean = cardViewBean;

        PassInfo passInfo = PassUtils.getPassInfo(cardViewBean);
        if (passInfo == null) {
            LogC.e(TAG, "showAllCardsList : passInfo == null", false);
        }
        // Runs even when passInfo is null, so the result depends on how PassUtils handles a null
        // argument.
        PassDataInfo passDataInfo = PassUtils.getPassDataInfo(passInfo);
        checkOptionsEditMenu(cardViewBean);
        return passDataInfo;
    }

    private void initDetailView(int index) {
        // The index must be inside cardList; callers pass the selected pager position or the index
        // chosen in showAllCardsList.
        CardViewBean cardViewBean = cardList.get(index);
        LogC.i(TAG, "Transit initDetailView", false);
        if (cardViewBean == null) {
            LogC.e(TAG, "initDetailView : cardViewBean is null", false);
            reportDetailLog("initDetailView : cardViewBean is null");
            return;
        }
        PassDataInfo passDataInfo = loadPassDataInfo(cardViewBean);
        // When the pass data cannot be parsed, the detail rows keep the values of the previously
        // shown card and only the banner is refreshed.
        if (passDataInfo != null) {
            showDetailTicketInfo(passDataInfo.getFields());
        }
        setBannerInfo(cardViewBean);
    }

    private void showDetailTicketInfo(PassDataField passDataField) {
        LogC.i(TAG, "showDetailTicketInfo begin", false);
        // Each value is looked up by key in the named field group ("ticketInfoList" or
        // "commonField") and read from its "value" entry, localized by PassGlobalizationUtil.
        String carriageValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "carriage",
                "ticketInfoList", "value");
        String platForm = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "platform", "ticketInfoList",
                "value");
        String ticketStatus = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "ticketStatus",
                "commonField", "value");

        // Every optional row follows the same rule: an empty value hides the whole row, and a
        // non-empty one shows the row and sets its text.
        if (TextUtils.isEmpty(platForm)) {
            platformLayout.setVisibility(View.GONE);
        } else {
            platformLayout.setVisibility(View.VISIBLE);
            platformText.setText(platForm);
        }

        if (TextUtils.isEmpty(carriageValue)) {
            coachOrCarriageLayout.setVisibility(View.GONE);
        } else {
            coachOrCarriageLayout.setVisibility(View.VISIBLE);
            coachOrCarriageText.setText(carriageValue);
        }

        if (TextUtils.isEmpty(ticketStatus)) {
            statusLayout.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setText(ticketStatus);
        }

        showStationInfo(passDataField);
        showTimeInfo(passDataField);

        // Link items are rebuilt from scratch on every card change so that links from the previous
        // ticket do not remain.
        bottomContainer.removeAllViews();
        List<PassDataFieldInfo> urlListLocalised = PassGlobalizationUtil.getUrlListLocalizedList(passDataField);
        if (null != urlListLocalised && urlListLocalised.size() > 0) {
            for (int indexItem = 0; indexItem < urlListLocalised.size(); indexItem++) {
                View mView = PassTicketDetailUtil.getUrlListItemView(this, passDataField,
                        urlListLocalised.get(indexItem));
                // Items for which the helper returns no view are skipped, so the child count may
                // be smaller than the list size.
                if (mView != null) {
                    bottomContainer.addView(mView);
                }
            }
            if (bottomContainer.getChildCount() > 0) {
                // Hides the divider of the last link item only, so the list does not end with a
                // trailing divider line.
                View rightArrowLocation = bottomContainer.getChildAt(bottomContainer.getChildCount() - 1);
                if (rightArrowLocation != null) {
                    ((CustomItemSingleView) rightArrowLocation.findViewById(R.id.tv_oversea_detail_item_info))
                            .setItemDividerVisible(false);
                }
            }
        }
    }

    private void showTimeInfo(PassDataField passDataField) {
        String departureTimeString = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "departureTime",
                "ticketInfoList", "value");
        String arrivalTimeString = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "arrivalTime",
                "ticketInfoList", "value");
        // The stored time string is converted to UTC milliseconds and then formatted in English
        // style; an empty formatted result hides the row.
        String departureTime = TimeUtil.getEnglishTimeStyle(TimeUtil.getUTCTimeMillis(departureTimeString));
        if (TextUtils.isEmpty(departureTime)) {
            departureTimeLayout.setVisibility(View.GONE);
        } else {
            departureTimeLayout.setVisibility(View.VISIBLE);
            departureTimeText.setText(departureTime);
        }
        String arrivalTime = TimeUtil.getEnglishTimeStyle(TimeUtil.getUTCTimeMillis(arrivalTimeString));
        if (TextUtils.isEmpty(arrivalTime)) {
            arrivalTimeLayout.setVisibility(View.GONE);
        } else {
            arrivalTimeLayout.setVisibility(View.VISIBLE);
            arrivalTimeText.setText(arrivalTime);
        }
    }

    private void showStationInfo(PassDataField passDataField) {
        // Station and city names come from the same ticketInfoList group; each of the four rows is
        // shown or hidden on its own.
        String departureStationString = PassGlobalizationUtil.getLanguageByPassFields(passDataField,
                "departureStationName", "ticketInfoList", "value");
        String departureCityString = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "departureCityName",
                "ticketInfoList", "value");
        String arrivalStationString = PassGlobalizationUtil.getLanguageByPassFields(passDataField,
                "arrivalStationName", "ticketInfoList", "value");
        String arrivalCityString = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "arrivalCityName",
                "ticketInfoList", "value");

        if (TextUtils.isEmpty(departureStationString)) {
            departureStationLayout.setVisibility(View.GONE);
        } else {
            departureStationLayout.setVisibility(View.VISIBLE);
            departureStationText.setText(departureStationString);
        }

        if (TextUtils.isEmpty(departureCityString)) {
            departureCityLayout.setVisibility(View.GONE);
        } else {
            departureCityLayout.setVisibility(View.VISIBLE);
            departureCityText.setText(departureCityString);
        }

        if (TextUtils.isEmpty(arrivalStationString)) {
            arrivalStationLayout.setVisibility(View.GONE);
        } else {
            arrivalStationLayout.setVisibility(View.VISIBLE);
            arrivalStationText.setText(arrivalStationString);
        }

        if (TextUtils.isEmpty(arrivalCityString)) {
            arrivalCityLayout.setVisibility(View.GONE);
        } else {
            arrivalCityLayout.setVisibility(View.VISIBLE);
            arrivalCityText.setText(arrivalCityString);
        }
    }

    // show banner view
    private void setBannerInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setBannerInfo : cardViewBean == null", false);
            return;
        }
        // Banner items are built from the card's image info list and shown with a click callback
        // that does nothing.
        List<BaseServiceCardBean> listBanner = PassTicketDetailUtil
                .getCardBannerData(cardViewBean.getCardImageInfoList());
        PassTicketDetailUtil.showBottomAdView(this, cardBanner, listBanner, new TrafficCallback());
    }

    /**
     * Static and empty, so banner clicks are accepted but cause no action and hold no reference to
     * the activity.
     */
    static class TrafficCallback implements CardBanner.ClickCallBack {

        @Override
        public void onItemClick(String action, String text, String id) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the data manager's view reference and drops pending handler messages, which
        // also stops the 50 ms polling loop started by message 2.
        dataManager.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    private class VpOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Runs after layout, when the pager's parent is known.
            LogC.i(TAG, "VpOnGlobalLayoutListener onGlobalLayout start");
            View parentView = (View) viewPager.getParent();
            if (parentView instanceof LinearLayout) {
                ((LinearLayout) parentView).setClipChildren(false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                viewPager.setLayoutParams(layoutParams);
                LogC.i(TAG, "VpOnGlobalLayoutListener removeOnGlobalLayoutListener");
                // Removal happens only inside this branch; if the parent is not a LinearLayout,
                // the listener stays registered and runs again on every layout pass.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Sends a detail-screen message to analytics under a fixed event key, prefixed with this
     * class's tag.
     */
    private static void reportDetailLog(String result) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_detail_info",
                TAG + " : reportLog : " + result);
    }

    /**
     * Matches on the card pass id, while showAllCardsList matches the organization pass id;
     * returns false for an empty list.
     */
    private boolean hasCurrentPass() {
        if (cardList != null && cardList.size() > 0) {
            for (CardViewBean cardView : cardList) {
                if (cardView.getCardPassId().equals(passId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * query pass data by Id & type
     *
     * @param passType passType
     * @param passId   passId
     */
    private void queryPassData(String passType, String passId) {
        // The query's progress is reported through QueryPassLoadCallbackIml and turned into
        // handler messages.
        PassDataManager mPassDataManager = new PassDataManager(this);
        mPassDataManager.queryPassDataByPassId(passType, passId, new QueryPassLoadCallbackIml());
    }

    /**
     * Reads the stored pass directly from the pass manager; it is used after the query finishes to
     * check whether any pass data exists.
     */
    private IPassData getPassData2(String passType, String passId) {
        IPassManagerImpl mIPassManagerImpl = new IPassManagerImpl();
        return mIPassManagerImpl.getPassData(passType, passId);
    }

    /**
     * Only posts message codes 1 (loading), 2 (success) and 3 (finished) to the handler, so all UI
     * work happens on the handler's thread and not the callback's.
     */
    class QueryPassLoadCallbackIml implements QueryPassLoadCallback {

        @Override
        public void onLoad() {
            LogC.i(TAG, " QueryPassLoadCallback  is  onLoad", false);
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        @Override
        public void onSuccess() {
            LogC.i(TAG, " QueryPassLoadCallback  is  onSuccess", false);
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }

        @Override
        public void onFinish() {
            LogC.i(TAG, " QueryPassLoadCallback  is  onFinish", false);
            Message msg = handler.obtainMessage();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    class TransitLocalHandler extends Handler {
        /**
         * Held weakly so that a queued message does not keep a destroyed activity alive; messages
         * arriving after it is collected are dropped.
         */
        private WeakReference<OverSeaTransitTicketDetailActivity> activityRef;

        public TransitLocalHandler(OverSeaTransitTicketDetailActivity activity) {
            activityRef = new WeakReference<OverSeaTransitTicketDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OverSeaTransitTicketDetailActivity activity = activityRef.get();
            if (activity == null) {
                LogC.i(TAG, "OverSeaTransitTicketDetailActivity is null", false);
                return;
            }
            switch (msg.what) {
                case 1:
                    // Code 1: shows the loading dialog while the query runs.
                    showProgress(getResources().getString(R.string.wallet_main_loading));
                    break;
                case 2:
                    // Code 2: keeps the dialog up and re-checks every 50 ms until the requested
                    // pass appears in cardList, then dismisses it.
                    if (hasCurrentPass()) {
                        cancelProgress();
                    } else {
                        handler.sendEmptyMessageDelayed(2, 50);
                    }
                    break;
                case 3:
                    // Code 3: when the stored pass is missing or its data is empty, the screen
                    // closes.
                    IPassData iPassData = getPassData2(passType, passId);
                    if (iPassData == null || TextUtils.isEmpty(iPassData.getPassData())) {
                        LogC.i(TAG, "iPassData is null", false);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SafeIntent safeIntent = new SafeIntent(intent);
        // Replaces the requested pass so that the next card delivery selects the card for the new
        // intent; the pass query from initData is not started again.
        passId = safeIntent.getStringExtra("PassId");
        passType = safeIntent.getStringExtra("PassType");
        String value = intent.getStringExtra("source");
        // Only launches from a notification are reported, under a fixed event id with the type and
        // pass id.
        if ("from_notification".equals(value)) {
            String info = "passTypeId:" + passType + ", passId:" + passId;
            BaseHianalyticsUtil.reportLog("WalletKitApp_081003", info);
        }
        // Reloads the cards; showAllCardsList then reselects the card that matches the new passId.
        dataManager.loadData();
    }
}
