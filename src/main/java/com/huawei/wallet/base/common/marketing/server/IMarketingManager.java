/*
 * Contract for the up-info query used by the marketing code.
 */
package com.huawei.wallet.base.common.marketing.server;

import com.huawei.wallet.base.common.marketing.server.response.QueryUpInfoResponse;

public interface IMarketingManager {
    QueryUpInfoResponse queryUpInfo(String info);
}
