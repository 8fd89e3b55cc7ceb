package com.huawei.wallet.business.paychange.function.account.rebind.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.account.rebind.request.MobileChangeConfirmRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.request.MobileChangeRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.request.RiskVerifyRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.response.MobileChangeConfirmResponse;
import com.huawei.wallet.business.paychange.function.account.rebind.response.MobileChangeResponse;
import com.huawei.wallet.business.paychange.function.account.rebind.response.RiskVerifyResponse;

/**
 * RebindService
 *
 */
public interface RebindService extends WalletProcessTraceBase {
    /**
     * service: coin.account.mobile.change
     * 申请换绑手机号
     *
     * @param request request
     * @return MobileChangeResponse
     */
    MobileChangeResponse changeMobile(MobileChangeRequest request);

    /**
     * service: coin.account.mobile.change.confirm
     * 确认换绑手机号
     *
     * @param request request
     * @return MobileChangeConfirmResponse
     */
    MobileChangeConfirmResponse confirmChangeMobile(MobileChangeConfirmRequest request);

    /**
     * service: coin.risk.verify
     * 人脸校验
     *
     * @param request request
     * @return RiskVerifyResponse
     */
    RiskVerifyResponse riskVerify(RiskVerifyRequest request);
}
