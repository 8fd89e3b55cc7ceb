/*
 * Drives the row of quick-function icons under the selected transport card. loadData shows any
 * JSON copy of funcItemMap cached in preferences, then fetches per-issuer function lists from the
 * server on a pool thread and stores them in funcItemMap, keyed by issuer ID. Each redraw looks up
 * the current card through IHomeFuncIconListener and runs its list through enable/disable rules
 * (rental lock, stop-service bits, non-issuer account, default card, lock status). It then hands
 * the list to a paged grid adapter on the UI thread. A bubble popup can be anchored over the first
 * item that has bubble config; it is shown at most once per issuer, item and URL pair.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.funicon;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.nfc.carrera.ui.bus.util.JdBeiJingCardUtil;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.nfc.carrera.util.QueryCardFaceEntranceSwitchCallback;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.gridviewpager.GridViewConfig;
import com.huawei.wallet.customview.gridviewpager.HomeGridViewPagerAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficIconBubbleBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BubbleReminderUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.transportationcard.function.sp.TransportPreferences;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通卡首页快捷功能模块
 */
public class HomeFuncIconManager {
    private static final String TAG = HomeFuncIconManager.class.getSimpleName();

    /**
     * Sent as the request country when the account's service country code is empty.
     */
    private static final String DEFAULT_COUNTRY_CODE = "CN";

    /**
     * Written from pool threads (loadFuncData, checkSupportCardFace) and read on the UI thread.
     * The copy-on-write lists also let loadFuncData remove an item inside a for-each loop without
     * a ConcurrentModificationException. The same item objects are handed to the adapter, so
     * enable flags set here show up on the next setItems.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<TrafficCardFuncConfigItem>> funcItemMap = new ConcurrentHashMap<>();

    private HwViewPager viewPager;

    private HomeGridViewPagerAdapter<TrafficCardFuncConfigItem> pagerAdapter;

    private GridViewConfig gridConfig;

    private int currentPage = 0;

    private IHomeFuncIconListener listener;

    private Context appContext;

    /** 停运标识位 */
    private int stopServiceFlag = 0;

    /**
     * When true, shouldSkipPopup, isBubbleNotApplicable and isPopPositionStale all stop the
     * bubble; the function list itself is unaffected.
     */
    private boolean disabled = false;

    /** 气泡布局 */
    private View popView;

    /**
     * Built lazily in preparePopWindow and reused for every later bubble, together with popView.
     */
    private CustomPopWindow popWindow;

    // 页码圆点指示器
    private HwDotsPageIndicator pageIndicator;

    // 按发卡方记录弹出气泡时ViewPager的高度
    private HashMap<String, Integer> popHeightMap = new HashMap<String, Integer>();

    /**
     * Cast to TrafficMainActivity in prepareBubble and isBubbleNotApplicable, so bubble handling
     * needs the host to be that activity type.
     */
    private Activity activity;

    // 气泡显示的横向偏移量
    private int bubbleOffset = 0;

    // 判断是否在home界面
    private boolean mainTabSelected = false;

    // 气泡已显示标志
    private boolean bubbleShown = false;

    /**
     * Icons per page. updateGridConfig passes these as the grid's row count with a single column,
     * so "rows" in gridConfig means slots along the strip.
     */
    private static final int SINGLE_PAGE_SIZE = 1;

    private static final int WIDE_PAGE_SIZE = 8;

    private static final int NORMAL_PAGE_SIZE = 6;

    private static final int NARROW_PAGE_SIZE = 5;

    private static final int SINGLE_COLUMN = 1;

    // 气泡配置
    private TrafficIconBubbleBean bubbleBean;

    // 满足展示气泡的，item对应的itemId
    private String bubbleItemId;

    // 气泡弹出框的额外宽度
    private int bubbleExtraWidth;

    // 气泡内容宽度
    private int bubbleContentWidth;

    // 气泡所在功能项的页码
    private int rowCount;

    // 气泡所在功能项在页内的位置
    private int remainderCount;

    // 快捷功能点击管理类
    private FunIconClickManager clickManager;

    // 需要在onResume时刷新
    private boolean needRefreshOnResume = false;

    /**
     * Remark value on an item that stands in for deletion. When any item carries it,
     * showFuncIconViewPage drops the plain delete-card item and handleDeleteIcon removes it as
     * well.
     */
    private static final String TRANSFER_DELETE_CARD_NAME = "transfer delete card";

    // 是否包含转移功能
    private boolean hasTransferFunction;

    /**
     * Preferences key holding the Gson JSON of funcItemMap. saveFuncDataToSp writes it and
     * loadData reads it back for an immediate display before the network answers.
     */
    private static final String FUNC_ICON_CACHE_KEY = "func_icon_cache_key";

    /**
     * Kept in a field and reused for every card-face switch query that loadFuncData starts.
     */
    private QueryCardFaceEntranceSwitchCallback faceSwitchCallback;

    /**
     * The adapter and page listener are wired in initPager at once, so the pager has an empty
     * adapter before any data arrives.
     */
    public HomeFuncIconManager(Activity activity, IHomeFuncIconListener listener, HwViewPager viewPager,
        HwDotsPageIndicator pageIndicator) {
        this.listener = listener;
        this.viewPager = viewPager;
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
        this.pageIndicator = pageIndicator;
        this.clickManager = new FunIconClickManager(activity);
        this.faceSwitchCallback = new QueryCardFaceEntranceSwitchResult(this);
        initPager();
    }

    /**
     * Chooses the icons per page. On a pad it is 8 when the pad screen type is single column, else
     * 6. On a phone it is 6 when the screen type is single column, else 5. A positive size below
     * that replaces it: 3 items on a 5-slot phone gives 3 slots. A size of 0 keeps the default.
     */
    private void updateGridConfig(int size) {
        int pageSize = NORMAL_PAGE_SIZE;
        if (UiUtil.isPad(this.appContext)) {
            int screenOrientation = UiUtil.getPadScreenType(this.appContext);
            if (screenOrientation == SINGLE_COLUMN) {
                pageSize = WIDE_PAGE_SIZE;
            }
        } else {
            int screenOrientation = UiUtil.getScreenType(this.appContext, null);
            if (screenOrientation != SINGLE_COLUMN) {
                pageSize = NARROW_PAGE_SIZE;
            }
        }

        // 如果列数不足已经定义的pageSize,则以实际列数为标准
        if (size > 0 && size < pageSize) {
            // Shrinking the page to the item count keeps each slot's width based on the real
            // number of icons rather than leaving empty slots.
            pageSize = size;
        }

        // The first call creates the config; later calls mutate the same object that initPager
        // passed to the adapter, and resetPagerAfterDataChange passes it again.
        if (gridConfig == null) {
            gridConfig = GridViewConfig.create(appContext, pageSize, SINGLE_COLUMN);
        } else {
            gridConfig.setRowCount(pageSize);
            gridConfig.setColumnCount(SINGLE_COLUMN);
        }
    }

    /**
     * Starts with an empty list and the default page size (size 0), so nothing renders until
     * setItems is called with real data.
     */
    private void initPager() {
        pagerAdapter = new HomeGridViewPagerAdapter<>(new ArrayList<TrafficCardFuncConfigItem>());

        updateGridConfig(0);
        pagerAdapter.setConfig(gridConfig);
        pagerAdapter.setItemListener(this::onItemClick);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);

