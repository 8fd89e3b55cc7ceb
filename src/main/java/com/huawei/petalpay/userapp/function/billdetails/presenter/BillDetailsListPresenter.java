/*
 * Loads a user's bill months and bill pages for a transaction type and hands the results to the
 * attached BillDetailsListView. Months come either from a per-type cache or from the service. They
 * are kept newest first in monthList, which every paging method indexes, so the month list has to
 * be loaded before bills are paged. A first load walks months from the newest, adding each month's
 * first page to monthlyBills until a bill total or a success or failure cap is reached. Later
 * pages either continue in the same month or move to the next one. A non-empty customer-query word
 * switches every query to a one-year range with no month split. Requests run on
 * ThreadPoolManagerUtils workers, and each result is dropped when getView() returns null.
 */
package com.huawei.petalpay.userapp.function.billdetails.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.billdetails.bean.BillDetailsListData;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayMonthlyTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayTradeInfo;
import com.huawei.petalpay.userapp.function.billdetails.http.request.BillDetailsListRequest;
import com.huawei.petalpay.userapp.function.billdetails.http.request.BillDetailsMonthRequest;
import com.huawei.petalpay.userapp.function.billdetails.http.response.BillDetailsListResponse;
import com.huawei.petalpay.userapp.function.billdetails.http.response.BillDetailsMonthResponse;
import com.huawei.petalpay.userapp.function.billdetails.server.BillDetailsServiceImp;
import com.huawei.petalpay.userapp.function.billdetails.util.BillDateUtil;
import com.huawei.petalpay.userapp.function.billdetails.view.BillDetailsListView;
import com.huawei.petalpay.userapp.function.withhold.been.BillInfo;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 账单明细列表
 */
public class BillDetailsListPresenter extends BasePresenter<BillDetailsListView> {
    private static final String TAG = "BillDetailsListPresenter";

    private static final Object LOCK = new Object();

    // 每页条数
    private static final int PAGE_SIZE = 10;

    // 首次加载时累计账单数量阈值
    private static final int PAGE_MONTH_BILLS_MAX_COUNT = 7;
    /**
     * Replaces PAGE_MONTH_BILLS_MAX_COUNT as the first-load bill threshold when the transaction
     * type is "7".
     */
    private static final int PAGE_MONTH_BILLS_MAX_COUNT_FOR_REFUND = 10;
    /**
     * Together with PAGE_MONTH_MAX_FAIL_COUNT, this caps how many months one first load requests,
     * whatever the bill total.
     */
    private static final int PAGE_MONTH_MAX_SUCCESS_COUNT = 5;
    private static final int PAGE_MONTH_MAX_FAIL_COUNT = 3;

    // 下一页开始序号
    private int nextBeginIndex = 0;

    // 查询成功次数
    private int successCount = 0;

    // 查询失败次数
    private int failCount = 0;

    // 请求的月份
    private int monthIndex = 0;

    // 已查询到的账单数量
    private int totalBillCount = 0;

    // 客服查询关键字
    private String custQueryWord;
    /**
     * Holds yyyyMM strings, newest first, without duplicates. It is refilled in place, never
     * reassigned after construction, so the list object already passed to onMonthSuccess stays
     * current.
     */
    private List<String> monthList = null;

    // 月份缓存，key为交易类型
    private Map<String, List<String>> monthCache = new HashMap<>();

    // 账单明细列表
    private List<PetalPayMonthlyTradeInfo> monthlyBills = null;

    /**
     * Lets only one first-load task at a time reset the counters and fill monthlyBills on a worker
     * thread.
     */
    private final Object firstLoadLock = new Object();

    private Context context;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * presenter.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();

    // 比较月份
    private static int compareMonthDesc(String month1, String month2) {
        // 降序排列
        return month2.compareTo(month1);
    }

    /**
     * Returns -1 for a month not in the list; the null branch only applies if monthList is cleared
     * to null, which this class never does after construction.
     */
    private int indexOfMonth(String date) {
        if (monthList == null) {
            LogPetalPay.error(TAG, "mMonthList is null", false);
            return 0;
        }

        return monthList.indexOf(date);
    }

