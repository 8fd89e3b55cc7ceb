/*
 * Declares the three server calls for a physical card: submitting an application, confirming it,
 * and activating the card. Each takes its own request object and returns a matching typed
 * response, and activation reports whether identity verification is required. Through the
 * process-trace base, implementations also carry a log prefix that callers may set or reset around
 * these calls.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityActiveRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityApplyConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityApplyRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityActiveResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyResponse;

public interface HCardEntityService extends WalletProcessTraceBase {


    /**
     * 实体华卡申请
     * @param request 请求
     * @return 响应
     */
    HCardEntityApplyResponse applyHCardEntity(HCardEntityApplyRequest request);


    /**
     * 申请实体华卡确认接口，通知服务器
     * @param request 请求
     * @return 响应
     */
    HCardEntityApplyConfirmResponse applyHCardEntityConfirm(HCardEntityApplyConfirmRequest request);


    /**
     * 华卡激活接口
     * @param request 请求
     * @return 是否需要校验
     */
    HCardEntityActiveResponse hcardEntityActive(HCardEntityActiveRequest request);
}
