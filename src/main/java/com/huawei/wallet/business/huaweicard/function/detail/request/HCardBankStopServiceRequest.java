/*
 * Stop-service request carrying only a bank id, which its single constructor passes on to
 * HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardBankStopServiceRequest extends HuaweiCardBaseRequest {
    public HCardBankStopServiceRequest(String bankId) {
        super(bankId);
    }
}
