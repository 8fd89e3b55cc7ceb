/*
 * Concrete record view that queries a card's stored transaction records, turns them into display
 * rows and fills a ConsumeAdapter. loadRecords calls the card-operation API with this view as
 * callback. onRecordsListResult converts the records and either groups them into monthly sections
 * or, for listed issuers, keeps a flat list with near-duplicate zero-amount pairs removed. It then
 * posts refreshDataUi, which shows the rows and scans adjacent consume rows for suspected double
 * charges, reporting them to analytics and storing a per-issuer time. Item clicks keep
 * selectedTransactions in step with the rows' selection.
 */
package com.huawei.wallet.transportationcard.function.record.customview;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRecordsListCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.model.GeneralTradeInfo;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.ConsumeAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCardTimeUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 重复扣款单处理界面
 *
 */
public class CommConsumeView extends BaseConsumeView implements QueryRecordsListCallback, View.OnClickListener {

    public static final String TAG = CommConsumeView.class.getSimpleName();

    /**
     * Analytics event name shared by the stored-time report and by every abnormal-pair report.
     */
    public static final String ABNORMAL_TRADE_RECORD = "abnormal_trade_record";


    /**
     * This comparator and DISPLAY_TIME_COMPARATOR put newer records first by comparing the second
     * argument with the first, which relies on lexicographic order of the time strings matching
     * chronological order.
     */
    public static final Comparator<GeneralTradeInfo> RAW_TIME_COMPARATOR = (e1, e2) -> compareByRawTime(e1, e2);


    public static final Comparator<GeneralTradeInfo> DISPLAY_TIME_COMPARATOR = (e1, e2) -> compareByDisplayTime(e1, e2);


    public static final Comparator<GeneralTradeInfo> DATE_COMPARATOR = (e1, e2) -> compareByDate(e1, e2);

    public ConsumeAdapter consumeAdapter;

    public List<GeneralTradeInfo> displayList;

    public CardOperateLogicApi cardOperateLogicApi;

    public CommConsumeView(Context context) {
        super(context);
    }

    public CommConsumeView(Context context, String issuerId, boolean hideTotal, boolean isRefundEnabled) {
        super(context, issuerId, hideTotal, isRefundEnabled);
    }

    private static int compareByRawTime(GeneralTradeInfo e1, GeneralTradeInfo e2) {
        return e2.getRawTime().compareTo(e1.getRawTime());
    }

    public static int compareByDisplayTime(GeneralTradeInfo e1, GeneralTradeInfo e2) {
        return e2.getDisplayTime().compareTo(e1.getDisplayTime());
    }

    /**
     * Compares the first eight characters of the display time. If display times follow the
     * yyyy/MM/dd HH:mm:ss pattern passed to the converters, that prefix covers year, month and the
     * following slash. Either string shorter than ten characters gives -1, so it never compares as
     * equal.
     */
    public static int compareByDate(GeneralTradeInfo e1, GeneralTradeInfo e2) {
        if (e1.getDisplayTime().length() < 10 || e2.getDisplayTime().length() < 10) {
            return -1;
        }
        String date1 = e1.getDisplayTime().substring(0, 8);
        String date2 = e2.getDisplayTime().substring(0, 8);
        return date1.compareTo(date2);
    }

