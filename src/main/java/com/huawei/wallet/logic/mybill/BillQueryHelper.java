/*
 * Pages through one account's purchase bills with two time-window cursors and merges each reply
 * into a single item list. Callers start work through query or queryMonth. sendQuery posts an
 * asynchronous request, and BillQueryHandlder passes each reply to handleResult or notifyError.
 * handleResult may chain further page or window requests until enough items arrive, then reports
 * through the listener. The newer cursor walks back in time toward MIN_QUERY_TIME_MILLIS, and the
 * older cursor walks forward toward startMillis. The cursors share items, the queryRunning flag
 * and the lock.
 */
package com.huawei.wallet.logic.mybill;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.BillItem;
import com.huawei.pay.model.BillsInfo;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryParams;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Not thread-confined by itself, but cursor fields are only changed from caller threads in query
 * or queryMonth and from the handler thread in handleResult.
 */
public class BillQueryHelper {
    /**
     * Floor for the newer cursor's window start: retreatNewerRange clamps to it, and
     * queryNewerPage and notifyStateChanged treat reaching it as the end.
     */
    public static final long MIN_QUERY_TIME_MILLIS = 1367380800898L;
    public static final int MODE_LATEST = 0;
    public static final int MODE_MONTH = 1;
    public static final int MODE_NEWER_PAGE = 2;
    public static final int MODE_OLDER_PAGE = 3;
    /**
     * advanceOlderRange uses this to size a three-month window: start plus three months to day 1,
     * minus one second.
     */
    public static final int MONTH_OFFSET_NEXT = 3;
    /**
     * shiftMonth with -2 from an end on the 15th gives day 1 of the month two months earlier at
     * 00:00:00, so a newer window spans three calendar months.
     */
    public static final int MONTH_OFFSET_PREV = -2;
    /**
     * These ids are handed to sendQuery as the result and error `what` values, and the handler
     * routes replies by them.
     */
    public static final int MSG_NEWER_EMPTY = 1001;
    public static final int MSG_NEWER_ERROR = 1004;
    public static final int MSG_NEWER_FIRST = 1000;
    public static final int MSG_NEWER_PAGE = 1002;
    public static final int MSG_OLDER_ERROR = 1005;
    public static final int MSG_OLDER_PAGE = 1003;
    /**
     * Used both as the requested page size and in ceiling page counts, and its half (12 by integer
     * division) is the chaining threshold.
     */
    public static final int PAGE_SIZE = 25;
    public static final String TAG = "BillQueryHelper";
    public String accountId;
    /**
     * Passed unchanged to every item's initDisplay.
     */
    public static final String[] BILL_TYPE_CODES = {"H0", "H1", "H8"};
    public BillQueryListener listener;
    public Context context;
    public Handler handler;
    /**
     * Running count of older-cursor items gathered across chained requests, and reset to 0 once it
     * reaches 12.
     */
    public int loadedCount;
    /**
     * Merged result list: newer replies are appended and older replies are prepended, and
     * groupByMonth reads it.
     */
    public List<BillItem> items;
    public BillQueryInfo olderInfo;
    public long startMillis;
    /**
     * Set when the older window advances, so that the next older reply is used only to learn the
     * new window's total count.
     */
    public boolean olderRestart;
    public BillQueryInfo newerInfo;
    /**
     * Volatile so that tryLock's unlocked fast-path read sees writes made under the lock.
     */
    public volatile boolean queryRunning;
    public final Object lock;
    /**
     * Stays -1 until query or queryMonth runs, and is passed back to onQueryComplete.
     */
    public int currentMode;
    /**
     * Chooses an extra query flag in sendQuery and is passed to each item's initDisplay.
     */
    public int serviceId = -1;

    /**
     * startMillis is fixed here and never updated, so every window end is clamped to the
     * construction time.
     */
    public BillQueryHelper(Context context, String accountId, int whereSource) {
        queryRunning = false;

        lock = new byte[0];

        olderInfo = new BillQueryInfo();
        newerInfo = new BillQueryInfo();

        // The no-argument Handler constructor binds to the current thread's Looper, so replies are
        // delivered on the constructing thread.
        handler = new BillQueryHandlder(this);

        loadedCount = 0;
        items = new ArrayList<BillItem>();
        currentMode = -1;
        olderRestart = false;
        this.context = context;
        this.accountId = accountId;
        startMillis = System.currentTimeMillis();
        this.serviceId = whereSource;
    }

