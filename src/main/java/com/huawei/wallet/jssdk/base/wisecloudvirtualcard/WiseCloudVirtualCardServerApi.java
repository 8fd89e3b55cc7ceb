package com.huawei.wallet.jssdk.base.wisecloudvirtualcard;

import com.huawei.wallet.jssdk.base.request.QueryDicsRequset;
import com.huawei.wallet.jssdk.base.response.QueryDicsResponse;

/**
 * Contract for dictionary queries: one request in, one response out.
 */
public interface WiseCloudVirtualCardServerApi {
    QueryDicsResponse queryDics(QueryDicsRequset queryDicsRequset);
}
