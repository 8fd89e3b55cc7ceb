/*
 * Cleans, merges and labels transit card transaction records for display, and keeps two
 * process-wide snapshot lists of them. The main path is prepareTransactions. It removes duplicates
 * and orders records by card and transNo. It then folds each exit record together with the
 * zero-amount entry record after it into one trip, sorts newest first, rewrites times to
 * yyyy/MM/dd HH:mm:ss and fills default station names. insertMonthSummaries then adds a header
 * record before each change of month, carrying that month's summed amount.
 * processLocalTransactions labels locally read records and, for subway stations not in the local
 * store, blocks for up to WAIT_SECONDS while server lookups fill in names. Many methods change the
 * records they receive in place, and time rewriting expects raw yyyyMMddHHmmss times, so matching
 * and summing must happen before formatting.
 */
package com.huawei.wallet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.model.TransactionsStationInfo;
import com.huawei.nfc.carrera.ui.bus.model.GeneralTradeInfo;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCardTimeUtil;
import com.huawei.wallet.transportationcard.function.record.ReadRecordsUtil;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers that share only the two lists below; each nested comparator orders descending.
 */
public class TransactionsRecordUtil {
    /**
     * Length of a yyyy/MM prefix such as 2015/06; insertMonthSummaries compares the first seven
     * characters of formatted times to detect a change of month.
     */
    public static final int DEFAULT_LENGTH = 7;

    public static final String TAG = "TransactionsRecordUtil";

    /**
     * Upper bound, in seconds, that fillStationInfo blocks while waiting for all per-city station
     * queries to answer.
     */
    public static final long WAIT_SECONDS = 5;

    /**
     * Copy-on-write, so a thread iterating it sees a fixed snapshot while another thread replaces
     * or clears it; getTransactionList hands out copies rather than the list itself.
     */
    public static final CopyOnWriteArrayList<Transactions> TRANSACTIONS_LIST = new CopyOnWriteArrayList<>();

    /**
     * Kept the same way as TRANSACTIONS_LIST, through setTransactionHistory,
     * clearTransactionHistory and getTransactionHistory.
     */
    public static final CopyOnWriteArrayList<Transactions> TRANSACTIONS_HISTORY = new CopyOnWriteArrayList<>();

    /**
     * 判断地铁进站
     * @param transactions
     * @return
     */
    public static boolean isSubwayInStation(Transactions transactions) {
        return transactions.isSubway() && transactions.isInStation();
    }

    /**
     * 判断渡轮进站
     * @param transactions
     * @return
     */
    public static boolean isFerryInStation(Transactions transactions) {
        return transactions.isFerry() && transactions.isInStation();
    }

    /**
     * 判断渡轮出站
     * @param transactions
     * @return
     */
    public static boolean isFerryOutStation(Transactions transactions) {
        return transactions.isFerry() && transactions.isOutStation();
    }

    /**
     * 判断地铁出站
     * @param transactions
     * @return
     */
    public static boolean isSubwayOutStation(Transactions transactions) {
        return transactions.isSubway() && transactions.isOutStation();
    }

    /**
     * 判断公交进站
     * @param transactions
     * @return
     */
    public static boolean isBusInStation(Transactions transactions) {
        return transactions.isBus() && transactions.isInStation();
    }

    /**
     * 判断公交出站
     * @param transactions
     * @return
     */
    public static boolean isBusOutStation(Transactions transactions) {
        return transactions.isBus() && transactions.isOutStation();
    }

    /**
     * 判断是否是一条实体出行记录
     * @param outTransactions
     * @param inTransactions
     * @return
     */
    public static boolean isMatchingTripPair(Transactions outTransactions, Transactions inTransactions) {
        // True only when both card numbers are present and differ; a missing number on either side
        // lets the pair go on to the other tests.
        final boolean noCardNoOrSameCard =
                (!TextUtils.isEmpty(outTransactions.getCardNo()) && !TextUtils.isEmpty(inTransactions.getCardNo()))
                        && !outTransactions.getCardNo().equals(inTransactions.getCardNo());

        if (noCardNoOrSameCard) {
            return false;
        }
        // Requires the same mode on entry and exit, a zero-amount entry, and an exit time greater
        // than the entry time by plain string comparison, which orders by time only for
        // equal-format strings such as raw yyyyMMddHHmmss. Example: subway entry 20150608130000
        // with amount 0 and subway exit 20150608134317 on the same card gives true.
        return ((isSubwayInStation(inTransactions) && isSubwayOutStation(outTransactions))
                || (isBusInStation(inTransactions) && isBusOutStation(outTransactions))
                || (isFerryInStation(inTransactions) && isFerryOutStation(outTransactions)))
                && (TransportNumberUtil.parseInt(inTransactions.getTransAmount()) == 0)
                && (outTransactions.getTransactionTime().compareTo(inTransactions.getTransactionTime()) > 0);
    }

