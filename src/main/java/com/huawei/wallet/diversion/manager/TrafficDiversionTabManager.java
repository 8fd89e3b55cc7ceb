/*
 * Fetches recommended traffic-diversion ad cards through the ServiceCard module, drops expired or
 * already-handled ones using records kept in UserCenterPreferences, and sorts the rest into four
 * static group lists keyed by each item's jumpUrl code. Control runs from requestDiversionData
 * through dispatchSuccessResponse, parseAdItems and mergeWithLocalRecords to refreshGroups, which
 * rebuilds the groups and completes task 1 on the refresh MultiCondition. handleSupportCallback
 * completes task 2, and triggerRefresh is the action that condition is built with. Tabs later call
 * getNavigationItem, which picks one item from the matching group by the priority code in adDesc,
 * then by adTag. Several item fields carry codes: adDesc is the priority, serviceId a millisecond
 * timestamp, buttonText an expiry time and jumpUrl a group code.
 */
package com.huawei.wallet.diversion.manager;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.diversion.bean.TrafficDiversionAdItem;
import com.huawei.wallet.diversion.utils.TrafficDiversionReportUtil;
import com.huawei.wallet.diversion.utils.TrafficDiversionServiceCardJsonAdapter;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance as a single shared instance; the group lists and the priority
 * scratch lists are static, so all callers see the same contents.
 */
public class TrafficDiversionTabManager {
    public static final String TAG = "TrafficDiversionTabManager";
    public static final int STATE_ONE = 1;
    public static final int STATE_ZERO = 0;
    public static final String REQUEST_DIVERSION_DATA_EVENT = "request_traffic_diversion_data";
    public static final String GROUP_HOME = "0"; // push到首页的数据
    public static final String GROUP_LIFE = "1"; // push到生活页的数据
    public static final String GROUP_HUAWEI_CARD = "2"; // 数据与华为卡有关
    public static final String GROUP_LOAN = "3"; // 借贷页相关数据
    public static final String RECOMMEND_CARD = "recommend_card";
    public static final String TYPE_LIFE_CODE = "1";
    public static final String TYPE_CARD_CODE = "2";
    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    public static final int PRIORITY_ONE = 1;
    public static final int PRIORITY_TWO = 2;

    /**
     * volatile so that a thread reading a non-null instance outside the lock also sees it fully
     * constructed.
     */
    public static volatile TrafficDiversionTabManager instance;
    /**
     * Emptied and rebuilt by refreshGroups and read by getNavigationItem; being static, the
     * contents survive between requests until the next rebuild.
     */
    public static List<TrafficDiversionAdItem> homeGroupItems = new ArrayList<>();
    public static List<TrafficDiversionAdItem> lifeGroupItems = new ArrayList<>();
    public static List<TrafficDiversionAdItem> huaweiCardGroupItems = new ArrayList<>();
    public static List<TrafficDiversionAdItem> loanGroupItems = new ArrayList<>();

    /**
     * Scratch lists refilled on every classifyAndSelect call; selectTopItem may sort them in
     * place, so their contents mean nothing between calls.
     */
    public static List<TrafficDiversionAdItem> firstPriorityItems = new ArrayList<>();
    public static List<TrafficDiversionAdItem> secondPriorityItems = new ArrayList<>();
    /**
     * Created lazily by refreshCondition() and discarded by resetRefreshCondition.
     */
    public MultiCondition refreshCondition;
    public IServiceCard serviceCard;
    public Context context;
    public TrafficDiversionCallback callback;
    /**
     * Set to true at the start of each request; the first of onSuccess or onError clears it, so
     * only one response per request is processed.
     */
    public boolean isRequesting = true;
    /**
     * Set to true once a response yields at least one parsed item; no code here sets it back to
     * false.
     */
    public boolean hasData = false;

    /**
     * Binds the service card implementation at construction, so requestDiversionData can use
     * serviceCard straight away.
     */
    public TrafficDiversionTabManager(Context context) {
        this.context = context;
        initServiceCard();
    }

