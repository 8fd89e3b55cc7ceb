/*
 * Builds a reward query request that adds no fields, so its content comes entirely from
 * HuaweiCardBaseRequest; each constructor forwards to the base constructor of the same shape.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 赠金查询
 *
 */
@KeepNotProguard
public class HcardLiteRewardQueryRequest extends HuaweiCardBaseRequest {
    public HcardLiteRewardQueryRequest(String serviceName) {
        super(serviceName);
    }

    public HcardLiteRewardQueryRequest(String serviceName, String e2eNo) {
        super(serviceName, e2eNo);
    }

    public HcardLiteRewardQueryRequest(String serviceName, int type, String firstParam, String secondParam,
            String thirdParam) {
        super(serviceName, type, firstParam, secondParam, thirdParam);
    }
}
