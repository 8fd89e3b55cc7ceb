package com.huawei.wallet.business.paychange.function.account.unfreeze.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.account.unfreeze.request.UnfreezeAccountRequest;
import com.huawei.wallet.business.paychange.function.account.unfreeze.response.UnfreezeAccountResponse;

/**
 * 恢复账户接口
 */

public interface UnfreezeAccountService extends WalletProcessTraceBase {

    /**
     * 恢复账户请求接口
     *
     * @param unfreezeAccountRequest 恢复账户请求数据
     * @return UnfreezeAccountResponse 恢复账户响应数据
     */
    UnfreezeAccountResponse unfreezeAccount(UnfreezeAccountRequest unfreezeAccountRequest);

}
