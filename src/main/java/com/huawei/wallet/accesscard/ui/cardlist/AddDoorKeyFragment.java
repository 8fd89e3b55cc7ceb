/*
 * Builds the add-door-key screen: a city picker, a search bar that opens an address chooser, a
 * group of at most two access-card entries, recommended community chips with a "next group"
 * control, and cooperative property listings. onCreateView runs initView, parseArguments,
 * initManager and initData in that order. initData starts asynchronous queries whose results come
 * back as message codes on localHandler, which passes them to handleMessage. The shared fields
 * communityList, currentCityCommunity, refreshNum and displayMode link those handler results to
 * the resume refresh and the click handlers.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.access.data.AcServiceCardDataManager;
import com.huawei.wallet.accesscard.business.access.data.AccessM1CardCallBack;
import com.huawei.wallet.accesscard.business.access.data.DoorCardServiceDataManager;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.ui.AccessCardNoSlidingViewPager;
import com.huawei.wallet.accesscard.ui.AddKeyServiceCardGroup;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.ui.entity.CommunityAccessBean;
import com.huawei.wallet.accesscard.ui.optimization.IServiceCardClickCallback;
import com.huawei.wallet.accesscard.util.AccessCardCityUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.ui.widget.HorizontalListView;
import com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.ChooseAccessCardAddressActivity;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for view clicks, service-card clicks, touch down/up on the property list
 * and text taps in the recommendation area, so all user input is handled in this one class.
 */
public class AddDoorKeyFragment extends BaseWhiteCardFragment implements View.OnClickListener, IServiceCardClickCallback, HorizontalListView.OnClickDownOrUpListener, AccessCardFlexboxManager.OnClickTextListener {
    public static final String TAG = "AddDoorKeyFragment";

    /**
     * Window in milliseconds for ignoring a repeated click under the TAG key; the location click
     * and the service-card click share it, so one blocks the other inside the window.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 1600L;

    /**
     * Request code passed when the city picker is launched from onClick.
     */
    public static final int REQUEST_CODE_LOCATION = 1001;

    /**
     * Set by MSG_RESUME_REFRESH; refreshPopularCommunity acts only when displayMode equals this
     * value or DISPLAY_MODE_COMMUNITY, so at the initial 0 it does nothing.
     */
    public static final int DISPLAY_MODE_SINGLE = 2;

    /**
     * Set when the recommended-community query result arrives, which enables
     * refreshPopularCommunity.
     */
    public static final int DISPLAY_MODE_COMMUNITY = 16;

    /**
     * Sent both by the service-card query in initData and by the blank-card check, so
     * addAccessCardGroup can run twice; each run clears the group first, so cards are not doubled.
     */
    public static final int MSG_MIFARE_SUPPORTED = 5;

    /**
     * Its obj carries the list of CommunityAccessBean for the recommended communities.
     */
    public static final int MSG_POPULAR_COMMUNITY = 6;

    /**
     * Passed to searchManager.onResume as the code to send back, which redraws the current
     * community group.
     */
    public static final int MSG_RESUME_REFRESH = 7;

    /**
     * Its obj carries the cooperative property list handed to cooperativePropertyManager.
     */
    public static final int MSG_COOPERATIVE_PROPERTY = 8;

    /**
     * Sent by onLoginSuccess so that all queries in initData run again.
     */
    public static final int MSG_LOGIN_REFRESH = 9;

    /**
     * This and the next two codes each cancel the auto entrance and show their own reason text in
     * a dialog.
     */
    public static final int MSG_CANCEL_DISTINGUISH_FAIL = 11;

    public static final int MSG_CANCEL_MATCH_MAX = 12;

    public static final int MSG_CANCEL_ALREADY_CREATED = 13;

    public ImageView deleteHistoryButton;

    /**
     * True when an aid is given and the entrance type is the QR-code scan type, or when
     * auto_entrance_flag is set; cancelAutoEntranceWithReason sets it back to false.
     */
    public boolean isAutoEntrance = false;

    public boolean isAutoJumpGuide = false;

    public String autoEntranceAid;

    public String autoEntrancePassTypeId;

    public String autoEntrancePassTypeGroup;