    /**
     * Resolves IServiceCard from the ServiceCard module of the component repository; a serviceCard
     * that is already bound is kept.
     */
    public final void initServiceCard() {
        ComponentRepository componentRepository = ComponentRepository.b();
        Module module = componentRepository.lookup("ServiceCard");
        if (serviceCard == null) {
            serviceCard = module.b(IServiceCard.class);
        }
    }

    /**
     * A null context falls back to the PayCommonContext context. Once the instance exists, the
     * argument has no effect on what is returned.
     */
    public static TrafficDiversionTabManager getInstance(Context context) {
        Context appContext;
        if (context == null) {
            appContext = PayCommonContext.getInstance().getContext();
        } else {
            appContext = context;
        }
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // The application context is stored, so the long-lived instance does not keep
                    // the caller's own context.
                    instance = new TrafficDiversionTabManager(appContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 所有任务完成，触发刷新回调
     */
    public final void triggerRefresh() {
        // Reports code 0 to the registered callback; when no callback is set, nothing happens.
        if (this.callback != null) {
            LogC.info(TAG, "trigger the traffic diversion refresh operation when conditions are met.");
            this.callback.onResult(0);
        }
    }

    /**
     * Lazily builds the condition with 3 and triggerRefresh as its action, then reuses it. Calls
     * from satisfyFirstCondition and satisfySecondCondition reach this same object until
     * resetRefreshCondition drops it.
     */
    public final MultiCondition refreshCondition() {
        if (refreshCondition == null) {
            this.refreshCondition = new MultiCondition(3, () -> triggerRefresh());
        }
        return this.refreshCondition;
    }

    /**
     * Orders items in ascending order by adTag read as an int, with blank or non-numeric tags
     * counted as 0. For example, tags "3", "1" and "x" compare as 3, 1 and 0, so they sort as x,
     * 1, 3.
     */
    public static int compareByPriority(TrafficDiversionAdItem lhs, TrafficDiversionAdItem rhs) {
        return Integer.compare(StringUtil.parseInt(lhs.getAdTag(), 0), StringUtil.parseInt(rhs.getAdTag(), 0));
    }

    /**
     * The unit getters chain up from 1000 ms and return long, so the products below stay in long
     * arithmetic.
     */
    public final long getSecondMillis() {
        return 1000;
    }

    public final long getMinuteMillis() {
        return 60 * getSecondMillis();
    }

    public final long getHourMillis() {
        return 60 * getMinuteMillis();
    }

    public final long getDayMillis() {
        return 24 * getHourMillis();
    }

    /**
     * A month is fixed at 30 days, which is 2,592,000,000 ms.
     */
    public final long getMonthMillis() {
        return 30 * getDayMillis();
    }

    /**
     * A year is 12 fixed months, which is 360 days or 31,104,000,000 ms, not a calendar year.
     */
    public final long getYearMillis() {
        return 12 * getMonthMillis();
    }

    /**
     * Reads dialogElapseInterval as "amount|unit" and tests the unit for "h", then "min", then
     * "s". For example, "5|h" gives 5 × 3,600,000 = 18,000,000 ms, and an unrecognised unit gives
     * 0. The amount must parse as an int, or Integer.parseInt throws.
     */
    public final long calcDialogElapse(JSONObject source) {
        long millis;
        String elapsedDuration = JsonUtil.getString(source, "dialogElapseInterval");
        if (TextUtils.isEmpty(elapsedDuration)) {
            millis = getMinuteMillis();
        } else if (elapsedDuration.contains("|")) {
            String[] durationInfo = elapsedDuration.split("\\|");
            int amount = Integer.parseInt(durationInfo[0]);
            String unit = durationInfo[1];
            if (unit.contains("h")) {
                millis = getHourMillis();
            } else if (unit.contains("min")) {
                millis = getMinuteMillis();
            } else if (unit.contains("s")) {
                millis = getSecondMillis();
            } else {
                return 0;
            }
            return ((long) amount) * millis;
        } else {
            millis = getMinuteMillis();
        }
        // Only the empty and '|'-less cases reach this line, so the default is one minute doubled,
        // 120,000 ms.
        return millis * 2;
    }

    /**
     * Uses the same "amount|unit" scheme for localAutoClearInterval, with the unit tested for "y",
     * then "m", then "d" against the fixed 360-day year and 30-day month. For example, "3|d" gives
     * 3 × 86,400,000 = 259,200,000 ms, and an unrecognised unit gives 0.
     */
    public final long calcAutoClearElapse(JSONObject source) {
        long millis;
        String elapsedDuration = JsonUtil.getString(source, "localAutoClearInterval");
        if (TextUtils.isEmpty(elapsedDuration)) {
            millis = getDayMillis();
        } else if (elapsedDuration.contains("|")) {
            String[] durationInfo = elapsedDuration.split("\\|");
            int amount = Integer.parseInt(durationInfo[0]);
            String unit = durationInfo[1];
            if (unit.contains("y")) {
                millis = getYearMillis();
            } else if (unit.contains("m")) {
                millis = getMonthMillis();
            } else if (unit.contains("d")) {
                millis = getDayMillis();
            } else {
                return 0;
            }
            return ((long) amount) * millis;
        } else {
            millis = getDayMillis();
        }
        // Empty or '|'-less values default to two days, 172,800,000 ms, which matches the fallback
        // isTimeElapsed uses when no portal data is stored.
        return millis * 2;
    }

    public void satisfyFirstCondition() {
        // Task 1 is completed from refreshGroups after every group rebuild.
        refreshCondition().completeTask(1);
    }

    public void satisfySecondCondition() {
        // Task 2 is completed from handleSupportCallback.
        refreshCondition().completeTask(2);
    }

    /**
     * 设置callback
     *
     * @param callback 委托回调
     */
    public void setCallback(TrafficDiversionCallback callback) {
        this.callback = callback;
    }

    public void resetRefreshCondition() {
        // The next refreshCondition() call then builds a new object on which no completeTask call
        // has been made yet.
        this.refreshCondition = null;
    }

    public void requestDiversionData(@Nullable final TrafficDiversionCallback requestCallback) {
        this.isRequesting = true;
        // Requests RECOMMEND_CARD data. On success, the payload is merged into the groups and the
        // raw list is reported to analytics as JSON. On error, requestCallback, if given, receives
        // code 1.
        this.serviceCard.requestServiceCard(this.context, RECOMMEND_CARD, "", new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                LogC.info(TrafficDiversionTabManager.TAG, "requestWalletTrafficDiversionData callSuccess");
                // A late or repeated response that arrives after the flag was cleared is ignored.
                if (!TrafficDiversionTabManager.this.isRequesting) {
                    return;
                }
                // Cleared before dispatching, so a second callback for the same request is
                // dropped.
                TrafficDiversionTabManager.this.isRequesting = false;
                TrafficDiversionTabManager.this.dispatchSuccessResponse(data, requestCallback);
                String reportJsonStr = new Gson().toJson(data);
                TrafficDiversionReportUtil.getInstance(TrafficDiversionTabManager.this.context).reportHianalytics(TrafficDiversionTabManager.REQUEST_DIVERSION_DATA_EVENT, "requestWalletTrafficDiversionData callSuccess, reportJsonStr: " + reportJsonStr);
            }

            @Override
            public void onError(String error) {
                LogC.errorWithFlagRaw(TrafficDiversionTabManager.TAG, "requestWalletTrafficDiversionData callError " + error, false);
                // Same one-shot gate as in onSuccess, so an error after a success, or after
                // another error, is ignored.
                if (!TrafficDiversionTabManager.this.isRequesting) {
                    return;
                }
                TrafficDiversionTabManager.this.isRequesting = false;
                if (requestCallback != null) {
                    requestCallback.onResult(1);
                }
                TrafficDiversionReportUtil.getInstance(TrafficDiversionTabManager.this.context).reportHianalytics(TrafficDiversionTabManager.REQUEST_DIVERSION_DATA_EVENT, "requestWalletTrafficDiversionData callFail");
            }
        });
    }