        // The page listener is set on the indicator rather than the pager; only onPageSelected
        // does work, feeding onPageChanged.
        pageIndicator.setOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Does nothing without a current card, an issuer ID or a non-empty list for that issuer, so
     * the indicator keeps its previous visibility in those cases.
     */
    private void updateIndicatorVisibility() {
        if (listener.getCurrentCardItem() == null || listener.getCurrentCardItem().issueId == null) {
            return;
        }
        if (funcItemMap == null || funcItemMap.isEmpty()) {
            LogC.info(TAG, "isShowIndicator trafficFunctionList is null: " + (funcItemMap == null));
            return;
        }
        List<TrafficCardFuncConfigItem> trafficFunctionList = funcItemMap.get(listener.getCurrentCardItem().issueId);
        if (trafficFunctionList == null || trafficFunctionList.isEmpty()) {
            return;
        }
        // Thresholds by device: pad in landscape shows dots above 8 items; a phone whose screen
        // type is not single column shows them above 5, but never in elder mode; all other cases
        // use 6. For example, 7 items give dots on a narrow phone but not on a landscape pad.
        boolean isFoldScreen = UiUtil.getScreenType(appContext, null) == SINGLE_COLUMN;
        boolean isPad = UiUtil.isPad(appContext);
        boolean isLandScape = appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = (int) appContext.getResources().getDimension(R.dimen.margin_m);
        if (isPad && isLandScape) {
            if (trafficFunctionList.size() > WIDE_PAGE_SIZE) {
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
        } else if (!isPad && !isFoldScreen) {
            if (trafficFunctionList.size() > NARROW_PAGE_SIZE && !ElderModeUtil.isElderModeActive()) { // 窄屏手机，最大5列
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
        } else {
            if (trafficFunctionList.size() > NORMAL_PAGE_SIZE) { // 普通手机，最大6列
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
        }
        // Each call resets the pager to match_parent width, wrap_content height and a margin_m
        // bottom margin, replacing any height set by onPageChanged.
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * 当前卡的功能中是否包含转移功能
     *
     * @return 是否包含转移功能
     */
    public boolean isTransferEnabled() {
        return hasTransferFunction;
    }

    /**
     * Runs on a pool thread. If there are no cards, no request is sent. A failed or non-zero
     * response still redraws from whatever funcItemMap already holds, such as the cached copy from
     * loadData.
     */
    private void loadFuncData(List<TrafficCardListItem> cardItems) {
        List<String> issueIdList = new ArrayList<>();

        List<JSONObject> cardNumberList = new ArrayList<>();

        buildRequestParams(issueIdList, cardNumberList, cardItems);
        if (issueIdList.isEmpty()) {
            return;
        }
        LogC.info(TAG, "loadData, start getCardFunction request");
        QueryTransFuncConfigResponse response = queryTransFuncConfig(issueIdList, cardNumberList);
        if (response == null || response.returnCode != 0) {
            UIUtil.runOnUiThread(this::showFuncIconViewPage);
            return;
        }

        // Pairs response.getData().get(i) with cardItems.get(i), so it relies on the server
        // returning one list per card in request order.
        for (int i = 0; i < cardItems.size(); i++) {
            CopyOnWriteArrayList<TrafficCardFuncConfigItem> itemCopyOnWriteArrayList = new CopyOnWriteArrayList<>(
                response.getData().get(i));

            // Removes only the first recharge icon per card; the break stops the loop. Removing
            // inside the loop works because the copy-on-write iterator walks a snapshot.
            for (TrafficCardFuncConfigItem item : itemCopyOnWriteArrayList) {
                if (FuncIconUtils.isRechargeIcon(item)) {
                    itemCopyOnWriteArrayList.remove(item);
                    break;
                }
            }

            TrafficCardListItem cardItem = cardItems.get(i);
            // A card under rental lock keeps only delete and transfer usable. This runs after
            // filterDefaultCardFunction, so a set-default item it enabled is still greyed here.
            boolean isBeingRented = RentEntrustUtils.isRentCardLocked(cardItem.getCardAid());
            for (TrafficCardFuncConfigItem item : itemCopyOnWriteArrayList) {
                item.setIconID(FuncIconUtils.getIconResId(item.getIcon()));
                item.setTitle(MultiLangOperate.getInstance(appContext).getCardTitle(item));

                applyWithdrawTitle(item);
                filterDefaultCardFunction(cardItem.getCardAid(), item);

                if (isBeingRented) {
                    if (!FuncIconUtils.isDeleteCard(item) && !FuncIconUtils.isTransferCard(item)) {
                        item.setEnabled(false);
                    }
                }

                // The red dot goes only on auto or swipe recharge items, and only when
                // FunctionUtil.shouldShowRechargeRedPoint agrees for this card; onItemClick clears
                // it.
                if (FuncIconUtils.isAutoOrSwipeRecharge(item)
                    && FunctionUtil.shouldShowRechargeRedPoint(cardItem, item)) {
                    item.setShowRedDot(true);
                }
            }
            // Replaces the issuer's whole list. Two cards sharing an issuer ID share one entry,
            // and the later card in cardItems wins.
            funcItemMap.put(cardItem.getIssueId(), itemCopyOnWriteArrayList);
        }
        // Post-processing runs over the whole map after every card is filled: recharge buttons are
        // adjusted, unsupported functions are removed, and then the card-face switch is queried.
        JdBeiJingCardUtil beiJingUtil = new JdBeiJingCardUtil(appContext, null);
        beiJingUtil.updateRechargeButtons(clickManager, funcItemMap,
            false);
        TrafficCardListItem listItem = listener.getCurrentCardItem();
        // The status text is preferred and the sub-description is the fallback; an empty string is
        // used when there is no current card.
        String seRegisterFlag = (listener != null && listItem != null)
            ? (listItem.getStatusText() != null ? listItem.getStatusText() : listItem.getSubDesc())
            : "";
        FunctionUtil.removeUnsupportedFunctions(listener.getFragment(), appContext, funcItemMap, seRegisterFlag);
        // The success path draws nothing itself. The page is refreshed only when this query
        // reports back through QueryCardFaceEntranceSwitchResult into refreshFuncIcons.
        CardFaceUtil.queryCardFaceEntranceSwitch(appContext, faceSwitchCallback);
    }

    /**
     * Runs on the UI thread. The grid is resized only for a non-empty list. Stop-service greying
     * is applied without its own setItems because setItems follows directly.
     */
    private void refreshAdapter(CopyOnWriteArrayList<TrafficCardFuncConfigItem> trafficCardFuncConfigItems, final TrafficCardListItem cardListItem, final String issuerId) {
        if (!ListUtils.isEmpty(trafficCardFuncConfigItems)) {
            resetPagerAfterDataChange(trafficCardFuncConfigItems.size());
        }
        // 根据停运标识位，置灰按钮
        disableFunctionsByStopService(false);

        pagerAdapter.setItems(trafficCardFuncConfigItems);
        updateIndicatorVisibility();

        // Bubble preparation runs only for cards whose getStatus() is 2; other cards get the list
        // but no popup.
        if (2 == cardListItem.getStatus()) {
            preparePopWindow(issuerId);
        }
    }

    /**
     * Entry point. It returns at once if the fragment is detached or its activity is finishing, so
     * no request is sent for a screen that is closing.
     */
    public void loadData(final List<TrafficCardListItem> cardItems, boolean refreshFace) {
        if (listener.getFragment() == null || listener.getFragment().getActivity() == null
            || listener.getFragment().getActivity().isFinishing()) {
            LogC.info(TAG, "getCardFunction activity is null.");
            return;
        }
        // With refreshFace, the current map is snapshotted first. saveFuncDataToSp returns true
        // both on a changed cache and on an empty map, and either one makes onResumeRefresh redraw
        // later.
        if (refreshFace) {
            if (saveFuncDataToSp()) {
                needRefreshOnResume = true;
            }
        }
        // The cached JSON gives an instant display. putAll merges rather than replaces, so issuers
        // missing from the cache keep their in-memory lists. A JsonSyntaxException only skips this
        // early display.
        String shareJson = NFCPreferences.getInstance(appContext).getString(FUNC_ICON_CACHE_KEY, "");
        if (!TextUtils.isEmpty(shareJson)) {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, CopyOnWriteArrayList<TrafficCardFuncConfigItem>>>() {}.getType();
            try {
                funcItemMap.putAll(gson.fromJson(shareJson, type));
                showFuncIconViewPage();
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "loadData, JsonSyntaxException.");
            }
        }

        // The server fetch blocks, so it is handed to the thread pool; loadData returns before any
        // server data exists.
        WalletRunnable runnable = () -> loadFuncData(cardItems);

        // 子线程，获取功能按钮的数据
        ThreadPoolFactory.executeByType(
            10010,
            TAG,
            "getCardFunction",
            runnable
        );
    }

    /**
     * 设置气泡及其箭头的位置
     *
     * @param rowSize 每页的功能个数
     * @param remainderSize 气泡所在功能项的序号
     * @param popupView 气泡view
     * @param width ViewPager宽度
     * @param issuerId 发卡方ID
     */
    private void setPopAndArrow(int rowSize, int remainderSize, View popupView, int width, String issuerId) {
        // remainderSize is the 1-based index of the bubble item within the page, and rowSize is
        // the icons per page. positionTwo is half a slot width across the full pager, and
        // positionFour is half a slot after removing 32dp. For example, width 1080, 6 per page and
        // 3 px per dp give positionTwo 90 and positionFour (1080-96)/6/2 = 82.
        HwBubbleLayout hwBubbleLayout = (HwBubbleLayout) popupView.findViewById(R.id.hwBubbleLayout);
        LinearLayout.LayoutParams hn = (LinearLayout.LayoutParams) hwBubbleLayout.getLayoutParams();
        hn.leftMargin = UiUtil.dipToPx(appContext, 6.0f);
        hn.rightMargin = UiUtil.dipToPx(appContext, 6.0f);
        hwBubbleLayout.setLayoutParams(hn);
        boolean isSetArrowYes = false;
        // Slot centres from one edge fall at positionTwo, 3*positionTwo, 5*positionTwo and so on;
        // the helpers below use odd multiples of these half widths.
        int positionTwo = width / rowSize / 2;
        int positionFour = (width - UiUtil.dipToPx(appContext, 32.0f)) / rowSize / 2;
        switch (remainderSize) {
            // For the first item: with one item per page the bubble is centred across the pager.
            // Otherwise the arrow is placed from the start side at the first slot centre less
            // 30dp.
            case 1:
                if (rowSize == remainderSize) {
                    setArrowCentered(hwBubbleLayout, (width - (bubbleContentWidth + bubbleExtraWidth)) / 2);
                } else {
                    hwBubbleLayout.setArrowPositionCenter(false);
                    hwBubbleLayout.setArrowStartLocation(1);
                    hwBubbleLayout.setArrowPosition(
                        positionTwo - UiUtil.dipToPx(appContext, 24.0f) - UiUtil.dipToPx(appContext, 6.0f));
                }
                isSetArrowYes = true;
                break;
            case 2:
                positionArrowTwo(hwBubbleLayout, rowSize, positionTwo, positionFour, width);
                isSetArrowYes = true;
                break;
            case 3:
                positionArrowThree(hwBubbleLayout, rowSize, positionTwo, positionFour, width);
                isSetArrowYes = true;
                break;
            case 4:
            case 5:
                positionArrowFourFive(hwBubbleLayout, rowSize, remainderSize, positionFour, width);
                isSetArrowYes = true;
                break;
            case 6:
                isSetArrowYes =
                    positionArrowForOverflow(hwBubbleLayout, rowSize, remainderSize, positionFour, width);
                break;
            default:
                // Indexes beyond 6 are not placed now. The page and the position within it are
                // stored for onPageChanged, and isSetArrowYes stays false so nothing shows.
                // Example: 5 per page and index 8 give rowCount 1 and remainderCount 3, and the
                // bubble appears when page 1 is selected.
                rowCount = (remainderSize - 1) / rowSize;
                this.remainderCount = (remainderSize - 1) % rowSize + 1;
                break;
        }
        // All the arrow work above is discarded if the bubble no longer applies, for example when
        // the card or home tab changed in between.
        if (isBubbleNotApplicable(isSetArrowYes, issuerId)) {
            LogC.info(TAG, "setPopAndArrow not right issuerId ");
            return;
        }
        // The shown flag is written before the popup appears. prepareBubble reads the same key, so
        // this bubble is not offered again for this issuer, item and URL pair.
        String offSetIndex =
            issuerId + bubbleItemId + bubbleBean.getIconUrl() + bubbleBean.getBubbleUrl();
        TransportPreferences.getInstance(appContext).putBoolean(offSetIndex, true);

        // The y offset moves the popup up by its own height plus the pager height, placing it
        // above the pager; bubbleOffset is the horizontal shift set by the helpers.
        popWindow.showAsDropDown(viewPager, bubbleOffset, -(popWindow.getHeight() + viewPager.getHeight()));
    }

    /**
     * Records the horizontal offset that setPopAndArrow passes to showAsDropDown, and puts the
     * arrow in the middle of the bubble.
     */
    private void setArrowCentered(HwBubbleLayout hwBubbleLayout, int m) {
        bubbleOffset = m;
        hwBubbleLayout.setArrowPositionCenter(true);
    }

    /**
     * Handles index 6. If the page holds at least 6 items, the bubble is centred on positionFour
     * when it fits inside the pager. Otherwise it is pushed to the right edge and the arrow is set
     * with start location 2. With fewer per page, the page and position are stored and false is
     * returned so nothing shows now. Example: 5 per page gives rowCount 1 and remainderCount 1.
     */
    private boolean positionArrowForOverflow(HwBubbleLayout hwBubbleLayout, int rowSize, int remainderSize, int positionFour, int width) {
        if (rowSize >= remainderSize) {
            int mStartMainOffSet = positionFour - (bubbleContentWidth + bubbleExtraWidth) / 2;
            if (mStartMainOffSet > 0 && mStartMainOffSet < width - (bubbleContentWidth + bubbleExtraWidth)) {
                setArrowCentered(hwBubbleLayout, mStartMainOffSet);
            } else {
                bubbleOffset = width - (bubbleContentWidth + bubbleExtraWidth);
                hwBubbleLayout.setArrowPositionCenter(false);
                hwBubbleLayout.setArrowStartLocation(2);
                hwBubbleLayout.setArrowPosition(
                    positionFour - UiUtil.dipToPx(appContext, 24.0f) - UiUtil.dipToPx(appContext, 6.0f));
            }
        } else {
            rowCount = (remainderSize - 1) / rowSize;
            this.remainderCount = (remainderSize - 1) % rowSize + 1;
            return false;
        }
        return true;
    }

    /**
     * Counts slots from the far end: (rowSize - remainderSize + 1) is the slot's position from the
     * right. Example: 6 per page, index 5, positionFour 82 and 30dp = 90px give 2*2*82 - 82 - 90 =
     * 156.
     */
    private void positionArrowFourFive(HwBubbleLayout hwBubbleLayout, int rowSize, int remainderSize, int positionFour, int width) {
        int mStartMainOffSet;
        int arrowPositionFour =
            (rowSize - remainderSize + 1) * 2 * positionFour - positionFour - UiUtil.dipToPx(appContext, 24.0f)
                - UiUtil.dipToPx(appContext, 6.0f);
        mStartMainOffSet =
            width - arrowPositionFour - (bubbleContentWidth + bubbleExtraWidth) / 2
                - UiUtil.dipToPx(appContext, 24.0f) * 2;
        // When the item is the last on its page (rowSize equals remainderSize), centring is
        // skipped and the bubble is right-aligned with the arrow at arrowPositionFour.
        if (mStartMainOffSet > 0 && mStartMainOffSet < width - (bubbleContentWidth + bubbleExtraWidth)
            && rowSize != remainderSize) {
            setArrowCentered(hwBubbleLayout, mStartMainOffSet);
        } else {
            bubbleOffset = width - (bubbleContentWidth + bubbleExtraWidth);
            hwBubbleLayout.setArrowPositionCenter(false);
            hwBubbleLayout.setArrowStartLocation(2);
            hwBubbleLayout.setArrowPosition(arrowPositionFour);
        }
    }

    /**
     * The third item is handled three ways. Under 5 per page it is measured from the right end,
     * since with 4 per page it is second from the right. Above 5 per page the arrow sits at
     * 5*positionTwo, the third slot centre from the left. With exactly 5 per page it is the middle
     * item, so the bubble is centred on the pager.
     */
    private void positionArrowThree(HwBubbleLayout hwBubbleLayout, int rowSize, int positionTwo, int positionFour, int width) {
        int mStartMainOffSet;
        hwBubbleLayout.setArrowPositionCenter(false);
        if (rowSize < 5) {
            int arrowPositionFour = (rowSize - 2) * 2 * positionFour - positionFour - UiUtil.dipToPx(appContext, 24.0f)
                - UiUtil.dipToPx(appContext, 6.0f);
            mStartMainOffSet = width - arrowPositionFour - (bubbleContentWidth + bubbleExtraWidth) / 2;
            if (mStartMainOffSet > 0 && mStartMainOffSet < width - (bubbleContentWidth + bubbleExtraWidth)) {
                setArrowCentered(hwBubbleLayout, mStartMainOffSet);
            } else {
                bubbleOffset = bubbleContentWidth + bubbleExtraWidth;
                hwBubbleLayout.setArrowStartLocation(2);
                hwBubbleLayout.setArrowPosition(arrowPositionFour);
            }
        } else if (rowSize > 5) {
            // Third slot centre from the left less 30dp. When centring fails, the arrow is placed
            // from the start side and bubbleOffset keeps its earlier value.
            int arrowPositionFour =
                5 * positionTwo - UiUtil.dipToPx(appContext, 24.0f) - UiUtil.dipToPx(appContext, 6.0f);
            mStartMainOffSet = arrowPositionFour - (bubbleContentWidth + bubbleExtraWidth) / 2;
            if (mStartMainOffSet > 0 && mStartMainOffSet < width - (bubbleContentWidth + bubbleExtraWidth)) {
                setArrowCentered(hwBubbleLayout, mStartMainOffSet);
            } else {
                hwBubbleLayout.setArrowStartLocation(1);
                hwBubbleLayout.setArrowPosition(arrowPositionFour);
            }
        } else {
            setArrowCentered(hwBubbleLayout, (width - (bubbleContentWidth + bubbleExtraWidth)) / 2);
        }
    }

    /**
     * The second item: with 2 per page it is the last slot, so the arrow is measured from the end
     * side. With 3 per page it is the middle, so the bubble is centred. Otherwise the arrow
     * targets 3*positionTwo, the second slot centre from the left.
     */
    private void positionArrowTwo(HwBubbleLayout hwBubbleLayout, int rowSize, int positionTwo, int positionFour, int width) {
        int mStartMainOffSet;
        int arrowPositionFour = 0;
        hwBubbleLayout.setArrowPositionCenter(false);
        if (rowSize == 2) {
            mStartMainOffSet =
                positionFour - UiUtil.dipToPx(appContext, 24.0f) - UiUtil.dipToPx(appContext, 6.0f);
            int positionDifference = width - mStartMainOffSet - (bubbleContentWidth + bubbleExtraWidth) / 2;
            if (positionDifference > 0
                && positionDifference < width - (bubbleContentWidth + bubbleExtraWidth)) {
                setArrowCentered(hwBubbleLayout, positionDifference);
            } else {
                bubbleOffset = bubbleContentWidth + bubbleExtraWidth;
                hwBubbleLayout.setArrowStartLocation(2);
                hwBubbleLayout.setArrowPosition(mStartMainOffSet);
                LogC.info(TAG, "setPositionTwo setArrowPosition1: " + mStartMainOffSet);
            }
        } else if (rowSize == 3) {
            setArrowCentered(hwBubbleLayout, (width - (bubbleContentWidth + bubbleExtraWidth)) / 2);
        } else {
            int arrowPosition =
                3 * positionTwo - UiUtil.dipToPx(appContext, 24.0f) - UiUtil.dipToPx(appContext, 6.0f);
            // 单手模式下额外偏移
            if (UiUtil.getSingleHandMode(appContext) == 1) {
                // In single-hand mode the bubble's horizontal offset grows by 48dp (twice 24dp)
                // before the fit test.
                arrowPositionFour = UiUtil.dipToPx(appContext, 24.0f) * 2;
            }
            mStartMainOffSet = arrowPosition - (bubbleContentWidth + bubbleExtraWidth) / 2
                + arrowPositionFour;
            if (mStartMainOffSet > 0
                && mStartMainOffSet < width - (bubbleContentWidth + bubbleExtraWidth)) {
                setArrowCentered(hwBubbleLayout, mStartMainOffSet);
            } else {
                hwBubbleLayout.setArrowStartLocation(1);
                hwBubbleLayout.setArrowPosition(arrowPosition);
            }
        }
    }

    /**
     * 数据变化后重置ViewPager
     *
     * @param size 功能个数
     */
    private void resetPagerAfterDataChange(int size) {
        // Order matters. The indicator is updated, the grid is sized to the real item count and
        // handed to the adapter, non-issuer greying is applied with its own setItems, and the
        // pager goes back to page 0.
        updateIndicatorVisibility();
        updateGridConfig(size);
        pagerAdapter.setConfig(gridConfig);
        disableFunctionsForNonIssuerAccount(true);
        currentPage = 0;
        viewPager.setCurrentItem(0);
    }

    /** Whether the current card's balance is below its issuer's recharge threshold. */
    private boolean balanceTooLow = false;

    public void setBalanceTooLow(boolean balanceTooLow) {
        this.balanceTooLow = balanceTooLow;
    }

    public boolean isBalanceTooLow() {
        return balanceTooLow;
    }

    /**
     * Only stores the mask; it takes effect on the next refreshAdapter or on an explicit
     * disableFunctionsByStopService call.
     */
    public void setStopServiceFlag(int state) {
        stopServiceFlag = state;
    }

    /**
     * Redraws only if loadData with refreshFace set the flag, that is when the cached JSON changed
     * or the map was empty.
     */
    public void onResumeRefresh() {
        if (needRefreshOnResume) {
            showFuncIconViewPage();
        }
    }

    /**
     * Starts the async cover check, which ends in its own showFuncIconViewPage, and also refreshes
     * at once with the lists already in the map.
     */
    public void onShowRefresh() {
        checkSupportCardFace(false);
        refreshViewPageAdapter();
    }

    /**
     * 根据当前卡的状态刷新快捷功能列表
     */
    public void refreshViewPageAdapter() {
        // Filtering runs on the caller's thread and changes the shared items' enable flags in
        // place; only the adapter work is posted to the UI thread.
        TrafficCardListItem cardItem = listener.getCurrentCardItem();
        if (cardItem == null) {
            return;
        }
        final String issuerId = cardItem.getIssueId();
        if (StringUtil.isEmpty(issuerId, true)) {
            LogC.info(TAG, "refreshViewPageAdapter issuerId is empty.");
            return;
        }
        String cardAid = cardItem.getCardAid();

        boolean supportTransfer = TransportCommonUtil.isSupportTransfer(appContext, issuerId);
        CopyOnWriteArrayList<TrafficCardFuncConfigItem> trafficCardFuncConfigItems = funcItemMap.get(issuerId);
        if (ListUtils.isEmpty(trafficCardFuncConfigItems)) {
            LogC.info(TAG, "refreshViewPageAdapter trafficCardFuncConfigItems is empty.");
            return;
        }
        // 根据卡的状态过滤功能按钮
        filterFunctions(cardAid, supportTransfer, trafficCardFuncConfigItems, issuerId);
        final CopyOnWriteArrayList<TrafficCardFuncConfigItem> trafficCardFuncConfigItemsTemp = trafficCardFuncConfigItems;
        final TrafficCardListItem cardItemTemp = cardItem;
        // refreshAdapter is posted rather than called, so a call from a pool thread never touches
        // views directly.
        UIUtil.runOnUiThread(() -> refreshAdapter(trafficCardFuncConfigItemsTemp, cardItemTemp, issuerId));
    }

    /**
     * Clears the dot on every auto and swipe recharge item for the issuer, not only on the item
     * that was tapped.
     */
    private void clearRedDot(TrafficCardListItem currentCardItem) {
        if (funcItemMap == null || currentCardItem == null || currentCardItem.getIssueId() == null) {
            return;
        }
        List<TrafficCardFuncConfigItem> trafficFunctionList = funcItemMap.get(currentCardItem.getIssueId());
        if (trafficFunctionList == null) {
            return;
        }
        for (TrafficCardFuncConfigItem item : trafficFunctionList) {
            if (FuncIconUtils.isAutoOrSwipeRecharge(item)) {
                item.setShowRedDot(false);
            }
        }
    }


    /**
     * 禁用除注销卡和转移卡之外的其他功能
     */
    public void disableNonEssentialFunctions() {
        // Changes items in place and pushes them with setItems, so the greying lasts until another
        // rule re-enables them.
        if (listener.getCurrentCardItem() == null || listener.getCurrentCardItem().issueId == null) {
            return;
        }
        List<TrafficCardFuncConfigItem> list = funcItemMap.get(listener.getCurrentCardItem().issueId);
        if (list == null) {
            return;
        }
        // In the shown methods, setEnabled(true) is called only by enableAllFunctions and the
        // set-default rule in filterDefaultCardFunction. Fresh items from the server or cache also
        // replace these objects.
        for (TrafficCardFuncConfigItem item : list) {
            if (FuncIconUtils.isDeleteCard(item) || FuncIconUtils.isTransferCard(item)) {
                continue;
            }
            item.setEnabled(false);
        }
        pagerAdapter.setItems(list);
    }

    /**
     * 非开卡账号时置灰相应功能
     */
    public void disableFunctionsForNonIssuerAccount(boolean isOnRefresh) {
        // With isOnRefresh false, only the item flags change and the caller must push the list to
        // the adapter itself.
        TrafficCardListItem currentCardItem = listener.getCurrentCardItem();
        if (currentCardItem == null) {
            LogC.info(TAG, "notifyCardFunDisableByNotIssuerAccount currentCardItem is null");
            return;
        }
        String mIssuerId = currentCardItem.getIssueId();
        if (TextUtils.isEmpty(mIssuerId)) {
            LogC.info(TAG, "notifyCardFunDisableByNotIssuerAccount issuerId is empty");
            return;
        }
        if (funcItemMap == null || funcItemMap.size() == 0) {
            LogC.info(TAG, "trafficFunctionList is empty");
            return;
        }
        List<TrafficCardFuncConfigItem> list = funcItemMap.get(mIssuerId);
        if (ListUtils.isEmpty(list)) {
            LogC.info(TAG, "notifyCardFunDisableByNotIssuerAccount ListUtils isEmpty");
            return;
        }
        LogC.info(TAG, "notifyCardFunDisableByNotIssuerAccount mIssuerId : " + mIssuerId);

        // The card's color value is what FunctionUtil.isCurrentAccount tests. When it passes,
        // nothing is greyed.
        if (FunctionUtil.isCurrentAccount(listener.getCurrentCardItem().getColor())) {
            return;
        }

        String forbidIssuerIds = WalletCardInfoDBManager.getInstance(appContext).getCardInfoValue(
            "forbidNotIssuerAcctUse");
        // A plain substring test on the stored string: any listed value containing this issuer ID
        // greys every function of the card.
        boolean shouldDisableAll = forbidIssuerIds != null && forbidIssuerIds.contains(mIssuerId);

        for (TrafficCardFuncConfigItem item : list) {
            if (shouldDisableAll) {
                item.setEnabled(false);
                continue;
            } else {
                // Otherwise these are greyed for a non-issuer account: delete, transfer, update,
                // cover, recommended cover, auto and swipe recharge, and the skin icon. Recharge
                // is greyed only when the issuer does not allow it; other items keep their state.
                String action = clickManager.getActionFromUrl(item.getUrl());
                if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD", action)) {
                    item.setEnabled(false);
                    continue;
                } else if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER", action)) {
                    item.setEnabled(false);
                    continue;
                } else if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_UPDATE", action)) {
                    item.setEnabled(false);
                    continue;
                } else if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_COVER", action)
                    || TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_RECOMMEND_COVER", action)) {
                    item.setEnabled(false);
                    continue;
                }
                if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_AUTORECHARGE", action)
                    || TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_SWIPERECHARGE", action)
                    || R.drawable.ic_skin == item.getIconID()) {
                    item.setEnabled(false);
                    continue;
                }
                if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_RECHARGE", action) && !IssuerInfoUtils.allowsRecharge(appContext, mIssuerId)) {
                    item.setEnabled(false);
                    continue;
                }
            }
        }
        // Only the refresh path pushes here. refreshAdapter calls setItems itself right after.
        if (isOnRefresh) {
            pagerAdapter.setItems(list);
        }
    }

    /**
     * 出现停运标识时，要根据停运标识位去置灰相应的功能按钮
     */
    public void disableFunctionsByStopService(boolean isOnRefresh) {
        if (listener.getCurrentCardItem() == null || listener.getCurrentCardItem().issueId == null) {
            return;
        }
        List<TrafficCardFuncConfigItem> homeFuncIconItems = funcItemMap.get(listener.getCurrentCardItem().issueId);
        // A mask of 0 returns before any item is touched, so this method never re-enables
        // anything.
        if (ListUtils.isEmpty(homeFuncIconItems) || stopServiceFlag == 0) {
            LogC.info(TAG, "notifyCardFunDisableByStopService, ListUtils isEmpty or stopService equals zero");
            return;
        }
        LogC.info(TAG, "Ayadou notifyCardFunDisableByStopService stopService : " + stopServiceFlag);
        for (TrafficCardFuncConfigItem item : homeFuncIconItems) {
            // Items are matched by icon resource, not by URL action. Example: a mask of 6
            // (0x2|0x4) greys recharge, transfer and upgrade but leaves delete usable.
            int iconID = FuncIconUtils.getIconResId(item.getIcon());
            if (iconID == R.drawable.ic_transfer_card || iconID == R.drawable.ic_upgrade_card) {
                if ((stopServiceFlag & 4) != 0) {
                    item.setEnabled(false);
                }
            } else if (iconID == R.drawable.ic_recharge) {
                if ((stopServiceFlag & 2) != 0) {
                    item.setEnabled(false);
                }
            } else if (iconID == R.drawable.ic_delete_card) {
                if ((stopServiceFlag & 0x10) != 0) {
                    item.setEnabled(false);
                }
            }
        }
        if (isOnRefresh) {
            pagerAdapter.setItems(homeFuncIconItems);
        }
    }

    /**
     * 仅保留注销卡功能，置灰其他功能
     */
    public void disableFunctionsOnlyRefund() {
        // Stricter than disableNonEssentialFunctions: transfer is greyed too, and only delete-card
        // stays usable.
        if (listener.getCurrentCardItem() == null || listener.getCurrentCardItem().issueId == null) {
            return;
        }
        List<TrafficCardFuncConfigItem> list = funcItemMap.get(listener.getCurrentCardItem().issueId);
        if (ListUtils.isEmpty(list)) {
            LogC.info(TAG, "notifyCardFunDisableOnlyRefund: homeFuncIconItems empty");
            return;
        }
        for (TrafficCardFuncConfigItem item : list) {
            if (FuncIconUtils.isDeleteCard(item)) {
                continue;
            }
            item.setEnabled(false);
        }
        pagerAdapter.setItems(list);
    }

    /**
     * 禁用所有功能
     */
    public void disableAllFunctions() {
        // Null entries are skipped; every non-null item is greyed and the list is pushed to the
        // adapter at once.
        if (listener.getCurrentCardItem() == null || listener.getCurrentCardItem().issueId == null) {
            return;
        }
        List<TrafficCardFuncConfigItem> list = funcItemMap.get(listener.getCurrentCardItem().issueId);
        if (ListUtils.isEmpty(list)) {
            LogC.error(TAG, "notifyCardFunctionAdapterFunDisEnable homeFuncIconItems isEmpty");
            return;
        }
        for (TrafficCardFuncConfigItem item : list) {
            if (item != null) {
                item.setEnabled(false);
            }
        }
        pagerAdapter.setItems(list);
    }

    public void enableAllFunctions() {
        // Overrides every earlier rule, including lock, stop-service and non-issuer greying, until
        // the next refresh applies them again through filterFunctions and refreshAdapter.
        if (listener.getCurrentCardItem() == null || listener.getCurrentCardItem().issueId == null) {
            return;
        }
        List<TrafficCardFuncConfigItem> list = funcItemMap
            .get(listener.getCurrentCardItem().issueId);
        if (ListUtils.isEmpty(list)) {
            LogC.info(TAG, "notifyCardFunctionEnable ListUtils isEmpty");
            return;
        }
        for (TrafficCardFuncConfigItem homeGridBaseItem : list) {
            if (homeGridBaseItem != null) {
                homeGridBaseItem.setEnabled(true);
            }
        }
        pagerAdapter.setItems(list);
    }

    /**
     * 是否不需要弹出气泡
     */
    private boolean shouldSkipPopup(String issuerId, int width, int height) {
        // The bubble is skipped when there is no data, when disabled, when the context, activity
        // or grid config is missing, for one fixed issuer ID, or when the issuer does not support
        // bubbles.
        if (funcItemMap == null || funcItemMap.size() == 0
            || disabled
            || appContext == null
            || activity == null
            || gridConfig == null
            || TextUtils.equals("t_hg_bj_yjk", issuerId)
            || !IssuerInfoUtils.isBubbleSupported(appContext, issuerId)) {
            LogC.info(TAG, "popNoNeedShow preparing is not ready " + !IssuerInfoUtils.isBubbleSupported(appContext, issuerId));
            return true;
        }
        // A zero size means the pager has not been laid out yet. Height is not recorded in that
        // case, so a later refresh can try again.
        if (height == 0 || width == 0) {
            LogC.info(TAG, "popNoNeedShow view is not ready");
            return true;
        }
        // Once an issuer's bubble was prepared at this pager height, a repeat with the same height
        // is skipped. The Integer value is unboxed, so the comparison is numeric.
        if (popHeightMap != null && popHeightMap.containsKey(issuerId)
            && popHeightMap.get(issuerId) == height) {
            LogC.info(TAG, "popNoNeedShow map containsKey " + issuerId);
            return true;
        }
        // If the bubble is already showing, it is only re-anchored for the current pager height
        // instead of being rebuilt.
        if (popWindow != null && popWindow.isShowing() && bubbleOffset != 0) {
            LogC.info(TAG, "popNoNeedShow rest Y ");
            popWindow.showAsDropDown(viewPager, bubbleOffset, -(popWindow.getHeight() + height));
            return true;
        }
        return false;
    }

    /**
     * 准备功能图标上的气泡
     */
    private void preparePopWindow(String issuerId) {
        LogC.info(TAG, "prepareIconPopWindow start");
        if (viewPager == null) {
            LogC.info(TAG, "prepareIconPopWindow viewPager is null.");
            return;
        }
        // The pager's measured size drives both the skip test and all arrow arithmetic later.
        int width = viewPager.getWidth();
        int height = viewPager.getHeight();
        if (shouldSkipPopup(issuerId, width, height)) {
            LogC.info(TAG, "prepareIconPopWindow function list is empty.");
            return;
        }
        if (popView == null) {
            popView = LayoutInflater.from(activity).inflate(R.layout.pop_function_icon_layout, null);
        }
        if (popWindow == null) {
            popWindow = new CustomPopWindow.PopupWindowBuilder(activity).setView(popView).create();
        }
        // Height is recorded before the item list is checked, so an issuer with an empty list is
        // also not retried at this height.
        popHeightMap.put(issuerId, height);

        List<TrafficCardFuncConfigItem> homeFuncIconItems = funcItemMap.get(issuerId);
        if (ListUtils.isEmpty(homeFuncIconItems)) {
            LogC.info(TAG, "prepareIconPopWindow function item is empty.");
            return;
        }
        // Sorts the shared list in place by display sequence. The adapter and funcItemMap see the
        // new order, and the bubble index counted in prepareBubble matches it.
        Collections.sort(homeFuncIconItems, (item1, item2) -> item1.getDisplaySeq() - item2.getDisplaySeq());
        prepareBubble(homeFuncIconItems, width, issuerId);
    }

    /**
     * 查询功能配置
     *
     * @param issuerIds 发卡方ID列表
     * @param logicCardNoList 逻辑卡号列表
     * @return 响应体
     */
    private QueryTransFuncConfigResponse queryTransFuncConfig(List<String> issuerIds, List<JSONObject> logicCardNoList) {
        // Blocking call that returns the response directly; callers must be off the UI thread, as
        // loadFuncData is.
        QueryTransFuncConfigRequest request = new QueryTransFuncConfigRequest();
        request.setIssuerIds(issuerIds);

        request.setLogicCardNoList(logicCardNoList);

        String countryCodeFromServer = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        request.setCountryCode(TextUtils.isEmpty(countryCodeFromServer) ? DEFAULT_COUNTRY_CODE : countryCodeFromServer);

        request.setQueryFlag("0");

        // A null response is handled by loadFuncData the same way as a non-zero return code.
        return ServerServiceFactory.getInstance(appContext).queryTransFuncConfig(request);
    }

    /**
     * 页码发生变化时调整ViewPager高度及气泡位置
     *
     * @param i 当前页码
     */
    private void onPageChanged(int i) {
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // The adapter's getPositionItemCount value for page i is used as the pager's layout height
        // for that page.
        lp.height = pagerAdapter.getPositionItemCount(i);
        viewPager.setLayoutParams(lp);
        currentPage = i;

        // A deferred bubble is placed only when the user reaches the page that setPopAndArrow
        // recorded in rowCount.
        if (isPopPositionStale(i)) {
            return;
        }

        setPopAndArrow(gridConfig.getRowCount(), remainderCount, popView, viewPager.getWidth(),
            listener.getCurrentCardItem().getIssueId());
    }

    /**
     * Returns true when it wrote new JSON or when the map is empty, and false when the stored JSON
     * already matches. Callers use true as "redraw needed".
     */
    private boolean saveFuncDataToSp() {
        if (funcItemMap == null || funcItemMap.size() == 0) {
            LogC.info(TAG, "saveFuncDataToSp: trafficFunctionList empty");
            return true;
        }
        String funcItemMapSp = NFCPreferences.getInstance(appContext).getString(
            FUNC_ICON_CACHE_KEY, "");
        String localFuncItemMap = new Gson().toJson(funcItemMap);
        // Comparing whole JSON strings means any change in any issuer's list, even a flag, counts
        // as an update.
        if (TextUtils.equals(funcItemMapSp, localFuncItemMap)) {
            LogC.info(TAG, "saveFuncDataToSp: no update");
            return false;
        } else {
            NFCPreferences.getInstance(appContext).putString(
                FUNC_ICON_CACHE_KEY, localFuncItemMap);
        }
        return true;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * A delete-card item gets the withdraw title when its URL gives a positive minimum version,
     * the installed app is at least that version, and its English title is not a multi-language
     * key. This runs after the localized title is set, so it overrides it.
     */
    private void applyWithdrawTitle(TrafficCardFuncConfigItem item) {
        if (FuncIconUtils.isDeleteCard(item)) {
            int minVersion = FuncIconUtils.getVersionFromUrl(item.getUrl());
            if (minVersion > 0 && PackageUtil.getVersionCode(appContext) >= minVersion
                && !MultiLangOperate.getInstance(appContext).isMultiLangKey(item.getTitleEn())) {
                item.setTitle(appContext.getString(R.string.transportation_withdraw_card));
            }
        }
    }

    public int getStopServiceFlag() {
        return stopServiceFlag;
    }

    public void handleDeleteIcon() {
        if (listener.getCurrentCardItem() == null || listener.getCurrentCardItem().issueId == null) {
            return;
        }
        List<TrafficCardFuncConfigItem> trafficCardFuncConfigItems = funcItemMap.get(listener.getCurrentCardItem().issueId);
        if (ListUtils.isEmpty(trafficCardFuncConfigItems)) {
            LogC.info(TAG, "handleDeleteIcon: func Icon empty");
            return;
        }
        LogC.info(TAG, "trafficCardFuncConfigItems2:" + trafficCardFuncConfigItems.size());

        // Removes delete-card items and transfer-delete items from the shared list; nothing is
        // pushed to the adapter here.
        for (int i = 0; i < trafficCardFuncConfigItems.size(); i++) {
            if ("com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD".equals(
                clickManager.getActionFromUrl(trafficCardFuncConfigItems.get(i).getUrl()))
                || TRANSFER_DELETE_CARD_NAME.equals(trafficCardFuncConfigItems.get(i).getRemark())) {
                // Stepping i back keeps the next element, which shifted into slot i, from being
                // skipped.
                trafficCardFuncConfigItems.remove(i);
                i--;
                LogC.info(TAG, "delete, remove success");
            }
        }
    }

    private void onItemClick(TrafficCardFuncConfigItem item) {
        // The network check comes first, so the toast appears even for a greyed item.
        if (!NetworkUtil.isNetworkConnected(appContext)) {
            ToastManager.showToastWithDuration(appContext,
                R.string.transportation_error_suggest_no_network, Toast.LENGTH_LONG);
            return;
        }
        if (item == null || !item.isEnabled()) {
            return;
        }
        // The 1000 ms double-tap guard is keyed by the item object's identity hash, so taps on two
        // different items are not blocked by each other.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(System.identityHashCode(item), 1000L)) {
            return;
        }
        TrafficCardListItem currentCardItem = listener.getCurrentCardItem();
        // Tapping a dotted recharge item records the click, clears every recharge dot for the
        // card, saves the cache and redraws before the action runs.
        if (currentCardItem != null && item.isShowRedDot() && FuncIconUtils.isAutoOrSwipeRecharge(item)) {
            FunctionUtil.recordRechargeRedPointClick(currentCardItem);
            clearRedDot(currentCardItem);
            item.setShowRedDot(false);
            saveFuncDataToSp();
            showFuncIconViewPage();
        }

        // The skin icon is identified by its icon resource and goes to the host; everything else
        // is dispatched by action type.
        if (R.drawable.ic_skin == item.getIconID()) {
            listener.onSkinFunctionClick(item);
        } else {
            handleItemClick(item);
        }
    }

    /**
     * Public so callers can dispatch an item directly, skipping the network, enable and double-tap
     * checks in onItemClick.
     */
    public void handleItemClick(TrafficCardFuncConfigItem item) {
        int actionType = item.getAction();
        LogC.info(TAG, "handlerItemClick2, action:" + actionType);
        // Action 1 opens an H5 page. Action 2 goes to the host, split by whether the current card
        // is checked. Any other value is handled from the item URL.
        if (1 == actionType) {
            clickManager.jumpToH5(item);
        } else if (2 == actionType) {
            TrafficCardListItem currentCardItem = listener.getCurrentCardItem();
            if (currentCardItem != null && currentCardItem.isChecked()) {
                listener.onCardFunctionClick(item);
            } else {
                listener.onDefaultFunctionClick(item);
            }
        } else {
            clickManager.handleUrlItemClick(item);
        }
    }

    /**
     * Only dismisses; popView and popWindow are kept for the next bubble.
     */
    public void dismissPopWindow() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    /**
     * 根据卡面入口开关的查询结果刷新首页功能
     *
     * @param needRemove 需要删除
     */
    public void refreshFuncIcons(boolean needRemove) {
        // Called from the card-face switch callback. It is ignored once the fragment is detached,
        // so late results never touch a closed screen.
        if (listener.getFragment() == null || !listener.getFragment().isAdded()) {
            return;
        }
        // With true, the async cover check runs and redraws only if the cache changed. With false,
        // cover functions are removed from every issuer's list and the page redraws if the cache
        // changed.
        if (needRemove) {
            checkSupportCardFace(needRemove);
        } else {
            FunctionUtil.removeCoverFunctions(funcItemMap);
            if (saveFuncDataToSp()) {
                UIUtil.runOnUiThread(this::showFuncIconViewPage);
            }
        }
    }

    /**
     * With refreshFace true, the redraw happens only when saveFuncDataToSp reports a change. With
     * false, it always redraws once the check finishes.
     */
    private void checkSupportCardFace(boolean refreshFace) {
        final TrafficCardListItem card = listener.getCurrentCardItem();
        if (card == null) {
            return;
        }
        ThreadPoolFactory.executeByType(
            10010,
            TAG,
            "checkSupportCardFace",
            new WalletRunnable() {
                @Override
                public void run() {
                    // The product lookup runs on the pool thread. When the product does not
                    // support a cover, empty cover items are removed from the shared map.
                    if (card != null && !TextUtils.isEmpty(card.getProductId())) {
                        CardProductInfoItem cardProductInfoItem = Router.getInstance(appContext).queryCardProductInfo(card
                            .getProductId());
                        boolean isCardSupportCover =
                            CardFaceUtil.isCoverSupported(appContext, cardProductInfoItem);
                        if (!isCardSupportCover) {
                            FunctionUtil.removeEmptyCoverItems(
                                listener.getFragment(),
                                funcItemMap,
                                card
                            );
                        }
                    }
                    if (refreshFace) {
                        if (saveFuncDataToSp()) {
                            UIUtil.runOnUiThread(HomeFuncIconManager.this::showFuncIconViewPage);
                        }
                    } else {
                        UIUtil.runOnUiThread(HomeFuncIconManager.this::showFuncIconViewPage);
                    }
                }
            }
        );
    }

    /**
     * 根据卡的状态，过滤应该可用的快捷功能
     *
     * @param cardAid 卡的aid
     * @param isSupportTransfer 是否支持转移
     * @param functionItems 功能列表
     * @param issuerId 发卡方ID
     */
    private void filterFunctions(String cardAid, boolean isSupportTransfer,
        CopyOnWriteArrayList<TrafficCardFuncConfigItem> functionItems, String issuerId) {
        // The card-type check and the nol card status from preferences are read once per call and
        // reused for every item.
        boolean isNolNot5Type = IssuerInfoUtils.isCardTypeFiveById(appContext, issuerId);
        int nolCardStatus = NFCPreferences.getInstance(appContext).getInt(
            "nol_card_status", 0
        );

        Iterator<TrafficCardFuncConfigItem> iterator = functionItems.iterator();
        // Reset on every call and set if any item has the transfer action, so isTransferEnabled
        // reflects the last filtered card.
        this.hasTransferFunction = false;
        while (iterator.hasNext()) {
            TrafficCardFuncConfigItem next = iterator.next();
            if (next == null) {
                continue;
            }
            // When the issuer does not support transfer and is not flow mode two, every item is
            // greyed. Only otherwise does the default-card rule run.
            if (!isSupportTransfer && !IssuerInfoUtils.isFlowModeTwo(appContext, issuerId)) {
                next.setEnabled(false);
            } else {
                filterDefaultCardFunction(cardAid, next);
            }
            // nol卡状态异常时，置灰相应功能
            if (isNolNot5Type) {
                if (nolCardStatus != 0) {
                    // For a nol card with non-zero status: status 7010 greys every item, while any
                    // other non-zero status greys all but delete-card.
                    if (nolCardStatus == 7010
                        || !FuncIconUtils.isDeleteCard(next)
                    ) {
                        next.setEnabled(false);
                    }
                }
            }
            String action = clickManager.getActionFromUrl(next.getUrl());
            if ("com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER".equals(action)) {
                this.hasTransferFunction = true;
            }
        }
        // A non-empty lock status greys everything but delete-card, after the loop above, so it
        // wins over any item the default-card rule enabled.
        String lockCardStatus = LockCardErrorUtils.checkLockCardStatus(cardAid);
        if (StringUtil.isEmpty(lockCardStatus, true)) {
            return;
        }
        for (TrafficCardFuncConfigItem item : functionItems) {
            if (FuncIconUtils.isDeleteCard(item)) {
                continue;
            }
            item.setEnabled(false);
        }
    }

    private void filterDefaultCardFunction(String cardAid, TrafficCardFuncConfigItem item) {
        BaseCardInfo defaultCard = null;
        // In convenient-card mode the default card is the off-screen convenient card, looked up by
        // wallet ID; otherwise DefaultCardUtil supplies it.
        if (ConvenientCardManager.getInstance().isSupportTrafficOrAccess()) {
            String expressCard = ConvenientCardUtils.getOffScreenConvenientCardId();
            LogC.info(TAG, "expressCard = " + expressCard);
            if (!StringUtil.isEmpty(expressCard, true)) {
                defaultCard = WalletTaManager.getOrInitInstance(appContext).queryCardByWalletId(
                    expressCard);
            }
        } else {
            defaultCard = DefaultCardUtil.getDefaultCard(appContext);
        }

        // Without convenient mode and with no default card, nothing is changed; in convenient mode
        // processing goes on even with no card found.
        if (defaultCard == null && !ConvenientCardManager.getInstance().isSupportTrafficOrAccess()) {
            LogC.info(TAG, "filterDefaultCard: defaultCard == null");
            return;
        }

        String action = FuncIconUtils.getActionFromUrl(item.getUrl());
        if ("com.huawei.nfc.intent.action.FUNCTIONJUMP_SETDEFAULT".equals(action)) {
            // In convenient mode both title fields of the set-default item are replaced with the
            // same resource string.
            if (ConvenientCardManager.getInstance().isSupportTrafficOrAccess()) {
                item.setTitle(appContext.getString(
                    ResourceUtil.getStringId(BaseCommonContext.getInstance(),
                        "ac_detail_quickcard_desc_global")));
                item.setTitleEn(appContext.getString(
                    ResourceUtil.getStringId(BaseCommonContext.getInstance(),
                        "ac_detail_quickcard_desc_global")));
            }
            // An empty AID leaves the enable flag as it was, though the title may already have
            // been replaced.
            if (TextUtils.isEmpty(cardAid)) {
                return;
            }
            if (RentEntrustUtils.isRentCardLocked(cardAid)) {
                item.setEnabled(false);
            } else if (defaultCard != null && TextUtils.equals(cardAid, defaultCard.getAid())
                && !IntelligentSwitchCardUtil.isSwitchOn(appContext)) {
                // Set-default is greyed when the card is rental-locked, or when it already is the
                // default card and the intelligent switch is off. Otherwise it is enabled, which
                // can undo earlier greying.
                item.setEnabled(false);
            } else {
                item.setEnabled(true);
            }
        }
    }

    private void prepareBubble(List<TrafficCardFuncConfigItem> function, int width, String issuerId) {
        int columns = 0;
        // columns ends as the 1-based index of the first item, in sorted order, that has bubble
        // config. bubbleBean is overwritten on each pass and stays null if none match.
        for (TrafficCardFuncConfigItem item : function) {
            columns++;
            bubbleBean = BubbleReminderUtil.getBubbleBean(item);
            if (bubbleBean != null) {
                bubbleItemId = item.getItemId();
                LogC.info(TAG, "getContentAndBtnText get bubble content success, count: " + columns);
                break;
            }
        }
        // rows is the icons per page, which setPopAndArrow uses to place the arrow or defer the
        // bubble to a later page.
        int rows = gridConfig.getRowCount();
        if (bubbleBean == null) {
            LogC.info(TAG, "getContentAndBtnText function bubble is null ");
            bubbleShown = false;
            return;
        }
        // Same key that setPopAndArrow sets to true, so a bubble already shown for this issuer,
        // item and URL pair is not shown again.
        String tag = issuerId + bubbleItemId + bubbleBean.getIconUrl() + bubbleBean.getBubbleUrl();
        TransportPreferences tp = TransportPreferences.getInstance(appContext);
        bubbleShown = tp.getBoolean(tag, false);
        if (bubbleShown) {
            LogC.info(TAG, "getContentAndBtnText function bubble has been shown ");
            return;
        }
        // The home-tab state at preparation time is kept so isBubbleNotApplicable can spot a tab
        // switch before the popup appears.
        mainTabSelected = activity != null && !activity.isFinishing() && ((TrafficMainActivity) activity).isHomeTabSelected();
        HwTextView tvPopText = (HwTextView) popView.findViewById(R.id.tv_pop_content);
        HwButton btnPopChange = (HwButton) popView.findViewById(R.id.pop_btn);
        BubbleReminderUtil.setTextAndButton(appContext, tvPopText, btnPopChange, popWindow, bubbleBean);
        // Widths must be set before setPopAndArrow, since every offset calculation subtracts
        // bubbleContentWidth plus bubbleExtraWidth.
        setContentAndExtraWidth();
        setPopAndArrow(rows, columns, popView, width, issuerId);
    }

    private void setContentAndExtraWidth() {
        if (appContext == null || bubbleBean == null) {
            LogC.info(TAG, "setContentAndExtraWidth context is null " + (appContext == null));
            return;
        }

        String bubbleContent = MultiLangOperate.getInstance(appContext).resolveMultiLangName(
            bubbleBean.getContent());
        // The text is measured with a default Paint, and the result is then passed through dipToPx
        // as if it were in dp.
        Paint paint = new Paint();
        float width = paint.measureText(bubbleContent);
        int intPixelWidth = UiUtil.dipToPx(appContext, width);
        int screenWidth = UiUtil.getScreenWidth(appContext);
        // Without a tip the content is capped at 72% of the screen width; with a tip, at 50%. Both
        // are then scaled by 9/8, dividing first. Example: screen 1080 and 900px measured without
        // a tip give (int)777.6 = 777, then 777/8*9 = 873.
        if (StringUtil.isEmpty(bubbleBean.getTip(), true)) {
            if (intPixelWidth > screenWidth * 0.72) {
                bubbleContentWidth = (int) (screenWidth * 0.72) / 8 * 9;
            } else {
                bubbleContentWidth = intPixelWidth / 8 * 9;
            }
            // The extra width is 32dp without a tip and 112dp with one, also scaled by 9/8. At 3
            // px per dp: 96/8*9 = 108, or 336/8*9 = 378.
            bubbleExtraWidth = UiUtil.dipToPx(appContext, 32);
            bubbleExtraWidth = (bubbleExtraWidth / 8) * 9;
        } else {
            if (intPixelWidth > screenWidth * 0.5) {
                bubbleContentWidth = (int) (screenWidth * 0.5) / 8 * 9;
            } else {
                bubbleContentWidth = intPixelWidth / 8 * 9;
            }
            bubbleExtraWidth = UiUtil.dipToPx(appContext, 112);
            bubbleExtraWidth = (bubbleExtraWidth / 8) * 9;
        }
    }

    /**
     * True when disabled, when the current card's issuer differs from issuerId (a null listener or
     * card counts as a match), or when no arrow was placed. It is also true when the home tab
     * changed since prepareBubble, either selected then and not now, or the reverse.
     */
    private boolean isBubbleNotApplicable(boolean isSetArrowYes, String issuerId) {
        return disabled
            || !(listener == null || listener.getCurrentCardItem() == null
            || TextUtils.equals(issuerId, listener.getCurrentCardItem().getIssueId()))
            || !isSetArrowYes
            || !((activity == null || activity.isFinishing() || !mainTabSelected
            || ((TrafficMainActivity) activity).isHomeTabSelected())
            && (mainTabSelected || !((TrafficMainActivity) activity).isHomeTabSelected()));
    }

    /**
     * Placement on a page change goes ahead only when a page was deferred, i equals it and is not
     * 0, and the popup exists but is not showing. The bubble must also not be shown yet or
     * disabled, and the issuer must support bubbles and not be the excluded ID.
     */
    private boolean isPopPositionStale(int i) {
        return rowCount == 0 || gridConfig == null || popView == null || viewPager == null
            || popWindow == null || popWindow.isShowing()
            || i == 0 || i != rowCount || listener == null
            || disabled || bubbleShown || listener.getCurrentCardItem() == null
            || !IssuerInfoUtils.isBubbleSupported(appContext, listener.getCurrentCardItem().getIssueId())
            || "t_hg_bj_yjk"
            .equals(listener.getCurrentCardItem().getIssueId());
    }

    /**
     * Builds the two lists side by side, sending each card's status text as its logicCardNo.
     */
    private void buildRequestParams(List<String> issueIdList,
        List<JSONObject> cardNumberList, List<TrafficCardListItem> cardItems) {
        for (int i = 0; i < cardItems.size(); i++) {
            TrafficCardListItem cardListItem = cardItems.get(i);
            issueIdList.add(cardListItem.getIssueId());
            JSONObject logicCardNoJsonObject;
            // If put throws, the issuer ID stays in issueIdList while no JSON entry is added, so
            // the two lists can differ in length.
            try {
                logicCardNoJsonObject = new JSONObject();
                logicCardNoJsonObject.put("issuerId", cardListItem.getIssueId());
                logicCardNoJsonObject.put("logicCardNo", cardListItem.getStatusText());
                cardNumberList.add(logicCardNoJsonObject);
            } catch (JSONException e) {
                LogC.error(TAG, "JSONException");
            }
        }
    }

    /**
     * Runs on the UI thread. It returns quietly when the activity is finishing, the map is empty
     * or there is no current issuer.
     */
    private void showFuncIconViewPage() {
        if (activity == null || activity.isFinishing()) {
            LogC.info(TAG, "showFuncIconViewPage: showFuncIconViewPage is null or finish");
            return;
        }
        if (funcItemMap == null) {
            return;
        }
        if (funcItemMap.size() == 0) {
            return;
        }
        TrafficCardListItem currentCardItem = listener.getCurrentCardItem();
        if (currentCardItem == null) {
            LogC.info(TAG, "showFuncIconViewPage: currentCardItem = null");
            return;
        }
        String issuerId = currentCardItem.getIssueId();
        if (TextUtils.isEmpty(issuerId)) {
            LogC.info(TAG, "showFuncIconViewPage, issuerId is empty.");
            return;
        }
        // An empty list for the current issuer hides both the pager and the indicator instead of
        // showing a blank strip.
        CopyOnWriteArrayList<TrafficCardFuncConfigItem> trafficCardFuncConfigItems = funcItemMap.get(issuerId);
        if (ListUtils.isEmpty(trafficCardFuncConfigItems)) {
            viewPager.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
            return;
        }

        // This quick rule uses 5; refreshAdapter later reruns the device-specific thresholds
        // through updateIndicatorVisibility.
        if (trafficCardFuncConfigItems.size() > NARROW_PAGE_SIZE) { // 超过5个功能时显示页码指示器
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
        viewPager.setVisibility(View.VISIBLE);
        boolean hasTransferAccount = false;
        int index = -1;
        // index ends at the last delete-card item. It is removed only when some item also carries
        // the transfer-delete remark.
        for (int i = 0; i < trafficCardFuncConfigItems.size(); i++) {
            String action = clickManager.getActionFromUrl(trafficCardFuncConfigItems.get(i).getUrl());
            if ("com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD".equals(action)) {
                index = i;
            }
            if (TRANSFER_DELETE_CARD_NAME.equals(trafficCardFuncConfigItems.get(i).getRemark())) {
                hasTransferAccount = true;
            }
        }
        if (hasTransferAccount && index != -1) {
            trafficCardFuncConfigItems.remove(index);
        }
        if (!ListUtils.isEmpty(trafficCardFuncConfigItems)) {
            pagerAdapter.setItems(trafficCardFuncConfigItems);
        }
        // In elder mode the page size is set to the full item count, so all icons sit on one page.
        if (ElderModeUtil.isElderModeActive()) {
            gridConfig.setRowCount(trafficCardFuncConfigItems.size());
        }
        // Filtering and the posted refreshAdapter run after the list is set, so enable flags and
        // the page layout are updated in a second step.
        refreshViewPageAdapter();
    }

    /**
     * Host callbacks. Every refresh path reads the current card through getCurrentCardItem, so a
     * null return turns those calls into no-ops.
     */
    public interface IHomeFuncIconListener {
        // 获取当前选中的卡
        TrafficCardListItem getCurrentCardItem();

        // 功能的默认点击事件
        void onDefaultFunctionClick(TrafficCardFuncConfigItem item);

        // 当前卡已选中时功能的点击事件
        void onCardFunctionClick(TrafficCardFuncConfigItem item);

        // 装扮功能的点击事件
        void onSkinFunctionClick(TrafficCardFuncConfigItem item);

        // 获取所在的Fragment
        Fragment getFragment();
    }

    /**
     * Holds the manager through a weak reference, so a pending card-face query does not keep it or
     * its activity alive.
     */
    private static class QueryCardFaceEntranceSwitchResult implements QueryCardFaceEntranceSwitchCallback {
        private final WeakReference<HomeFuncIconManager> managerRef;

        private QueryCardFaceEntranceSwitchResult(HomeFuncIconManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onCardFaceEntranceSwitchResult(boolean ifNeedRemove) {
            // The result is dropped if the manager was collected or its activity is finishing;
            // otherwise refreshFuncIcons decides how the list changes.
            HomeFuncIconManager funcManager = managerRef.get();
            if (funcManager == null || funcManager.activity == null || funcManager.activity.isFinishing()) {
                LogC.error(TAG, "QueryCardFaceEntranceSwitchResult activity is null or finish");
                return;
            }
            funcManager.refreshFuncIcons(ifNeedRemove);
        }
    }
}
