package com.huawei.pay.model;

import com.huawei.pay.server.payapi.model.BillTotalObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * BillsInfo.
 * 
 */
public class BillsInfo implements Serializable
{

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 2739623020446717281L;

    /**
     * The getters return these same references, not copies, so changes made through them alter
     * this object.
     */
    public ArrayList<BillItem> bills;

    public HashMap<String, BillTotalObj> totals;

    public long billDate;
    
    public ArrayList<BillItem> getBills() {
        return bills;
    }

    /**
     * getTotals.
     * 
     * @return the totals
     */
    public HashMap<String, BillTotalObj> getTotals()
    {
        return totals;
    }

    /**
     * getBillDate.
     * 
     * @return the billDate
     */
    public long getBillDate()
    {
        return billDate;
    }

    public boolean isSameDate(long date) {
        // Exact long comparison: two timestamps from the same day but at different times are not
        // equal.
        return date == billDate;
    }

    /**
     * setBills.
     * 
     * @param bills
     *            the bills to set
     */
    public void setBills(ArrayList<BillItem> bills)
    {
        this.bills = bills;
    }

    /**
     * setTotals.
     * 
     * @param totals
     *            the totals to set
     */
    public void setTotals(HashMap<String, BillTotalObj> totals)
    {
        this.totals = totals;
    }

    /**
     * setBillDate.
     * 
     * @param billDate
     *            the billDate to set
     */
    public void setBillDate(long billDate)
    {
        this.billDate = billDate;
    }

    public int orderPage;

    /** The count of the orders the query's window holds, which the bill query pages by (getBillDate). */
    public void setOrderCount(long orderCount) {
        this.billDate = orderCount;
    }

    public void setOrderPage(int orderPage) {
        this.orderPage = orderPage;
    }
}