    public String autoEntranceType;

    /**
     * Read from the arguments with a default of 0, then passed to JumpOpenCardMnanager and put
     * into every intent for ChooseAccessCardAddressActivity.
     */
    public long accessCardRequestId;

    // 传过来的卡信息
    public AccessCardInfo cardInfo;
    // 接收handler消息
    public final LocalHandler localHandler = new LocalHandler(this);

    // 存储刷新后的社区显示集合
    public ArrayList<String> popularCommunityListAll;

    /**
     * parseArguments overwrites it from the bundle, so a missing key leaves null rather than the
     * empty default.
     */
    public String passTypeId = "";

    public LinearLayout locationLayout;

    public com.huawei.uikit.phone.hwsearchview.widget.HwSearchView searchView;

    // 基础场景卡片组
    public AddKeyServiceCardGroup serviceCardGroup;

    public TextView cityText;

    public HorizontalListView propertyListView;

    public HwTextView refreshText;

    public List<BaseServiceCardBean> serviceCardList;

    public HwSearchView.HwSearchAutoComplete searchAutoComplete;

    public HwDialogInterface infoDialog;

    /**
     * Recomputed for each card in fillAccessCardGroup, so after the loop it holds the value for
     * the last card checked.
     */
    public boolean blankCardHidden;

    /**
     * Like blankCardHidden, this is recomputed per card and keeps only the last card's result.
     */
    public boolean cardFiltered;

    // 搜索管理类
    public AccessCardSearchManager searchManager;

    //华为推荐区域管理类
    public AccessCardFlexboxManager flexboxManager;

    // 合作物业管理类
    public AccessCardCooperativePropertyManager cooperativePropertyManager;

    public JumpOpenCardMnanager jumpOpenCardManager;

    public List<CommunityAccessBean> communityList;

    /**
     * Names of the recommended communities in the current city. getRefreshCommunityList rebuilds
     * it, and the refresh click uses it to count the groups for wrap-around.
     */
    public ArrayList<String> currentCityCommunity;

    /**
     * Index of the community group on display; onResume resets it to 0 and the refresh click steps
     * it forward.
     */
    public int refreshNum = 0;

    public int displayMode = 0;

    public View rootView;

    /**
     * True when UiUtil reports screen status 1; it is recomputed on configuration changes and
     * passed with screenWidth to the property manager.
     */
    public boolean isTabletLayout;

    public int screenWidth;

    /**
     * Set in onAttach before onCreateView runs; initView returns at once when it is null.
     */
    public Context context;

    @Override
    public void onAttach(Context context) {
        LogC.info(TAG, "onAttach:");
        this.context = context;
        // Stores the host activity before the base class attach runs, so the activity field is
        // ready for initView and the managers.
        setActivity(getActivity());
        super.onAttach(context);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView:");

        View container1 = inflater.inflate(R.layout.fragment_access_user_interactive, container, false);
        rootView = container1;
        // Order matters here. initView supplies cityText and rootView to the managers.
        // parseArguments supplies autoEntranceType, which picks the initManager branch, and the
        // request id for the jump manager. initData comes last because its replies use the
        // managers.
        initView(container1);
        parseArguments();
        initManager();
        initData();
        AccessCardUtils.reportEvent("Wallet_041004", "", "", "1031");

        return container1;
    }

