/*
 * Shows the cards read from the stored clone result as a grouped list, and on confirm returns the
 * user's choice to the calling activity. onCreate builds the views and reads the intent extras,
 * then schedules loadData, which parses the "cardsResultData_" preference JSON into cloneCards (a
 * header per non-empty group, its cards, and one closing line-break item) and refreshes the list
 * on the UI thread. When that list is empty and the intent allows a timeout query, it asks
 * WalletCloneManager for the card list and polls the preference every 100 ms, up to 300 times,
 * until data appears. cloneCards is shared by the loader, the poller, the adapter and the click
 * handler. The confirm click merges the selection into the base message, saves it and finishes
 * with RESULT_OK.
 */
package com.huawei.wallet.clone.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.clone.WalletCloneManager;
import com.huawei.wallet.clone.WalletCloneReportUtil;
import com.huawei.wallet.clone.WalletCloneUtil;
import com.huawei.wallet.clone.adapter.WalletCloneToHMOSSyncAdapter;
import com.huawei.wallet.clone.bean.BaseCardBatchAddData;
import com.huawei.wallet.clone.bean.BaseDataCloneHMOSMsg;
import com.huawei.wallet.clone.bean.WalletCloneCardsResult;
import com.huawei.wallet.clone.entity.ChooseData;
import com.huawei.wallet.clone.entity.WalletCloneCardBean;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WalletCloneSyncToHMOSActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "[DATA_CLONE_HMOS_CLONE] " + WalletCloneSyncToHMOSActivity.class.getSimpleName();

    /*
     * 卡片列表
     */
    public HwRecyclerView recyclerView;

    /*
     * 加载框
     */
    public OTOProgressBar progressBar;

    /*
     * 底部按钮区域
     */
    public LinearLayout bottomLayout;

    /*
     * 正常界面
     */
    public LinearLayout contentLayout;

    /*
     * 克隆到hmos表格适配器
     */
    public WalletCloneToHMOSSyncAdapter adapter;

    /*
     * 克隆按钮
     */
    public Button confirmButton;

    /*
     * baseMessage参数
     */
    public String baseMessage;

    /*
     * 配置参数
     */
    public Configuration configuration;

    /*
     * 父布局根节点
     */
    public RelativeLayout rootLayout;

    /**
     * Filled in place by wrapCloneCards, which returns this same instance, so the reassignments in
     * loadData and checkCardsResult keep it pointing at the list given to the adapter in initView.
     */
    public List<WalletCloneCardBean> cloneCards = new ArrayList<>();
    /**
     * Read from the "supportTimeoutQuery" extra in initView, which runs before initData, so
     * loadData sees the caller's value; false keeps loadData from starting the poller.
     */
    public boolean isSupportTimeoutQuery = false;

    /**
     * 添加一组卡片，组头在前
     *
     * @param list 页面数据
     * @param list2 该组卡片
     * @param cardType 卡片类型
     */
    public final void addCardGroup(List<WalletCloneCardBean> list, List<BaseCardBatchAddData> list2, int cardType) {
        // An empty or missing group adds nothing, not even a header, so no header appears without
        // at least one card under it.
        if (ListUtils.isEmpty(list2)) {
            return;
        }
        // The header goes in first, so each group reads as [header, card, card, ...]; the header
        // and every card share the same cardType.
        list.add(createGroupHeader(cardType));
        for (BaseCardBatchAddData baseCardBatchAddData : list2) {
            WalletCloneCardBean walletCloneCardBean = new WalletCloneCardBean();
            walletCloneCardBean.setCardType(cardType);
            walletCloneCardBean.setCardInfo(baseCardBatchAddData);
            list.add(walletCloneCardBean);
        }
    }

    /**
     * Wrap CardsResult to List{@link WalletCloneCardBean}
     *
     * @param cardsResult
     * @return
     */
    public final List<WalletCloneCardBean> wrapCloneCards(WalletCloneCardsResult cardsResult) {
        // Clearing the list first means a repeated load or poll replaces the rows rather than
        // appending duplicates.
        cloneCards.clear();
        if (isNoData(cardsResult)) {
            LogC.info(TAG, "loadData finish, return null." );
            // An empty result gives an empty list with no line-break item, so ListUtils.isEmpty in
            // loadData and refreshCardList can tell that there is no data.
            return cloneCards;
        }
        // Groups are added in type order 1, 3, 2, 5. For example, two manual cards and one auto
        // card give [header 1, card, card, header 2, card, line break], which is six rows.
        addCardGroup(cloneCards, cardsResult.getManualAddCards(), 1);
        addCardGroup(cloneCards, cardsResult.getMigrateAddCards(), 3);
        addCardGroup(cloneCards, cardsResult.getAutoAddCards(), 2);
        addCardGroup(cloneCards, cardsResult.getNotAddCards(), 5);
        // Fills missing card images before the line-break row is added; header rows have no card
        // info, so fixCardFace skips them.
        fixCardFaces(cloneCards);
        addLineBreakItem(cloneCards);
        return cloneCards;
    }

    /**
     * 确认按钮点击埋点数据
     *
     * @param hasCardSelected
     * @return
     */
    public final LinkedHashMap<String, String> buildClickReportParams(boolean hasCardSelected) {
        // A LinkedHashMap keeps the insertion order of the report keys; at present it holds only
        // the one selection flag.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap();
        hashMap.put("hasCardsSelected", String.valueOf(hasCardSelected));
        return hashMap;
    }

    /**
     * 组装所选数据
     *
     * @param list 页面数据
     * @return ChooseData
     */
    public final ChooseData buildChooseData(List<WalletCloneCardBean> list) {
        // An empty list gives null, and onClick then returns the unchanged baseMessage with
        // isChecked false.
        if (list.isEmpty()) {
            return null;
        }
        List<BaseCardBatchAddData> autoClone = new ArrayList<>();
        List<BaseCardBatchAddData> manualClone = new ArrayList<>();
        List<BaseCardBatchAddData> unClone = new ArrayList<>();
        for (WalletCloneCardBean card : list) {
            // Only real card rows carry card info; headers and the trailing line break are skipped
            // before getCardInfo is read.
            if (card.isGroupHeader() || card.isLineBreak()) {
                continue;
            }
            BaseCardBatchAddData baseCardBatchAddData = card.getCardInfo();
            // Cards are sorted by their own batch-add type, not by the group they were shown in. A
            // card whose type is not 1, 3 or 2, such as one from the type-5 group, is left out of
            // the result.
            if (baseCardBatchAddData.getBatchAddCardType() == 1) {
                autoClone.add(baseCardBatchAddData);
            } else if (baseCardBatchAddData.getBatchAddCardType() == 3) {
                manualClone.add(baseCardBatchAddData);
            } else if (baseCardBatchAddData.getBatchAddCardType() == 2) {
                unClone.add(baseCardBatchAddData);
            }
        }
        ChooseData chooseData = new ChooseData();
        chooseData.setManualAddCards(autoClone);
        chooseData.setMigrateAddCards(manualClone);
        chooseData.setAutoAddCards(unClone);
        return chooseData;
    }

    /**
     * 处理每一组组头WalletCloneCardBean
     *
     * @param cardType 卡片类型
     * @return WalletCloneCardBean
     */
    public final WalletCloneCardBean createGroupHeader(int cardType) {
        WalletCloneCardBean walletCloneCardBean = new WalletCloneCardBean();
        // Header rows hold only the flag and the group type and no card info; buildChooseData and
        // fixCardFace both rely on this to skip them.
        walletCloneCardBean.setGroupHeader(true);
        walletCloneCardBean.setCardType(cardType);
        return walletCloneCardBean;
    }

    /**
     * 修正异常数据
     *
     * @param list 卡片列表
     */
    public final void fixCardFaces(List<WalletCloneCardBean> list) {
        list.stream().forEach(cloneCardBean -> fixCardFace(cloneCardBean));
    }

    /**
     * 是否无数据
     *
     * @param cardsResult 卡片列表
     * @return boolean true:无数据 , false:有数据
     */
    public final boolean isNoData(WalletCloneCardsResult cardsResult) {
        if (cardsResult == null) {
            return true;
        }
        List<BaseCardBatchAddData> manualAddCards = cardsResult.getManualAddCards();
        List<BaseCardBatchAddData> migrateAddCards = cardsResult.getMigrateAddCards();
        List<BaseCardBatchAddData> autoAddCards = cardsResult.getAutoAddCards();
        List<BaseCardBatchAddData> notAddCards = cardsResult.getNotAddCards();
        // The result counts as empty only when all four lists are empty; any single card makes it
        // data.
        return manualAddCards.isEmpty() && migrateAddCards.isEmpty() && autoAddCards.isEmpty()
                && notAddCards.isEmpty();

    }
    /*/
    * 卡片图片兜底
    * */
    public final void fixCardFace(WalletCloneCardBean walletCloneCardBean) {
        // Each guard below returns early, so the database is only queried for a group-type-1 card
        // that has no face URL, has a bank product ID, and whose AID is not a special one.
        if(walletCloneCardBean == null)return;
        if(walletCloneCardBean.getCardInfo() == null)return;

        if (walletCloneCardBean.getCardInfo().getCardGroupType() != 1) {
            return;
        }
        if (!StringUtil.isEmpty(walletCloneCardBean.getCardInfo().getCardFaceUrl(), true)) {
            return;
        }
        if ((StringUtil.isEmpty(walletCloneCardBean.getCardInfo().getBankProductID(), true)) || (CardUtil.isSpecialAid(walletCloneCardBean.getCardInfo().getAid()))) {
            return;
        }
        // The card's image is looked up by its bank product ID; when nothing is found, both URLs
        // stay as they were.
        CardProductInfoItem cardProductInfoItem = WalletCardInfoDBManager.getInstance(mContext).queryCardProductInfoItem(walletCloneCardBean.getCardInfo().getBankProductID());
        if (cardProductInfoItem != null) {
            // The same product picture is written to both the picture URL and the card-face URL,
            // so either field shows it.
            walletCloneCardBean.getCardInfo().setPictureUrl(cardProductInfoItem.getPictureUrl());
            walletCloneCardBean.getCardInfo().setCardFaceUrl(cardProductInfoItem.getPictureUrl());
        }
    }

    /**
     * Runs on the poller's single thread every 100 ms; the counter records how many ticks have
     * run.
     */
    public final void checkCardsResult(AtomicInteger atomicInteger, ScheduledExecutorService scheduledExecutorService, String str, int maxTimes) {

        atomicInteger.getAndIncrement();
        String cardsData = UserCenterCommonBasePreferences.getInstance(this).getString("cardsResultData_", "");
        // Once the preference holds data, the executor is shut down so no later tick is scheduled,
        // and the list is rebuilt from that data.
        if (!TextUtils.isEmpty(cardsData)) {
            scheduledExecutorService.shutdown();
            cloneCards = wrapCloneCards(WalletCloneUtil.parseObjectFromJson(cardsData, WalletCloneCardsResult.class));
        }
        //超时不查询
        if (atomicInteger.get() == maxTimes) {
            scheduledExecutorService.shutdown();
        }
        // Runs on every tick, with or without data, so each tick posts a refresh and the adapter's
        // data-changed flag is recomputed against the current list.
        updateUi();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        LogC.info(TAG, "start load data.");
        String cardsData = UserCenterCommonBasePreferences.getInstance(this).getString("cardsResultData_", "");
        LogC.debug(TAG, "initData : data " + cardsData);
        // Runs in the task scheduled by initData; an empty or unparsable preference string leads
        // to an empty list through isNoData.
        cloneCards = wrapCloneCards(WalletCloneUtil.parseObjectFromJson(cardsData, WalletCloneCardsResult.class));
        if (ListUtils.isEmpty(cloneCards) && isSupportTimeoutQuery) {
            // Asks for the card list to be sent again; its arrival is detected only by the poller
            // seeing the preference become non-empty.
            WalletCloneManager.getInstance().notifyContentChange("queryCardList", "nextWallet_HmosWallet", "walletCloneSyncToHMOSActivity");
            ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
            final AtomicInteger atomicInteger = new AtomicInteger();
            // First check after 100 ms, then every 100 ms; the executor and the counter are
            // captured by the lambda and live only as long as the polling.
            scheduledExecutorService.scheduleAtFixedRate(() -> {
                checkCardsResult(atomicInteger, scheduledExecutorService, cardsData, 300);
            }, 100, 100, TimeUnit.MILLISECONDS);
        } else {
            updateUi();
        }
    }

    /**
     * initData
     */
    private void initData() {
        // Delays the first load by 500 ms after onCreate, by which point initView has set the
        // adapter and read the intent extras.
        ThreadPoolFactory.scheduleTask(500, 10010, TAG, "initCloneCards", () -> loadData());
    }

    /**
     * initView
     */
    private void initView() {
        rootLayout = findViewById(R.id.rl_clone_root);
        // configuration is still unset on first creation; onConfigurationChanged stores a value
        // and calls this method again.
        updateRootLayoutWidth(rootLayout);
        progressBar = findViewById(R.id.rl_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        bottomLayout = findViewById(R.id.ll_bottom);
        contentLayout = findViewById(R.id.clone_recycle_content);

        recyclerView = findViewById(R.id.rv_cards_sync_hmos);
        confirmButton = findViewById(R.id.btn_confirm);

        // Uses the manager below, which catches index errors during layout.
        recyclerView.setLayoutManager(new WalletCloneLinearLayoutManager(this));
        // The adapter receives the cloneCards field itself, which is later filled in place.
        adapter = new WalletCloneToHMOSSyncAdapter(this, cloneCards);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        baseMessage = safeIntent.getStringExtra("baseMessage");
        isSupportTimeoutQuery = safeIntent.getBooleanExtra("supportTimeoutQuery", false);
        // Removing the item animator means a full notifyDataSetChanged redraw runs without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        adapter.setBubbleAnchor(parentBodyLinearLayout);

        confirmButton.setOnClickListener(this);
    }

    /**
     * 异步刷新UI卡片列表
     */
    public final void refreshCardList() {
        // The progress bar is hidden whether or not data arrived, so a finished poll that found
        // nothing shows the empty view.
        progressBar.setVisibility(View.GONE);
        if (ListUtils.isEmpty(cloneCards)) {
            LinearLayout llEmptyView = findViewById(R.id.ll_empty_view);
            bottomLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
        } else {
            LinearLayout llEmptyView = findViewById(R.id.ll_empty_view);
            llEmptyView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            // Runs only for a non-empty list; the adapter already holds cloneCards, so it only
            // needs to be told to redraw.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置根节点的宽度,分栏等
     *
     * @param relativeLayout
     */
    public final void updateRootLayoutWidth(RelativeLayout relativeLayout) {

        int displayWidth = UiUtil.getDisplayWidth(this, configuration);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        HwColumnSystem columnSystem = new HwColumnSystem(this, 3);

        // Large screens, expanded foldables and screen type 1 get a centred, narrower column; all
        // other devices use the full display width with no margins.
        if (UiUtil.isLargeScreen(this) || UiUtil.isFoldableExpanded()
                || UiUtil.getScreenType(WalletCloneSyncToHMOSActivity.this, null) == 1) {
            if (columnSystem.z() == 12) {
                params.width = (int) columnSystem.r(8) + columnSystem.s() * 7;
                // Whatever width is left over is split equally between the two sides. For example,
                // a display width of 1000 and a content width of 800 give margins of 100 on the
                // left and on the right.
                int horizontalMargin = (displayWidth - params.width) / 2;
                params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            } else {
                params.width = (int) columnSystem.r(6) + columnSystem.s() * 5;
                int horizontalMargin = (displayWidth - params.width) / 2;
                params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            }
        } else {
            params.width = displayWidth;
            params.setMargins(0, 0, 0, 0);
        }

        relativeLayout.setLayoutParams(params);
    }

    /**
     * 数据无变化不刷新UI
     */
    public final void updateUi() {
        // The adapter is flagged as changed only when its data differs from cloneCards, so it can
        // skip redundant updates.
        adapter.setDataChanged(adapter.isSameData(cloneCards) == false);//有变化刷新UI
        // Posted to the UI thread because updateUi is also called from the poller's executor
        // thread, and views must only be touched on the main thread.
        UIUtil.runOnUiThread(() -> refreshCardList());
    }

    /**
     * 不由父类初始化横竖屏切换逻辑
     *
     * @return boolean
     */
    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        // Returning false keeps the base class from setting up the orientation switch; width
        // changes are handled in onConfigurationChanged.
        return false;
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_confirm) {
            ChooseData chooseData = buildChooseData(cloneCards);
            boolean isChecked = false;
            if (chooseData != null) {
                // The stored result is parsed again and only its manual and migrate lists are
                // replaced with the selection; its other lists are kept as stored.
                WalletCloneCardsResult cardReult = WalletCloneUtil
                        .parseObjectFromJson(UserCenterCommonBasePreferences
                                        .getInstance(this).getString("cardsResultData_", ""),
                                WalletCloneCardsResult.class);
                cardReult.setManualAddCards(chooseData.getManualAddCards());
                cardReult.setMigrateAddCards(chooseData.getMigrateAddCards());

                BaseDataCloneHMOSMsg baseDataCloneHMOSMsg = WalletCloneUtil.parseObjectFromJson(baseMessage,BaseDataCloneHMOSMsg.class);
                // A missing or unparsable baseMessage gives an empty message object, so the merge
                // below always has an object to work on.
                baseDataCloneHMOSMsg = baseDataCloneHMOSMsg == null ? new BaseDataCloneHMOSMsg() : baseDataCloneHMOSMsg;
                baseDataCloneHMOSMsg = WalletCloneUtil.getUserChooseResult(baseDataCloneHMOSMsg, cardReult, this);
                // isChecked is true only when the merged message reports at least one selected
                // card.
                isChecked = baseDataCloneHMOSMsg.getSelectCardNum() != 0;
                baseDataCloneHMOSMsg.setChecked(isChecked);
                WalletCloneUtil.saveCloneMessage(baseDataCloneHMOSMsg, this);
                Gson gson = new Gson();
                // baseMessage is replaced with the merged JSON, so the result intent carries the
                // updated selection.
                baseMessage = gson.toJson(baseDataCloneHMOSMsg);
                WalletCloneReportUtil.logInfoAndReport(TAG, TAG + "|save user choose result " + baseMessage);
            }
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra("baseMessage", baseMessage);
            safeIntent.putExtra("isChecked", isChecked);
            com.huawei.wallet.clone.utils.WalletCloneReportUtil.reportBIWithParams("WalletCloneSyncToHMOSActivity_confirm_button_click",
                    buildClickReportParams(isChecked));
            LogC.info(TAG, "onClick isChecked " + isChecked);
            // The caller always receives RESULT_OK on confirm, with isChecked telling it whether
            // anything was chosen.
            setResult(RESULT_OK, safeIntent);
            finish();
        }
        // Called for every click, whether or not it is the confirm button.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 在该方法中接收配置参数
     *
     * @param newConfig 配置参数
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration must be stored before updateRootLayoutWidth runs, because that method
        // reads the field to get the display width.
        configuration = newConfig;
        updateRootLayoutWidth(rootLayout);
        // The adapter is null until initView has run, so this check guards a configuration change
        // that arrives before then.
        if(adapter != null){
            adapter.refreshLayout();
        }
    }

    /**
     * onCreate
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate enter.");
        super.onCreate(savedInstanceState);
        setTitle(R.string.hw_clone_page_title);
        // The content view must be set before initView, whose findViewById calls depend on this
        // layout.
        setContentView(R.layout.activity_wallet_clone_2_hmos_sync_cards);
        initView();
        initData();
    }

    /**
     * 增加换行Item
     * @param list 所选列表
     */
    public final void addLineBreakItem(List<WalletCloneCardBean> list) {
        WalletCloneCardBean walletCloneCardBean = new WalletCloneCardBean();
        // A single line-break row is appended after all groups; it has no card info and is skipped
        // by buildChooseData.
        walletCloneCardBean.setLineBreak(true);
        list.add(walletCloneCardBean);
    }

    /**
     * A LinearLayoutManager whose layout pass logs an IndexOutOfBoundsException instead of
     * throwing it.
     */
    public static class WalletCloneLinearLayoutManager extends LinearLayoutManager {
        public WalletCloneLinearLayoutManager(Context context) {
            super(context);
        }

        public WalletCloneLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WalletCloneLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                              int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // If the adapter's data changes while a layout is running, the resulting index error
            // is caught, so that layout pass ends early instead of crashing the activity.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                LogC.e(TAG, "DeviceLinearLayoutManager, item is ItemHolder, adapter is HomeAdapter");
            }
        }
    }
}
