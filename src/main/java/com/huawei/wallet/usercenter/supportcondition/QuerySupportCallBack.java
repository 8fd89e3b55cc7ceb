/*
 * Receives a support query result for a named card and country.
 */
package com.huawei.wallet.usercenter.supportcondition;

public interface QuerySupportCallBack {
    void onQueryResult(String cardName, boolean isSupportCountry, String cardSeId);
}