    @Override
    public void onDestroy() {
        // Drops any queued query replies so handleMessage does not run for this fragment after
        // destruction.
        localHandler.removeCallbacksAndMessages(null);
        // 清空集合
        DoorCardServiceDataManager.getInstance().clearCards();
        // Nulling these makes the later null checks in onResume, onActivityResult and
        // onServiceCardClick skip their work.
        jumpOpenCardManager = null;
        searchManager = null;
        cityText = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        LogC.info(TAG, "onPause:");
        super.onPause();
        // With focus dropped, the search view must gain focus again on return, and gaining focus
        // is what makes its listener open the address chooser.
        searchView.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume:");
        // Clears any text left in the search field from before the pause.
        if (!StringUtil.isEmptyText(searchAutoComplete.getText(), false)) {
            searchAutoComplete.setText("");
        }
        // 管理类中的onResume的任务放到这里执行
        if (searchManager != null) {
            searchManager.onResume(localHandler, MSG_RESUME_REFRESH);
        }
        if (flexboxManager != null) {
            flexboxManager.showSearchHistory();
            // Going back to the first group means that a user who left on, for example, group 2
            // sees group 0 on return.
            refreshNum = 0;
            ArrayList<String> arrayList = getRefreshCommunityList(refreshNum);
            flexboxManager.setPopularItems(arrayList);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.debug(TAG, "onConfigurationChanged screen size", false);
        // Rotation or a resize can change both values, so the property items are laid out again
        // with the new width.
        isTabletLayout = UiUtil.getScreenStatus(activity) == 1;
        screenWidth = ScreenUtil.getScreenWidth(activity);
        if (cooperativePropertyManager != null) {
            cooperativePropertyManager.updateItemState(screenWidth, isTabletLayout);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "requestCode:" + requestCode + ", resultCode:" + resultCode);

        // A picker closed with no data leaves the current city unchanged.
        if (data == null) {
            LogC.info(TAG, "no intent data");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(data);
        String city = safeIntent.getStringExtra("get_location_city");
        String cityCode = safeIntent.getStringExtra("get_location_city_code");
        // Both the city name and its code must be present, although only the name is passed on to
        // the search manager.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(cityCode) || searchManager == null) {
            return;
        }

        searchManager.updateCityInfo(city);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.info(TAG, "onClick:");
        int id = view.getId();
        // 点击选择地址
        if (id == R.id.ac_user_interactive_ll_location_layout || id == R.id.ac_user_interactive_location) {
            // A second location click within 1600 ms is reported to analytics and then ignored.
            if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
                LogC.debug(TAG, "isDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            Intent intent = new Intent();
            // Opens the city picker by explicit class name; the chosen city comes back through
            // onActivityResult.
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.main.life.weather.LifeCityAddActivity");
            intent.putExtra("isFromOpenAccess", true);
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, REQUEST_CODE_LOCATION);
            LogC.debug(TAG, "onClick locationLayout", false);

            // 点击搜索历史删除按钮进行刷新
        } else if (id == R.id.iv_search_history_delete) {

            LogC.debug(TAG, "onClick delete history", false);
            // Updates the stored search history, then redraws the history area from what is
            // stored.
            AccessCardCityUtil.saveHistoryAccessCard(activity, null, true);
            flexboxManager.showSearchHistory();
            // 点击换一组按钮
        } else if (id == R.id.tv_spopular_suggesty_refresh) {
            LogC.debug(TAG, "onClick refreshNum == ：" + refreshNum, false);
            // Wraps to the first group after the last. If countCommunityGroups returns 3,
            // successive clicks show groups 0, 1, 2, 0.
            refreshNum = refreshNum + 1;
            if (refreshNum >= AccessCardCityUtil.countCommunityGroups(currentCityCommunity)) {
                refreshNum = 0;
            }
            ArrayList<String> list = getRefreshCommunityList(refreshNum);
            flexboxManager.setPopularItems(list);
        } else {
            LogC.debug(TAG, "other onClick", false);
        }
        // Every branch except the double-click return in the location case reaches this analytics
        // call.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onClickDownOrUp(boolean isClickDown) {
        LogC.debug(TAG, "isClickDown begin isClickDown == " + isClickDown, false);
        AccessCardNoSlidingViewPager scrollablePager = null;
        if (activity instanceof AddKeyActivity) {
            AddKeyActivity activity = (AddKeyActivity) this.activity;
            scrollablePager = activity.getViewPager();
        }
        if (scrollablePager != null) {
            scrollablePager.setScrollable(!isClickDown);
        }
    }

    @Override
    public void onClickText(String query) {
        // Uses the same "ToChooseAccessActivity" repeat key as the search focus listener, so a
        // text tap and a focus gain close together open the chooser only once.
        if (WalletDoubleClickUtil.isRepeatStringClick("ToChooseAccessActivity")) {
            LogC.debug(TAG, "isDoubleClick is false", false);
            return;
        }
        if (StringUtil.isEmpty(query, true)) {
            return;
        }
        // Builds the same intent as the search focus listener, plus searchSrc, so the chooser
        // opens already searching for the tapped text in the city shown.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, ChooseAccessCardAddressActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("auto_entrance_type", autoEntranceType);
        intent.putExtra("cardInfo", cardInfo);
        intent.putExtra("mAccessCardRequestId", accessCardRequestId);
        intent.putExtra("cityName", cityText.getText().toString().trim());
        intent.putExtra("searchSrc", query);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @Override
    public void onServiceCardClick(AddKeyServiceCard card) {
        LogC.debug(TAG, "notifyServiceCardClick begin", false);
        // Needs both the host activity and the jump manager; jumpOpenCardManager is null after
        // onDestroy.
        if (activity != null && jumpOpenCardManager != null) {
            if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
                LogC.debug(TAG, "isDoubleClick", false);
                return;
            }
            jumpOpenCardManager.startAddAccessCard(card.getPassTypeId(), card.getAuthKey());
        } else {
            LogC.debug(TAG, "notifyServiceCardClick begin mJumpOpenCardMnanager|mActivity is null", false);
        }
    }

    /**
     * Goes through the handler rather than calling initData directly, so the reload runs from the
     * message queue and handleMessage first checks that the activity is still set.
     */
    public void onLoginSuccess() {
        LogC.debug(TAG, "onLoginSuccess refresh data", false);
        localHandler.sendEmptyMessage(MSG_LOGIN_REFRESH);
    }

    private void initView(View view) {
        if (view == null || context == null) {
            return;
        }
        LinearLayout addKeyElderContainer = view.findViewById(R.id.access_key_elder_container);
        LinearLayout userInteractiveSearchBar = view.findViewById(R.id.access_user_interactive_search_bar);
        LinearLayout oldUserInteractiveSearchBar = view.findViewById(R.id.access_old_user_interactive_search_bar);
        // Both search bars are in the layout; elder mode keeps the old one and the normal mode
        // keeps the new one, by removing the other.
        if (ElderModeUtil.isElderModeActive()) {
            // 适老模式下移除新版搜索栏
            addKeyElderContainer.removeView(userInteractiveSearchBar);
        } else {
            addKeyElderContainer.removeView(oldUserInteractiveSearchBar);
        }
        isTabletLayout = UiUtil.getScreenStatus(activity) == 1;
        screenWidth = ScreenUtil.getScreenWidth(activity);
        locationLayout = view.findViewById(R.id.ac_user_interactive_ll_location_layout);

        cityText = view.findViewById(R.id.ac_user_interactive_top_location);
        // With a screen reader on, only the inner location view takes clicks, so it gets its own
        // accessibility focus; otherwise the whole row is the target. onClick accepts either id.
        if (TalkBackUtils.isScreenReaderEnabled(context)) {
            View location = view.findViewById(R.id.ac_user_interactive_location);
            location.setOnClickListener(this);
        } else {
            locationLayout.setOnClickListener(this);
        }
        serviceCardGroup = view.findViewById(R.id.access_card_user_interactive_simulate);
        searchView = view.findViewById(R.id.ac_user_interactive_search_view);

        propertyListView = view.findViewById(R.id.lv_cooperative_property);
        // Lets touches on the property list turn pager paging off and on through onClickDownOrUp.
        propertyListView.setOnClickDownOrUpListener(this);
        searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        // The search view works as a launcher: gaining focus opens ChooseAccessCardAddressActivity
        // instead of accepting typing here.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (WalletDoubleClickUtil.isRepeatStringClick("ToChooseAccessActivity")) {
                        LogC.debug(TAG, "isDoubleClick is false", false);
                        ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
                        return;
                    }

                    // When offline, a toast is shown and focus is cleared, so a later tap can gain
                    // focus and try again.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        ToastManager.showToast(activity, R.string.no_network);
                        searchView.clearFocus();
                        ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
                        return;
                    }

                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(context, ChooseAccessCardAddressActivity.class);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("auto_entrance_type", autoEntranceType);
                    intent.putExtra("cardInfo", cardInfo);
                    intent.putExtra("mAccessCardRequestId", accessCardRequestId);
                    intent.putExtra("cityName", cityText.getText().toString().trim());
                    SafeStartActivityUtil.startActivityPlain(activity, intent);
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });

        View searchBtn = searchView.findViewById(R.id.search_close_btn);
        // The close button may not exist in the inflated search view, so its accessibility label
        // is set only when it is found.
        if (searchBtn != null) {
            searchBtn.setContentDescription(getString(R.string.ac_user_search_clean));
        }

        deleteHistoryButton = view.findViewById(R.id.iv_search_history_delete);
        deleteHistoryButton.setOnClickListener(this);

        refreshText = view.findViewById(R.id.tv_spopular_suggesty_refresh);
        // Looks up the label by resource name and falls back to the refresh string when that name
        // is not found.
        refreshText.setText(ResourceUtil
                .getStringOrDefault("bankcard_insurance_another_group", getString(R.string.transportation_ride_code_qr_refresh)));
        refreshText.setOnClickListener(this);

        // 适老版本调整页面 华为推荐组件layout
        if (ElderModeUtil.isElderModeActive()) {
            // In elder mode the refresh control moves below the title, 4dp lower, instead of
            // sitting at the right end of the same row; the title also loses its vertical
            // centering.
            TextView titleText = view.findViewById(R.id.tv_popular_suggesty_title);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshText.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.topMargin = Utils.dipToPx(context, 4.0F);
            layoutParams.addRule(RelativeLayout.BELOW, titleText.getId());
            refreshText.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            titleParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            titleText.setLayoutParams(titleParams);
        }
    }

    /**
     * 管理类中的初始化任务放到这里执行
     */
    private void initManager() {
        LogC.info(TAG, "initManager: start");
        searchManager = new AccessCardSearchManager(activity, cityText);
        jumpOpenCardManager = new JumpOpenCardMnanager(activity, accessCardRequestId);
        flexboxManager = new AccessCardFlexboxManager(activity, rootView);
        LogC.info(TAG, "mAccessCardFlexboxManager: start");
        // The super-access community entry hides the card group and sets the title only.
        // cooperativePropertyManager then stays null, and no service-card or text-tap listener is
        // registered; the null checks in onConfigurationChanged and in the property message case
        // cover this.
        if (TextUtils.equals(autoEntranceType, "auto_entrance_type_super_access_enter_community")) {
            LogC.info(TAG, "[SuperAccessCard] auto_entrance_type_super_access_enter_community");
            serviceCardGroup.setVisibility(View.GONE);
            if (activity != null) {
                activity.setTitle(R.string.access_card_simulate_name);
            }
        } else {
            cooperativePropertyManager = new AccessCardCooperativePropertyManager(activity, rootView);
            cooperativePropertyManager.updateItemState(screenWidth, isTabletLayout);
            serviceCardGroup.setNotifyServiceCardClick(this);
            flexboxManager.setOnClickTextListener(this);
        }
    }

    private void handleMessage(Message msg) {
        // Replies that arrive while the activity field is null are dropped.
        if (activity == null) {
            return;
        }

        LogC.info(TAG, "handleMessage what: " + (msg == null ? -1 : msg.what));

        switch (msg.what) {
            case MSG_MIFARE_SUPPORTED:
                addAccessCardGroup();
                break;
            case MSG_POPULAR_COMMUNITY:
                // 填充社区数据
                Object obj = msg.obj;
                // An obj that is not a List keeps the earlier communityList, but the display mode
                // still switches and the chips are redrawn.
                if (obj instanceof List) {
                    communityList = (List<CommunityAccessBean>) obj;
                }
                displayMode = DISPLAY_MODE_COMMUNITY;
                refreshPopularCommunity();
                break;
            case MSG_RESUME_REFRESH:
                displayMode = DISPLAY_MODE_SINGLE;
                refreshPopularCommunity();
                break;
            case MSG_COOPERATIVE_PROPERTY:
                Object objCooperative = msg.obj;
                // An obj that is not a List passes null on to the property manager.
                List<CommunityAccessBean> cooperative = null;
                if (objCooperative instanceof List) {
                    cooperative = (List<CommunityAccessBean>) objCooperative;
                }
                if (cooperativePropertyManager != null) {
                    cooperativePropertyManager.setData(cooperative);
                }
                break;
            case MSG_LOGIN_REFRESH:
                // Runs every query again after login, so data that depends on the account, such as
                // the user id tail, is read again.
                initData();
                break;
            case MSG_CANCEL_DISTINGUISH_FAIL:
                LogC.info(TAG, "CANCEL_AUTO_ENTRANCE_DISTINGUISH_FAIL ");
                cancelAutoEntranceWithReason(
                        activity.getResources().getString(R.string.ac_household_cancel_auto_entrance_distinguish_fail));
                break;
            case MSG_CANCEL_MATCH_MAX:
                LogC.info(TAG, "CANCEL_AUTO_ENTRANCE_MATCH_MAX ");
                cancelAutoEntranceWithReason(activity.getResources().getString(R.string.ac_household_cancel_auto_entrance_match_max));
                break;
            case MSG_CANCEL_ALREADY_CREATED:
                LogC.info(TAG, "CANCEL_AUTO_ENTRANCE_ALREADY_CREATED ");
                cancelAutoEntranceWithReason(
                        activity.getResources().getString(R.string.ac_household_cancel_auto_entrance_already_created));
                break;
            default:
                break;
        }
    }

    private void initData() {
        // Skips all queries when the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }
        LogC.info(TAG, "initData: start");
        // 获取信息卡
        AcServiceCardDataManager.getInstance().queryAccessServiceCards(activity, localHandler, MSG_MIFARE_SUPPORTED);
        // Blank card judge
        checkMifareBlankCard();
        //获取华为推荐社区数据
        AcServiceCardDataManager.getInstance().queryCommunityServiceCards(activity, "popular_community_key", localHandler,
                MSG_POPULAR_COMMUNITY);

        // Same query as the popular one, with a different key, and its reply comes back under
        // MSG_COOPERATIVE_PROPERTY.
        AcServiceCardDataManager.getInstance().queryCommunityServiceCards(activity, "cooperative_property_key", localHandler,
                MSG_COOPERATIVE_PROPERTY);
        // 设置变量，标记是否需要刷新天气信息
        AccessCardCityUtil.saveIsRefreshWeatherToSp(activity, true);
    }

    public final void refreshPopularCommunity() {
        // Keeps the chips empty until a community result or a resume refresh has set a display
        // mode.
        if (displayMode != DISPLAY_MODE_SINGLE && displayMode != DISPLAY_MODE_COMMUNITY) {
            return;
        }
        if (flexboxManager != null) {
            // Redraws the group at the current refreshNum without moving it.
            ArrayList<String> list = getRefreshCommunityList(refreshNum);
            flexboxManager.setPopularItems(list);
        }
    }

    public final void addAccessCardGroup() {
        LogC.debug(TAG, "addAccessCardGroup ", false);
        // A reply that arrives after the fragment has lost its activity does nothing.
        if (activity == null) {
            return;
        }
        // This matches the limit of 2 added cards in fillAccessCardGroup; change both together.
        serviceCardGroup.setDisplayNum(2);
        // 设置分组标题属性
        serviceCardGroup.setGroupTitleAttributes(true);
        // 设置标题
        serviceCardGroup.setGroupTitle(activity.getResources().getString(R.string.access_card_simulate_name));
        // 清空卡片集合
        serviceCardGroup.clearCards();
        // Removes any "more" click handler left from an earlier fill.
        serviceCardGroup.setClickMoreListener(null);
        // Support blank value
        int supportBlankValue = AccessCardUtils.getSupportBlankValue(context);
        // view list
        serviceCardList = AcServiceCardDataManager.getInstance().getAccessServiceCardListWithPicUrl(activity);

        // The tail is the last character of the user id, for example "7" for an id ending in 7.
        // Ids that are null or one character long give a null tail, which hides the blank card.
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        String theTail = null;
        if (!(userId == null || userId.length() <= 1)) {
            theTail = userId.substring(userId.length() - 1);
            LogC.debug(TAG, "addAccessCardGroup The tail is " + theTail, false);
        }
        LogC.debug(TAG, "addAccessCardGroup accessItemData.size() = " + serviceCardList.size(), false);

        fillAccessCardGroup(supportBlankValue, theTail);
    }

    /**
     * Walks serviceCardList in order, skipping filtered blank cards and returning once two cards
     * have been added. For example, with supportBlankValue 0, tail "8" and the list [blank card
     * with tail "13", A, B, C]: the blank card's tail lacks "8" so it is skipped; A and B are
     * added, and the check at C returns.
     */
    public final void fillAccessCardGroup(int supportBlankValue, String theTail) {
        int addedCount = 0;
        for (int index = 0; index < serviceCardList.size(); index++) {
            BaseServiceCardBean serviceCardBean = serviceCardList.get(index);
            AddKeyServiceCard accessCardItem;
            if (serviceCardBean instanceof AddKeyServiceCard) {
                accessCardItem = (AddKeyServiceCard) serviceCardBean;
            } else {
                // A bean of any other type is replaced by an empty card. It has no pass type id,
                // so it is never filtered and counts toward the two slots.
                accessCardItem = new AddKeyServiceCard();
                LogC.error(TAG, "addAccessCardGroupNext: serviceCardBean is not instanceof AddKeyServiceCard", false);
            }

            if (TextUtils.isEmpty(accessCardItem.getTitle())) {
                LogC.debug(TAG, "addAccessCardGroupNext accessCardItem.getTitle() is null and index = " + index,
                        false);
            }

            // button is enable
            accessCardItem.setButtonEnable(true);
            String passTypeID = accessCardItem.getPassTypeId();
            accessCardItem.setMarketingDialogInfo(null);
            accessCardItem.setNewAccess(true);
            accessCardItem.setContent2(null);

            // blankCardHidden is false only when supportBlankValue is 0 and the user id tail exists
            blankCardHidden = (supportBlankValue != 0) || (theTail == null);

            // the item is filtered when blank cards are hidden or its user id tail does not contain the user's tail
            cardFiltered = blankCardHidden ||
                    (accessCardItem.getUserIdTail() != null && !accessCardItem.getUserIdTail().contains(theTail));

            // filtered blank cards are skipped; only the first two remaining cards are added
            if (passTypeID != null && passTypeID.equals("hwpass.ac.blankcard") && cardFiltered) {
                LogC.info(TAG, "PassTypeID = " + passTypeID + ", Filter blankcard entrance, supportBlankFlag = " + supportBlankValue);
            } else {
                if (addedCount > 1) {
                    return;
                }
                // 将精简信息卡加入卡片组中
                serviceCardGroup.addCard(accessCardItem);
                addedCount++;
            }
        }
    }

    public final void showInfoDataDialog(String errorData) {
        LogC.debug(TAG, "showInfoDataDialog: begin", false);
        // The dialog is created once and reused; each call replaces only its message.
        if (infoDialog == null) {
            infoDialog = WidgetBuilder.createDialog(getActivity());
        }
        infoDialog.setMessage(errorData);
        infoDialog.setPositiveButton(R.string.nfc_quick_fail_button_text, null);
        infoDialog.show();
    }

    public final void checkMifareBlankCard() {
        LogC.debug(TAG, "getMifareBlankCardControl Mifare Blank Card. ", false);
        //add for check Mifare blank card
        AcServiceCardDataManager.getInstance().getMifareBlankCardData(activity, new AccessM1CardCallBack() {
            @Override
            public void onSupported() {
                LogC.debug(TAG, "getMifareBlankCardControl This device support Mifare Blank Card. ", false);
                localHandler.sendEmptyMessage(MSG_MIFARE_SUPPORTED);
            }

            @Override
            public void onUnsupported() {
                LogC.debug(TAG, "getMifareBlankCardControl This device does not support Mifare Blank Card. ", false);
            }
        });
    }

    /**
     * Reads every auto-entrance option from the fragment arguments; with no bundle all of them
     * keep their defaults. It always returns true.
     */
    public final boolean parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            accessCardRequestId = bundle.getLong("mAccessCardRequestId", 0);
            autoEntranceAid = bundle.getString("auto_entrance_aid");
            autoEntrancePassTypeId = bundle.getString("auto_entrance_passTypeId");
            autoEntrancePassTypeGroup = bundle.getString("auto_entrance_passTypeGroup");
            autoEntranceType = bundle.getString("auto_entrance_type");
            // For example, a non-empty aid with type auto_entrance_type_scan_qrcode gives true; an
            // empty aid or any other type gives false unless auto_entrance_flag is set further
            // down.
            isAutoEntrance = !(StringUtil.isEmpty(autoEntranceAid, true)
                    || !TextUtils.equals(autoEntranceType, "auto_entrance_type_scan_qrcode"));
            passTypeId = bundle.getString("passTypeId");
            isAutoJumpGuide = bundle.getBoolean("auto_entrance_flag");
            Serializable cardInfoBundle = bundle.getSerializable("cardInfo");
            // The instanceof test also rejects null, so a wrong or missing value leaves cardInfo
            // unchanged.
            if (cardInfoBundle != null && cardInfoBundle instanceof AccessCardInfo) {
                cardInfo = (AccessCardInfo) cardInfoBundle;
            }

            if (isAutoJumpGuide) {
                isAutoEntrance = true;
            }
        }
        LogC.debug(TAG, "auto_entrance_aid = " + autoEntranceAid, false);
        LogC.debug(TAG, "auto_entrance_passTypeId = " + autoEntrancePassTypeId, false);
        LogC.debug(TAG, "auto_entrance_passTypeGroup = " + autoEntrancePassTypeGroup, false);
        LogC.debug(TAG, "auto_entrance_type = " + autoEntranceType, false);
        LogC.debug(TAG, "auto_entrance_flag = " + isAutoEntrance, false);
        LogC.debug(TAG, "acPassTypeId = " + passTypeId, false);
        LogC.debug(TAG, "isAutoJumpGuideFlag = " + isAutoJumpGuide, false);
        return true;
    }

    /**
     * Rebuilds the current city's community list from the city text on every call, so a city
     * change takes effect at the next refresh. With 5 or fewer communities it hides the refresh
     * control and returns them all; with more it shows the control and returns the group at the
     * given index.
     */
    public final ArrayList<String> getRefreshCommunityList(int index) {
        LogC.debug(TAG, "getRefreshCommunityNum begin :", false);
        String currentStr = AccessCardSearchListManager.resolveCityName(cityText, false);
        String currentCity = AccessCardCityUtil.formatAreaName(currentStr, activity, true);
        currentCityCommunity = AccessCardCityUtil.getCurrentCityCommunity(communityList, currentCity);
        LogC.debug(TAG, "getRefreshCommunityNum currentCityCommunity size == :" + currentCityCommunity.size(), false);
        if (currentCityCommunity.size() > 5) {
            refreshText.setVisibility(View.VISIBLE);
            popularCommunityListAll = AccessCardCityUtil.getRefreshPopularCommunityList(currentCityCommunity, index);
            LogC.debug(TAG, "getRefreshCommunityNum refreshPopularCommunityListAll size == :" + popularCommunityListAll.size(),
                    false);
            return popularCommunityListAll;
        } else {
            refreshText.setVisibility(View.GONE);
            return currentCityCommunity;
        }
    }

    /**
     * Stops the auto entrance, closes the host's progress indicator when the host is a
     * BaseActivity, and shows the reason in the info dialog.
     */
    public final void cancelAutoEntranceWithReason(String reason) {
        LogC.debug(TAG, "celAutoEntranceReason", false);
        isAutoEntrance = false;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).cancelProgress();
        }
        showInfoDataDialog(reason);
    }

    /**
     * Static and holding only a weak reference, so queued query replies do not keep the fragment
     * alive; once the fragment is collected, messages are logged and dropped.
     */
    public static class LocalHandler extends Handler {

        public final WeakReference<AddDoorKeyFragment> fragmentRef;

        public LocalHandler(AddDoorKeyFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddDoorKeyFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogC.error(TAG, "activity is null", false);
                return;
            }
            fragment.handleMessage(msg);
        }
    }
}
