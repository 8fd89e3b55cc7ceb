/*
 * Callback that receives one ReserveInfo result from a function query.
 */
package com.huawei.wallet.usercenter.walletcard.callback;

import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;

public interface OneCardFuncQueryCallBack {
    void onReserveInfoResult(ReserveInfo mReserveInfo);
}