    /**
     * 根据tab名称从对应分组中获取item
     *
     * @param tabName tab名称
     * @return item
     */
    public TrafficDiversionAdItem getNavigationItem(String tabName) {
        // Matches the tab name against the localized home, life and borrow titles, with the
        // convergence-card check between life and borrow. Returns the best item of the matching
        // group, or null when no title matches.
        LogC.infoWithFlag(TAG, "getPerNavigationItem is excute", false);
        Resources resources = PayCommonContext.getInstance().getContext().getResources();
        String homeTitle = resources.getText(R.string.wallet_home_page).toString();
        String lifeTitle = resources.getText(R.string.hw_life_title).toString();
        String borrowTitle = resources.getText(R.string.bankcard_loan_title_borrow_money).toString();
        if (TextUtils.equals(homeTitle, tabName)) {
            return classifyAndSelect(homeGroupItems, tabName);
        }
        if (TextUtils.equals(lifeTitle, tabName)) {
            return classifyAndSelect(lifeGroupItems, tabName);
        }
        // Card tabs are recognised by the financial convergence service instead of by comparison
        // with a resource title.
        if (FinancialServiceModuleUtil.getFinancialConvergenceService().isConvergenceCard(tabName)) {
            return classifyAndSelect(huaweiCardGroupItems, tabName);
        }
        if (TextUtils.equals(borrowTitle, tabName)) {
            return classifyAndSelect(loanGroupItems, tabName);
        }
        LogC.infoWithFlag(TAG, "getPerNavigationItem is execute，or item is null", false);
        return null;
    }