    /**
     * 合并站点信息
     * @param context
     * @param outTransactions
     * @param inTransactions
     * @return
     */
    public static Transactions mergeStationInfo(Context context, Transactions outTransactions, Transactions inTransactions) {
        // Builds the display name onto the exit record, which is changed in place and returned;
        // the entry record only supplies its station name.
        StringBuilder stationName = new StringBuilder();
        TransactionsStationInfo stationInfo = outTransactions.getStationInfo();

        if (outTransactions.isSubway()) {
            String mVoiceType = context.getResources().getString(R.string.transportation_ridecode_travel_type_subway);
            stationName.append(mVoiceType);

            TransactionsStationInfo inStationInfo = inTransactions.getStationInfo();
            if ((inStationInfo != null) && (stationInfo != null)) {
                String inStationName = inStationInfo.getStationName();
                String outStationName = stationInfo.getStationName();

                // The station pair is appended only when both names are non-empty and neither is
                // just the bare subway label, giving e.g. label (A-B); otherwise the name stays
                // the bare label.
                if (!TextUtils.equals(inStationName, mVoiceType) && !TextUtils.equals(outStationName, mVoiceType)) {
                    if (!StringUtil.isNullOrEmpty(inStationName) && !StringUtil.isNullOrEmpty(outStationName)) {
                        stationName.append(" (").append(inStationName).append("-").append(outStationName).append(")");
                    }

                }
            }
        } else if (outTransactions.isFerry()) {
            stationName.append(context.getResources().getString(R.string.transportation_ridecode_travel_type_ferry));
        } else if (outTransactions.isBus()) {
            stationName.append(context.getResources().getString(R.string.transportation_ridecode_travel_type_bus));
        } else {
            // Records that are none of subway, ferry or bus get the generic consume text.
            stationName.append(context.getResources().getString(R.string.transportation_consume));
        }
        // A new info object is made only when the exit record had none, so other fields of an
        // existing one are kept.
        if (stationInfo == null) {
            stationInfo = new TransactionsStationInfo();
        }

        stationInfo.setStationName(stationName.toString());
        outTransactions.setStationInfo(stationInfo);

        return outTransactions;
    }

    /**
     * 根据月份对交易金额求和
     * @param tradeInfos 交易信息
     * @return 月交易金额之和的HashMap
     */
    public static HashMap<String, Long> sumTradeAmountByMonth(List<GeneralTradeInfo> tradeInfos) {
        HashMap<String, Long> sumMonthAmount = new HashMap<>();
        if (ListUtils.isEmpty(tradeInfos)) {
            return sumMonthAmount;
        }

        for (GeneralTradeInfo tradeInfo : tradeInfos) {
            String rawTime = tradeInfo.getRawTime();
            // Entries whose raw time is shorter than six characters are skipped; the key is the
            // first six characters, so 20150608134317 falls under 201506.
            if (rawTime.length() < 6) {
                continue;
            }
            String yearMonth = rawTime.substring(0, 6);
            // Amounts are converted from yuan to fen and totals are held as long.
            int amount = MoneyUtil.convertYuanToFen(tradeInfo.getAmount());
            long sum = sumMonthAmount.get(yearMonth) == null ? 0 : sumMonthAmount.get(yearMonth);
            sumMonthAmount.put(yearMonth, sum + amount);
        }

        return sumMonthAmount;
    }

    /**
     * 根据月份对消费求和
     * @param transactions 消费交易
     * @return 月消费之和的HashMap
     */
    public static HashMap<String, Long> sumTransAmountByMonth(final List<Transactions> transactions) {
        HashMap<String, Long> sumMonthAmount = new HashMap<>();
        if (ListUtils.isEmpty(transactions)) {
            return sumMonthAmount;
        }

        for (Transactions transaction : transactions) {
            // Same key derivation insertMonthSummaries uses for its lookup: the raw time's first
            // six characters are reformatted and cut to seven characters, the yyyy/MM part such as
            // 2015/06. It needs raw times, so it must run before they are reformatted.
            String month = toYearMonth(formatTransactionMonth(transaction));
            long amount = TransportNumberUtil.parseLong(transaction.getTransAmount());
            long sum = sumMonthAmount.get(month) == null ? 0 : sumMonthAmount.get(month);
            sumMonthAmount.put(month, sum + amount);
        }

        return sumMonthAmount;
    }

    /**
     * 去掉重复数据
     * @param transactionList
     */
    public static List<Transactions> removeDuplicateTransactions(final List<Transactions> transactionList) {
        List<Transactions> transactionListParam = new ArrayList<>();
        if (ListUtils.isEmpty(transactionList)) {
            return transactionListParam;
        }

        // Keeps the first occurrence in input order, matching by Transactions.equals through
        // contains, so cost grows with the square of the list size.
        for (Transactions transaction: transactionList) {
            if (!transactionListParam.contains(transaction)) {
                transactionListParam.add(transaction);
            }
        }
        return transactionListParam;
    }

    /**
     * 统一消费记录标准
     * @param transactionList
     */
    public static List<Transactions> normalizeTransactions(Context context, final List<Transactions> transactionList) {
        List<Transactions> transactionListParam = new ArrayList<>();
        if (ListUtils.isEmpty(transactionList)) {
            return transactionListParam;
        }

        for (int i = 0; i < transactionList.size(); i++) {
            Transactions transaction = transactionList.get(i);
            // Rewrites each record's raw yyyyMMddHHmmss time in place to yyyy/MM/dd HH:mm:ss, or
            // to an empty string when it had none; the returned list holds the same objects.
            transaction.setTransactionTime(formatTransactionTime(transaction));
            // Subway records keep any station info already set, such as a merged trip name from
            // filterTransactions; other records get their type's label.
            setDefaultStationName(context, transaction);
            transactionListParam.add(transaction);
        }
        return transactionListParam;
    }