    /**
     * 同步账单的数据中的一个月指定数据
     *
     * @param year year
     * @param month month
     */
    public void queryMonth(int year, int month) {
        // This path sets the mode directly and does not go through tryLock.
        currentMode = MODE_MONTH;

        // 查询新数据
        newerInfo.endTime.set(year, month + 1, 1, 0, 0, 0);
        newerInfo.endTime.add(Calendar.SECOND, -1);
        newerInfo.startTime.set(year, month, 1, 0, 0, 0);

        // Copies the bounds rather than sharing objects, so later window moves on one cursor do
        // not shift the other.
        olderInfo.endTime.setTime(newerInfo.endTime.getTime());
        olderInfo.startTime.setTime(newerInfo.startTime.getTime());

        items.clear();

        // The reply is tagged MSG_NEWER_EMPTY, so an empty month triggers onEmpty and the search
        // continues through queryNewerPage.
        newerInfo.pageIndex = 1;
        olderInfo.pageIndex = 1;

        sendQuery(newerInfo, MSG_NEWER_EMPTY, MSG_NEWER_ERROR);
    }

    /**
     * Each batch is decorated before merging. An older batch is inserted at index 0 as a block and
     * keeps its internal order.
     */
    public final void addItems(ArrayList<BillItem> newItems, boolean addToEnd) {
        applyFilters(newItems);

        if (addToEnd) {
            items.addAll(newItems);
        } else {
            items.addAll(0, newItems);
        }
    }

    /**
     * 新分页查询
     */
    public final void queryNewerPage() {
        // hasMore is false only after MSG_NEWER_ERROR, and then the same page index is resent
        // without advancing.
        if (!newerInfo.hasMore) {
            sendQuery(newerInfo, MSG_NEWER_PAGE, MSG_NEWER_ERROR);
            return;
        }

        // Ceiling division: a totalCount of 60 gives (60+24)/25 = 3 pages, and 0 gives 0.
        int maxPage = (int) ((newerInfo.totalCount + PAGE_SIZE - 1) / PAGE_SIZE);

        // Pre-increment: pageIndex 3 with maxPage 3 becomes 4, which is greater than 3, so the
        // window moves.
        if (++newerInfo.pageIndex <= maxPage) {
            sendQuery(newerInfo, MSG_NEWER_PAGE, MSG_NEWER_ERROR);
        } else {
            // While the window starts after the floor, move it earlier and restart at page 1 with
            // the count cleared.
            if (newerInfo.startTime.getTimeInMillis() > MIN_QUERY_TIME_MILLIS) {
                retreatNewerRange();

                newerInfo.pageIndex = 1;
                newerInfo.totalCount = 0;
                sendQuery(newerInfo, MSG_NEWER_PAGE, MSG_NEWER_ERROR);
            } else {
                // 没有数据
                if (listener != null) {
                    // onNewerFinished runs before notifySuccess clears the running flag, and
                    // neither runs when no listener is set.
                    listener.onNewerFinished();
                    notifySuccess(currentMode);
                }
            }
        }
    }

    /**
     * Fills three parallel lists where index i holds the month label, its Calendar and its items.
     * A label already seen does not start a new group, so its item joins whichever group is being
     * filled.
     */
    public void groupByMonth(ArrayList<List<BillItem>> monthList, List<Calendar> monthsCalendar,
        List<String> months) {
        if (null == monthList || null == monthsCalendar || null == months) {
            return;
        }

        List<BillItem> filterItems = new ArrayList<BillItem>();

        monthList.clear();
        months.clear();
        monthsCalendar.clear();

        for (BillItem billItem : items) {
            // Needs at least seven characters, which parseYearMonth expects in the "yyyy-MM" form;
            // shorter or null times are skipped.
            if (null == billItem.getOrderTime() || billItem.getOrderTime().length() < 7) {
                continue;
            }
            String month = (String) billItem.getOrderTime().subSequence(0, 7);
            Calendar calendar = parseYearMonth(month);

            month = formatMonth(month, context);
            boolean sameAsPrevious = months.contains(month) && months.size() != 0;

            if (!sameAsPrevious) {
                months.add(month);
                monthsCalendar.add(calendar);
                // The first new month has nothing to flush. Each later new month closes the
                // previous group before starting a fresh one.
                if (months.size() != 1) {
                    monthList.add(filterItems);
                    filterItems = new ArrayList<BillItem>();
                }
            }

            filterItems.add(billItem);
        }

        // Flushes the last group, so if no item qualifies all three lists stay empty.
        if (filterItems.size() != 0) {
            monthList.add(filterItems);
        }
    }

