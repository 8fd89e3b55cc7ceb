/*
 * Callback that receives a map from string keys to boolean query results.
 */
package com.huawei.wallet.usercenter.walletcard.callback;

import java.util.Map;

public interface IFuncQueryCallBack {
    void onFuncQueryResult(Map<String, Boolean> map);
}
