/*
 * Callback through which a bill type grid reports a tapped item.
 */
package com.huawei.petalpay.userapp.function.billdetails.common;

public interface BillTypeSelectListener {
    void onItemSelected(int position, String billType, String billName);
}
