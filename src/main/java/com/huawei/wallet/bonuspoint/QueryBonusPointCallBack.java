/*
 * Receives the single QueryBonusPointResponse that BonusPointManager.queryBonusPoint produces,
 * whether it is an early failure or the task result.
 */
package com.huawei.wallet.bonuspoint;

public interface QueryBonusPointCallBack {
    void onResult(QueryBonusPointResponse queryBonusPointResponse);
}
