package com.huawei.pay.util.yearmonthdate;

/**
 * Receives the month and year picked in YearMonthDateUtile's picker, as "MM/YY".
 */
public interface DateCallBack {
    void onDateSelected(String date);
}
