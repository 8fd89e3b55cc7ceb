/*
 * Prepares ride-code consumption records for display. It removes records whose status is not "02",
 * sorts the rest by transaction time, newest first, and fills display fields through
 * RideCodeUtils. Records are appended to a combined list, with a date-header item inserted the
 * first time each day appears. tradeTimeTitleList carries the days already given a header from one
 * call to the next, so pages appended later do not repeat a header.
 */
package com.huawei.wallet.transportationridecode.util;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.utils.RideCodeUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * handle ridecode order list
 */
public class HandleRideCodeOrderUtil {
    public static final String TAG = "HandleRideCodeOrderUtil";

    /**
     * Orders records newest first. Records with an empty time go last.
     */
    public static final Comparator<RideCodeConsumeRecordItem> TIME_COMPARATOR =
            (itemA, itemB) -> compareTransTimeDesc(itemA, itemB);

    /**
     * 原始订单列表处理
     *
     * @param context          上下文
     * @param queriedOrderList 原始订单列表
     */
    public static void processOrderList(Context context, List<RideCodeConsumeRecordItem> queriedOrderList) {
        // With a null combined list and null title list, records are only filtered and filled in
        // place. No headers are built and the input is not sorted.
        filterAndGetOrderList(context, null, queriedOrderList, null);
    }

    /**
     * 刷新从所有订单中过滤到的订单列表
     *
     * @param context                上下文
     * @param allOrderList           所有订单
     * @param queryOrderList         刷新的订单列表
     * @param tradeTimeTitleList     当前订单列表的消费时间
     */
    public static void filterAndGetOrderList(Context context, List<RideCodeConsumeRecordItem> allOrderList,
            List<RideCodeConsumeRecordItem> queryOrderList, List<String> tradeTimeTitleList) {
        // 订单状态过滤
        filterOrderList(queryOrderList);

        // 处理最近交易记录的第一条时间标题和其他订单的间隔显示，从最新的数据开始往后进行检索，归属于新日期，则时间优先显示
        String tradeTime;
        // The input list has already been filtered here, so only status "02" records are processed
        // and appended.
        for (RideCodeConsumeRecordItem consumeRecord : queryOrderList) {
            RideCodeUtils.prepareConsumeRecord(consumeRecord);

            RideCodeUtils.fillConsumeRecord(context, consumeRecord);

            // 如果日期不同，认为是新的一天
            if (allOrderList != null && tradeTimeTitleList != null) {
                // 重新计算是否显示时间
                tradeTime = TransportDateUtil.formatDate(context, consumeRecord.getTransTime(), "yyyy/MM/dd");
                // The check covers every day seen so far, not only the previous record. For sorted
                // records on days A, A, B, the output is header A, record, record, header B,
                // record. A later page that starts on day B adds no second header for B.
                if (!tradeTimeTitleList.contains(tradeTime)) {
                    tradeTimeTitleList.add(tradeTime);
                    // 插入日期标题项
                    RideCodeConsumeRecordItem recordItem = new RideCodeConsumeRecordItem();
                    // View type 0 marks a date-header item that carries only the formatted day.
                    recordItem.setViewType(0);
                    recordItem.setTradeDate(tradeTime);
                    allOrderList.add(recordItem);
                }
                allOrderList.add(consumeRecord);
            }
        }
    }

    /**
     * 订单状态过滤  移除状态不是02的订单
     *
     * @param queryOrderList queryOrderList
     */
    public static void filterOrderList(List<RideCodeConsumeRecordItem> queryOrderList) {
        // The list must not be null, because its size is read first. Matching records are removed
        // in place through the iterator, which avoids a ConcurrentModificationException.
        LogC.i(TAG, "filterOrderList, queryOrderList size is " + queryOrderList.size());
        Iterator<RideCodeConsumeRecordItem> consumeRecordIterator = queryOrderList.iterator();
        while (consumeRecordIterator.hasNext()) {
            RideCodeConsumeRecordItem consumeRecordItem = consumeRecordIterator.next();
            String status = consumeRecordItem.getStatus();
            // "02".equals also removes records whose status is null.
            if (!"02".equals(status)) {
                LogC.i(TAG, "order status is " + status + ", remove it");
                consumeRecordIterator.remove();
            }
        }
    }

    /**
     * 交易记录排序并按照时间分隔插入最新返回的消费列表
     *
     * @param context                上下文
     * @param allOrderList           正是交易记录列表，用于刷新列表使用
     * @param queryOrderList         刷新的订单列表 需要根据之前交易记录的日期对交易记录进行标记
     * @param tradeTimeTitleList     当前订单列表的消费时间
     */
    public static void sortAndAppendOrders(Context context, List<RideCodeConsumeRecordItem> allOrderList,
            List<RideCodeConsumeRecordItem> queryOrderList, List<String> tradeTimeTitleList) {
        // Null and empty lists are both logged as size 0.
        LogC.i(TAG, "allOrderList size is " + (ListUtils.isEmpty(allOrderList) ? 0 : allOrderList.size())
                + ", queryOrderList size is " + (ListUtils.isEmpty(queryOrderList) ? 0 : queryOrderList.size())
                + ", tradeTimeTitleList size is "
                + (ListUtils.isEmpty(tradeTimeTitleList) ? 0 : tradeTimeTitleList.size()));

        // 按交易时间降序排序
        Collections.sort(queryOrderList, TIME_COMPARATOR);
        // Sorting comes first so that records of one day are contiguous and each follows its own
        // header. The input list is reordered in place.
        filterAndGetOrderList(context, allOrderList, queryOrderList, tradeTimeTitleList);
    }

    /**
     * 根据交易时间进行列表的顺序排列
     *
     * @param glpConsumeRecord1 glpConsumeRecord1
     * @param glpConsumeRecord2 glpConsumeRecord2
     * @return 排序结果
     */
    public static int compareTransTimeDesc(RideCodeConsumeRecordItem glpConsumeRecord1,
            RideCodeConsumeRecordItem glpConsumeRecord2) {
        // When both times are non-empty, the second time is compared with the first as strings, so
        // the newer time sorts first when the format orders lexically. Otherwise Boolean.compare
        // places empty after non-empty: an empty A against a non-empty B gives compare(true,
        // false) = 1, so A goes after B. Two empty times compare as 0.
        boolean isEmpty1 = StringUtil.isEmpty(glpConsumeRecord1.getTransTime(), true);
        boolean isEmpty2 = StringUtil.isEmpty(glpConsumeRecord2.getTransTime(), true);
        if (!isEmpty1 && !isEmpty2) {
            return glpConsumeRecord2.getTransTime().compareTo(glpConsumeRecord1.getTransTime());
        }
        return Boolean.compare(isEmpty1, isEmpty2);
    }
}