    /**
     * 根据交易类型获取账单月份列表
     *
     * @param tradeType 交易类型
     */
    public void loadMonthList(String tradeType) {
        // Never forces a server request, so a type already in monthCache is answered synchronously
        // from the cache.
        getBillMonthList(tradeType, false);
    }

    /**
     * 数据转换
     *
     * @param billInfo 账单信息
     * @return BillDetailsListData
     */
    public static BillDetailsListData convertToListData(BillInfo billInfo) {
        // A null bill gives null rather than an empty object, so callers must check the result.
        if (billInfo == null) {
            LogPetalPay.error(TAG, "billInfo is null");
            return null;
        }

        BillDetailsListData data = new BillDetailsListData();
        data.setDate(billInfo.getTransDate());
        data.setTransType(billInfo.getTransType());
        data.setTransStatus(billInfo.getTransStatus());
        data.setAccountNoMask(billInfo.getAccountNoMask());
        data.setAccountNameMask(billInfo.getAccountNameMask());
        data.setBankName(billInfo.getBankName());
        data.setToAccountNoMask(billInfo.getToAccountNoMask());
        data.setToAccountNameMask(billInfo.getToAccountNameMask());
        data.setTransAmount(billInfo.getPaymentAmount());
        data.setFundFlowDirection(billInfo.getFundFlowDirection());
        data.setFeeAmount(billInfo.getFeeAmount());
        data.setAmountOther(billInfo.getAmountOther());
        data.setCity(billInfo.getCity());
        data.setOrderAmount(PetalPayMoneyUtil.getInstance().formatAmount(billInfo.getOrderAmount()));
        data.setOrderNo(billInfo.getOrderNo());
        data.setCreateTime(billInfo.getCreateTime());
        data.setLastUpdateTime(billInfo.getLastUpdateTime());
        data.setSummary(billInfo.getSummary());
        data.setMercOrderNo(billInfo.getMercOrderNo());
        data.setProductName(billInfo.getProductName());

        data.setOrderType(billInfo.getOrderType());
        // The refund flag is always the string "false" here, whatever the bill holds.
        data.setRefundFlag(Boolean.FALSE.toString());
        data.setOrderDescList(billInfo.getTransTypeName());
        data.setMercName(billInfo.getMercName());
        data.setPaymentMethod(billInfo.getPaymentTool());
        data.setShowTypeName(billInfo.getShowTypeName());
        data.setPromotionAmount(PetalPayMoneyUtil.getInstance().formatAmount(billInfo.getPromotionAmount()));
        data.setActivityName(billInfo.getActivityName());
        data.setMercFullName(billInfo.getMercFullName());
        data.setRemark(billInfo.getRemark());
        data.setRefundStatus(billInfo.getRefundStatus());
        data.setRefundPaymentAmountSum(billInfo.getRefundPaymentAmountSum());
        data.setMercShortName(billInfo.getMercShortName());
        data.setSubMercShortName(billInfo.getSubMercShortName());
        return data;
    }