    public static boolean isDefaultConsumeType(final Transactions transactions) {
        return transactions.isDefaultConsumeType();
    }

    public static void setTransactionHistory(final List<Transactions> transactionHistory) {
        // Replaces contents in two separate steps, so a concurrent reader between clear and addAll
        // can see an empty list.
        TRANSACTIONS_HISTORY.clear();
        TRANSACTIONS_HISTORY.addAll(transactionHistory);

    }

    public static void setTransactionList(final List<Transactions> transactionList) {
        TRANSACTIONS_LIST.clear();
        TRANSACTIONS_LIST.addAll(transactionList);
    }

    /**
     * 把日期截取为“年/月”  2015/06
     * @param date 日期
     * @return 返回日期
     */
    public static String toYearMonth(String date) {
        // Keeps the first seven characters when longer than six, so 2015/06/08 13:43:17 gives
        // 2015/06; null, empty or short input comes back unchanged.
        if (!TextUtils.isEmpty(date) && (date.length() > 6)) {
            return date.substring(0, 7);
        }
        return date;
    }

    /**
     * 按照transactionTime排序
     * @param transactions
     * @return
     */
    public static List<Transactions> sortTransactionsByTime(final List<Transactions> transactions) {
        if (ListUtils.isEmpty(transactions)) {
            return transactions;
        }
        // Sorts the given list in place, newest first, and returns that same list.
        Collections.sort(transactions, new TransactionTimeComparator());
        return transactions;
    }

    /**
     * 排序
     * @param transactions
     */
    public static void sortTransactions(final List<Transactions> transactions) {
        if (ListUtils.isEmpty(transactions)) {
            return;
        }
        for (Transactions transaction:transactions) {
            if (transaction == null) {
                continue;
            }
            // Records whose transTypeRecord is exactly default are only reported to analytics, not
            // changed or dropped.
            if (!TextUtils.isEmpty(transaction.getTransTypeRecord()) && transaction.getTransTypeRecord().equals("default")) {
                HianalyticsUtil.reportLog("TransactionsRecordUtil", "transTypeRecord is default, transactionTime: " +
                transaction.getTransactionTime() + "cardNo: " + transaction.getCardNo());
            }
        }

        if (ListUtils.isEmpty(transactions)) {
            return;
        }
        // Collections.sort is stable, so sorting by transNo first and then by card number leaves
        // records grouped by card, each group in descending transNo order; filterTransactions
        // pairs only neighbours in this order.
        Collections.sort(transactions, new TransNoComparator());
        Collections.sort(transactions, new TransCardNoComparator());

    }

    /**
     * 过滤出交易记录
     * @param transactions 交易记录列表
     * @return 去重后的交易记录
     */
    public static List<Transactions> filterValidUniqueTransactions(final List<Transactions> transactions) {
        // A null or empty input is returned as given rather than as a new list.
        if (ListUtils.isEmpty(transactions)) {
            return transactions;
        }

        List<Transactions> validList = new ArrayList<>();
        for (Transactions transaction : transactions) {
            // Drops nulls, recharges, records without transNo or time, and later duplicates by
            // equals.
            if ((transaction != null) && !TextUtils.isEmpty(transaction.getTransNo())
                    && !transaction.isRecharge() && !TextUtils.isEmpty(transaction.getTransactionTime())
                    && !validList.contains(transaction)) {
                validList.add(transaction);
            }
        }

        return validList;
    }

