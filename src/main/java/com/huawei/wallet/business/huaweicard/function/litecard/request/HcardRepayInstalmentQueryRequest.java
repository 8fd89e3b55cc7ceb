/*
 * Builds a repayment instalment query request with no fields of its own, so its content comes
 * entirely from HuaweiCardBaseRequest; each constructor forwards to the base constructor of the
 * same shape.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 还款分期查询
 *
 */
@KeepNotProguard
public class HcardRepayInstalmentQueryRequest extends HuaweiCardBaseRequest {
    public HcardRepayInstalmentQueryRequest(String serviceName) {
        super(serviceName);
    }

    public HcardRepayInstalmentQueryRequest(String serviceName, String e2eNo) {
        super(serviceName, e2eNo);
    }

    public HcardRepayInstalmentQueryRequest(String serviceName, int type, String firstParam, String secondParam,
            String thirdParam) {
        super(serviceName, type, firstParam, secondParam, thirdParam);
    }
}