    /**
     * Runs on the first-load worker thread while holding firstLoadLock. Each call makes one
     * request and adds one to successCount or failCount, so with caps of 5 and 3 the recursion
     * makes at most 4+2+1 = 7 calls.
     */
    private void loadMonthBillsFromIndex(String transType, int pageNo) {
        // Running out of months ends the walk, with whatever bills were gathered so far.
        if (monthIndex >= monthList.size()) { // 已经没有下一月
            BillDetailsListView listView = getView();
            if (listView != null) {
                listView.onAllBillsLoadDone(monthlyBills, true);
            }
            return;
        }

        String month = monthList.get(monthIndex);

        String startDate = month + "01";
        // Appending the month's last day to the yyyyMM month gives the closing yyyyMMdd date.
        String endDate = month + PetalPayTimeUtil.getInstance().getMonthLastDay(month);
        BillDetailsListResponse response;

        int billCount = 0;
        response = requestBillDetails(transType, 0, startDate, endDate);
        // Any code other than "000000" counts as a failure, including the "-99" that
        // requestBillDetails puts in place of a null response.
        if (!TextUtils.equals("000000", response.getResultCode())) {
            failCount++;
        } else {
            nextBeginIndex = response.getNextBeginIndex();
            List<PetalPayMonthlyTradeInfo> monthlyBills1 = response.getMonthlyBills();

            successCount++;

            if (monthlyBills1 != null && !monthlyBills1.isEmpty()) {
                // Only the first monthly entry of the response is kept, and only its bills count
                // toward totalBillCount.
                PetalPayMonthlyTradeInfo monthlyTradeInfo = monthlyBills1.get(0);
                monthlyBills.add(monthlyTradeInfo);

                List<PetalPayTradeInfo> bills = monthlyTradeInfo.getBillInfos();
                if (bills != null) {
                    billCount = bills.size();
                    totalBillCount += billCount;
                }
            }
        }

        // Example: type "7" with months giving 4, 3 and 5 bills gives totals 4, 7 and 12, so the
        // walk stops at the third month once the total reaches 10.
        int maxBillCount = PAGE_MONTH_BILLS_MAX_COUNT;
        if (TextUtils.equals(transType, "7")) {
            maxBillCount = PAGE_MONTH_BILLS_MAX_COUNT_FOR_REFUND;
        }

        if (totalBillCount >= maxBillCount || successCount >= PAGE_MONTH_MAX_SUCCESS_COUNT ||
                failCount >= PAGE_MONTH_MAX_FAIL_COUNT) {
            // billCount is the stopping month's own count. When it is below pageNo, for example 5
            // < 10, that month is treated as exhausted and the view is pointed at the next month.
            dealFirstBillsResult(billCount < pageNo);
        } else {
            monthIndex++;
            loadMonthBillsFromIndex(transType, pageNo);
        }
    }

    // 加载每月账单
    private void loadMonthBills(String transType, int pageNo) {
        loadMonthBillsFromIndex(transType, pageNo);
    }

    /**
     * Picks the month and begin index the view should request next. Either it is the month after
     * monthIndex from index 0, or the stopping month resumed at the nextBeginIndex saved from its
     * response.
     */
    private void dealFirstBillsResult(boolean isNextMonth) {

        BillDetailsListView listView = getView();
        if (listView == null) {
            LogPetalPay.warn(TAG, "dealFirstBillsResult but view is null");
            return;
        }

        // Example: with 3 months and monthIndex 2, there is no index 3, so the load is reported
        // complete.
        if (isNextMonth && monthIndex + 1 >= monthList.size()) { // 已经没有下一月
            listView.onAllBillsLoadDone(monthlyBills, true);
        } else {
            String month;
            if (isNextMonth) {
                nextBeginIndex = 0;
                month = monthList.get(monthIndex + 1);
            } else {
                month = monthList.get(monthIndex);
            }

            listView.onFirstLoadBillSuccess(monthlyBills, month, nextBeginIndex);
        }
    }

    /**
     * Returns an empty string for the last month. Otherwise it returns the entry after the month's
     * position.
     */
    private String getNextMonth(String currentMonth) {
        if (isLastMonth(currentMonth)) {
            return "";
        }

        int index = indexOfMonth(currentMonth);
        String nextMonth = monthList.get(index + 1);
        LogPetalPay.info(TAG, "nextMonth is " + nextMonth, false);

        return nextMonth;
    }

    // 是否已经是最后一月
    private boolean isLastMonth(String currentMonth) {
        // A list of size 3 makes index 2 the last. An empty list gives -1 >= -1, so every month
        // counts as last there.
        int index = indexOfMonth(currentMonth);
        boolean isLastMonth = index >= monthList.size() - 1;
        LogPetalPay.info(TAG, "isLastMonth " + isLastMonth, false);
        return isLastMonth;
    }

    /**
     * 一年前日期
     *
     * @return String
     */
    private String getBeginDateOneYearAgo() {
        // Starts from BillDateUtil's current date, not the system clock. Calendar.add clamps days,
        // so Feb 29 moves back to Feb 28.
        Calendar calendar = Calendar.getInstance();

        // 当前日期
        calendar.setTime(BillDateUtil.getCurrentDate());

        // 计算1年前日期
        calendar.add(Calendar.YEAR, -1);
        // Locale.ENGLISH keeps the yyyyMMdd digits ASCII whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        return format.format(calendar.getTime());
    }

