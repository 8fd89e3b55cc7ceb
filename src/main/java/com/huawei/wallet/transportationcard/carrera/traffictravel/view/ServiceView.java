/*
 * Shows grouped transport-card service shortcuts as a grid, where each group becomes a full-width
 * title followed by its function items. loadDataAsync runs loadData3 on a pool thread. loadData3
 * takes the given group map or fetches one from the server through queryFunctionMap, flattens it,
 * and posts to the caller's Handler, which swaps in groupedData and items and then sends the
 * completion message. attachActivity and configuration changes build a new ServiceListAdapter over
 * the same items list, with a span lookup driven by elder mode, the device column type and
 * multi-window state. A click reads the view's Integer tag as an index into items, reports
 * analytics, and then either opens ServiceActivity for a whole group or dispatches a single
 * function.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.ServiceActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.ServiceListAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.ServiceFunctionTitleItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.FaqClickListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TempSaveDataUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人页服务按钮View
 */
public class ServiceView extends LinearLayout implements View.OnClickListener {
    /**
     * Used both as the log tag and as the tag passed with the background load task.
     */
    public static final String TAG = "InformationView";

    /**
     * Grid column count outside elder mode, fixed when the view is constructed.
     */
    public static final int NORMAL_SPAN_COUNT = 8;

    /**
     * Grid column count in elder mode. It is also the span a regular item takes whenever the
     * one-column case in the span lookup does not apply: 2 of 8 columns (four items per row) in
     * normal mode, or a whole row in elder mode.
     */
    public static final int ELDER_SPAN_COUNT = 2;

    /**
     * Span given to group titles in normal mode; the manager's own span count replaces it only
     * when that count is smaller.
     */
    public static final int DEFAULT_SPAN_COUNT = 8;

    // 单组中默认最多展示的元素数量
    public static final int COLLAPSED_ITEM_LIMIT = 8;

    // FAQ图标名称标识，用于匹配项
    public static final String FAQ_ICON_NAME = "ic_grid_adivs";
    /**
     * RecyclerView组件实例
     */
    public HwRecyclerView recyclerView;

    /**
     * 列表适配器实例
     */
    public ServiceListAdapter adapter;

    /**
     * 展示单元项目集合
     */
    public List<Object> items;

    /**
     * 分组后的原始数据映射表
     */
    public HashMap<String, ArrayList<TrafficCardFuncConfigItem>> groupedData;

    /**
     * Set by attachActivity and handed to every new adapter; it is null until then.
     */
    public Activity activity;

    /**
     * 布局管理器实例
     */
    public GridLayoutManager layoutManager;

    /**
     * 点击事件管理器
     */
    public FunIconClickManager clickManager;

    /**
     * 是否在adapter中截取前8条显示（数据够8条才截取）
     */
    public boolean truncateGroups = false;

    /**
     * Optional; while it is null, FAQ items are handled like any other function item.
     */
    public FaqClickListener faqClickListener;

    /**
     * @param context 上下文环境
     */
    public ServiceView(Context context) {
        this(context, null);
    }

