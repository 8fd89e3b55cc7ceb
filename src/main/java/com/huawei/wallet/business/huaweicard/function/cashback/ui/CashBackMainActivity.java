/*
 * Shows the cashback home page for one bank card and keeps it in step with the presenter's
 * queries. Query results arrive through the CashBackMainInterface callbacks and are written into
 * the shared pageData. The RecyclerView adapter is then refreshed on the UI thread. onCreate
 * builds the views and adapter first, then restores saved page data, then starts the queries in
 * initData. Switching cards through onSwitchResult saves the current page data, rebuilds the item
 * list and adapter for the new bank id, and queries again. onStop saves the page data through the
 * presenter.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackStatInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackTradeInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackUtils;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackWithDrawInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.CashBackPageData;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.ItemBase;
import com.huawei.wallet.business.huaweicard.function.cashback.presenter.CashBackMainPresenter;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackPeiodQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter.CashBackItemAdapter;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.inter.CashBackMainInterface;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.SmallHcardViewPagerManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardSwitch;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.ui.HuaweiEquityDetailActivity;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.ui.widget.SpringScrollView;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 返现首页
 *
 */
public class CashBackMainActivity extends BaseMvpActivity implements CashBackMainInterface, View.OnClickListener, HuaweiCardSwitch, PopupMenu.OnMenuItemClickListener {
    public static final String TAG = "CashBackMainActivity";

    /**
     * Request code used to start the withdraw page in showRefreshComplete; onActivityResult acts
     * only on results carrying this code.
     */
    public static final int WITHDRAW_REQUEST_CODE = 30000;

    /**
     * Withdraw-count fallback applied in showTotalQueryResult when bank "CGB" reports zero total
     * and zero remaining times.
     */
    public static final int DEFAULT_TIMES = 5;

    public CashBackItemAdapter itemAdapter;

    /**
     * Raw list of ItemBase rows built by initItems and handed to each new adapter; it always holds
     * four entries.
     */
    public List itemList;

    public PopupWindow popupWindow;

    public SpringScrollView nestedScrollView;

    public RecyclerView recyclerView;

    public ConstraintLayout subCardLayout;

    public ImageView closeImage;

    public TextView closeText;

    public String bankId;

    public CashBackMainPresenter presenter;

    /**
     * Holds every query result shown on the page. initData replaces it with the presenter's
     * current page data, and the callbacks fill it, sometimes from a non-UI thread.
     */
    public CashBackPageData pageData = new CashBackPageData();

    /**
     * Result of the "1033" function-set check for the current bank. It selects the item layout,
     * whether period cashback is queried, and which extras go to the withdraw page.
     */
    public boolean hasPeriodFunction;

    /**
     * Saved and restored across recreation through onSaveInstanceState/onCreate, and reset to 0 by
     * every alert dialog callback.
     */
    public int dialogType;

    public SmallHcardViewPagerManager viewPagerManager;

    public View viewPagerInclude;

