/*
 * Contract for creating an invite binding relationship from a BannerRelationshipRequest and
 * returning the server's base response. It also inherits the process-prefix methods from
 * WalletProcessTraceBase.
 */
package com.huawei.wallet.business.huaweicard.function.banner.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.banner.request.BannerRelationshipRequest;

public interface BannerService extends WalletProcessTraceBase {
    /**
     * 创建绑定关系
     * @param request bannerRelationshipRequest
     * @return HuaweiCardBaseResponse
     */
    HuaweiCardBaseResponse createRelationship(BannerRelationshipRequest request);
}