    /**
     * @param context 上下文环境
     * @param attrs   属性集
     */
    public ServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context  上下文环境
     * @param attrs    属性集
     * @param defStyle 默认样式ID
     */
    public ServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs during construction, so the layout, grid manager and empty items list exist before
        // any load starts.
        initView();
    }

    /**
     * 初始化布局与交互配置
     */
    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is chosen once, here; a later change of elder mode does not re-inflate it,
        // although the span lookup re-checks the mode.
        if (ElderModeUtil.isElderModeActive()) {
            inflate(getContext(), R.layout.view_service_elder, this);
        } else {
            inflate(getContext(), R.layout.view_service, this);
        }
        // The cast requires an Activity context; any other context throws ClassCastException while
        // the view is being built.
        clickManager = new FunIconClickManager((Activity) getContext());
        // Created once and never replaced; loadData3 clears and refills this same instance, so
        // every adapter built from it sees the new data.
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.service_view_list);
        // The column count is fixed from the elder-mode state at construction: 2 columns in elder
        // mode, 8 otherwise.
        layoutManager = createLayoutManager(
                ElderModeUtil.isElderModeActive() ? ELDER_SPAN_COUNT : NORMAL_SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        int horizontalPadding = (int) getContext().getResources().getDimension(R.dimen.margin_l);
        recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    public final NoScrollGridManager createLayoutManager(int spanCount) {
        NoScrollGridManager manager = new NoScrollGridManager(getContext(), spanCount);
        manager.setVerticalScrollEnabled(false);
        manager.setHorizontalScrollEnabled(true);
        return manager;
    }

    /**
     * 加载数据并更新UI
     *
     * @param dataHandler         UI回调
     * @param notifyCompletionMsg UI通知操作码
     * @param canTruncate         是否截取
     */
    public void loadDataAsync(final Handler dataHandler, final int notifyCompletionMsg, boolean canTruncate,
            HashMap<String, ArrayList<TrafficCardFuncConfigItem>> datainfo) {
        // Stored before the background work starts, so initAdapter reads it for the adapter's more
        // flag; the same value goes to loadData3, which does the actual truncation.
        this.truncateGroups = canTruncate;
        // The load runs off the calling thread, and its result comes back only through
        // dataHandler.
        ThreadPoolFactory.executeByType(10010, TAG, "loadData",
                new WalletRunnable(){
                    @Override
                    public void run() {
                        loadData3(datainfo, dataHandler, canTruncate, notifyCompletionMsg);
                    }
                });
    }

    public final void loadData3(HashMap<String, ArrayList<TrafficCardFuncConfigItem>> dataInfo, Handler handler, boolean canTruncate, int notifyCompletionMsg) {
        final HashMap<String, ArrayList<TrafficCardFuncConfigItem>> loadedData;
        // A non-null caller map is used as is and the server is not queried; a null map triggers a
        // blocking server fetch on this pool thread.
        if (dataInfo != null) {
            loadedData = dataInfo;
        } else {
            loadedData = queryFunctionMap(handler);
        }
        // After a failed fetch, queryFunctionMap has already sent message -1, so this returns
        // without posting anything and items keep their previous contents.
        if (loadedData == null) {
            LogC.e(TAG, "loadData(), dataMap is null");
            return;
        }

        final List<Object> loadedItems = new ArrayList<>();
        List<TrafficCardFuncConfigItem> groupItems;
        // Groups come out in HashMap iteration order, which is not tied to the class ids, while
        // the items inside each group keep their list order.
        for (HashMap.Entry<String, ArrayList<TrafficCardFuncConfigItem>> entry : loadedData.entrySet()) {
            // The string key is parsed into the title's type; onClick turns that type back into a
            // string to find the group again.
            int type = TransportNumberUtil.parseInt(entry.getKey());
            groupItems = entry.getValue();
            // The title text comes from the first item's class name and stays blank for an empty
            // group.
            String title = "";
            if (!ListUtils.isEmpty(groupItems)) {
                title = groupItems.get(0).getClassName();
            }
            // The title records the full group size even when fewer items are shown under it.
            ServiceFunctionTitleItem functionTitleItem = new ServiceFunctionTitleItem(type, title, groupItems.size());
            loadedItems.add(functionTitleItem);
            // With truncation on, a 12-item group adds its title plus items 0 to 7, while an
            // 8-item group stays whole because the check is strictly greater; subList is a view on
            // the list held in loadedData.
            if (canTruncate && groupItems.size() > COLLAPSED_ITEM_LIMIT) {
                groupItems = groupItems.subList(0, COLLAPSED_ITEM_LIMIT);
            }
            loadedItems.addAll(groupItems);
        }
        // The shared fields are changed only inside this posted block on the handler's thread, so
        // the adapter never sees a half-built list, and the completion message follows the swap.
        handler.post(() -> {
            groupedData = loadedData;
            items.clear();
            items.addAll(loadedItems);
            Message msg = handler.obtainMessage();
            msg.what = notifyCompletionMsg;
            handler.sendMessage(msg);
        });
    }

    public final HashMap<String, ArrayList<TrafficCardFuncConfigItem>> queryFunctionMap(Handler dataHandler) {
        // Makes a synchronous server request, so it has to run off the main thread, as it does
        // when loadData3 calls it from the pool.
        QueryTransFuncConfigRequest request = new QueryTransFuncConfigRequest();
        request.setCountryCode("CN");
        request.setQueryType("1");

        QueryTransFuncConfigResponse response = ServerServiceFactory.createDefaultCardServer(getContext())
                .queryTransFuncConfig(request);
        // A missing response, missing or empty data, or a non-zero return code sends message -1 to
        // the handler and returns null.
        if (response == null || response.getData() == null ||
                response.getData().isEmpty() || response.returnCode != 0) {
            dataHandler.sendEmptyMessage(-1);
            return null;
        }

        // Only the first list in the response data is used.
        List<TrafficCardFuncConfigItem> dataList = response.getData().get(0);
        // The list is sorted by ascending display sequence before grouping, so each group's list
        // keeps that order.
        Collections.sort(dataList, (leftItem, rightItem) -> compareItemPosition(leftItem, rightItem));
        FunctionUtil.filterUnsupportedFunctions(this.getContext(), dataList);
        CardFaceUtil.removeRecommendCoverIfNoGroup(response);

        HashMap<String, ArrayList<TrafficCardFuncConfigItem>> dataMap = new HashMap<>();
        // Null entries are skipped, and items with the same class id share one list keyed by that
        // id as a string.
        for (TrafficCardFuncConfigItem item : dataList) {
            if (item == null) {
                continue;
            }
            String mapKey = String.valueOf(item.getClassId());
            if (dataMap.containsKey(mapKey)) {
                dataMap.get(mapKey).add(item);
            } else {
                ArrayList<TrafficCardFuncConfigItem> list = new ArrayList<>();
                list.add(item);
                dataMap.put(mapKey, list);
            }
        }
        return dataMap;
    }

    public static int compareItemPosition(TrafficCardFuncConfigItem a, TrafficCardFuncConfigItem b) {
        // Orders items by ascending display sequence; for sequences 3 and 5 it returns -2, so the
        // item with 3 comes first.
        return a.getDisplaySeq() - b.getDisplaySeq();
    }

    public final void initAdapter() {
        // Builds a fresh adapter on every call, always over the same items list; the more flag
        // mirrors truncateGroups as last set by loadDataAsync.
        adapter = new ServiceListAdapter(items, getContext(), this, activity);
        adapter.setMoreVisible(truncateGroups);
        int spanCount = layoutManager.getSpanCount();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int itemViewType) {
                // The argument is an adapter position, which is mapped to its view type; type 0
                // marks a group title.
                int realItemType = adapter.getItemViewType(itemViewType);
                // 标题型元素占据全部空间
                if (realItemType == 0) {
                    // For a title, the elder-mode manager has 2 columns, so 8 > 2 holds and the
                    // title gets 2; in normal mode 8 > 8 fails and it gets 8, so either way it
                    // fills the row.
                    if (DEFAULT_SPAN_COUNT > layoutManager.getSpanCount()) {
                        return ElderModeUtil.isElderModeActive()
                                ? ELDER_SPAN_COUNT : layoutManager.getSpanCount();
                    }
                    return ElderModeUtil.isElderModeActive()
                            ? ELDER_SPAN_COUNT : DEFAULT_SPAN_COUNT;
                }
                // 普通元素按屏幕类型和多窗口状态决定占用列数
                boolean isInMultiWindowMode = false;
                // Multi-window is checked only when the context is an Activity; otherwise it
                // counts as off.
                if (getContext() instanceof Activity) {
                    isInMultiWindowMode = ((Activity) getContext()).isInMultiWindowMode();
                }
                // Only device column type 1 outside multi-window gives an item a single column,
                // which is eight per row in normal mode; every other case gives it 2.
                if (UiUtil.getDeviceColumnType(PayCommonContext.getInstance()
                        .getContext()) == 1 && !isInMultiWindowMode) {
                    return 1;
                }
                return ELDER_SPAN_COUNT;
            }
        });
        // Set again so the new span lookup and the new adapter take effect together.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void attachActivity(Activity activity) {
        // The adapter is created only here and on a configuration change, so items are not
        // displayed until this has been called.
        this.activity = activity;
        initAdapter();
    }

    public final void reportItemClick(Object tag) {
        // The tag holds the item's index in the flat items list, with titles counted.
        if (tag == null) {
            return;
        }
        int position = (Integer) tag;
        Object item = items.get(position);
        // A title click is reported as a "more" tap, and an item click reports the item's title
        // and flat position.
        if (item instanceof ServiceFunctionTitleItem) {
            NfcHianalyticsUtil.reportTrafficEventWithIssueId(getContext(),
                    "Transportation_Function_Bind_Card_Service_Mine_More", null);
        } else if (item instanceof TrafficCardFuncConfigItem) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("itemName", ((TrafficCardFuncConfigItem) item).getTitle());
            params.put("itemPos", String.valueOf(position));
            NfcHianalyticsUtil.reportTrafficEvent(getContext(),
                    "Transportation_Function_Bind_Card_Service_Mine_Item", params);
        }
    }

    /**
     * onclick回调
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        Object tag = view.getTag();
        // A null tag is logged and the click stops there; the instrumentation call is still made,
        // as it is on every exit path.
        if (tag == null) {
            LogC.e(TAG, "ServiceView onClick tag is null");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        int position = (Integer) tag;
        // A second click on a view with the same id within 1000 ms is dropped before any report or
        // navigation happens.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), 1000L)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        reportItemClick(tag);
        Object item = items.get(position);
        if (item instanceof ServiceFunctionTitleItem) {
            // Only this one group, taken from groupedData with all its items rather than the
            // truncated display list, is cached for ServiceActivity to read.
            String type = String.valueOf(((ServiceFunctionTitleItem) item).getType());
            HashMap<String, ArrayList<TrafficCardFuncConfigItem>> dataMap = new HashMap<>();
            dataMap.put(type, groupedData.get(type));
            TempSaveDataUtil.setCachedItems(dataMap);
            Intent intent = new Intent();
            intent.setClass(getContext(), ServiceActivity.class);
            ActivityUtil.setIntentPackage(intent, getContext().getPackageName());
            SafeStartTransActivityUtil.startActivitySafely(getContext(), intent);
        } else if (item instanceof TrafficCardFuncConfigItem) {
            TrafficCardFuncConfigItem functionItem = (TrafficCardFuncConfigItem) item;
            // FAQ items are recognised by a substring of the icon name and go to faqClickListener
            // when one is set, otherwise to the same handler as every other item.
            if (functionItem.getIcon().contains(FAQ_ICON_NAME)) {
                FaqClickListener listener = this.faqClickListener;
                if (listener != null) {
                    listener.onFaqClicked();
                } else {
                    clickManager.handleFunctionItemClick(functionItem);
                }
            } else {
                clickManager.handleFunctionItemClick(functionItem);
            }
        }
        // Reached after both branches, so every handled click is also passed to the analytics
        // instrumentation.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 配置变更后重新初始化适配器
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Rebuilding the adapter lets the span lookup re-read multi-window state and column type,
        // while the grid keeps the column count chosen at construction.
        initAdapter();
    }

    public void setFaqClickListener(FaqClickListener listener) {
        this.faqClickListener = listener;
    }
}
