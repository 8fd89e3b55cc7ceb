/*
 * Builds the access-card screen that combines location, search, popular-community suggestions,
 * cooperative properties and a group of up to two add-card entries. onCreateView binds the views,
 * reads the arguments, creates the helper managers and starts the data queries, in that order.
 * Results come back as messages on dataHandler: 5 rebuilds the card group, 6 and 8 carry community
 * lists, and 7 marks that the location is refreshed. The handler shows popular suggestions only
 * after both 6 and 7 have arrived, tracked by bits in loadFlags. Location clicks and card clicks
 * share one 1600 ms debounce timestamp.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.business.access.data.AccessM1CardCallBack;
import com.huawei.wallet.accesscard.ui.AccessCardNoSlidingViewPager;
import com.huawei.wallet.accesscard.ui.AccessUserInteractiveSharingActivity;
import com.huawei.wallet.accesscard.ui.AddKeyServiceCardGroup;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.ui.entity.CommunityAccessBean;
import com.huawei.wallet.accesscard.ui.optimization.IServiceCardClickCallback;
import com.huawei.wallet.accesscard.util.AccessCardCityUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.ui.widget.HorizontalListView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessCardUserInteractiveFragment extends BaseWhiteCardFragment
        implements View.OnClickListener, IServiceCardClickCallback, HorizontalListView.OnClickDownOrUpListener {
    private static final String TAG = "AccessCardUserInteractiveFragment";
    private static final String PASSTYPEID = "passTypeId";
    public static final String LOCATION_ENTRANCE_TYPE = "location_entrance_type";
    /**
     * Minimum gap in milliseconds between two clicks that whetherResponseClick accepts.
     */
    private static final long CLICK_TIME_INTERVAL = 1600L;
    private HwSearchView searchView;
    private HwSearchView.HwSearchAutoComplete searchEditText;
    private LinearLayout locationLayout;
    private TextView locationTextView;
    private AccessCardSearchManager searchManager;
    private AccessCardSearchListManager searchListManager;
    private AccessCardFlexboxManager flexboxManager;
    private AddKeyServiceCardGroup serviceCardGroup;
    private ImageView historyDeleteView;
    private ImageView refreshSuggestionView;
    private JumpOpenCardMnanager jumpOpenCardManager;
    private AccessCardCooperativePropertyManager cooperativePropertyManager;
    private List<CommunityAccessBean> communityList;
    private View rootView;
    private Context context;
    /**
     * onResume sets this to 0, so the first click after resuming is far more than 1600 ms from it
     * and is always accepted.
     */
    private long lastClickTime = 0;
    private int screenWidth;
    private String autoEntranceAid;
    private String autoEntrancePassTypeId;
    private String autoEntrancePassTypeGroup;
    private String autoEntranceType;
    private boolean isAutoEntranceScan = false;
    private boolean autoEntranceFlag = false;
    private String passTypeId = "";
    private ArrayList<String> refreshPopularCommunityList;
    private List<BaseServiceCardBean> accessItemData;
    private long accessCardRequestId;
    private boolean isCompactScreen;
    private HorizontalListView cooperativePropertyList;
    /**
     * Selects which slice of the current city's communities is shown. The refresh button advances
     * it and wraps it to 0, and onResume resets it to 0.
     */
    private int popularRefreshIndex = 0;
    private ArrayList<String> currentCityCommunity;

    /**
     * Bit mask of arrived data. Message 7 sets 0x02 and message 6 sets 0x10, and suggestions
     * render only when the value is 0x12.
     */
    private int loadFlags = 0;
    private static final int REFRESH_CITY_READY = 0x02;
    private static final int POPULAR_COMMUNITY_READY = 0x10;

    private void updatePopularSuggestions() {
        // Requires both bits. If only message 6 has arrived, loadFlags is 0x10, which is not 0x12,
        // so nothing is rendered yet. The null check covers a message arriving before initManagers
        // has run.
        if (loadFlags == (POPULAR_COMMUNITY_READY | REFRESH_CITY_READY) && flexboxManager != null) {
            ArrayList<String> list = getRefreshedCommunityList(popularRefreshIndex);
            flexboxManager.setPopularItems(list);
        }
    }

    /**
     * Filters communityList by the city name read from locationTextView and stores the result in
     * currentCityCommunity, which onClick uses to count groups. With more than 5 matches it shows
     * the refresh button and returns the slice for the index. With 5 or fewer it hides the button
     * and returns every match, so the index has no effect.
     */
    private ArrayList<String> getRefreshedCommunityList(int refreshNumIndex) {
        LogC.i(TAG, "getRefreshCommunityNum begin :", false);
        currentCityCommunity = AccessCardCityUtil.getCurrentCityCommunity(communityList, AccessCardSearchListManager.resolveCityName(locationTextView, false));
        LogC.i(TAG, "getRefreshCommunityNum currentCityCommunity size == :" + currentCityCommunity.size(), false);
        if (currentCityCommunity.size() > 5) {
            refreshSuggestionView.setVisibility(View.VISIBLE);
            refreshPopularCommunityList = AccessCardCityUtil.getRefreshPopularCommunityList(currentCityCommunity, refreshNumIndex);
            LogC.i(TAG, "getRefreshCommunityNum refreshPopularCommunityListAll size == :" + refreshPopularCommunityList.size(), false);
            return refreshPopularCommunityList;
        } else {
            refreshSuggestionView.setVisibility(View.GONE);
            return currentCityCommunity;
        }
    }

    /**
     * Messages arrive here from the queries started in loadData and from searchManager.onResume.
     * The what codes must match the numbers passed in those calls. Messages are dropped while
     * activity is null.
     */
    private Handler dataHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 5:
                    addAccessCardGroup();
                    break;
                case 6:
                    // Only stores the list. Filtering by city happens later in
                    // getRefreshedCommunityList.
                    communityList = (List<CommunityAccessBean>) msg.obj;
                    loadFlags |= POPULAR_COMMUNITY_READY;
                    updatePopularSuggestions();
                    break;
                case 7:
                    loadFlags |= REFRESH_CITY_READY;
                    updatePopularSuggestions();
                    break;
                case 8:
                    // This local list has the same name as the HorizontalListView field and hides
                    // it inside this case. It is forwarded only if the manager has been created.
                    List<CommunityAccessBean> cooperativePropertyList = (List<CommunityAccessBean>) msg.obj;
                    if (cooperativePropertyManager != null) {
                        cooperativePropertyManager.setData(cooperativePropertyList);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The context is stored here because initViews returns early without it, which would leave
     * every view unbound.
     */
    @Override
    public void onAttach(Context context) {
        LogC.i(TAG, "onAttach:");
        this.context = context;
        setActivity(getActivity());
        super.onAttach(context);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogC.i(TAG, "onCreateView:");
        // The order matters. initViews binds locationTextView and serviceCardGroup, which the
        // managers and handler use. readArguments supplies accessCardRequestId and
        // autoEntranceType to the manager constructors. loadData comes last, so replies find the
        // managers in place.
        rootView = inflater.inflate(R.layout.fragment_access_user_interactive, container, false);
        initViews(rootView);
        readArguments();
        initManagers();
        loadData();
        AccessCardUtils.reportEvent("Wallet_041004", "", "", "1031");
        return rootView;
    }

    private void initManagers() {
        LogC.i(TAG, "initManager: start");
        // Each manager receives views or ids that earlier steps set up. The search list manager
        // needs its listeners bound before the user can interact with it.
        searchManager = new AccessCardSearchManager(activity, locationTextView);
        searchListManager = new AccessCardSearchListManager(activity, rootView, accessCardRequestId, autoEntranceType, null);
        jumpOpenCardManager = new JumpOpenCardMnanager(activity, accessCardRequestId);

        searchListManager.bindListeners();
        flexboxManager = new AccessCardFlexboxManager(activity, rootView);

        cooperativePropertyManager = new AccessCardCooperativePropertyManager(activity, rootView);
        // Applies the width and compact state measured in initViews. onConfigurationChanged
        // repeats this whenever the screen changes.
        cooperativePropertyManager.updateItemState(screenWidth, isCompactScreen);

        // Registers this fragment so that taps on cards in the group reach onServiceCardClick.
        serviceCardGroup.setNotifyServiceCardClick(this);
    }

    /**
     * Always returns true. Without arguments, every field keeps its default. Because getString
     * returns null for an absent key, passTypeId becomes null rather than "" when the bundle lacks
     * that key.
     */
    private boolean readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            accessCardRequestId = bundle.getLong("mAccessCardRequestId", 0);
            autoEntranceAid = bundle.getString("auto_entrance_aid");
            autoEntrancePassTypeId = bundle.getString("auto_entrance_passTypeId");
            autoEntrancePassTypeGroup = bundle.getString("auto_entrance_passTypeGroup");
            autoEntranceType = bundle.getString("auto_entrance_type");
            // Scan mode needs a non-empty aid and the exact scan type string. For example, aid
            // "A1" with type "auto_entrance_type_scan_qrcode" sets it to true. auto_entrance_flag
            // below can also force it to true regardless of these two values.
            isAutoEntranceScan = !StringUtil.isEmpty(autoEntranceAid, true) && TextUtils.equals(autoEntranceType, "auto_entrance_type_scan_qrcode");
            passTypeId = bundle.getString(PASSTYPEID);
            autoEntranceFlag = bundle.getBoolean("auto_entrance_flag");
            if (autoEntranceFlag) {
                isAutoEntranceScan = true;
            }
        }
        LogC.i(TAG, "auto_entrance_aid = " + autoEntranceAid, false);
        LogC.i(TAG, "auto_entrance_passTypeId = " + autoEntrancePassTypeId, false);
        LogC.i(TAG, "auto_entrance_passTypeGroup = " + autoEntrancePassTypeGroup, false);
        LogC.i(TAG, "auto_entrance_type = " + autoEntranceType, false);
        LogC.i(TAG, "auto_entrance_flag = " + isAutoEntranceScan, false);
        LogC.i(TAG, "acPassTypeId = " + passTypeId, false);
        LogC.i(TAG, "isAutoJumpGuideFlag = " + autoEntranceFlag, false);
        return true;
    }

    private void loadData() {
        LogC.i(TAG, "initData: start");
        // Message 5 can arrive twice: once from this query and once from the blank-card callback
        // when the device supports blank cards. addAccessCardGroup clears the group first, so the
        // second pass rebuilds it rather than duplicating it.
        AcServiceCardDataManager.getInstance().queryAccessServiceCards(activity, dataHandler, 5);
        loadMifareBlankCardData();
        AcServiceCardDataManager.getInstance().queryCommunityServiceCards(activity, "popular_community_key",
                dataHandler, 6);
        AcServiceCardDataManager.getInstance().queryCommunityServiceCards(activity, "cooperative_property_key",
                dataHandler, 8);
        AccessCardCityUtil.saveIsRefreshWeatherToSp(activity, true);
    }

    private void loadMifareBlankCardData() {
        LogC.i(TAG, "getMifareBlankCardControl Mifare Blank Card. ", false);
        // On support, the callback does not touch views directly. It posts message 5, so the
        // rebuild runs on the handler's thread.
        AcServiceCardDataManager.getInstance().getMifareBlankCardData(activity, new AccessM1CardCallBack() {
            @Override
            public void onSupported() {
                LogC.i(TAG, "getMifareBlankCardControl This device support Mifare Blank Card. ", false);
                dataHandler.sendEmptyMessage(5);
            }

            @Override
            public void onUnsupported() {
                LogC.i(TAG, "getMifareBlankCardControl This device does not support Mifare Blank Card. ", false);
            }
        });
    }

    /**
     * 获取data，给AcServiceCardGroup设置数据
     */
    private void addAccessCardGroup() {
        LogC.i(TAG, "addAccessCardGroup ", false);
        if (activity == null) {
            return;
        }

        // Displays two cards, which matches the cap that addServiceCards applies.
        serviceCardGroup.setDisplayNum(2);
        serviceCardGroup.setGroupTitleAttributes(true);
        serviceCardGroup.setGroupTitle(activity.getResources().getString(R.string.access_card_simulate_name));
        // Clearing the group is required because this method can run once per message 5, and each
        // run would otherwise append its cards again.
        serviceCardGroup.clearCards();
        serviceCardGroup.setClickMoreListener(null);

        // addServiceCards treats 0 as blank cards allowed, and any other value filters the
        // blank-card entry.
        int supportBlankFlag = AccessCardUtils.getSupportBlankState(context);
        accessItemData = AcServiceCardDataManager.getInstance().
                getAccessServiceCardList(context, supportBlankFlag);
        // 获取用户userId的尾号
        String userIdTail = null;
        String userId = PayAccountManager.getInstance().getAccountInfo().getUserId();
        // The tail is only the last character. A one-character or null userId leaves userIdTail
        // null, which also filters the blank-card entry.
        if (userId != null && userId.length() > 1) {
            userIdTail = userId.substring(userId.length() - 1);
            LogC.i(TAG, "addAccessCardGroup The tail is " + userIdTail, false);
        }
        LogC.i(TAG, "addAccessCardGroup accessItemData.size() = " + accessItemData.size(), false);
        addServiceCards(supportBlankFlag, userIdTail);
    }

    /**
     * 给AcServiceCardGroup添加数据
     *
     * @param supportBlankFlag 是否支持空白卡
     * @param userIdTail       用户userId尾号
     */
    private void addServiceCards(int supportBlankFlag, String userIdTail) {
        // Copies entries from accessItemData into the group in list order. Each entry is reset to
        // an enabled new-access card with no marketing dialog and no second content line. An entry
        // that is not an AddKeyServiceCard is replaced by an empty AddKeyServiceCard, which is
        // still added.
        int addedCount = 0;
        for (int index = 0; index < accessItemData.size(); index++) {
            AddKeyServiceCard accessCardItem;
            BaseServiceCardBean serviceCardBean = accessItemData.get(index);
            if (serviceCardBean instanceof AddKeyServiceCard) {
                accessCardItem = (AddKeyServiceCard) accessItemData.get(index);
            } else {
                accessCardItem = new AddKeyServiceCard();
                LogC.e(TAG, "addAccessCardGroupNext: serviceCardBean is not instanceof " + "AddKeyServiceCard", false);
            }

            if (TextUtils.isEmpty(accessCardItem.getTitle())) {
                LogC.i(TAG, "addAccessCardGroupNext accessCardItem.getTitle() is null " + "and index = " + index, false);
            }
            accessCardItem.setButtonEnable(true);
            String passTypeId = accessCardItem.getPassTypeId();
            accessCardItem.setMarketingDialogInfo(null);
            accessCardItem.setNewAccess(true);
            accessCardItem.setContent2(null);

            if (passTypeId != null && passTypeId.equals("hwpass.ac.blankcard")) {
                // Because && binds tighter than ||, the last test reads as "item has a tail list
                // that does not contain the user's tail". For example, user tail "7" with item
                // tail "1,3,7" keeps the blank card, "2,4" skips it, and a null item tail keeps
                // it. contains is a substring check on the item's string.
                if (supportBlankFlag != 0 || userIdTail == null || accessCardItem.getUserIdTail() != null && !accessCardItem.getUserIdTail().contains(userIdTail)) {
                    LogC.i(TAG, "PassTypeID = " + passTypeId + ", Filter blankcard entrance, " + "supportBlankFlag = " + supportBlankFlag + ", " + "accessCardItem.getUserIdTail() = " + accessCardItem.getUserIdTail(), false);
                    continue;
                }
            }

            // At most two cards are added; a filtered entry does not use up a slot.
            // With [blank card (filtered), A, B], A and B are shown.
            if (addedCount > 1) {
                break;
            }
            serviceCardGroup.addCard(accessCardItem);
            addedCount++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.i(TAG, "onResume:");
        // Resetting the timestamp keeps a click made just before leaving the screen from blocking
        // the first click after returning.
        lastClickTime = 0;
        if (!com.huawei.wallet.utils.StringUtil.isEmpty(searchEditText.getText(), false)) {
            searchEditText.setText("");
        }
        if (searchManager != null) {
            // The search manager is given the handler and code 7, so a location refresh arrives as
            // message 7 and completes the REFRESH_CITY_READY half of loadFlags.
            searchManager.onResume(dataHandler, 7);
        }
        if (flexboxManager != null) {
            flexboxManager.showSearchHistory();
            // Unlike the handler path, this renders suggestions immediately from whatever
            // communityList holds, starting again at the first slice.
            popularRefreshIndex = 0;
            ArrayList<String> list = getRefreshedCommunityList(popularRefreshIndex);
            flexboxManager.setPopularItems(list);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops focus from the search box when the fragment pauses, which is paired with the text
        // reset in onResume.
        searchView.clearFocus();
    }

    private void initViews(View rootView) {
        if ((rootView == null) || (context == null)) {
            return;
        }

        // A compact screen is one where UiUtil.getScreenStatus returns 1. onConfigurationChanged
        // recomputes this value together with the width.
        isCompactScreen = UiUtil.getScreenStatus(activity) == 1;
        screenWidth = ScreenUtil.getScreenWith(activity);
        locationLayout = rootView.findViewById(R.id.ac_user_interactive_ll_location_layout);
        locationTextView = rootView.findViewById(R.id.ac_user_interactive_top_location);
        locationLayout.setOnClickListener(this);

        serviceCardGroup = rootView.findViewById(R.id.access_card_user_interactive_simulate);
        searchView = rootView.findViewById(R.id.ac_user_interactive_search_view);
        cooperativePropertyList = rootView.findViewById(R.id.lv_cooperative_property);
        // Receives press and release events from the cooperative property list so that
        // onClickDownOrUp can lock the pager.
        cooperativePropertyList.setOnClickDownOrUpListener(this);
        searchEditText = (HwSearchView.HwSearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        historyDeleteView = rootView.findViewById(R.id.iv_search_history_delete);
        historyDeleteView.setOnClickListener(this);

        refreshSuggestionView = rootView.findViewById(R.id.iv_spopular_suggesty_refresh);
        refreshSuggestionView.setOnClickListener(this);

        // In the dark theme, both icon buttons are tinted white.
        if (BaseActionBarUtil.getDarkTheme(context)) {
            historyDeleteView.setColorFilter(Color.WHITE);
            refreshSuggestionView.setColorFilter(Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        LogC.i(TAG, "onClick:");
        int id = v.getId();
        if (id == R.id.ac_user_interactive_ll_location_layout) {
            // The location click shares lastClickTime with card clicks, so tapping a card and then
            // the location within 1600 ms ignores the second tap.
            if (!whetherResponseClick()) {
                LogC.i(TAG, "whetherResponseClick is false", false);
                return;
            }
            Intent intentToLifeCity = new Intent();
            // Opens the city picker by explicit package and class name, passing entrance type 1.
            intentToLifeCity.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.main.life.weather.LifeCityAddActivity");
            intentToLifeCity.putExtra(LOCATION_ENTRANCE_TYPE, 1);
            SafeStartActivityUtil.startActivity(activity, intentToLifeCity);
            LogC.i(TAG, "onClick locationLayout", false);

        } else if (id == R.id.iv_search_history_delete) {
            LogC.i(TAG, "onClick delete history", false);
            // Passes null with the flag set to true to AccessCardCityUtil, then re-renders history
            // so the cleared state shows at once.
            AccessCardCityUtil.saveHistoryAccessCard(activity, null, true);
            flexboxManager.showSearchHistory();

        } else if (id == R.id.iv_spopular_suggesty_refresh) {
            LogC.i(TAG, "onClick refreshNum == ：" + popularRefreshIndex, false);
            popularRefreshIndex++;
            // The index wraps at the group count. If countCommunityGroups returns 3, successive
            // taps show slices 0, 1, 2, 0.
            if (popularRefreshIndex >= AccessCardCityUtil.countCommunityGroups(currentCityCommunity)) {
                popularRefreshIndex = 0;
            }
            ArrayList<String> list = getRefreshedCommunityList(popularRefreshIndex);
            flexboxManager.setPopularItems(list);

        } else {
            LogC.i(TAG, "other onClick", false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.i(TAG, "onConfigurationChanged screen size", false);
        // The metrics are recomputed because a rotation or window resize changes them while the
        // fragment stays alive.
        isCompactScreen = UiUtil.getScreenStatus(activity) == 1;
        screenWidth = ScreenUtil.getScreenWith(activity);
        if (cooperativePropertyManager != null) {
            cooperativePropertyManager.updateItemState(screenWidth, isCompactScreen);
        }
    }

    protected boolean whetherResponseClick() {
        LogC.i(TAG, "whetherResponseClick CLICK_TIME_INTERVAL = " + CLICK_TIME_INTERVAL, false);
        long clickTime = System.currentTimeMillis();
        // abs keeps the gap positive if the clock moves backwards. The timestamp is updated even
        // when a click is rejected, so taps at 0, 1000 and 2000 ms are all rejected after the
        // first, since each gap of 1000 ms is under 1600.
        long lastTime = Math.abs(clickTime - lastClickTime);
        lastClickTime = clickTime;
        if (lastTime < CLICK_TIME_INTERVAL) {
            LogC.i(TAG, "onclick last= " + lastTime, false);
            return false;
        }
        return true;
    }

    @Override
    public void onServiceCardClick(AddKeyServiceCard serviceCard) {
        LogC.i(TAG, "notifyServiceCardClick begin", false);
        // Guards against taps arriving before initManagers or while activity is null.
        if (activity == null || jumpOpenCardManager == null) {
            LogC.i(TAG, "notifyServiceCardClick begin mJumpOpenCardMnanager|activity is null", false);
            return;
        }
        if (!whetherResponseClick()) {
            LogC.i(TAG, "notifyServiceCardClick whetherResponseClick is false", false);
            return;
        }
        String passTypeIdTemp = serviceCard.getPassTypeId();
        String modelName = serviceCard.getAuthKey();
        // The card's pass type id and auth key are what the jump manager uses to start adding the
        // card.
        jumpOpenCardManager.startAddAccessCard(passTypeIdTemp, modelName);
    }

    /**
     * 按下时禁止ViewPager左右滑动
     */
    @Override
    public void onClickDownOrUp(boolean isClickDown) {
        LogC.i(TAG, "isClickDown begin isClickDown == " + isClickDown, false);
        // The cast requires the fragment to be hosted by AccessUserInteractiveSharingActivity. Any
        // other host throws ClassCastException here. Releasing the press passes false, which makes
        // the pager scrollable again.
        AccessCardNoSlidingViewPager acVP = ((AccessUserInteractiveSharingActivity) activity).getAcViewpager();
        if (acVP != null) {
            acVP.setScrollable(!isClickDown);
        }
    }
}
