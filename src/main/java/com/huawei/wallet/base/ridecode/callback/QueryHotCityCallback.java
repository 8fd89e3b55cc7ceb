/*
 * Delivers queried hot cities as a plain String array, not a list.
 */
package com.huawei.wallet.base.ridecode.callback;

public interface QueryHotCityCallback {
    void onHotCitiesQueried(String[] list);
}
