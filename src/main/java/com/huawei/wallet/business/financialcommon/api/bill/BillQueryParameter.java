package com.huawei.wallet.business.financialcommon.api.bill;

import android.app.Activity;

/**
 * BillQueryParameter Transmit query information.
 *
 */
public class BillQueryParameter {
    /**
     * Holds a strong reference to the Activity; keeping this object after the activity is
     * destroyed keeps that activity in memory.
     */
    public Activity activity;

    public String bindId;

    /**
     * The period bounds are stored as given strings with no parsing, and nothing checks that the
     * start comes before the end.
     */
    public String periodStart;

    public String periodEnd;

    /**
     * Defaults to 0 until setPageIndex is called.
     */
    public int pageIndex;

    /**
     * Get activity
     *
     * @return activity
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Get bindId
     *
     * @return bindId
     */
    public String getBindId() {
        return bindId;
    }

    /**
     * Get period end
     *
     * @return period end
     */
    public String getPeriodEnd() {
        return periodEnd;
    }

    /**
     * Get pageIndex
     *
     * @return page index
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Get period start
     *
     * @return period start
     */
    public String getPeriodStart() {
        return periodStart;
    }

    /**
     * Set activity
     *
     * @param activity activity
     * @return BillQueryParameter
     */
    public BillQueryParameter setActivity(Activity activity) {
        // The setters return this so one parameter object can be built in a single chain.
        this.activity = activity;
        return this;
    }

    /**
     * Set bindId
     *
     * @param bindId bindId
     * @return BillQueryParameter
     */
    public BillQueryParameter setBindId(String bindId) {
        this.bindId = bindId;
        return this;
    }

    /**
     * Set period end
     *
     * @param periodEnd periodEnd
     * @return BillQueryParameter
     */
    public BillQueryParameter setPeriodEnd(String periodEnd) {
        this.periodEnd = periodEnd;
        return this;
    }

    /**
     * Set page index
     *
     * @param pageIndex page index
     * @return BillQueryParameter
     */
    public BillQueryParameter setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    /**
     * Set period start
     *
     * @param periodStart periodStart
     * @return BillQueryParameter
     */
    public BillQueryParameter setPeriodStart(String periodStart) {
        this.periodStart = periodStart;
        return this;
    }

    /**
     * The bill callers' names: the bank id is bindId, the query (bill) type "1" current or "2"
     * history is periodStart, the begin index (bill month) is periodEnd and the page size is pageIndex.
     */
    public BillQueryParameter setBankId(String bankId) {
        return setBindId(bankId);
    }

    public String getCardId() {
        return bindId;
    }

    public BillQueryParameter setQueryType(String queryType) {
        return setPeriodStart(queryType);
    }

    public BillQueryParameter setBillType(String billType) {
        return setPeriodStart(billType);
    }

    public String getType() {
        return periodStart;
    }

    public BillQueryParameter setBillMonth(String billMonth) {
        return setPeriodEnd(billMonth);
    }

    public BillQueryParameter setStartIndex(int startIndex) {
        return setPageIndex(startIndex);
    }
}