    /**
     * 设置清除回调
     */
    public void clearCallback() {
        this.callback = null;
    }

    /**
     * 判断距引用时间是否已超过配置的间隔
     *
     * @param refElapsedTime 引用时间
     * @param needBaseTime 判断计算的标准
     * @return 时间是否过去
     */
    public boolean isTimeElapsed(long refElapsedTime, boolean needBaseTime) {
        // When needBaseTime is true the interval is the auto-clear interval, otherwise the dialog
        // interval, both read from the JSON stored under wallet_diversion_portal_data. With
        // nothing stored, the defaults are 2 days or 2 minutes. If the JSON fails to parse,
        // baseTime stays 0, so any reference time in the past counts as elapsed. For example, a
        // reference three minutes old against the 120,000 ms default gives 180,000 > 120,000,
        // which returns true.
        String source = UserCenterPreferences.getInstance(context).getString("wallet_diversion_portal_data", "");
        long baseTime = 0;
        if (TextUtils.isEmpty(source)) {
            if (needBaseTime) {
                baseTime = 2 * getDayMillis();
            } else {
                baseTime = 2 * getMinuteMillis();
            }
        } else {
            try {
                JSONObject json = new JSONObject(source);
                baseTime = needBaseTime ? calcAutoClearElapse(json) : calcDialogElapse(json);
            } catch (JsonSyntaxException | JSONException e) {
                LogC.info(TAG, "calTimeElapse json exception.");
            }
        }
        // The comparison is strict, so a gap exactly equal to the interval does not count as
        // elapsed.
        if (System.currentTimeMillis() - refElapsedTime > baseTime) {
            return true;
        }
        return false;
    }

    /**
     * 处理请求成功返回的数据
     *
     * @param cards 卡片数据
     */
    public final void dispatchSuccessResponse(List<String> cards, TrafficDiversionCallback requestCallback) {
        // An empty response leaves the groups untouched and never reaches refreshGroups, so task 1
        // is not completed on this path.
        if (ListUtils.isEmpty(cards)) {
            LogC.infoWithFlag(TAG, "handleSuccessResponse response data is null ", false);
            return;
        }
        List<TrafficDiversionAdItem> items = parseAdItems(cards);
        if (!ListUtils.isEmpty(items)) {
            hasData = true;
        }
        mergeWithLocalRecords(items, requestCallback);
    }

    public final List<TrafficDiversionAdItem> parseAdItems(List<String> cards) {
        // The adapter turns the JSON strings into card beans; beans of any other type are dropped.
        List<BaseServiceCardBean> servicesCards = new TrafficDiversionServiceCardJsonAdapter().getDataFromJson(this.context, cards);
        List<TrafficDiversionAdItem> adItems = new ArrayList<>();
        for (BaseServiceCardBean servicesCard : servicesCards) {
            if (servicesCard instanceof TrafficDiversionAdItem) {
                adItems.add((TrafficDiversionAdItem) servicesCard);
            }
        }
        return adItems;
    }