    public static String getCashBackHelpUrl() {
        // Resolved lazily by the help web view in onMenuItemClick through setGetUrlInterface, so
        // the dictionary is read when the page asks for its URL.
        return HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "business_url", "cashback_help");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashback_main;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
        // The bank id comes from the launching intent and is also recorded as the presenter's
        // selected bank; showTotalQueryResult later drops responses whose bank no longer matches.
        bankId = getIntentBankId();
        presenter.setSelectedBankId(bankId);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // Guarded so a repeated call does not register a second presenter.
        if (presenter == null) {
            presenter = new CashBackMainPresenter();
            addPresenter(presenter);
        }
    }

    private void initData() {
        // Must run after recoverPageDataFromSp in onCreate so the restored data is shown at once.
        // refreshPage needs itemAdapter, which initView or onSwitchResult has already created.
        pageData = presenter.getCurrentPageData();
        refreshPage();
        presenter.queryTotalCashback(bankId);
        presenter.queryCashbackBillFirstPage(bankId, "1", "0", "11");

        String currDate = HuaweiCardDateUtil.getCurrentDate("yyyyMM");
        // The stat query window is passed as JSON text, for example {"startMonth":"<offset
        // month>","endMonth":"<current month>"}, with both months in yyyyMM form.
        String lst12MonthDate = HuaweiCardDateUtil.getOffsetMonth(currDate, 11, "yyyyMM");

        presenter.queryCashBackStat(
                "1",
                String.format(Locale.ROOT, "{\"startMonth\":\"%s\",\"endMonth\":\"%s\"}", lst12MonthDate, currDate));
        // 查询周期返现
        if (hasPeriodFunction) {
            presenter.queryPeriodCashback(bankId);
        }
        // 初始化最新规则数据
        loadNewRuleTipsAsync();
    }

    private void initView() {
        // showLoading shows a network error toast, so an offline start only warns the user; the
        // queries in initData still run.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            showLoading();
        }
        setTitle(R.string.huaweicard_cashback_title);
        // Must be computed before initItems and before the adapter is built, because both depend
        // on it.
        hasPeriodFunction = BankFunctionsetUtil.getInstance(this).isFunctionSupported("1033", bankId);

        // 集合列表
        initItems(hasPeriodFunction);

        nestedScrollView = findViewById(R.id.cashback_nestedScrollView);
        // Nested scrolling is turned off on the outer scroll view, which leaves scrolling of the
        // list to the RecyclerView inside it.
        nestedScrollView.setNestedScrollingEnabled(false);

        recyclerView = findViewById(R.id.cash_back_main);

        subCardLayout = findViewById(R.id.card_view_subcard_include);
        closeImage = findViewById(R.id.fg_image_close);
        closeText = findViewById(R.id.fg_text_close);
        viewPagerInclude = findViewById(R.id.card_view_pager_include);

        itemAdapter = new CashBackItemAdapter(bankId, null, itemList, this, hasPeriodFunction);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(itemAdapter);

        // The view pager manager gets this activity as its HuaweiCardSwitch, so card changes come
        // back through onSwitchResult.
        viewPagerManager = new SmallHcardViewPagerManager(this, viewPagerInclude, this, bankId);

        // 刷新副卡状态
        refreshSubCardState(bankId);
    }

    public final boolean refreshSubCardState(String bankId) {
        final String statePrepare = "2";
        // The blocked case covers a card flag equal to "2" and the bank id "LITE". In either case
        // the list is replaced by the close layout with a reason text and the overflow menu is
        // hidden. The method returns true here so onSwitchResult stops before saving data or
        // querying.
        if (TextUtils.equals(CardManager.getCardFlag(this, bankId), statePrepare)
            || TextUtils.equals("LITE", bankId)) {
            String errorTips;
            if (TextUtils.equals("LITE", bankId)) {
                errorTips = getString(R.string.huaweicard_lite_this_function_is_not_supported);
            } else {
                // This message is built by inserting the cashback page title into the sub-card
                // hide string.
                errorTips = getString(R.string.huaweiCard_subcard_hide, getString(R.string.huaweicard_cashback_title));
            }
            closeText.setText(errorTips);
            closeImage.setImageResource(R.drawable.icon_subcard_close);
            recyclerView.setVisibility(View.GONE);
            subCardLayout.setVisibility(View.VISIBLE);
            int drawable = R.drawable.ic_action_bar_overflow_btn;
            hideHeadImgViewRight(drawable, drawable, this);
            return true;
        } else {
            // When the card is not blocked, the list is shown and the overflow menu, which holds
            // the help and withdraw-record entries, is set up.
            recyclerView.setVisibility(View.VISIBLE);
            subCardLayout.setVisibility(View.GONE);
            HuaweiCardUiUtil.setupOverflowMenu(this, R.menu.huaweicard_cashback_menu, this);
            return false;
        }
    }

    /**
     * 初始化列表
     *
     * @param hasUvInterface 是否支持周期返现功能
     */
    public final void initItems(boolean hasUvInterface) {
        ItemBase item1 = new ItemBase(1);
        ItemBase item2 = new ItemBase(2);
        ItemBase item3 = new ItemBase(3);
        ItemBase item4 = new ItemBase(4);
        ItemBase item5 = new ItemBase(6);

        // The order is fixed as type 1, then 2 or 6, then 3, then 4. For example, with period
        // support the types are [1, 6, 3, 4], and without it they are [1, 2, 3, 4]. The variable
        // item5 carries type 6.
        itemList = new ArrayList<>();
        itemList.add(item1);
        if (!hasUvInterface) {
            itemList.add(item2);
        } else {
            itemList.add(item5);
        }
        itemList.add(item3);
        itemList.add(item4);
    }

    /**
     * 异步线程执行初始化最新规则数据
     */
    public final void loadNewRuleTipsAsync() {
        // The dictionary lookup is moved to a pool thread; loadNewRuleTips posts the adapter
        // refresh back to the UI thread.
        ThreadPoolFactory.execute(
                10010, TAG, "initNewRuleTips", this::loadNewRuleTips);
    }

    public final void loadNewRuleTips() {
        // Looks up the tips by the current bank id, with "language" and "default" as the remaining
        // lookup keys. The result is stored in pageData and shown once the adapter redraws.
        String tips = HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "huaweicard_withdrawl_tips", this.bankId,
                "language", "default");
        pageData.setNewRuleTips(tips);
        runOnUiThread(this::refreshItemAdapter);
    }

    public final void refreshItemAdapter() {
        itemAdapter.notifyDataSetChanged();
    }

    public final void hideWithdrawButton() {
        HwButton withdrawButton = findViewById(R.id.huaweicard_cashback_withdrawn_btn);
        if (withdrawButton != null) {
            // INVISIBLE rather than GONE, so the button keeps its space in the row layout.
            withdrawButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新trade列表
     *
     * @param tradeList 交易记录
     * @param list 交易记录对应的列表项
     */
    public final void updateTradeInfos(List tradeList, List list) {
        // The trade list and its matching rows are updated together so the adapter's row count
        // matches pageData's trade list.
        pageData.setTradeInfoList(tradeList);
        itemAdapter.updateItems(list);
    }

    /**
     * 更新月度汇总指数
     *
     * @param statList
     */
    public final void updateStatInfos(List statList) {
        // 月度统计数据有变化时才刷新
        if (isStatInfoChanged(pageData.getCashBackStatInfos(), statList)) {
            // The chart is marked for refresh only when the data really changed, so identical
            // results do not cause a chart redraw.
            itemAdapter.markChartForRefresh();
            pageData.setCashBackStatInfos(statList);
            itemAdapter.notifyDataSetChanged();
        } else {
            LogHuaweiCard.info(TAG, "dataset not change", false);
        }
    }

    /**
     * 比较月度统计列表是否相同
     *
     * @param oldList 老列表
     * @param newList 新列表
     * @return true:列表不同，false:列表相同
     */
    public final boolean isStatInfoChanged(List<CashBackStatInfo> oldList, List<CashBackStatInfo> newList) {
        // 任一列表为空视为有变化
        if (oldList == null || newList == null) {
            // A null on either side counts as a change; this makes the first result after a fresh
            // pageData always get applied.
            return true;
        }
        // 新老list大小不同
        if (oldList.size() != newList.size()) {
            return true;
        }
        // 比较每一个月的交易金额
        for (int index = 0; index < oldList.size(); index++) {
            // Entries are compared by position, so the same months in a different order count as a
            // change. For example, old [{202401,"10"}] against new [{202401,"12"}] returns true.
            boolean isAmtEqual = oldList.get(index).getStatAmt().equals(newList.get(index).getStatAmt());
            boolean isMonthEqual = oldList.get(index).getStatMonth().equals(newList.get(index).getStatMonth());
            // 金额不同或时间不同的数据
            if (!isAmtEqual || !isMonthEqual) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置按钮显示状态
     *
     * @param enable 设置状态
     */
    public final void setWithdrawButtonWaiting(boolean enable) {
        HwButton withdrawButton = findViewById(R.id.huaweicard_cashback_withdrawn_btn);
        FrameLayout withdrawalLoadingBtn = findViewById(R.id.huaweicard_cashback_withdrawn_btn_waiting);
        // Either view may not be found at the moment, for example before the list has bound that
        // row; the call then does nothing.
        if (withdrawButton == null
            || withdrawalLoadingBtn == null) {
            return;
        }
        // When enable is true, the button is swapped for the loading frame while a withdraw action
        // is pending; false swaps them back.
        if (enable) {
            withdrawButton.setVisibility(View.GONE);
            withdrawalLoadingBtn.setVisibility(View.VISIBLE);
        } else {
            withdrawButton.setVisibility(View.VISIBLE);
            withdrawalLoadingBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新总额信息
     */
    public final void refreshTotalView() {
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新周期信息
     */
    public final void refreshPeriodView() {
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 按交易记录数量重建列表项
     */
    public final void refreshPage() {
        List<CashBackTradeInfo> tradeInfoList = pageData.getTradeInfoList();
        // A missing trade list is treated as empty, which leaves zero trade rows.
        if (tradeInfoList == null) {
            tradeInfoList = new ArrayList<>();
        }
        LogHuaweiCard.info(TAG, "refreshPage", false);
        List list = new ArrayList<>();
        // Adds one type-5 row per trade; for example, 3 trades give 3 rows.
        for (int index = 0; index < tradeInfoList.size(); index++) {
            list.add(new ItemBase(5));
        }
        itemAdapter.markChartForRefresh();
        itemAdapter.updateItems(list);
    }

    public CashBackPageData getPageData() {
        return pageData;
    }

    public final void gotoRecordMore() {
        LogHuaweiCard.info(TAG, "Call record more", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, CashBackRecordMoreActivity.class);
        // The monthly stats are serialized with Gson and passed as a string extra for the record
        // page to read.
        intent.putExtra("CashBackStatInfos", new Gson().toJson(pageData.getCashBackStatInfos()));
        startActivity(intent);
    }

    public final void gotoWithdrawRecord() {
        LogHuaweiCard.info(TAG, "click huaweicard_withdrew_record", false);
        BusinessBiUtil.reportEvent(this, "action_cashback_click_withdraw_reocrd_menu", this.bankId, null);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, WithdrawRecordActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        LogHuaweiCard.info(TAG, "Net Error", false);
        // Despite its name, this only logs and toasts a network error; initView calls it when
        // offline, and showRewardResult calls it for error code -1.
        this.showToast(com.huawei.base.R.string.huaweipay_network_error);
    }

    public void gotoBillDetail(CashBackTradeInfo tradeInfo) {
        LogHuaweiCard.info(TAG, "gotoBillDetail.", false);
        CashBackUtils.openBillDetail(this, tradeInfo);
    }

    @Override
    public void showStatList(List<CashBackStatInfo> statList) {
        if (statList == null) {
            LogHuaweiCard.info(TAG, "show Cash Back By Month statInfos is null", false);
            return;
        }
        // CGB卡当月无统计数据时补一条零金额记录
        if (!statList.isEmpty() && TextUtils.equals("CGB", bankId)) {
            String currMonth = HuaweiCardDateUtil.getCurrentDate("yyyyMM");
            // 当前日期是否已在统计数据中
            boolean isCurrMonthInStat = false;
            for (CashBackStatInfo statInfo : statList) {
                if (TextUtils.equals(currMonth, statInfo.getStatMonth())) {
                    isCurrMonthInStat = true;
                }
            }
            if (!isCurrMonthInStat) {
                CashBackStatInfo extraStatInfo = new CashBackStatInfo();
                extraStatInfo.setStatMonth(currMonth);
                extraStatInfo.setStatAmt("0");
                statList.add(extraStatInfo);
            }
        }
        LogHuaweiCard.info(TAG, "show Cash Back By Month, datasize:" + statList.size(), false);
        // Callbacks may arrive off the UI thread, so the comparison and the adapter update run on
        // the UI thread.
        runOnUiThread(() -> updateStatInfos(statList));
    }

    @Override
    public void showTradeRecords(List<CashBackTradeInfo> tradeInfos) {
        if (tradeInfos == null) {
            return;
        }
        LogHuaweiCard.info(TAG, "show Cash Back Trade Infos", false);
        List list = new ArrayList<>();
        // The rows are built on the calling thread and applied together with the trade list on the
        // UI thread.
        for (int index = 0; index < tradeInfos.size(); index++) {
            list.add(new ItemBase(5));
        }
        runOnUiThread(() -> {
            updateTradeInfos(tradeInfos, list);
        });
    }

    @Override
    public void showWithdrawRecords(List<CashBackWithDrawInfo> withdrawInfos) {
        // not implement
        LogHuaweiCard.info(TAG, "show Cash Back WithDrawn Infos", false);
    }

    @Override
    public void showRefreshComplete() {
        LogHuaweiCard.info(TAG, "jumpToWithdrawPage", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, WithdrawActivity.class);
        // The bank id is read from the launching intent here, not from the bankId field.
        intent.putExtra("bankId", getIntentBankId());
        intent.putExtra("cashbackAmt", pageData.getCashbackAmtData());
        intent.putExtra("totalWithdrawTimes", pageData.getTotalTimes());
        intent.putExtra("remainWithdrawTimes", pageData.getRemainTimes());
        // Period figures are sent only when the bank supports period cashback. Within that block,
        // the two clear amounts are added only when non-null, and the next clear date only when
        // non-empty, so the withdraw page can tell a missing value apart.
        if (hasPeriodFunction) {
            intent.putExtra("remainPeriodCashBack", pageData.getPeriodCashBack());
            intent.putExtra("remainPeriodWithdrawal", pageData.getPeriodWithdrawal());
            intent.putExtra("remainNaturalMonth", pageData.getNaturalMonth());
            intent.putExtra("remainClearDate", pageData.getClearDate());
            if (pageData.getCurrToClearAmt() != null) {
                intent.putExtra("currToClearAmt", pageData.getCurrToClearAmt());
            }
            if (pageData.getNextToClearAmt() != null) {
                intent.putExtra("nextToClearAmt", pageData.getNextToClearAmt());
            }
            if (!StringUtil.isEmpty(pageData.getNextToClearDate(), true)) {
                intent.putExtra("nextToClearDate", pageData.getNextToClearDate());
            }
        }
        SafeStartActivityUtil.startActivityForResult(this, intent, WITHDRAW_REQUEST_CODE);
    }

    /**
     * Nothing to withdraw: the withdraw button is hidden (on the UI thread).
     */
    @Override
    public void showEmptyState() {
        runOnUiThread(() -> hideWithdrawButton());
    }

    @Override
    public void setWithdrawEnabled(boolean enable) {
        runOnUiThread(() -> setWithdrawButtonWaiting(enable));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showTotalQueryResult(CashBackTotalQueryResponse response) {
        LogHuaweiCard.info(TAG, "show Cash Back base Infos", false);
        if (response == null) {
            LogHuaweiCard.error(TAG, "response is null", false);
            return;
        }
        // A response for a bank other than the presenter's selected one is dropped, so a late
        // reply after a card switch does not overwrite the new card's data.
        if (!bankId.equals(presenter.getSelectedBankId())) {
            LogHuaweiCard.error(TAG, "bankId is error", false);
            return;
        }
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "getTotalCashback fail, returnCode: " + response.getReturnCode()
                + " srcTranID:" + CashBackUtils.getSrcTransactionId(response), false);
            if (response.getErrorInfo() != null) {
                // The specifiedDate flag is set only for error codes "06010401" or "01030907". The
                // tips text comes from getErrorCodeMsg, given the timeout hint string.
                pageData.setSpecifiedDate(
                    "06010401".equals(response.getErrorInfo().getErrorCode()) ||
                    "01030907".equals(response.getErrorInfo().getErrorCode()));
                String errorMsg = response.getErrorCodeMsg(getString(R.string.huaweicard_common_time_out_hint));
                pageData.setSpecifiedDateTips(errorMsg);
            }
        } else {
            pageData.setSpecifiedDate(false);
            pageData.setTotalCashbackData(response.getTotalCashBack());
            pageData.setCashbackAmtData(response.getCashBackAmt());
            pageData.setWithdrawAmt(response.getWithdrawAmt());
            pageData.setBankId(presenter.getSelectedBankId());
            // For "CGB", when both counts come back as 0, both are replaced with DEFAULT_TIMES
            // (5/5). Any other combination, such as 0 total with 2 remaining, is kept as returned.
            if (TextUtils.equals("CGB", bankId)
                && response.getTotalTimes() == 0 && response.getRemainTimes() == 0) {
                pageData.setTotalTimes(DEFAULT_TIMES);
                pageData.setRemainTimes(DEFAULT_TIMES);
            } else {
                pageData.setTotalTimes(response.getTotalTimes());
                pageData.setRemainTimes(response.getRemainTimes());
            }
        }
        // Runs on both the success and the error path, so the adapter redraws with either the new
        // amounts or the error tips.
        runOnUiThread(this::refreshTotalView);
    }

    @Override
    public void showRewardResult(int errorCode, RewardInfo cashBackRewardInfo) {
        // The rule spinner shown by the rule click in onClick is hidden first, whatever the
        // result.
        postRuleLoading(false);
        // Error code -1 shows the network error toast. Any other non-zero code, or a null reward,
        // returns with no message.
        if (errorCode == -1) {
            runOnUiThread(this::showLoading);
            return;
        }
        if (errorCode != 0) {
            return;
        }
        if (cashBackRewardInfo == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(this, HuaweiEquityDetailActivity.class);
        intent.putExtra("icon_url", cashBackRewardInfo.getIconUrl());
        intent.putExtra("sourceId", "fromCash");
        intent.putExtra("name", cashBackRewardInfo.getName());
        intent.putExtra("summary", cashBackRewardInfo.getSummary());
        intent.putExtra("description", cashBackRewardInfo.getDescription());
        intent.putExtra("summary2", cashBackRewardInfo.getSummaryTwo());
        intent.putExtra("description2", cashBackRewardInfo.getDescriptionTwo());
        intent.putExtra("description-url", cashBackRewardInfo.getDetailUrl());
        intent.putExtra("rewardValue", cashBackRewardInfo.getRewardValue());
        intent.putExtra("isDarkBackground", cashBackRewardInfo.isDarkBackground());
        startActivity(intent);
    }

    public final void postRuleLoading(boolean show) {
        // Can be called from any thread, because the visibility change is posted to the UI thread.
        runOnUiThread(() -> setRuleLoadingVisible(show));
    }

    public final void setRuleLoadingVisible(boolean show) {
        ProgressBar ruleLoadingPb = findViewById(R.id.cashback_rule_loading);
        if (ruleLoadingPb == null) {
            return;
        }
        if (show) {
            ruleLoadingPb.setVisibility(View.VISIBLE);
        } else {
            ruleLoadingPb.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showPeriodQueryResult(CashBackPeiodQueryResponse response, String bankId) {
        LogHuaweiCard.info(TAG, "show Cash Back periodQuery Infos", false);
        if (response == null) {
            LogHuaweiCard.error(TAG, "periodQuery,response is null", false);
            return;
        }
        // Uses the bank id passed with the callback and compares it null-safely with the current
        // one, so stale period results from a previous card are ignored.
        if (!TextUtils.equals(this.bankId, bankId)) {
            LogHuaweiCard.error(TAG, "periodQuery,bankId is error", false);
            return;
        }
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "getPeriodCashback fail, returnCode: " + response.getReturnCode()
                + " srcTranID:" + CashBackUtils.getSrcTransactionId(response), false);
            if (response.getErrorInfo() != null) {
                // Same flag as in showTotalQueryResult, but matched against "06010101" or
                // "01030907". Because both callbacks write specifiedDate, the later of the two
                // responses decides its value.
                pageData.setSpecifiedDate(
                    "06010101".equals(response.getErrorInfo().getErrorCode()) ||
                    "01030907".equals(response.getErrorInfo().getErrorCode()));
                pageData.setSpecifiedDateTips(response.getErrorCodeMsg(getString(R.string.huaweicard_common_time_out_hint)));
            }
        } else {
            pageData.setSpecifiedDate(false);
            pageData.setPeriodCashBack(response.getPeriodCashBack());
            pageData.setPeriodWithdrawal(response.getPeriodWithdrawal());
            pageData.setClearDate(response.getClearDate());
            pageData.setNaturalMonth(response.getNaturalMonth());
            pageData.setCurrToClearAmt(response.getCurrToClearAmt());
            pageData.setNextToClearAmt(response.getNextToClearAmt());
            pageData.setNextToClearDate(response.getNextToClearDate());
        }
        runOnUiThread(this::refreshPeriodView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult|requestCode", false);
        if (requestCode == WITHDRAW_REQUEST_CODE) {
            // The decision rests only on the "queryTag" extra, not on resultCode. The shown
            // balance is zeroed at once, then the total (and the period data, if supported) is
            // queried again to get the real figures.
            if (data != null && data.getBooleanExtra("queryTag", false)) {
                pageData.setCashbackAmtData(0L);
                itemAdapter.notifyDataSetChanged();
                LogHuaweiCard.info(TAG, "withdraw RESULT_OK", false);
                presenter.queryTotalCashback(bankId);
                if (hasPeriodFunction) {
                    presenter.queryPeriodCashback(bankId);
                }
            }
        } else {
            LogHuaweiCard.info(TAG, "else" + resultCode, false);
        }
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem menuItem) {
        // 获得当前的item的id
        int id = menuItem.getItemId();
        // Each exit path calls clickOnMenuItem so the analytics instrumentation sees the click.
        // The method always returns false.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnMenuItem(menuItem);
            return false;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.show(this, R.string.nfc_bindcard_error_no_network_failed);
            ViewClickInstrumentation.clickOnMenuItem(menuItem);
            return false;
        }
        // 响应item的点击事件
        if (id == R.id.huaweicard_cashback_problem) {
            LogHuaweiCard.info(TAG, "click huaweicard cashback problem", false);
            BusinessBiUtil.reportEvent(this, "action_cashback_click_menu", this.bankId, null);
            WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
            webViewIntentData.setBkgNeedAdapterDarkTheme(true);
            webViewIntentData.setTitle(getString(R.string.huaweicard_detail_problem));
            webViewIntentData.setShareEnable(false);
            webViewIntentData.setCanGoBack(true);
            // The URL is supplied as a method reference, so the dictionary value is read only when
            // the web view asks for it.
            webViewIntentData.setGetUrlInterface(CashBackMainActivity::getCashBackHelpUrl);
            webViewIntentData.setDicName("huaweicard_business_url");
            WalletWebViewActivity.start(this, webViewIntentData, false);
        } else if (id == R.id.huaweicard_withdrew_record) {
            // 跳转提现记录页面
            gotoWithdrawRecord();
        } else {
            LogC.warn(TAG, "don't handle this event", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(menuItem);
        return false;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // As in onMenuItemClick, each exit path reports the click through clickOnView, including
        // the double-click and offline early returns.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        boolean isConnected = NetworkUtil.isNetworkConnected(this);
        if (!isConnected) {
            ToastManager.show(this, R.string.nfc_bindcard_error_no_network_failed);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.huaweicard_cashback_withdrawn_btn) {
            // process withdraw button click event
            LogHuaweiCard.info(TAG, "Call PayChange", false);
            presenter.processCashBackAction();
            BusinessBiUtil.reportEvent(this, "action_cashback_click_withdraw_btn", this.bankId, null);
        } else if (view.getId() == R.id.record_layout_more_btn || view.getId() == R.id.rl_cashback_totlal) {
            // 查看更多
            gotoRecordMore();
        } else if (view.getId() == R.id.ll_cashback_total_withdrew) {
            // 跳转提现记录页面
            gotoWithdrawRecord();
        } else if (view.getId() == R.id.huaweicard_cashback_rule) {
            // 返现规则
            postRuleLoading(true);
            presenter.queryCashbackRule(bankId);
        } else {
            LogHuaweiCard.info(TAG, "Call PayChange other", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHuaweiCard.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // The order matters. initView creates itemAdapter, recoverPageDataFromSp restores the
        // stored data, and initData then reads that data and calls refreshPage, which needs the
        // adapter.
        setContentView(R.layout.activity_cashback_main);
        if (savedInstanceState != null) {
            dialogType = savedInstanceState.getInt("dialogType");
        }
        initView();
        presenter.recoverPageDataFromSp(this);
        initData();
    }

    @Override
    public void onDestroy() {
        BusinessBiUtil.reportEvent(this, "action_cashback_page_finish", this.bankId, null);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 需要重新加载资源的view
        itemAdapter.markChartForRefresh();
        itemAdapter.notifyDataSetChanged();
        // An open popup is dismissed and the reference dropped, so it is not shown again with the
        // old configuration.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
        dialogType = 0;
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        dialogType = 0;
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        dialogType = 0;
    }

    @Override
    public void onSwitchResult(String bankId) {
        LogHuaweiCard.debug(TAG, "refreshView:", false);
        // The sub-card check uses the new bank id before this.bankId changes. If that card is
        // blocked, the method returns without saving or querying.
        if (refreshSubCardState(bankId)) {
            return;
        }
        // 把历史数据保存
        presenter.updatePageData(pageData);
        // 银行ID没有改变
        if (TextUtils.equals(this.bankId, bankId)) {
            LogHuaweiCard.info(TAG, "the bank is not change", false);
            return;
        }
        this.bankId = bankId;
        // 记录当前页面显示的银行ID，查询interface时会用到
        presenter.setSelectedBankId(this.bankId);

        itemAdapter = null;

        hasPeriodFunction = BankFunctionsetUtil.getInstance(this).isFunctionSupported("1033", bankId);
        initItems(hasPeriodFunction);

        // A new adapter is built because the row types depend on hasPeriodFunction for the new
        // bank.
        itemAdapter = new CashBackItemAdapter(this.bankId, null, itemList, this, hasPeriodFunction);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(itemAdapter);

        // initData replaces pageData with the presenter's current page data and starts all queries
        // for the new bank.
        initData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("dialogType", dialogType);
    }

    @Override
    public void onStop() {
        LogHuaweiCard.info(TAG, "onStop", false);
        // The page data is handed to the presenter and stored, so recoverPageDataFromSp in a later
        // onCreate can show it before fresh results arrive.
        presenter.updatePageData(pageData);
        presenter.storePageData(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the card pager is refreshed with the bank id currently shown, which may have
        // changed through onSwitchResult.
        viewPagerManager.refresh(bankId);
    }
}