    /**
     * 把年月日时分秒转化为年/月/日时分秒  yyyy-MM-dd HH:mm:ss
     * @param time 时间2015-06-08 13:43:17
     * @return 返回时间  2015/06/08 13:43:17
     */
    public static String formatDashedTime(String time) {
        // Empty input logs a warning and yields an empty string instead of a formatted time.
        if (!StringUtil.isEmpty(time, true)) {
            return TransportDateUtil.formatDate(time, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss");
        }
        LogC.warn(TAG, "time is null");
        return "";
    }


    /**
     * 把年月日时分秒转化为年/月/日时分秒  yyyyMMddHHmmss
     * @param transactions 交易时间为20150608134317的交易记录
     * @return 返回时间  2015/06/08 13:43:17
     */
    public static String formatTransactionTime(Transactions transactions) {
        // Expects the raw yyyyMMddHHmmss form; for example 20150608134317 becomes 2015/06/08
        // 13:43:17.
        if ((transactions != null) && !StringUtil.isEmpty(transactions.getTransactionTime(), true)) {
            return TransportDateUtil.formatDate(transactions.getTransactionTime(), "yyyyMMddHHmmss", "yyyy/MM/dd HH:mm:ss");
        }
        LogC.warn(TAG, "transactions is null or transactionTime is null");
        return "";
    }

    /**
     * 取交易时间的年月 yyyyMM，转化为 yyyy/MM/dd HH:mm:ss 格式
     * @param transactions 交易记录
     * @return 返回时间
     */
    public static String formatTransactionMonth(Transactions transactions) {
        if ((transactions != null) && !StringUtil.isEmpty(transactions.getTransactionTime(), true)) {
            // Only the first six characters, year and month, are parsed, so the time must have at
            // least six characters; callers keep only the yyyy/MM part of the result.
            return TransportDateUtil.formatDate(transactions.getTransactionTime().substring(0, 6), "yyyyMM", "yyyy/MM/dd HH:mm:ss");
        }
        LogC.warn(TAG, "transactions is null or transactionTime is null");
        return "";
    }

    /**
     * 合并匹配的进出站记录，并按交易时间排序
     * @param transactions 交易记录集合
     * @return 处理后的交易记录集合
     */
    public static List<Transactions> filterTransactions(Context context, final List<Transactions> transactions) {
        List<Transactions> copyTransactions = new ArrayList<>();
        // A null context also yields an empty list, since the labels come from resources.
        if (ListUtils.isEmpty(transactions) || (context == null)) {
            LogC.warn(TAG, "filterTransactions List<Transactions> is null or context is null");
            return copyTransactions;
        }

        int index = 0;

        // Walks the list in sortTransactions order; the index advances by two when an exit record
        // absorbs the entry record after it.
        while (index < transactions.size()) {
            final Transactions transactionItem = transactions.get(index);

            // Default-consume and single bus records pass through unchanged.
            if (isDefaultConsumeType(transactionItem) || transactionItem.isBusSingle()) {
                copyTransactions.add(transactions.get(index));
                index++;
                continue;
            }

            // An entry record reached here has no exit merged with it; a subway one gets its name
            // rewritten to the entry form, label (notice:station).
            if (transactionItem.isInStation()) {
                if (transactionItem.isBus() || transactionItem.isFerry()) {
                    copyTransactions.add(transactionItem);
                }

                if (transactionItem.isSubway()) {
                    setSubwayEntryStationInfo(context, transactionItem, context.getResources().getString(R.string.swipe_card_notice_in));
                    copyTransactions.add(transactionItem);
                }

            } else if (((index + 1) < transactions.size()) && isMatchingTripPair(transactions.get(index), transactions.get(index + 1))) {
                copyTransactions.add(mergeStationInfo(context, transactions.get(index), transactions.get(index + 1)));
                index++;
            } else {
                // An unmatched subway exit loses its station info, so normalizeTransactions later
                // gives it the bare subway label.
                if (transactionItem.isSubway()) {
                    transactionItem.setStationInfo(null);
                }
                copyTransactions.add(transactionItem);
            }
            index++;
        }

        // The result is re-sorted newest first by comparing the raw transactionTime strings.
        return sortTransactionsByTime(copyTransactions);
    }

    /**
     * 设置地铁的进站出站站点名称的展示格式 "地铁（xx进站）"
     * @param context
     * @param transaction
     * @param mSwipeCardNoticeLabel
     */
    public static void setSubwayEntryStationInfo(Context context, Transactions transaction, String mSwipeCardNoticeLabel) {
        // Reuses the record's existing info object when present, changing only its name.
        TransactionsStationInfo transactionsStationInfo = transaction.getStationInfo();
        if (transactionsStationInfo == null) {
            transactionsStationInfo = new TransactionsStationInfo();
        }

        String subway = context.getResources().getString(R.string.nfc_subway);
        String stationName = transactionsStationInfo.getStationName();
        // Produces subway label, then " (", the notice, an optional ":station", then ")". For
        // example, label Subway, notice In and station X give Subway (In:X). A missing station
        // name, or one equal to the label, gives Subway (In).
        transactionsStationInfo.setStationName(subway + " (" + mSwipeCardNoticeLabel
                + (!TextUtils.isEmpty(stationName) && !TextUtils.equals(stationName, subway) ? ":" + stationName : "") + ")");
        transaction.setStationInfo(transactionsStationInfo);
    }

    /**
     * 设置默认站点名称
     * @param context
     * @param transactionsItem
     */
    public static void setDefaultStationName(Context context, Transactions transactionsItem) {
        // For consume, bus and ferry records a fresh info object replaces any existing one,
        // discarding its other fields.
        TransactionsStationInfo transactionsStationInfo = new TransactionsStationInfo();
        // The default-consume check comes first, so such a record gets the consume label whatever
        // its mode.
        if (isDefaultConsumeType(transactionsItem)) {
            transactionsStationInfo.setStationName(context.getResources().getString(R.string.transportation_consume));
            transactionsItem.setStationInfo(transactionsStationInfo);
            return;
        }

        if (isBus(transactionsItem)) {
            transactionsStationInfo.setStationName(context.getResources().getString(R.string.transportation_ridecode_travel_type_bus));
            transactionsItem.setStationInfo(transactionsStationInfo);
            return;
        }

        if (transactionsItem.isSubway()) {


            // Subway records keep existing station info so fetched or merged names survive; only a
            // missing one gets the bare subway label.
            if (transactionsItem.getStationInfo() == null) {
                transactionsStationInfo.setStationName(context.getResources().getString(R.string.transportation_ridecode_travel_type_subway));
                transactionsItem.setStationInfo(transactionsStationInfo);
            }

            return;
        }

        // Ferry records get their label; a record of none of the listed types is left unchanged.
        if (transactionsItem.isFerry()) {
            transactionsStationInfo.setStationName(context.getResources().getString(R.string.transportation_ridecode_travel_type_ferry));
            transactionsItem.setStationInfo(transactionsStationInfo);
            return;
        }


    }

    public static void applyDefaultStationNames(Context context, List<Transactions> transactions) {
        if (ListUtils.isEmpty(transactions)) {
            return;
        }
        // Records are changed in place; null entries are skipped.
        for (Transactions transaction : transactions) {
            if (transaction == null) {
                continue;
            }
            setDefaultStationName(context, transaction);
        }
    }

    /**
     * 按比较器进行分组
     * @param recordList
     * @param comparator
     * @param <T>
     * @return
     */
    public static <T> List<List<T>> groupByComparator(List<T> recordList, Comparator<? super T> comparator) {
        List<List<T>> sortedRecordList = new ArrayList<>();
        // Each record joins the first group whose first element compares equal to it, otherwise it
        // starts a new group. Groups therefore keep first-appearance order and members keep input
        // order. For example, with a month comparator, A(06) B(05) C(06) gives [[A, C], [B]]. Cost
        // is records times groups.
        for (int i = 0; i < recordList.size(); i++) {
            boolean isEqual = false;
            for (int j = 0; j < sortedRecordList.size(); j++) {
                if (sortedRecordList.get(j).size() == 0 || comparator.compare(sortedRecordList.get(j).get(0), recordList.get(i)) == 0) {
                    sortedRecordList.get(j).add(recordList.get(i));
                    isEqual = true;
                    break;
                }
            }

            if (!isEqual) {
                List<T> record = new ArrayList<>();
                record.add(recordList.get(i));
                sortedRecordList.add(record);
            }
        }
        return sortedRecordList;
    }

    /**
     * 清除交易缓存
     */
    public static void clearTransactionList() {
        TRANSACTIONS_LIST.clear();
    }

    /**
     * 清除历史记录
     */
    public static void clearTransactionHistory() {
        TRANSACTIONS_HISTORY.clear();
    }

    /**
     * 获取交易记录
     * @return 交易记录
     */
    public static ArrayList<Transactions> getTransactionList() {
        // Returns a fresh ArrayList copy, so callers may change it without touching the shared
        // list.
        ArrayList<Transactions> transactionsList = new ArrayList<>();
        transactionsList.addAll(TRANSACTIONS_LIST);
        return transactionsList;
    }

    /**
     * 加入非空交易记录
     * @param transactions
     * @param trans
     * @return
     */
    public static List<Transactions> addValidTransactions(List<Transactions> transactions, final List<Transactions> trans) {
        // When the target list is null or empty, trans is returned as given without filtering.
        // Otherwise valid, not-yet-present entries of trans are appended to transactions itself,
        // and that list is returned.
        if (ListUtils.isEmpty(transactions)) {
            return trans;
        }

        // Each entry is checked against the growing target, so duplicates within trans are added
        // only once.
        for (Transactions tran : trans) {
            if (!TextUtils.isEmpty(tran.getTransNo()) && !tran.isRecharge()
                    && !TextUtils.isEmpty(tran.getTransactionTime()) &&
                    !transactions.contains(tran)) {
                transactions.add(tran);
            }
        }

        return transactions;
    }

    /**
     * 过滤出符合条件的交易记录
     * @param transactions 交易记录列表
     * @return 交易记录
     */
    public static List<Transactions> filterValidTransactions(final List<Transactions> transactions, final List<Transactions> homanTrans) {
        List<Transactions> validList = new ArrayList<>();
        if (ListUtils.isEmpty(transactions)) {
            return validList;
        }

        for (Transactions transaction : transactions) {
            // Keeps valid non-recharge records of the first list that the second list does not
            // contain by equals; a null or empty second list excludes nothing.
            if (!TextUtils.isEmpty(transaction.getTransNo()) && !transaction.isRecharge()
                    && !TextUtils.isEmpty(transaction.getTransactionTime()) &&
                    ((ListUtils.isEmpty(homanTrans)) || !homanTrans.contains(transaction))) {
                validList.add(transaction);
            }
        }
        return validList;
    }

    /**
     * 获取交易记录
     *
     * @return 交易记录
     */
    public static ArrayList<Transactions> getTransactionHistory() {
        ArrayList<Transactions> transactionHistory = new ArrayList<>();
        transactionHistory.addAll(TRANSACTIONS_HISTORY);
        return transactionHistory;
    }

    /**
     * 计算两个时间的秒数差
     * @param inTime
     * @param outTime
     * @return
     */
    public static long getTimeDifferenceSeconds(String inTime, String outTime) {
        // Either time empty gives -1, the same value a real difference of minus one second
        // returns.
        if (StringUtil.isEmpty(inTime, true) || StringUtil.isEmpty(outTime, true)) {
            return -1;
        }
        long timeDifference = 0;
        // The parser is chosen by inTime's length alone, so both times must share one format: a
        // 19-character formatted time takes parseDateTime, a 14-character raw one
        // parseShortDateTime.
        if (inTime.length() > 15) {
            // Result is outTime minus inTime in whole seconds, truncated toward zero, and positive
            // when outTime is later.
            timeDifference = (BusCardTimeUtil.parseDateTime(outTime).getTimeInMillis() -
                    BusCardTimeUtil.parseDateTime(inTime).getTimeInMillis()) / 1000;
        } else {
            timeDifference = (BusCardTimeUtil.parseShortDateTime(outTime).getTimeInMillis() -
                    BusCardTimeUtil.parseShortDateTime(inTime).getTimeInMillis()) / 1000;
        }

        return timeDifference;
    }

    /**
     * 判断是否公交
     * @param transaction
     * @return
     */
    public static boolean isBus(Transactions transaction) {
        return transaction.isBus();
    }

    public static List<Transactions> prepareTransactions(Context context, List<Transactions> transactions) {
        List<Transactions> preparedTransactions = new ArrayList<>();
        if (ListUtils.isEmpty(transactions)) {
            return preparedTransactions;
        }

        // Order matters. Duplicates go first, and sortTransactions then puts exit and entry
        // neighbours side by side. filterTransactions matches on raw times and re-sorts newest
        // first, and normalizeTransactions reformats times last because it expects the raw form.
        preparedTransactions.addAll(removeDuplicateTransactions(transactions));
        sortTransactions(preparedTransactions);
        preparedTransactions = filterTransactions(context, preparedTransactions);
        List<Transactions> sortedTransactions = normalizeTransactions(context, preparedTransactions);

        return sortedTransactions;
    }

    public static void fillStationInfo(List<Transactions> transactions, Map<String, Set<String>> stationIdCache) {
        // With nothing to look up the records stay as they are and no wait happens.
        if (null == stationIdCache || stationIdCache.isEmpty()) {
            return;
        }
        // One count per city; each callback counts down once, including when it gets an empty
        // list.
        final CountDownLatch latch = new CountDownLatch(stationIdCache.size());
        final Map<String, TransactionsStationInfo> infoMap = new HashMap<>();
        for (Map.Entry<String, Set<String>> entry : stationIdCache.entrySet()) {
            String cityCode = entry.getKey();
            Set<String> stations = entry.getValue();
            ArrayList<String> stationList = new ArrayList<>(stations);
            StationInfoManager.INSTANCE.queryStationInfoFromServer(
                    cityCode,
                    stationList,
                    new WalletResultCallBack<List<TransactionsStationInfo>>() {
                        @Override
                        public void onResult(List<TransactionsStationInfo> transactionsStationInfoList) {
                            if (ListUtils.isEmpty(transactionsStationInfoList)) {
                                latch.countDown();
                                return;
                            }
                            for (TransactionsStationInfo stationInfo : transactionsStationInfoList) {
                                // Keys are cityCode+stationId, e.g. city 1100 with station 25
                                // gives 1100+25, matching the key built from each record below.
                                String key = stationInfo.getCityCode() + "+" + stationInfo.getStationId();
                                infoMap.put(key, stationInfo);
                            }

                            latch.countDown();
                        }
                    }
            );
        }

        try {
            // Blocks the calling thread for up to WAIT_SECONDS; on timeout or interrupt it goes on
            // with whatever results have arrived, so some records keep their bare label.
            final boolean result = latch.await(WAIT_SECONDS, TimeUnit.SECONDS);
            if (!result) {
                LogC.error(TAG, "wait time out.");
            }
        } catch (InterruptedException e) {
            LogC.error(TAG, "Interrupted Exception.");
        }

        for (Transactions transaction : transactions) {
            // Only subway records are updated; each gets its own copy of the server info so
            // records don't share one object.
            if (!transaction.isSubway()) {
                continue;
            }
            String key = transaction.getCityCode() + "+" + transaction.getStationId();
            TransactionsStationInfo stationInfo = infoMap.get(key);
            if (stationInfo != null) {
                transaction.setStationInfo(stationInfo.copyOf());
            }
        }
    }

    public static List<Transactions> processLocalTransactions(Context context, List<Transactions> transactions) {
        // A null context returns an immutable empty list, unlike the new mutable list returned for
        // empty input.
        if (context == null) {
            LogC.warn(TAG, "dealTransactionsFromLocal, context is null");
            return Collections.emptyList();
        }

        List<Transactions> localTransactions = new ArrayList<>();
        Map<String, Set<String>> stationIdCache = new HashMap<>();

        if (ListUtils.isEmpty(transactions)) {
            return localTransactions;
        }

        for (Transactions transaction : transactions) {
            if (transaction == null) {
                continue;
            }

            // Records without time or transNo, and recharges, are left out of the result.
            if (TextUtils.isEmpty(transaction.getTransactionTime())
                    || TextUtils.isEmpty(transaction.getTransNo())
                    || transaction.isRecharge()) {
                continue;
            }

            TransactionsStationInfo transactionsStationInfo = transaction.getStationInfo();
            if (transactionsStationInfo == null) {
                transactionsStationInfo = new TransactionsStationInfo();
            }

            if (transaction.isBus()) {
                transactionsStationInfo.setStationName(
                        context.getString(R.string.transportation_ridecode_travel_type_bus)
                );
            } else if (transaction.isSubway()) {
                // Subway info is built afresh rather than reusing the record's own, and uncached
                // station ids are collected per city for the server query.
                transactionsStationInfo = resolveSubwayStationInfo(context, transaction, stationIdCache);
            } else if (transaction.isFerry()) {
                transactionsStationInfo.setStationName(
                        context.getString(R.string.transportation_ridecode_travel_type_ferry)
                );
            } else {
                transactionsStationInfo.setStationName(
                        context.getString(R.string.transportation_consume)
                );
            }

            transaction.setStationInfo(transactionsStationInfo);
            localTransactions.add(transaction);
        }

        // Runs after every record is labelled so one query per city covers all uncached stations;
        // this can block up to WAIT_SECONDS.
        fillStationInfo(localTransactions, stationIdCache);
        return localTransactions;
    }

    public static TransactionsStationInfo resolveSubwayStationInfo(
            Context context,
            Transactions transaction,
            Map<String, Set<String>> stationIdCache) {

        // Starts from the bare subway label, which is what the record shows when no city code is
        // known or until a server result replaces it.
        TransactionsStationInfo transactionsStationInfo = new TransactionsStationInfo();
        transactionsStationInfo.setStationName(context.getResources()
                .getString(R.string.transportation_ridecode_travel_type_subway));

        String cityCode = transaction.getCityCode();
        // Without a city code no station id is derived or stored and no lookup is queued.
        if (TextUtils.isEmpty(cityCode)) {
            return transactionsStationInfo;
        }

        Set<String> stationSet = stationIdCache.get(cityCode);
        if (stationSet == null) {
            stationSet = new HashSet<>();
        }

        // The derived id is also stored on the record, since fillStationInfo matches results by
        // the record's city code and station id.
        String stationId = ReadRecordsUtil.getStationId(transaction);
        transaction.setStationId(stationId);

        TransactionsStationInfo cachedStationInfo = StationInfoManager.INSTANCE.queryStationInfoFromSp(
                transaction.getCityCode(),
                stationId
        );

        // A miss in the local store queues the id under its city, and the set is put back because
        // a new one may have been made. A hit returns the stored object itself in place of the
        // label.
        if (cachedStationInfo == null) {
            transactionsStationInfo.setStationId(stationId);
            stationSet.add(stationId);
            stationIdCache.put(cityCode, stationSet);
        } else {
            transactionsStationInfo = cachedStationInfo;
        }

        return transactionsStationInfo;
    }

    /**
     * 记录插入属于同一个交易月的处理
     * @param context
     * @param transactions
     * @return
     */
    public static List<Transactions> insertMonthSummaries(Context context, List<Transactions> transactions) {
        List<Transactions> transactionsWithSummary = new ArrayList<>();
        if (ListUtils.isEmpty(transactions)) {
            return transactionsWithSummary;
        }

        // Month totals are computed first, while times are still raw, because the key comes from
        // the raw yyyyMM prefix and this loop rewrites each time.
        HashMap<String, Long> transAmountMap = sumTransAmountByMonth(transactions);
        for (int i = 0; i < transactions.size(); i++) {
            Transactions transaction = transactions.get(i);
            String transactionTime;

            Transactions preTransaction = null;
            if (!ListUtils.isEmpty(transactionsWithSummary)) {
                // The previous element is the last one added to the output, possibly a header
                // whose time is only the month, such as 2015/06.
                preTransaction = transactionsWithSummary.get(transactionsWithSummary.size() - 1);
            }

            transactionTime = formatTransactionTime(transaction);

            // Gathering the previous element, the new time and the previous time lets one
            // contains(null) test catch a missing previous element or a null previous time.
            List<Object> list = new ArrayList<>();
            list.add(preTransaction);
            list.add(transactionTime);
            if (preTransaction != null) {
                list.add(preTransaction.getTransactionTime());
            }

            /**
             * add a month summary before a transaction.
             */
            if (list.contains(null) || (preTransaction.getTransactionTime().length() < DEFAULT_LENGTH) || !transactionTime.contains(preTransaction.getTransactionTime().substring(0, DEFAULT_LENGTH))) {
                // Reached when there is no previous element, or the new formatted time lacks the
                // previous time's first seven characters. For example, previous 2015/06/08
                // 13:43:17 and new 2015/05/30 09:00:00 gives a 2015/05 header. Input should be
                // grouped by month, since a month that recurs after another gets a second header.
                TransactionsStationInfo transactionsStationInfo;
                Transactions summary = new Transactions();
                transactionsStationInfo = new TransactionsStationInfo();
                // Uses the record's raw time, which is overwritten only after this block.
                String month = toYearMonth(formatTransactionMonth(transaction));
                transactionsStationInfo.setStationName(month);

                summary.setStationInfo(transactionsStationInfo);
                summary.setTransactionTime(month);

                Object amount = transAmountMap.get(month);
                // The header carries the month as both name and time and the month's total as a
                // string, or an empty string when no total exists for that key.
                summary.setTransAmount(amount != null ? transAmountMap.get(month) + "" : "");

                transactionsWithSummary.add(summary);
            }

            // The record's time is rewritten in place, so the next iteration compares against the
            // formatted value.
            transaction.setTransactionTime(transactionTime);
            setDefaultStationName(context, transaction);

            transactionsWithSummary.add(transactions.get(i));
        }

        return transactionsWithSummary;
    }

    /**
     * 按交易时间倒序排序
     */
    public static class TransactionTimeComparator implements Comparator<Transactions>, Serializable {
        private static final long serialVersionUID = 1l;

        @Override
        public int compare(Transactions left, Transactions right) {
            // Descending: the later time string sorts first; both times must be non-null.
            return right.getTransactionTime().compareTo(left.getTransactionTime());
        }

    }

    /**
     * transactionNo排序
     */
    public static class TransNoComparator implements Comparator<Transactions>, Serializable {

        private static final long serialVersionUID = 1l;

        @Override
        public int compare(Transactions lhs, Transactions rhs) {
            // Longer transNo sorts first and equal lengths compare descending, which for digit
            // strings is descending numeric order, e.g. 100 before 99 and 12 before 11.
            if (rhs.getTransNo().length() > lhs.getTransNo().length()) {
                return 1;
            }
            if (rhs.getTransNo().length() == lhs.getTransNo().length()) {
                return rhs.getTransNo().compareTo(lhs.getTransNo());
            }
            return -1;
        }
    }

    /**
     * cardNo排序
     */
    public static class TransCardNoComparator implements Comparator<Transactions>, Serializable {

        private static final long serialVersionUID = 1l;

        @Override
        public int compare(Transactions lhs, Transactions rhs) {
            // Records without a card number sort after all others and tie among themselves.
            if (StringUtil.isEmpty(lhs.getCardNo(), true) && StringUtil.isEmpty(rhs.getCardNo(), true)) {
                return 0;
            }

            if (StringUtil.isEmpty(lhs.getCardNo(), true)) {
                return 1;
            }

            if (StringUtil.isEmpty(rhs.getCardNo(), true)) {
                return -1;
            }

            // Otherwise longer card numbers come first, and equal lengths go in descending string
            // order.
            if (rhs.getCardNo().length() > lhs.getCardNo().length()) {
                return 1;
            }

            if (rhs.getCardNo().length() == lhs.getCardNo().length()) {
                return rhs.getCardNo().compareTo(lhs.getCardNo());
            }

            return -1;
        }
    }

    // Other names under which callers keep, order and merge the records.
    public static void setSuccessRecords(List<Transactions> records) { setTransactionList(records); }
    /**
     * Stores into TRANSACTIONS_HISTORY, not TRANSACTIONS_LIST; the matching getter and clearer
     * below use the same list.
     */
    public static void setFailRecords(List<Transactions> records) { setTransactionHistory(records); }
    public static ArrayList<Transactions> getSuccessRecords() { return getTransactionList(); }
    public static ArrayList<Transactions> getFailRecords() { return getTransactionHistory(); }
    public static void clearSuccessRecords() { clearTransactionList(); }
    public static void clearFailRecords() { clearTransactionHistory(); }
    /**
     * Only the transNo and card sort; prepareTransactions is the whole pipeline.
     */
    public static void prepareRecords(List<Transactions> records) { sortTransactions(records); }
    /**
     * Same call as filterRecords below.
     */
    public static List<Transactions> mergeRecords(Context context, List<Transactions> records) { return filterTransactions(context, records); }
    public static List<Transactions> filterRecords(Context context, List<Transactions> records) { return filterTransactions(context, records); }
    public static void processRecords(Context context, List<Transactions> records) { applyDefaultStationNames(context, records); }
    public static List<Transactions> toTransactions(Context context, List<Transactions> records) { return processLocalTransactions(context, records); }
    public static List<Transactions> toTransactionsList(List<Transactions> records) { return filterValidUniqueTransactions(records); }
    /**
     * Records of the first list are kept unless the second list contains them.
     */
    public static List<Transactions> getNotUploadedRecords(List<Transactions> chipRecords, List<Transactions> serverRecords) { return filterValidTransactions(chipRecords, serverRecords); }
    public static HashMap<String, Long> getMonthlyAmounts(List<GeneralTradeInfo> tradeInfos) { return sumTradeAmountByMonth(tradeInfos); }
    public static <T> List<List<T>> groupBy(List<T> records, Comparator<? super T> comparator) { return groupByComparator(records, comparator); }

    /**
     * Below 0 when time is earlier than otherTime, above 0 when later, 0 when equal or unknown.
     */
    public static int compareTime(String time, String otherTime) {
        // Empty input gives 0, so an unknown time compares as equal.
        if (StringUtil.isEmpty(time, true) || StringUtil.isEmpty(otherTime, true)) {
            return 0;
        }
        // The difference is otherTime minus time, so negating its sign gives below 0 when time is
        // earlier. For example, 20150608130000 against 20150608134317 is 2597 seconds and gives
        // -1.
        long difference = getTimeDifferenceSeconds(time, otherTime);
        return -Long.signum(difference);
    }
}