    /**
     * 解决类型转换异常
     *
     * @param objList 会出现类型转换问题的数据
     * @return TrafficDiversionAdItem
     */
    public List<TrafficDiversionAdItem> parseLinkedTreeMapList(List<Object> objList) {
        // Stored records come back as plain objects. Each LinkedTreeMap entry, the map type Gson
        // builds for untyped JSON objects, is serialised again and parsed into
        // TrafficDiversionAdItem, and other entries are skipped. Null or empty input gives an
        // empty list, not null.
        List<TrafficDiversionAdItem> parsed = new ArrayList<>();
        if (ListUtils.isEmpty(objList)) {
            LogC.infoWithFlag(TAG, "dealLinkedTreeMapData mapList is null ", false);
            return parsed;
        }
        Gson gson = new Gson();
        for (Object obj : objList) {
            if (obj instanceof LinkedTreeMap) {
                parsed.add(StringUtil.fromJson(gson.toJson((LinkedTreeMap) obj), TrafficDiversionAdItem.class));
            }
        }
        return parsed;
    }

    /**
     * 用本地记录过滤实时获取的数据
     *
     * @param realList 数据
     */
    public final void mergeWithLocalRecords(List<TrafficDiversionAdItem> realList, final TrafficDiversionCallback requestCallback) {
        // With nothing parsed, the merge stops before refreshGroups, so the previous groups stay
        // and task 1 is not completed.
        if (ListUtils.isEmpty(realList)) {
            LogC.infoWithFlag(TAG, "dealRecordTrafficDiversionData itemList is null ", false);
            TrafficDiversionReportUtil.getInstance(this.context).reportHianalytics(REQUEST_DIVERSION_DATA_EVENT, "dealRecordTrafficDiversionData itemList is null ");
            return;
        }
        Iterator<TrafficDiversionAdItem> realListIterator = realList.iterator();
        while (realListIterator.hasNext()) {
            TrafficDiversionAdItem item = realListIterator.next();
            // Removes priority-2 items whose buttonText, read as a yyyy-MM-dd HH:mm:ss time, is
            // already past; a blank or unparsable time keeps the item.
            if (!(item == null || !TextUtils.equals("2", item.getAdDesc()) || !isExpired(item.getButtonText()))) {
                LogC.info(TAG, "expired diversion ads，source_servicecardId is remove");
                realListIterator.remove();
            }
        }
        // loadLocalRecords also prunes records older than the auto-clear interval and writes the
        // pruned list back before returning it.
        List<TrafficDiversionAdItem> storedList = loadLocalRecords();
        if (ListUtils.isEmpty(storedList)) {
            LogC.infoWithFlag(TAG, "locally records and stores traffic diversion advertisement data is empty", false);
            TrafficDiversionReportUtil.getInstance(this.context).reportHianalytics(REQUEST_DIVERSION_DATA_EVENT, "locally records and stores traffic diversion advertisement data is empty");
        } else {
            // Each stored record is matched to live items by serviceCardId. A fresh iterator is
            // taken per record, so removals go through that iterator during the scan.
            for (int i = 0; i < storedList.size(); i++) {
                TrafficDiversionAdItem storedItem = storedList.get(i);
                Iterator<TrafficDiversionAdItem> realListIterator2 = realList.iterator();
                while (realListIterator2.hasNext()) {
                    TrafficDiversionAdItem realItem = realListIterator2.next();
                    if (!(realItem == null || storedItem == null || !TextUtils.equals(realItem.getServiceCardId(), storedItem.getServiceCardId()))) {
                        if (TextUtils.equals("1", realItem.getAdDesc())) {
                            // For priority 1, the live item is dropped once the record's timestamp
                            // is older than the dialog interval, which defaults to 2 minutes.
                            if (!TextUtils.isEmpty(storedItem.getServiceId()) && isTimeElapsed(Long.parseLong(storedItem.getServiceId()), false)) {
                                realListIterator2.remove();
                            }
                        } else if (TextUtils.equals("2", realItem.getAdDesc())) {
                            // For priority 2, a deepLink of "once" drops the item whenever a
                            // matching record exists, however old it is.
                            if (TextUtils.equals("once", realItem.getDeepLink())) {
                                realListIterator2.remove();
                            }
                        } else {
                            LogC.errorWithFlagRaw(TAG, "traffic diversion ad data is not configured on the management portal", false);
                        }
                    }
                }
            }
        }
        LogC.infoWithFlag(TAG, "the data stored in the local record is removed from the data obtained in real time：" + realList, false);
        // This runs even when every item was filtered out, so the groups are cleared and task 1 is
        // still completed.
        refreshGroups(realList, requestCallback);
        TrafficDiversionReportUtil.getInstance(this.context).reportHianalytics(REQUEST_DIVERSION_DATA_EVENT, "the data stored in the local record is removed from the data obtained in real time");
    }

