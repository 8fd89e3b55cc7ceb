/*
 * One-method contract: a RewardRightCheckRequest goes in and a RewardRightCheckResponse comes out.
 * Implementers also take on WalletProcessTraceBase.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardRightCheckRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardRightCheckResponse;

public interface InstalmentPayService extends WalletProcessTraceBase {

    /***
     * 查询用户是否有还款的权益
     *
     * @param queryRequest {@link RewardRightCheckRequest}
     * @return {@link RewardRightCheckResponse}
     */
    RewardRightCheckResponse queryRewardRight(RewardRightCheckRequest queryRequest);
}
