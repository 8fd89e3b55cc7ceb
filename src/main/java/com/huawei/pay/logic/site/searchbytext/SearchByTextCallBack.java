/*
 * Receives a text search result through onSuccess, or onFailed with no data.
 */
package com.huawei.pay.logic.site.searchbytext;

public interface SearchByTextCallBack {
    void onSuccess(SearchByTextResponse response);
    void onFailed();
}