    /**
     * 加载本地数据并进行二次过滤
     *
     * @return List<TrafficDiversionAdItem>
     */
    public final List<TrafficDiversionAdItem> loadLocalRecords() {
        // Records whose serviceId timestamp is older than the auto-clear interval (2 days by
        // default) are removed, and the survivors are saved back under wallet_diversion_record.
        // serviceId must hold a decimal millisecond count for Long.parseLong. An empty store
        // returns a new empty list without writing anything.
        List<TrafficDiversionAdItem> itemList = parseLinkedTreeMapList(UserCenterPreferences.getInstance(this.context).getList("wallet_diversion_record"));
        if (ListUtils.isEmpty(itemList)) {
            return new ArrayList<>();
        }
        Iterator<TrafficDiversionAdItem> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            TrafficDiversionAdItem item = iterator.next();
            if (item != null && !TextUtils.isEmpty(item.getServiceId()) && isTimeElapsed(Long.parseLong(item.getServiceId()), true)) {
                LogC.info(TAG, "more than two days for a single，record_servicecardId is remove");
                iterator.remove();
            }
        }
        // The copy is what gets saved; the caller receives the pruned list itself.
        ArrayList records = new ArrayList<>(itemList);
        UserCenterPreferences.getInstance(this.context).saveList("wallet_diversion_record", records);
        return itemList;
    }

    public final void refreshGroups(List<TrafficDiversionAdItem> results, TrafficDiversionCallback requestCallback) {
        // All four groups are emptied first, so an item missing from this response disappears from
        // every tab.
        homeGroupItems.clear();
        lifeGroupItems.clear();
        huaweiCardGroupItems.clear();
        loanGroupItems.clear();
        boolean exist = false;
        Iterator<TrafficDiversionAdItem> it = results.iterator();
        while (it.hasNext()) {
            TrafficDiversionAdItem result = it.next();
            if (result != null) {
                // Any item with adDesc "2" and iconUrl "2" makes the isExistBleedPicture
                // preference below be set.
                if (TextUtils.equals(result.getAdDesc(), "2") && TextUtils.equals(result.getIconUrl(), "2")) {
                    exist = true;
                }
                // 65535 means no group. The one-character codes "0" to "3" hash to 48 to 51, and
                // equals confirms the match. For example, "1" hashes to 49, equals GROUP_LIFE and
                // gives index 1. Any other jumpUrl is left out of all groups.
                char groupIndex = 65535;
                switch (result.getJumpUrl().hashCode()) {
                    case 48:
                        if (result.getJumpUrl().equals(GROUP_HOME)) {
                            groupIndex = 0;
                            break;
                        }
                        break;
                    case 49:
                        if (result.getJumpUrl().equals(GROUP_LIFE)) {
                            groupIndex = 1;
                            break;
                        }
                        break;
                    case 50:
                        if (result.getJumpUrl().equals(GROUP_HUAWEI_CARD)) {
                            groupIndex = 2;
                            break;
                        }
                        break;
                    case 51:
                        if (result.getJumpUrl().equals(GROUP_LOAN)) {
                            groupIndex = 3;
                            break;
                        }
                        break;
                    default:
                        groupIndex = 65535;
                        break;
                }
                if (groupIndex == 0) {
                    LogC.infoWithFlag(TAG, "data for home group", false);
                    homeGroupItems.add(result);
                } else if (groupIndex == 1) {
                    LogC.infoWithFlag(TAG, "data for life group", false);
                    lifeGroupItems.add(result);
                } else if (groupIndex == 2) {
                    LogC.infoWithFlag(TAG, "data for huaweicard group", false);
                    huaweiCardGroupItems.add(result);
                } else if (groupIndex == 3) {
                    LogC.infoWithFlag(TAG, "data for loan group", false);
                    loanGroupItems.add(result);
                }
            }
        }
        // When no such item exists, the key is removed instead of being stored as false.
        if (exist) {
            UserCenterPreferences.getInstance(this.context).putBoolean("isExistBleedPicture", true);
        } else {
            UserCenterPreferences.getInstance(this.context).remove("isExistBleedPicture");
        }
        // Task 1 is completed on every rebuild, including one that leaves all groups empty.
        satisfyFirstCondition();
    }

    public final TrafficDiversionAdItem classifyAndSelect(List<TrafficDiversionAdItem> items, String prompt) {
        // Returns null for an empty group. Otherwise, the items are split by the adDesc code into
        // the shared first and second priority lists.
        if (items == null || ListUtils.isEmpty(items)) {
            LogC.errorWithFlagRaw(TAG, "classify itemList is null, index is " + prompt, false);
            return null;
        }
        firstPriorityItems.clear();
        secondPriorityItems.clear();
        for (TrafficDiversionAdItem item : items) {
            // A blank adDesc counts as 0 and, like any code other than 1 or 2, is logged and left
            // out. A non-numeric value makes Integer.parseInt throw.
            int priority = TextUtils.isEmpty(item.getAdDesc()) ? 0 : Integer.parseInt(item.getAdDesc());
            if (priority == 1) {
                firstPriorityItems.add(item);
            } else if (priority == 2) {
                secondPriorityItems.add(item);
            } else {
                LogC.errorWithFlagRaw(TAG, "traffic diversion ad data is not configured on the management portal", false);
            }
        }
        return pickBestItem(firstPriorityItems, secondPriorityItems);
    }

    public final TrafficDiversionAdItem pickBestItem(List<TrafficDiversionAdItem> highItems, List<TrafficDiversionAdItem> lowItems) {
        // Priority-1 items are checked against click records. Priority-2 items are used only when
        // that check yields null, and they are returned without the check.
        TrafficDiversionAdItem item = selectTopItem(highItems, true);
        return item == null ? selectTopItem(lowItems, false) : item;
    }

    /**
     * Synchronized on the instance; the lists it sorts in place are static. A single item goes
     * through selectFilteredItem. With several items, the list is sorted by compareByPriority and
     * the lowest adTag wins without the click-record check; for example, adTags "2" and "1" pick
     * the "1" item.
     */
    public final synchronized TrafficDiversionAdItem selectTopItem(List<TrafficDiversionAdItem> items, boolean needCheck) {
        LogC.infoWithFlag(TAG, "dealGroupData is execute", false);
        if (ListUtils.isEmpty(items)) {
            return null;
        }
        if (items.size() == 1) {
            return selectFilteredItem(items.get(0), needCheck);
        }
        // Collections.sort is stable, so items with equal adTags keep their group order, and the
        // first of them wins.
        Collections.sort(items, (lhs, rhs) -> compareByPriority(lhs, rhs));
        return items.get(0);
    }

    public final TrafficDiversionAdItem selectFilteredItem(TrafficDiversionAdItem currentResourceItem, boolean needCheck) {
        LogC.info(TAG, "getHighestPriorityData is begin");
        // With needCheck false the item is returned as is; otherwise an item that
        // isFilteredByLocalRecord matches is suppressed as null.
        if (!needCheck) {
            return currentResourceItem;
        }
        if (isFilteredByLocalRecord(currentResourceItem)) {
            LogC.info(TAG, "filterCurrentResourceItem can filter");
            return null;
        }
        return currentResourceItem;
    }

    public final boolean isFilteredByLocalRecord(TrafficDiversionAdItem currentResourceItem) {
        // An item is suppressed when a stored record has the same serviceCardId, a serviceId
        // timestamp still inside the dialog interval, and isClicked true. With the 2-minute
        // default, a record clicked one minute ago suppresses the item, while one clicked three
        // minutes ago does not.
        LogC.info(TAG, "filterCurrentResourceItem is begin");
        List<Object> localList = UserCenterPreferences.getInstance(this.context).getList("wallet_diversion_record");
        List<TrafficDiversionAdItem> tempLocalList = parseLinkedTreeMapList(localList);
        if (ListUtils.isEmpty(tempLocalList)) {
            LogC.info(TAG, "filterCurrentResourceItem: tempLocalList is null");
            return false;
        }
        for (int i = 0; i < localList.size(); i++) {
            TrafficDiversionAdItem localItem = tempLocalList.get(i);
            if (localItem != null && TextUtils.equals(currentResourceItem.getServiceCardId(), localItem.getServiceCardId()) && !TextUtils.isEmpty(localItem.getServiceId()) && !isTimeElapsed(Long.parseLong(localItem.getServiceId()), false) && localItem.isClicked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 比较当前时间和判断条件是否超过时间
     *
     * @return true：过期  false 没过期
     */
    public boolean isExpired(String expireDate) {
        // Compares at one-second precision, because the current time is formatted and parsed again
        // with the same pattern, which drops milliseconds. Both sides are read in the default time
        // zone. A time equal to now is not expired. Blank input, a null parse result or a
        // ParseException all count as not expired.
        LogC.info(TAG, "compareCurrentDate is begin");
        if (TextUtils.isEmpty(expireDate)) {
            LogC.info(TAG, "compareCurrentDate: dateTime is null");
            return false;
        }
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse(expireDate);
            if (date == null) {
                LogC.info(TAG, "compareCurrentDate: expireDate is null");
                return false;
            }
            long expireMillis = date.getTime();
            Date curDate = dateFormat.parse(formatDate(new Date()));
            if (curDate == null) {
                LogC.info(TAG, "compareCurrentDate: currentDate is null");
                return false;
            } else if (expireMillis >= curDate.getTime()) {
                return false;
            } else {
                LogC.info(TAG, "compareCurrentDate: expireMillis less than currentMillis");
                return true;
            }
        } catch (ParseException e) {
            LogC.errorWithFlagRaw(TAG, "compareCurrentDate ParseException ", false);
            return false;
        }
    }

    public final String formatDate(Date date) {
        // Uses the same pattern that isExpired parses with; a null date gives an empty string.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * 用于判断华为卡分组中是否有adDesc为2的广告
     */
    public boolean hasHuaweiCardAds() {
        // Returns true as soon as one item in the card group has adDesc "2"; an empty group gives
        // false.
        if (ListUtils.isEmpty(huaweiCardGroupItems)) {
            return false;
        }
        for (int i = 0; i < huaweiCardGroupItems.size(); i++) {
            if (TextUtils.equals(huaweiCardGroupItems.get(i).getAdDesc(), "2")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 记录是否支持回调标识，并满足第二个条件
     *
     * @param isSupport true 支持  false 不支持
     */
    public void handleSupportCallback(boolean isSupport) {
        LogC.info(TAG, "handleFirstDiversionCondition is begin");
        // Stores the flag as the text "isSupport: true" or "isSupport: false", not as a boolean,
        // then completes task 2.
        UserCenterPreferences.getInstance(this.context).putString("wallet_huaweiCard_support_callback", "isSupport: " + isSupport);
        satisfySecondCondition();
    }

    /**
     * 标记是否有数据的
     */
    public boolean hasData() {
        return this.hasData;
    }

    /**
     * Codes sent in this class are 0 from triggerRefresh and 1 when the request fails.
     */
    public interface TrafficDiversionCallback {
        void onResult(int code);
    }
}