    /**
     * Gives "" when parseYearMonth returns null, and otherwise a locale-dependent abbreviated
     * month with year and no day.
     */
    public final String formatMonth(String yearMonth, Context ctx) {
        Calendar calendar = parseYearMonth(yearMonth);
        int flags = DateUtils.FORMAT_ABBREV_MONTH |
            DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR;
        String result = "";
        if (calendar != null) {
            result = DateUtils.formatDateTime(ctx, calendar.getTimeInMillis(), flags);
        }
        return result;
    }

    /**
     * Returns null unless splitting on "-" yields exactly two parts. A month part "07" becomes
     * Calendar.MONTH 6.
     */
    public final Calendar parseYearMonth(String yearMonth) {
        Calendar calendar = null;
        String[] array = yearMonth.split("-");
        if (array.length == 2) {
            calendar = Calendar.getInstance();
            try {
                calendar.set(Calendar.YEAR, Integer.parseInt(array[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(array[1]) - 1);
            } catch (NumberFormatException e) {
                // On a parse failure the calendar keeps any fields not yet set from the current
                // time and is still returned, not null.
                LogC.error(TAG, "getFomatorYearMonth, NumberFormatException");
            }
            // Only the day is forced, so the hour, minute and second still come from the current
            // time.
            calendar.set(Calendar.DATE, 1);

        }
        return calendar;
    }

    /**
     * Returns true when a query is already running, and otherwise claims the flag. The unlocked
     * read is only a fast path; the check is repeated under the lock. The flag is cleared in
     * notifySuccess or notifyError when a listener is set, and when sendQuery cannot send.
     */
    public final boolean tryLock() {
        if (queryRunning) {
            return true;
        }
        synchronized (lock) {
            if (queryRunning) {
                return true;
            } else {
                queryRunning = true;
            }
        }
        return false;
    }

    /**
     * The newer window runs from day 1 two months back through startMillis. The older window
     * collapses to the single instant startMillis, so queryOlderPage reports it finished until
     * queryMonth moves it earlier.
     */
    public final void queryLatest() {
        newerInfo.endTime.setTimeInMillis(startMillis);
        newerInfo.startTime = shiftMonth(newerInfo.endTime, MONTH_OFFSET_PREV);

        olderInfo.endTime.setTimeInMillis(startMillis);
        olderInfo.startTime.setTimeInMillis(startMillis);

        // MSG_NEWER_FIRST makes handleResult raise both notify flags.
        sendQuery(newerInfo, MSG_NEWER_FIRST, MSG_NEWER_ERROR);

    }

    /**
     * Works on a fresh Calendar, so source is not modified; milliseconds are carried over from
     * source.
     */
    public final Calendar shiftMonth(Calendar source, int shift) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(source.getTime());
        calendar.add(Calendar.MONTH, shift);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    /**
     * The request is asynchronous: the reply later arrives on handler as resultMsg or errorMsg,
     * and the window bounds are sent as "yyyy-MM-dd HH:mm:ss" strings.
     */
    public final void sendQuery(BillQueryInfo info, int resultMsg, int errorMsg) {
        // Neither early return posts a reply message; each clears the running flag instead.
        if (TextUtils.isEmpty(accountId)) {
            LogC.errorWithFlag(TAG, "query bill but accountId is null", false);
            synchronized (lock) {
                queryRunning = false;
            }
            return;
        }

        WalletInfoQueryParams params = WalletInfoManager.createQueryParams(accountId, 0);

        if (null == params) {
            LogC.errorWithFlag(TAG, "queryParams is null", false);
            synchronized (lock) {
                queryRunning = false;
            }
            return;
        }

        params.setPageIndex(info.pageIndex);
        params.setPageSize(PAGE_SIZE);
        params.setQueryDesc("PURCHASE");
        params.setStartDate(TimeUtil.formatDateChinese(info.startTime.getTime(), "yyyy-MM-dd HH:mm:ss"));
        params.setQueryTime(TimeUtil.formatDateChinese(info.endTime.getTime(), "yyyy-MM-dd HH:mm:ss"));
        LogC.infoWithFlag(TAG, "Bill Query StartTime is:" + params.getStartDate(), false);
        LogC.infoWithFlag(TAG, "Bill Query EndTime is:" + params.getQueryTime(), false);
        LogC.infoWithFlag(TAG, "Bill Query pageIndex is:" + info.pageIndex, false);
        params.setStatusCodes(null);
        // A fixed flag is always added, and only the two listed serviceId values add a second one.
        params.addQueryFlag(36864);

        if (serviceId == 2748) {
            params.addQueryFlag(64);
        } else if (serviceId == 2763) {
            params.addQueryFlag(128);
        }

        WalletInfoManager.getInstance().queryWalletInfoWithHandler(params, handler, resultMsg, errorMsg);
    }

    /**
     * 根据mode查询相关的数据,如果正在刷新,则直接返回false
     *
     * @param mode mode
     * @return Boolean
     */
    public boolean query(int mode) {
        // Returns false and changes nothing while another query holds the flag.
        if (tryLock()) {
            // in refresh
            return false;
        }
        currentMode = mode;

        // Other values, MODE_MONTH included, send nothing here; month queries use queryMonth.
        switch (mode) {
            case MODE_LATEST: {
                queryLatest();
                break;
            }

            case MODE_OLDER_PAGE: {
                queryOlderPage();
                break;
            }

            case MODE_NEWER_PAGE: {
                queryNewerPage();
                break;
            }

            default:
                break;
        }
        return true;
    }

    /**
     * onQueryComplete runs while queryRunning is still true, so a query() call made inside the
     * callback returns false.
     */
    public final void notifySuccess(int mode) {
        if (listener != null) {
            listener.onQueryComplete(mode);
            synchronized (lock) {
                queryRunning = false;
            }
        }
    }

    /**
     * As with success, the flag is cleared only after onError returns.
     */
    public final void notifyError(Object errorObj) {
        if (listener != null) {
            listener.onError(errorObj);
            synchronized (lock) {
                queryRunning = false;
            }
        }
    }

    public final void handleResult(int messageId, BillsInfo billsInfo) {
        ArrayList<BillItem> bill;
        long totalCount;
        // The reply's getBillDate value is taken as the total record count for page maths.
        totalCount = billsInfo.getBillDate();
        bill = billsInfo.getBills();

        boolean newNotify = false;
        boolean oldNotify = false;

        switch (messageId) {
            case MSG_NEWER_FIRST: {
                newerInfo.hasMore = true;
                // A false return means a follow-up request was already chained, so nothing is
                // reported for this reply.
                if (!handleNewerResult(totalCount, bill)) {
                    return;
                }
                newNotify = true;
                oldNotify = true;
                break;
            }

            case MSG_OLDER_PAGE: {
                olderInfo.hasMore = true;
                if (!handleOlderResult(totalCount, bill)) {
                    return;
                }
                oldNotify = true;
                break;
            }

            case MSG_NEWER_PAGE: {
                newerInfo.hasMore = true;
                if (!handleNewerResult(totalCount, bill)) {
                    return;
                }
                newNotify = true;
                break;
            }

            case MSG_NEWER_EMPTY: {
                newerInfo.hasMore = true;
                // A null or empty first page reports onEmpty and moves on, with no onQueryComplete
                // for this reply.
                if (bill == null || bill.size() == 0) {
                    // empty, set has more to true,continue query
                    if (listener != null) {
                        listener.onEmpty();
                    }
                    queryNewerPage();
                    return;
                }

                if (!handleNewerResult(totalCount, bill)) {
                    return;
                }
                newNotify = true;
                break;
            }

            default:
                return;
        }
        if (newNotify || oldNotify) {
            notifyStateChanged();
            notifySuccess(currentMode);
        }
    }

    /**
     * Returns true only when the batch was merged and loadedCount reached 12; otherwise it has
     * chained another request.
     */
    public final boolean handleOlderResult(long totalCount, ArrayList<BillItem> bill) {
        if (olderRestart) {
            olderInfo.totalCount = totalCount;
            // The page-1 reply of a new window only sizes it: a totalCount of 60 gives 3 + 1 = 4,
            // and queryOlderPage then decrements to 3 and fetches the last page first.
            olderInfo.pageIndex = (int) ((olderInfo.totalCount + PAGE_SIZE - 1) / PAGE_SIZE) + 1;
            olderRestart = false;
            queryOlderPage();
            return false;
        }

        if (null == bill || bill.size() <= 0) {
            // An empty page just steps to the previous page number.
            queryOlderPage();
            return false;
        }

        // 完全是一组新的数据
        olderInfo.totalCount = totalCount;

        addItems(bill, false);

        loadedCount += bill.size();
        // 12 is PAGE_SIZE/2. For example, batches of 5 and 8 reach 13, which ends chaining and
        // resets the count.
        if (loadedCount < PAGE_SIZE / 2) {
            queryOlderPage();
            return false;
        }
        loadedCount = 0;

        return true;
    }

    /**
     * Returns true only for a non-null page of at least 12 items. A null page is not merged, and a
     * short page is merged but still chains the next page.
     */
    public final boolean handleNewerResult(long totalCount, ArrayList<BillItem> bill) {
        if (null == bill) {
            // 数据为空, 继续查询下一页数据
            queryNewerPage();
            return false;
        }
        // 完全是一组新的数据
        newerInfo.totalCount = totalCount;

        addItems(bill, true);

        // 没有新的数据了
        if (bill.size() < PAGE_SIZE / 2) {
            queryNewerPage();
            return false;
        }
        return true;
    }

    /**
     * 把这个界面的查询需要的信息打包在一起
     */
    public static class BillQueryInfo {
        /**
         * Both Calendars are sometimes replaced with new objects by shiftMonth, so references to
         * them go stale.
         */
        public Calendar startTime;
        public Calendar endTime;
        /**
         * Taken from the most recent reply for this cursor, and it sets the cursor's page count.
         */
        public long totalCount;
        /**
         * One-based page number sent with the next request.
         */
        public int pageIndex;
        /**
         * Cleared by the handler on an error reply, after which the next page call resends the
         * same page.
         */
        public boolean hasMore;

        /**
         * The constructor is private, so only the outer class can create cursors; they start at
         * page 1 with hasMore set and both times at now.
         */
        private BillQueryInfo() {
            startTime = Calendar.getInstance();
            endTime = Calendar.getInstance();
            totalCount = 0;
            pageIndex = 1;
            hasMore = true;
        }
    }

    public void setListener(BillQueryListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the helper weakly so pending replies do not keep it alive. Once it has been collected,
     * messages are logged and dropped.
     */
    public static class BillQueryHandlder extends Handler {
        public WeakReference<BillQueryHelper> helperRef;

        public BillQueryHandlder(BillQueryHelper helper) {
            helperRef = new WeakReference<BillQueryHelper>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BillQueryHelper helper = helperRef.get();
            if (helper == null) {
                LogC.errorWithFlagRaw(BillQueryHelper.getTag(), "helper is null", false);
                return;
            }
            // On success obj carries BillsInfo, and on error it carries whatever payload the
            // request layer posted.
            Object errorMessage = msg.obj;
            switch (msg.what) {
                case MSG_NEWER_FIRST:
                case MSG_NEWER_PAGE:
                case MSG_NEWER_EMPTY:
                case MSG_OLDER_PAGE:
                    if (errorMessage instanceof BillsInfo) {
                        BillQueryHelper.dispatchResult(helper, msg.what, (BillsInfo) errorMessage);
                        return;
                    }
                    // A result message without BillsInfo falls through and is ignored, with no
                    // callback.
                    break;
                case MSG_NEWER_ERROR:
                    // Clearing hasMore makes the next page call retry the same page index instead
                    // of advancing.
                    BillQueryHelper.getNewerInfo(helper).hasMore = false;
                    BillQueryHelper.dispatchError(helper, errorMessage);
                    break;
                case MSG_OLDER_ERROR:
                    BillQueryHelper.getOlderInfo(helper).hasMore = false;
                    BillQueryHelper.dispatchError(helper, errorMessage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callbacks run on the handler's thread. onNewerFinished comes before onQueryComplete in
     * queryNewerPage, but onOlderFinished comes after it in queryOlderPage.
     */
    public interface BillQueryListener {
        /**
         * listener
         *
         * @param mode int
         */
        void onQueryComplete(int mode);

        /**
         * 当前查询结束
         */
        void onNewerFinished();

        /**
         * 当前查询结束
         */
        void onOlderFinished();

        /**
         * listener
         *
         * @param errorObj errorObj
         */
        void onError(Object errorObj);

        /**
         * 当前查询结束
         */
        void onEmpty();
    }

    /**
     * Matching uses BillItem.equals, and only the first equal element is removed.
     */
    public void removeItem(BillItem item) {
        if (item == null || items == null) {
            return;
        }
        if (items.contains(item)) {
            items.remove(item);
        }
    }

    /**
     * 重新设置账单的display属性
     */
    public void refreshItems() {
        // Runs initDisplay again, in place, on every item currently held.
        applyFilters(items);
    }

    public final void applyFilters(List<BillItem> newItems) {
        // The bill catalogs are applied to every item in the batch.
        String[] labelText = BILL_TYPE_CODES;
        for (BillItem item : newItems) {
            item.initDisplay(context, serviceId, labelText);
        }
    }

    /**
     * Example: if end was the last second of month M, start becomes month M+1's first second and
     * end becomes the last second of M+3, clamped to startMillis.
     */
    public final void advanceOlderRange() {
        // 移到下一个时间范围
        olderInfo.startTime.setTimeInMillis(olderInfo.endTime.getTimeInMillis() + 1000);

        olderInfo.endTime = shiftMonth(olderInfo.startTime, MONTH_OFFSET_NEXT);
        olderInfo.endTime.add(Calendar.SECOND, -1);

        if (olderInfo.endTime.getTimeInMillis() > startMillis) {
            olderInfo.endTime.setTimeInMillis(startMillis);
        }
    }

    /**
     * Example: if start was day 1 of month M, end becomes M-1's last second and start becomes day
     * 1 of M-3, clamped to the floor.
     */
    public final void retreatNewerRange() {
        // 移到上一个时间范围
        newerInfo.endTime.setTimeInMillis(newerInfo.startTime.getTimeInMillis() - 1000);

        newerInfo.startTime = shiftMonth(newerInfo.endTime, MONTH_OFFSET_PREV);
        if (newerInfo.startTime.getTimeInMillis() <= MIN_QUERY_TIME_MILLIS) {
            newerInfo.startTime.setTimeInMillis(MIN_QUERY_TIME_MILLIS);
        }
    }

    public final void queryOlderPage() {
        if (!olderInfo.hasMore) {
            sendQuery(olderInfo, MSG_OLDER_PAGE, MSG_OLDER_ERROR);
            return;
        }

        // Pages count downward; going from 1 to 0 means the current window is used up.
        int index = --olderInfo.pageIndex;
        if (index > 0) {
            sendQuery(olderInfo, MSG_OLDER_PAGE, MSG_OLDER_ERROR);
        } else {
            if (olderInfo.endTime.getTimeInMillis() < startMillis) {
                advanceOlderRange();
                // The page-1 request of the new window is only for counting, and handleOlderResult
                // then jumps to its last page.
                olderRestart = true;
                olderInfo.pageIndex = 1;
                sendQuery(olderInfo, MSG_OLDER_PAGE, MSG_OLDER_ERROR);
            } else {
                if (listener != null) {
                    notifySuccess(currentMode);
                    listener.onOlderFinished();
                }
            }
        }
    }

    /**
     * These static helpers give the nested handler access to the helper's methods and cursors.
     */
    public static void dispatchError(BillQueryHelper below, Object errorMessage) {
        below.notifyError(errorMessage);
    }

    public static void dispatchResult(BillQueryHelper below, int messageId, BillsInfo billsInfo) {
        below.handleResult(messageId, billsInfo);
    }

    public static BillQueryInfo getOlderInfo(BillQueryHelper below) {
        return below.olderInfo;
    }

    public static BillQueryInfo getNewerInfo(BillQueryHelper below) {
        return below.newerInfo;
    }

    public static String getTag() {
        return TAG;
    }
    /**
     * Runs before notifySuccess in handleResult. Newer is finished at the floor on its last page,
     * and older is finished at startMillis on page 1 or lower.
     */
    public final void notifyStateChanged() {
        int maxPage = (int) (newerInfo.totalCount + PAGE_SIZE - 1) / PAGE_SIZE;

        if (newerInfo.startTime.getTimeInMillis() <= MIN_QUERY_TIME_MILLIS &&
            newerInfo.pageIndex >= maxPage) {
            if (listener != null) {
                listener.onNewerFinished();
            }
        }

        if (olderInfo.endTime.getTimeInMillis() >= startMillis && olderInfo.pageIndex <= 1) {
            if (listener != null) {
                listener.onOlderFinished();
            }
        }
    }
}
