/*
 * Request that adds no fields of its own. Each constructor forwards its arguments unchanged to the
 * matching HuaweiCardBaseRequest constructor, so all of its content comes from the base class.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;

public class CashWithdrawalInfoQueryRequest extends HuaweiCardBaseRequest {
    public CashWithdrawalInfoQueryRequest(String serviceType) {
        super(serviceType);
    }

    public CashWithdrawalInfoQueryRequest(String serviceType, String workType) {
        super(serviceType, workType);
    }

    public CashWithdrawalInfoQueryRequest(String serviceType, int source, String cardNo, String model,
                                          String deviceId) {
        super(serviceType, source, cardNo, model, deviceId);
    }
}
