/*
 * Turns ride-code consumption records into display rows. handleOrderList logs the three list
 * sizes, sorts the query results newest first and hands them to converterData. converterData drops
 * records whose status is neither "02" nor "04" and rewrites each kept record's time, amounts and
 * trip title in place. When both output lists are given, it also appends a date header row before
 * the first record of each not-yet-seen day, followed by the record. The two-argument
 * converterData only filters and formats. Sorting uses the time strings as received, before
 * formatTransTime rewrites them.
 */
package com.huawei.wallet.transportationcard.function.ridecode.util;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class HandleRideCodeOrderUtil {
    private static final String TAG = HandleRideCodeOrderUtil.class.getSimpleName();

    public static void handleOrderList(Context context, List<RideCodeConsumeRecordItem> newConsumeList, List<RideCodeConsumeRecordItem> queryOrderList, List<String> tradeTimeTitleList) {
        int newConsumeListSize;
        int queryOrderListSize;
        int i = 0;
        String str = TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("allOrderList size is ");
        // Null or empty lists count as size 0 for this log line only.
        if (ListUtils.isEmpty(newConsumeList)) {
            newConsumeListSize = 0;
        } else {
            newConsumeListSize = newConsumeList.size();
        }
        sb.append(newConsumeListSize);
        sb.append(", queryOrderList size is ");
        if (ListUtils.isEmpty(queryOrderList)) {
            queryOrderListSize = 0;
        } else {
            queryOrderListSize = queryOrderList.size();
        }
        sb.append(queryOrderListSize);
        sb.append(", tradeTimeTitleList size is ");
        if (!ListUtils.isEmpty(tradeTimeTitleList)) {
            i = tradeTimeTitleList.size();
        }
        sb.append(i);
        LogC.i(str, sb.toString());
        // Sorts in place with timeComparator, so the caller's list is reordered newest first
        // before filtering.
        Collections.sort(queryOrderList, timeComparator);
        converterData(context, newConsumeList, queryOrderList, tradeTimeTitleList);
    }

    public static void converterData(Context context, List<RideCodeConsumeRecordItem> queryOrderList) {
        converterData(context, null, queryOrderList, null);
    }

    public static void converterData(Context context, List<RideCodeConsumeRecordItem> newConsumeList, List<RideCodeConsumeRecordItem> queryOrderList, List<String> tradeTimeTitleList) {
        filterOrderList(queryOrderList);
        // Each record is formatted in place before grouping, so the day header is built from the
        // rewritten time string.
        for (RideCodeConsumeRecordItem info : queryOrderList) {
            formatTransTime(info);
            formatAmounts(info);
            assignTripTitle(context, info);
            // If either output list is null, records are only formatted and nothing is appended.
            if (!(newConsumeList == null || tradeTimeTitleList == null)) {
                String tradeDate = TransportDateUtil.getFormatYearMonth(context, info.getTransTime(), "yyyy/MM/dd");
                // Worked example: sorted records r1 and r2 on day D1 and r3 on day D2 yield
                // header(D1), r1, r2, header(D2), r3. A day already in tradeTimeTitleList gets no
                // second header, so the grouping relies on newest-first order.
                if (!tradeTimeTitleList.contains(tradeDate)) {
                    tradeTimeTitleList.add(tradeDate);
                    RideCodeConsumeRecordItem item = new RideCodeConsumeRecordItem();
                    // View type 0 marks the header row, and record rows keep whatever view type
                    // they already carry.
                    item.setViewType(0);
                    item.setTradeDate(tradeDate);
                    newConsumeList.add(item);
                }
                newConsumeList.add(info);
            }
        }
    }

    private static void filterOrderList(List<RideCodeConsumeRecordItem> queryOrderList) {
        // Removes through the iterator, so the caller's list shrinks in place without a
        // ConcurrentModificationException.
        LogC.i(TAG, "filterOrderList, queryOrderList size is " + queryOrderList.size());
        Iterator<RideCodeConsumeRecordItem> tempListIterator = queryOrderList.iterator();
        while (tempListIterator.hasNext()) {
            RideCodeConsumeRecordItem consumeInfo = tempListIterator.next();
            // A record is kept only when its status is exactly "02" or "04". A null status or any
            // other value is removed.
            if (!"02".equals(consumeInfo.getStatus()) && !"04".equals(consumeInfo.getStatus())) {
                LogC.i(TAG, "order status is " + consumeInfo.getStatus() + ", remove it");
                tempListIterator.remove();
            }
        }
    }

    private static void assignTripTitle(Context context, RideCodeConsumeRecordItem item) {
        // The match is by substring: a branch is taken when the service id occurs inside "0100",
        // "0200" or "0300", tested in that order. A blank id, or one matching none of them, leaves
        // the trip title untouched.
        if (!StringUtil.isEmpty(item.getServiceId(), true)) {
            if ("0100".contains(item.getServiceId())) {
                setTripTitle(context, item, true);
            } else if ("0200".contains(item.getServiceId())) {
                setTripTitle(context, item, false);
            } else if ("0300".contains(item.getServiceId())) {
                // For the third group, both station names must be non-blank to show the in/out
                // title. Otherwise the fixed bus title is used.
                if (StringUtil.isEmpty(item.getInStationName(), true) || StringUtil.isEmpty(item.getOutStationName(), true)) {
                    setTripTitle(context, item, false);
                } else {
                    setTripTitle(context, item, true);
                }
            }
        }
    }

    private static void setTripTitle(Context context, RideCodeConsumeRecordItem item, boolean isSupportedInOut) {
        String inStation = item.getInStationName();
        String outStation = item.getOutStationName();
        String str = "";
        // Blank station names become empty strings, so the format arguments are never null.
        if (StringUtil.isEmpty(inStation, true)) {
            inStation = str;
        }
        if (!StringUtil.isEmpty(outStation, true)) {
            str = outStation;
        }
        // true formats both stations into the trip-title string. false uses the fixed bus-type
        // string and ignores the stations.
        if (isSupportedInOut) {
            item.setTripTitle(context.getString(R.string.transportation_ridecode_consume_triptitle, new Object[]{inStation, str}));
            return;
        }
        item.setTripTitle(context.getString(R.string.transportation_ridecode_travel_type_bus));
    }

    private static void formatTransTime(RideCodeConsumeRecordItem item) {
        // Overwrites the raw time with parseDateToString's result in the "yyyy/M/d HH:mm:ss"
        // pattern, which converterData then reads for the day header.
        item.setTransTime(TransportDateUtil.parseDateToString(item.getTransTime(), "yyyy/M/d HH:mm:ss"));
    }

    private static void formatAmounts(RideCodeConsumeRecordItem item) {
        // Each of the three amounts is replaced in place by cashFen2Yuan applied to its current
        // value.
        item.setTransAmount(TransportMoneyUtil.getInstance().cashFen2Yuan(item.getTransAmount()));
        item.setDiscountAmount(TransportMoneyUtil.getInstance().cashFen2Yuan(item.getDiscountAmount()));
        item.setBaseAmount(TransportMoneyUtil.getInstance().cashFen2Yuan(item.getBaseAmount()));
    }

    private static int compareTransTime(RideCodeConsumeRecordItem info1, RideCodeConsumeRecordItem info2) {
        boolean isEmpty1 = StringUtil.isEmpty(info1.getTransTime(), true);
        boolean isEmpty2 = StringUtil.isEmpty(info2.getTransTime(), true);
        // Records without a time sort after those with one. If only info1 is blank,
        // Boolean.compare(true, false) gives 1, and two blank times compare equal.
        if (isEmpty1 || isEmpty2) {
            return Boolean.compare(isEmpty1, isEmpty2);
        }
        // The operands are reversed, so the lexicographically greater time string, for example "2"
        // against "1", comes first.
        return info2.getTransTime().compareTo(info1.getTransTime());
    }

    public static int compareOrderByTransTime(RideCodeConsumeRecordItem info1, RideCodeConsumeRecordItem info2) {
        return compareTransTime(info1, info2);
    }

    // Sorts orders with the latest transaction time first
    static Comparator<RideCodeConsumeRecordItem> timeComparator = HandleRideCodeOrderUtil::compareOrderByTransTime;
}
