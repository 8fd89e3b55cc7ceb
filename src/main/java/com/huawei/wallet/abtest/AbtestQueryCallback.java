/*
 * Receives each fetch's strategy list, empty when the fetch fails; the default does nothing.
 */
package com.huawei.wallet.abtest;

import com.huawei.wallet.abtest.server.StrategyInfo;

import java.util.ArrayList;

/**
 * @description：AbTest查询回调
 *
 */
public interface AbtestQueryCallback {
    default void onQueryResult(ArrayList<StrategyInfo> list) {}
}