    /**
     * 查询属于此用户的账单月份列表
     *
     * @param transType 交易类型
     */
    private void fetchBillMonthList(String transType) {

        // 组织请求对象
        BillDetailsMonthRequest requestData = new BillDetailsMonthRequest();
        requestData.setTransType(transType);
        // Runs on a worker thread. A null response becomes code "-99", so the view gets
        // onMonthFail instead of a NullPointerException.
        BillDetailsServiceImp impl = new BillDetailsServiceImp(context);
        BillDetailsMonthResponse response = impl.queryBillMonthList(requestData);
        if (response == null) {
            response = new BillDetailsMonthResponse();
            response.setResultCode("-99");
        }

        LogPetalPay.info(TAG, "getBillMothList result is " + response.getResultCode(), false);

        BillDetailsListView listView = getView();
        // If the view has gone, the fetched months are discarded before addMonths, so neither the
        // cache nor monthList changes.
        if (listView == null) {
            LogPetalPay.warn(TAG, "getBillDetailsMothList but view is null");
            return;
        }

        if (TextUtils.equals("000000", response.getResultCode())) {
            List<String> monthList = response.getBillMonthList();
            addMonths(transType, monthList);
            // The local monthList shadows the field. This passes the field, which addMonths has
            // just filled sorted and without duplicates.
            listView.onMonthSuccess(this.monthList);
        } else {
            listView.onMonthFail(response.getResultCode(),
                    response.getResultDesc());
        }
    }

    // 是否有月列表
    public boolean isMonthListEmpty() {
        return CollectionUtil.isEmpty(monthList);
    }

    /**
     * 设置客服查询关键字
     *
     * @param custQuery String
     */
    public void setCustQueryWord(String custQuery) {
        this.custQueryWord = custQuery;
    }

    /**
     * Sends a fixed page size of 10 and the current custQueryWord. The call is synchronous, so
     * callers run it off the caller's thread, and it never returns null.
     */
    private BillDetailsListResponse requestBillDetails(String transType, int begin, String startDate, String endDate) {
        LogPetalPay.info(TAG, "getBillDetails start", false);
        BillDetailsListRequest listRequest = new BillDetailsListRequest();
        listRequest.setTransType(transType);
        listRequest.setBeginIndex(begin);
        listRequest.setPageSize(PAGE_SIZE);
        listRequest.setTransStartDate(startDate);
        listRequest.setTransEndDate(endDate);
        listRequest.setCustQueryWord(custQueryWord);

        BillDetailsServiceImp impl = new BillDetailsServiceImp(context);
        BillDetailsListResponse response = impl.queryBillList(listRequest);

        if (response == null) {
            response = new BillDetailsListResponse();
            response.setResultCode("-99");
        }
        LogPetalPay.info(TAG, "getBillDetails end. result code is " + response.getResultCode(), false);
        return response;
    }

    /**
     * 主线程中处理下一月数据
     *
     * @param type String
     * @param month String
     */
    private void scheduleNextMonthBill(String type, String month) {
        LogPetalPay.info(TAG, "queryNextMonthBill", false);
        // After 10 ms the handler's looper runs the next month's first page, which
        // getBillDetailsListData sends back to the pool. Successive empty months are chained this
        // way, one hop per month.
        handler.postDelayed(() -> BillDetailsListPresenter.this.loadBillsFirstPage(type, month), 10);
    }

    /**
     * 根据交易类型查询订单列表
     *
     * @param type String
     * @param pageNo 当前页码，最初为0
     * @param month String
     */
    public void queryBillListByType(String type, int pageNo, String month) {
        LogPetalPay.info(TAG, "querySingleBillList start", false);
        // Queries one month only. Unlike getBillDetailsListData, it never moves on to the next
        // month by itself.
        ThreadPoolManagerUtils.execute(TAG, "getBillDetailsListData",
                () -> querySingleMonthBills(month, type, pageNo));
    }

    private void queryAllBillsByType(String type) {
        // Covers the one-year range from begin index 0. Passing isFirstPage true means a failure
        // shows an empty list instead of an error.
        String beginAnchor = getBeginDateOneYearAgo();
        String endAnchor = PetalPayTimeUtil.getCurrentTime("yyyyMMdd");
        BillDetailsListResponse response = requestBillDetails(type, 0, beginAnchor, endAnchor);
        dealConsistentResult(response, true);
    }

