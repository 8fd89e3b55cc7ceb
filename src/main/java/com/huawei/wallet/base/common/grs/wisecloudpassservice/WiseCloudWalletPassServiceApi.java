/*
 * Contract for the pass dictionary query; the shown implementation returns null for a null
 * request.
 */
package com.huawei.wallet.base.common.grs.wisecloudpassservice;

import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;

public interface WiseCloudWalletPassServiceApi {
    QueryDicsResponse queryDics(QueryDicsRequset queryDicsRequset, boolean isNeedPermission);
}