    /**
     * Converts a decimal amount string to hundredths by scaling by 100 and truncating toward zero;
     * for example, "2.50" gives 250. Empty, null or unparseable amounts give 0.
     */
    public final int parseAmountFen(GeneralTradeInfo trade) {
        try {
            if (!TextUtils.isEmpty(trade.getAmount())) {
                return (int) (Double.parseDouble(trade.getAmount()) * 100.0);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    /**
     * Sorts the list in place newest first and splits it into groups with DATE_COMPARATOR, then
     * looks only at the last two entries of each group. When both amounts are "0.00" and they are
     * at most 10 seconds apart, the earlier record is kept. For example, a last entry at 10:00:00
     * and a second-last at 10:00:05 give seconds = 5, so the second-last is removed. The same list
     * is returned.
     */
    public final List<GeneralTradeInfo> removeDuplicatePairs(List<GeneralTradeInfo> infos) {
        Collections.sort(infos, DISPLAY_TIME_COMPARATOR);
        List<List<GeneralTradeInfo>> infoByTimes = TransactionsRecordUtil.groupBy(infos, DATE_COMPARATOR);
        List<GeneralTradeInfo> deleteList = new ArrayList<>();
        for (int i = 0; i < infoByTimes.size(); i++) {
            List<GeneralTradeInfo> oneTimes = infoByTimes.get(i);
            if (oneTimes.size() < 2) {
                continue;
            }
            long seconds = timeDiffSeconds(oneTimes.get(oneTimes.size() - 1), oneTimes.get(oneTimes.size() - 2));

            if (oneTimes.get(oneTimes.size() - 1).getAmount().equals("0.00")
                    && oneTimes.get(oneTimes.size() - 1).getAmount().equals(oneTimes.get(oneTimes.size() - 2).getAmount())
                    && Math.abs(seconds) <= 10) {
                if (seconds > 0) {
                    deleteList.add(oneTimes.get(oneTimes.size() - 2));
                } else {
                    deleteList.add(oneTimes.get(oneTimes.size() - 1));
                }
            }
        }
        infos.removeAll(deleteList);
        return infos;
    }

    /**
     * Picks the later display time of the pair, or info1 when they tie or either is blank, since
     * timeDiffSeconds then returns 0 or -1. It then returns whichever of that time and lastTime
     * compareTime orders first; a null lastTime returns the pair's time directly.
     */
    public final String chooseTime(GeneralTradeInfo info1, GeneralTradeInfo info2, String lastTime) {
        String time;
        if (timeDiffSeconds(info1, info2) > 0) {
            time = info2.getDisplayTime();
        } else {
            time = info1.getDisplayTime();
        }
        if (lastTime == null) {
            return time;
        }
        if (TransactionsRecordUtil.compareTime(time, lastTime) < 0) {
            return time;
        }
        return lastTime;
    }

    /**
     * Returns info2 minus info1 in whole seconds, so a positive result means info2 is later. The
     * parser is chosen by info1's length alone: over 15 characters uses parseFullTime, otherwise
     * parseTime. A blank time on either side returns -1, which reads the same as info2 being one
     * second earlier.
     */
    public final long timeDiffSeconds(GeneralTradeInfo info1, GeneralTradeInfo info2) {
        if (StringUtil.isEmpty(info1.getDisplayTime(), true)
                || StringUtil.isEmpty(info2.getDisplayTime(), true)) {
            return -1;
        }
        if (info1.getDisplayTime().length() > 15) {
            return (BusCardTimeUtil.parseFullTime(info2.getDisplayTime())
                    .getTimeInMillis() - BusCardTimeUtil.parseFullTime(info1.getDisplayTime())
                    .getTimeInMillis()) / 1000L;
        } else {
            return (BusCardTimeUtil.parseTime(info2.getDisplayTime())
                    .getTimeInMillis() - BusCardTimeUtil.parseTime(info1.getDisplayTime())
                    .getTimeInMillis()) / 1000L;
        }
    }

    /**
     * Sorts newest first by raw time and appends a month header (item type 0) whenever the
     * six-character raw-time prefix changes, followed by the record itself as type 1. Header
     * totals are looked up in getMonthlyAmounts by that prefix. Raw times shorter than six
     * characters are skipped, and because nothing is cleared here, callers clear displayList
     * first.
     */
    public void buildDisplayList(List<GeneralTradeInfo> consumes) {
        Collections.sort(consumes, RAW_TIME_COMPARATOR);
        HashMap<String, Long> groupMonthlyMap = TransactionsRecordUtil.getMonthlyAmounts(consumes);
        String lastData = null;
        for (GeneralTradeInfo item : consumes) {
            String dateFormated = item.getRawTime();
            if (dateFormated.length() < 6) {
                continue;
            }
            String dateShort = dateFormated.substring(0, 6);
            if (!dateShort.equals(lastData)) {
                GeneralTradeInfo monthlyItem = new GeneralTradeInfo();
                monthlyItem.setItemType(0);
                monthlyItem.setTitle(BusCardCommonUtil.formatMonthTitle(context, dateShort));
                monthlyItem.setAmount(MoneyUtil.formatAmount(String.valueOf(groupMonthlyMap.get(dateShort))));
                displayList.add(monthlyItem);
            }
            item.setItemType(1);
            displayList.add(item);
            lastData = dateShort;
        }
    }

    /**
     * Handles only record type 0; other types return without touching displayList or the UI. It
     * keeps records with status 0 and trade code 11 and groups them by month. A refresh is posted
     * on every path past the type check, so an empty input still shows the empty state.
     */
    public final void handleShanghaiRecords(int recordType, List<RecordInfo> tempRecordList) {
        if (recordType != 0) {
            return;
        }
        displayList.clear();
        if (null != tempRecordList && !tempRecordList.isEmpty()) {
            List<RecordInfo> tempList = new ArrayList<>();
            for (RecordInfo record : tempRecordList) {
                int trxCode = record.getTradeCode();
                if (record.getRecordStatus() == 0 && trxCode == 11) {
                    tempList.add(record);
                }
            }
            if (tempList.size() > 0) {
                List<GeneralTradeInfo> tradeInfoList = GeneralTradeInfo.convertRecords(context, "yyyy/MM/dd HH:mm:ss", currencyBean.getCurrency(), tempList);
                if (tradeInfoList.isEmpty()) {
                    postRefreshUi();
                    return;
                } else {
                    buildDisplayList(tradeInfoList);
                }
            }
        }
        postRefreshUi();
    }

    /**
     * True for the listed issuer ids unless recordType is 1; those cards get the flat,
     * deduplicated list instead of monthly grouping.
     */
    public final boolean isYntCard(int recordType) {
        return recordType == 1 ? false :
            ("90000029".equals(issuerId) || "t_yct_yct".equals(issuerId) || "t_yt_lnt_mot".equals(issuerId) || "t_yt_lnt".equals(issuerId));
    }

    /**
     * Runs on the UI thread through postRefreshUi. An empty list notifies the host and shows the
     * empty panel. Otherwise the adapter receives displayList, the host is told data exists, and
     * the abnormal-trade scan runs over the rows just shown.
     */
    public final void refreshDataUi() {
        if (displayList.isEmpty()) {
            LogC.info(TAG, "BusCardConsumeFragment, refreshDataUI datas is empty.");
            notifyConsumeData(false);
            showEmptyState();
        } else {
            LogC.info(TAG, "BusCardConsumeFragment, refreshDataUI datas size is " + displayList.size());
            showContent();
            consumeAdapter.setTradeInfos(displayList);
            notifyConsumeData(true);
            reportAbnormalTrades();
        }
    }

    public void postRefreshUi() {
        UIUtil.runOnUiThreadIfAlive(context, () -> refreshDataUi());
    }

    /**
     * Walks displayList in order, skipping any row whose content is not the consume label,
     * including month headers, and pairs each consume row with the previous one. A pair is checked
     * only when no time is stored for this issuer, or when compareTime places the stored time
     * after the previous row's time.
     */
    public final void reportAbnormalTrades() {
        NFCPreferences sp = NFCPreferences.getInstance(getContext());
        String lastRecordTime = sp.getString("last_operate_record_time_" + issuerId, null);
        if (lastRecordTime != null) {
            HianalyticsUtil.reportEvent(ABNORMAL_TRADE_RECORD,
                "reportAbnormalTradeInfo, stored last_operate_record_time_" + issuerId + ":" + lastRecordTime);
        } else {
            LogC.info(TAG, "reportAbnormalTradeInfo, no stored last_operate_record_time_" + issuerId);
        }
        String consumeString = BaseCommonContext.getContext().getString(R.string.nfc_bus_card_trade_details_consume);
        GeneralTradeInfo lastInfo = null;
        String lastOprTime = null;
        for (GeneralTradeInfo item : displayList) {
            if (item == null || !TextUtils.equals(item.getTradeContent(), consumeString)) {
                continue;
            }
            if (lastInfo != null && (lastRecordTime == null || TransactionsRecordUtil.compareTime(lastRecordTime, lastInfo.getDisplayTime()) > 0)) {
                checkDoublePay(lastInfo, item);
                checkGetOnPay(lastInfo, item);
                lastOprTime = chooseTime(lastInfo, item, lastOprTime);
            }
            lastInfo = item;
        }
        // Saves the time collected by chooseTime when nothing is stored yet, or when compareTime
        // places the stored value after it; the next scan uses the saved value as its cutoff for
        // this issuer.
        if (lastOprTime != null
                && (lastRecordTime == null || TransactionsRecordUtil.compareTime(lastRecordTime, lastOprTime) > 0)) {
            NFCPreferences.getInstance(getContext())
                    .putString("last_operate_record_time_" + issuerId, lastOprTime);
        }
    }

    /**
     * 显示消费信息内容
     */
    public void showContent() {
        showState(SHOW_STATE_LOADING);
    }

    /**
     * 显示无消费记录
     */
    public final void showEmptyState() {
        showState(SHOW_STATE_NO_RECORD);
    }

    /**
     * Creates a new card-operation API on each call and queries status-0 records for the issuerId
     * field, including multi-readable ones; results arrive in onRecordsListResult.
     */
    public final void loadRecords() {
        cardOperateLogicApi = LogicApiFactory.createCardOperateApi(BaseCommonContext.getContext());
        ContentValues conditions = new ContentValues();
        conditions.put("issuerId", issuerId);
        conditions.put("recordStatus", Integer.valueOf(0));

        // 同时查询可多读卡的记录
        conditions.put("isMultiReadable", Boolean.TRUE);

        cardOperateLogicApi.queryRecordsList(conditions, this);
    }

    @Override
    public void onRecordsListResult(int recordType, int resultCode, List<RecordInfo> tempRecordList, List<Transactions> tempTransList) {
        // Drops results that arrive after the activity has started finishing, before any view is
        // touched.
        if (!isActivityAlive()) {
            return;
        }
        dismissProgress();
        LogC.info(TAG, "BusCardConsumeFragment, queryRecordsListCallback resultCode = " + resultCode);
        // Any non-zero result code shows the failure panel, and tapping it retries through
        // onLoadFailClick.
        if (resultCode != 0) {
            showState(SHOW_STATE_FAIL);
            return;
        }
        // This issuer bypasses the generic path; handleShanghaiRecords clears the list and posts
        // its own refresh.
        if ("t_sh_01".equals(issuerId)) {
            handleShanghaiRecords(recordType, tempRecordList);
            return;
        }

        displayList.clear();
        if (null != tempRecordList && !tempRecordList.isEmpty()) {
            List<GeneralTradeInfo> tradeInfoList;
            // Issuers flagged by IssuerInfoUtils are converted with getConsumeRecords and the rest
            // with convertRecords; both use the same time pattern and currencyBean's currency.
            if (IssuerInfoUtils.isSpecialRecordIssuer(getContext(), issuerId)) {
                tradeInfoList = GeneralTradeInfo.getConsumeRecords(context,
                    "yyyy/MM/dd HH:mm:ss", currencyBean.getCurrency(), tempRecordList);
            } else {
                tradeInfoList = GeneralTradeInfo.convertRecords(context,
                    "yyyy/MM/dd HH:mm:ss", currencyBean.getCurrency(), tempRecordList);
            }
            if (tradeInfoList.isEmpty()) {
                postRefreshUi();
                return;
            }
            // For these issuers every row is added as type 1 with no month headers, after
            // near-duplicate zero-amount pairs are removed.
            if (isYntCard(recordType)) {
                List<GeneralTradeInfo> tradeInfolist = removeDuplicatePairs(tradeInfoList);
                for (GeneralTradeInfo item : tradeInfolist) {
                    item.setItemType(1);
                    displayList.add(item);
                }
                LogC.info(TAG, "BusCardConsumeFragment, buscard is  YNT_card ");
            } else {
                //刷新时间排序
                buildDisplayList(tradeInfoList);
            }
        }
        // Posted even when no records came back, so the cleared list reaches the empty state.
        postRefreshUi();
    }

    /**
     * Runs from the base constructor, so displayList and consumeAdapter are created here rather
     * than in field initializers, which would run later and replace them. issuerId, hideTotal and
     * isRefundEnabled hold whatever the base constructor set before inflating.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        displayList = new ArrayList<>();
        consumeAdapter= new ConsumeAdapter(getContext(), displayList, issuerId, isRefundEnabled);
        consumeAdapter.setHideTotal(hideTotal);
        consumeAdapter.setClickListener(v -> onClick(v));
        return consumeAdapter;
    }

    /**
     * Reads the row's GeneralTradeInfo from the view tag and mirrors its selected flag into
     * selectedTransactions: the transaction is added when the row is selected and removed when it
     * is deselected.
     */
    @Override
    public void onClick(View v) {
        if (selectedTransactions == null) {
            selectedTransactions = new ArrayList<>();
        }
        GeneralTradeInfo item = (GeneralTradeInfo) v.getTag();
        Transactions transactions = item.getTransactions();
        if (item.isSelected()) {
            selectedTransactions.add(transactions);
        } else if (selectedTransactions.contains(transactions)) {
            selectedTransactions.remove(transactions);
        }
    }

    /**
     * The argument is unused, because loadRecords reads the issuerId field, which onIssuerChanged
     * updates before calling here.
     */
    @Override
    public void queryRecords(String issuerId) {
        loadRecords();
    }

    /**
     * Entering choice mode clears any earlier selection; leaving it keeps the list unchanged.
     */
    @Override
    public void setChoiceMode(boolean isChoiceMode) {
        consumeAdapter.setSelectMode(isChoiceMode);
        if (isChoiceMode) {
            if (null != selectedTransactions) {
                selectedTransactions.clear();
            }
        }
    }

    @Override
    public void setIssuerId(String issuerId) {
        super.setIssuerId(issuerId);
    }

    /**
     * Reports a pair as dobule_pay when the records are at most 10 seconds apart in either
     * direction and both amounts are positive; for example, 2.00 and 2.00 five seconds apart are
     * reported.
     */
    public final void checkDoublePay(GeneralTradeInfo prev, GeneralTradeInfo next) {
        long seconds = timeDiffSeconds(prev, next);
        if (Math.abs(seconds) > 10) { // 时间相差超过10秒则忽略
            return;
        }
        int fen1 = parseAmountFen(prev);
        int fen2 = parseAmountFen(next);
        if (fen1 > 0 && fen2 > 0) {
            reportAbnormal("dobule_pay", seconds, prev, next);
        }
    }

    /**
     * Reports get_on_pay for a paid record and a zero-amount record within 3 seconds. At equal
     * times either order counts. Otherwise the earlier record must be the paid one: with seconds =
     * 2, prev paid and next zero it reports, and with seconds = -2, next paid and prev zero it
     * reports.
     */
    public final void checkGetOnPay(GeneralTradeInfo prev, GeneralTradeInfo next) {
        long seconds = timeDiffSeconds(prev, next);
        if (Math.abs(seconds) > 3) { // 时间相差超过3秒则忽略
            return;
        }
        int fen1 = parseAmountFen(prev);
        int fen2 = parseAmountFen(next);
        if (seconds == 0) {
            if (fen1 == 0 && fen2 > 0 || fen1 > 0 && fen2 == 0) {
                reportAbnormal("get_on_pay", seconds, prev, next);
            }
        } else if (seconds < 0) { // next 时间更早
            if (fen1 == 0 && fen2 > 0) {
                reportAbnormal("get_on_pay", seconds, prev, next);
            }
        } else { // prev 时间更早
            if (fen1 > 0 && fen2 == 0) {
                reportAbnormal("get_on_pay", seconds, prev, next);
            }
        }
    }

    /**
     * Sends one analytics event whose text holds the issuer, the abnormal type, the signed
     * interval and both records' toString output.
     */
    public final void reportAbnormal(String abnormalType, long seconds, GeneralTradeInfo prev, GeneralTradeInfo next) {
        HianalyticsUtil.reportEvent(ABNORMAL_TRADE_RECORD,
            "issuerId:" + issuerId
                + ",abnormal_type:" + abnormalType
                + ",interval" + seconds
                + ",record1:" + prev.toString()
                + ",record2:" + next.toString());
    }
}