    /**
     * 查询订单列表
     *
     * @param type     String
     * @param pageNo   当前页码，最初为0
     */
    public void firstLoadBills(String type, int pageNo) {
        LogPetalPay.info(TAG, "firstLoadBills start. type is " + type, false);
        // A query word bypasses the month walk and loads the whole year as one stream.
        if (!TextUtils.isEmpty(custQueryWord)) {
            loadAllBillsAsync(type);
            return;
        }

        // monthlyBills is shared state. Each load replaces it on the worker thread and fills it in
        // loadMonthBillsFromIndex, one load at a time.
        ThreadPoolManagerUtils.execute(TAG, "firstLoadBills", () -> {
            synchronized (firstLoadLock) {
                monthlyBills = new ArrayList<>();
                // Without this reset, counters left over from the previous load could meet the
                // caps at once and end the walk after a single month.
                totalBillCount = 0;
                monthIndex = 0;
                successCount = 0;
                failCount = 0;

                loadMonthBills(type, pageNo);
            }
        });
    }

    // 异步加载所有账单，不分月
    private void loadAllBillsAsync(String type) {
        ThreadPoolManagerUtils.execute(TAG, "getAllBillDetailsList", () -> queryAllBillsByType(type));
    }

    private void loadBillsFirstPage(String type, String month) {
        getBillDetailsListData(type, 0, month);
    }

    /**
     * 查询订单列表
     *
     * @param type String
     * @param pageNo 当前页码，最初为0
     * @param dateType String
     */
    public void getBillDetailsListData(String type, int pageNo, String dateType) {
        LogPetalPay.info(TAG, "getBillDetailsListData start", false);
        // dateType is the yyyyMM month to query.
        ThreadPoolManagerUtils.execute(TAG, "getBillDetailsListData", () -> loadBillPage(dateType, type, pageNo));
    }

    /**
     * pageNo is sent as the request's begin index, which the view takes from the nextBeginIndex it
     * was given earlier.
     */
    private void loadBillPage(String month, String type, int pageNo) {
        String startDate = month + "01"; // 开始日期yyyyMMdd
        String endDate = month + PetalPayTimeUtil.getInstance().getMonthLastDay(month); // 结束日期yyyyMMdd

        // With a query word, the month dates built above are replaced by the one-year range.
        if (!TextUtils.isEmpty(custQueryWord)) {
            startDate = getBeginDateOneYearAgo();
            endDate = PetalPayTimeUtil.getCurrentTime("yyyyMMdd");
        }

        BillDetailsListResponse response = requestBillDetails(type, pageNo, startDate, endDate);

        BillDetailsListView listView = getView();
        if (listView != null) {
            // Failure is reported here for every page, which is why dealConsistentResult only
            // checks the code on the first page.
            if (!TextUtils.equals(response.getResultCode(), "000000")) {
                listView.onBillDetailsListFail(response.getResultCode(), response.getDisplayMsg());
                return;
            }

            // 有客服查询关键字时不分月处理
            if (!TextUtils.isEmpty(custQueryWord)) {
                dealConsistentResult(response, false);
                return;
            }

            dealServerResult(response, type, month);
        } else {
            LogPetalPay.info(TAG, "getBillDetailsListData end, view is null", false);
        }
    }

    /**
     * 在有客服查询字段的查询中处理返回数据
     *
     * @param response BillDetailsListResponse
     * @param isFirstPage boolean
     */
    private void dealConsistentResult(BillDetailsListResponse response, boolean isFirstPage) {
        // Counts bills across all monthly entries, skipping null entries and null bill lists. A
        // total under PAGE_SIZE means the last page, for example entries of 6 and 3 bills give 9 <
        // 10. Month is passed as "" because these results are not split by month.
        LogPetalPay.info(TAG, "dealConsistentBillDetailsList start.", false);
        BillDetailsListView listView = getView();
        if (listView == null) {
            LogPetalPay.error(TAG, "dealConsistentBillDetailsList, view is null");
            return;
        }

        if (isFirstPage && !"000000".equals(response.getResultCode())) {
            listView.onAllBillsLoadDone(new ArrayList<>(), isFirstPage); // 首页查询失败时显示空列表
            return;
        }

        List<PetalPayMonthlyTradeInfo> monthlyTradeInfo = response.getMonthlyBills();
        if (monthlyTradeInfo == null) {
            LogPetalPay.info(TAG, "monthlyTradeInfo is null", false);
            listView.onAllBillsLoadDone(new ArrayList<>(), isFirstPage);
            return;
        }

        int count = 0;
        for (PetalPayMonthlyTradeInfo item : monthlyTradeInfo) {
            if (item == null) {
                continue;
            }
            List<PetalPayTradeInfo> bills = item.getBillInfos();
            if (bills == null) {
                continue;
            }
            count += bills.size();
        }

        if (count < PAGE_SIZE) { // 最后一页
            listView.onAllBillsLoadDone(monthlyTradeInfo, isFirstPage);
            return;
        }

        int index = response.getNextBeginIndex();
        if (isFirstPage) {
            listView.onFirstLoadBillSuccess(monthlyTradeInfo, "", index);
        } else {
            listView.onBillDetailsListSuccess(monthlyTradeInfo, "", index);
        }
    }

    /**
     * Called when a month yields no usable bills. It either ends the listing or asks for the next
     * month's first page automatically, without a request from the view.
     */
    private void dealNextMonthBills(List<PetalPayMonthlyTradeInfo> monthlyTradeInfo, String type, String month) {
        if (isLastMonth(month)) { // 已经是最后一月了
            BillDetailsListView listView = getView();
            if (listView != null) {
                listView.onAllBillsLoadDone(monthlyTradeInfo, false);
            }
        } else {
            String nextMonth = getNextMonth(month);
            scheduleNextMonthBill(type, nextMonth); // 处理下一月
        }
    }

    /**
     * 单月单页查询
     *
     * @param month 查询月份
     * @param tradeType 交易类型
     * @param pageNo 当前页码，最初为0
     */
    private void querySingleMonthBills(String month, String tradeType, int pageNo) {
        // The request uses the month's first and last day, and pageNo as the begin index.
        BillDetailsListResponse response = requestBillDetails(tradeType, pageNo, month + "01",
                month + PetalPayTimeUtil.getInstance().getMonthLastDay(month));
        BillDetailsListView listView = getView();
        if (listView == null) {
            LogPetalPay.error(TAG, "querySingleBillList end, view is null", false);
            return;
        }

        if (!TextUtils.equals(response.getResultCode(), "000000")) { // 查询失败
            listView.onBillDetailsListFail(response.getResultCode(), response.getDisplayMsg());
            return;
        }

        List<PetalPayMonthlyTradeInfo> monthlyTradeInfo = response.getMonthlyBills();
        if (monthlyTradeInfo == null || monthlyTradeInfo.isEmpty()) {
            LogPetalPay.warn(TAG, "monthlyTradeInfo is empty", false);
            dealEmptyBills(pageNo);
            return;
        }

        // Only the first monthly entry's bills decide emptiness. Fewer than 10 bills marks this
        // month's last page.
        List<PetalPayTradeInfo> bills = monthlyTradeInfo.get(0).getBillInfos();
        if (bills == null || bills.isEmpty()) {
            LogPetalPay.warn(TAG, "bills is empty", false);
            dealEmptyBills(pageNo);
            return;
        }

        int billsSize = bills.size();
        listView.onBillListQueryDone(monthlyTradeInfo, billsSize < PAGE_SIZE);
    }

    /**
     * An empty first page (pageNo 0) means the month has no bills. An empty later page means the
     * month has been read to its end.
     */
    private void dealEmptyBills(int pageNo) {
        BillDetailsListView listView = getView();
        if (listView == null) {
            LogPetalPay.warn(TAG, "dealBillEmptyBySelectMonth");
            return;
        }

        if (pageNo == 0) {
            listView.onCurrentMonthBillEmpty();
        } else {
            listView.onMonthBillQueryDone();
        }
    }

    // 处理服务器返回结果
    private void dealServerResult(BillDetailsListResponse response, String type, String month) {
        // Decides among finishing, moving to the next month, or staying in this month. Example: 10
        // bills are a full page, so the same month continues at the server's nextBeginIndex; 7
        // bills end the month.
        LogPetalPay.warn(TAG, "dealBillsResultFromServer start.", false);

        List<PetalPayMonthlyTradeInfo> monthlyTradeInfo = response.getMonthlyBills();
        if (monthlyTradeInfo == null || monthlyTradeInfo.isEmpty()) {
            LogPetalPay.warn(TAG, "monthlyTradeInfo is null", false);
            // No monthly entries: skip straight to the next month, or finish if this was the last
            // one.
            dealNextMonthBills(null, type, month);
            return;
        }

        List<PetalPayTradeInfo> bills = monthlyTradeInfo.get(0).getBillInfos();
        if (bills == null) {
            LogPetalPay.warn(TAG, "bills is null", false);
            dealNextMonthBills(monthlyTradeInfo, type, month);
            return;
        }

        int billsSize = bills.size();
        boolean isLastPage = billsSize < PAGE_SIZE;

        BillDetailsListView listView = getView();
        if (listView == null) {
            LogPetalPay.warn(TAG, "dealBillsResultFromServer but view is null");
            return;
        }

        if (isLastPage) { // 最后一页
            if (isLastMonth(month)) { // 已经是最后一月
                listView.onAllBillsLoadDone(monthlyTradeInfo, false);
            } else {
                // 切换到下一月，从第0条开始
                String nextMonth = getNextMonth(month);
                int nextIndex = 0;
                // Index 0 tells the view to start the next month from its first record.
                listView.onBillDetailsListSuccess(monthlyTradeInfo, nextMonth, nextIndex);
            }
        } else { // 未到最后一页
            int nextIndex = response.getNextBeginIndex(); // 下页序号
            listView.onBillDetailsListSuccess(monthlyTradeInfo, month, nextIndex);
        }
    }

    /**
     * Synchronized on this, like the cache read in getBillMonthList and hasCachedMonths. It sorts
     * the caller's list in place. Plain string order is chronological for fixed-width yyyyMM, so
     * "202403" comes before "202312".
     */
    private synchronized void addMonths(String type, List<String> monthList) {
        List<String> sortedList = new ArrayList<>();

        if (CollectionUtil.isEmpty(monthList)) {
            LogPetalPay.warn(TAG, "addMonth|month list is empty.", false);
        } else {
            // 降序排序
            Collections.sort(monthList, BillDetailsListPresenter::compareMonthDesc);

            // 去除重复的月份
            for (String month : monthList) {
                // contains keeps the first copy of each month, so the result stays in descending
                // order.
                if (!sortedList.contains(month)) {
                    sortedList.add(month);
                }
            }
        }

        // An empty result is still cached, so later non-forced calls for this type use the cache
        // and make no request.
        if (monthCache.containsKey(type)) {
            monthCache.get(type).clear();
            monthCache.get(type).addAll(sortedList);
        } else {
            monthCache.put(type, sortedList);
        }

        // monthList is refilled in place rather than replaced, so holders of the list see the new
        // months.
        this.monthList.clear();
        this.monthList.addAll(sortedList);
    }

    /**
     * 查询用户账单月份列表
     *
     * @param type String
     * @param isRequestFromServer 是否从服务器请求月份列表
     */
    public void getBillMonthList(String type, boolean isRequestFromServer) {
        // The cached path runs on the caller's thread and calls onMonthSuccess before returning.
        // The server path returns at once and reports later from a worker.
        LogPetalPay.info(TAG,
                "getBillDetailsMothList start. type is " + type + ", isForceRefresh is " + isRequestFromServer,
                false);
        // A cached empty list still counts as cached, so only isRequestFromServer true fetches
        // again.
        if (!isRequestFromServer && hasCachedMonths(type)) {
            synchronized (this) {
                monthList.clear();
                monthList.addAll(monthCache.get(type));
            }

            BillDetailsListView listView = getView();
            if (listView != null) {
                listView.onMonthSuccess(monthList);
            }
        } else {
            ThreadPoolManagerUtils.execute(TAG, "getBillDetailsListData", () -> fetchBillMonthList(type));
        }
    }

    private synchronized boolean hasCachedMonths(String type) {
        return monthCache.containsKey(type);
    }

    /**
     * Both lists are created here so monthList and monthlyBills are never null afterwards. The
     * handler field is set up on this same thread.
     */
    public BillDetailsListPresenter(Context context) {
        this.context = context;
        this.monthList = new ArrayList<>();
        this.monthlyBills = new ArrayList<>();
    }

    /**
     * Does nothing: all state is set up by the constructor and field initializers.
     */
    @Override
    public void init() {
    }
}
