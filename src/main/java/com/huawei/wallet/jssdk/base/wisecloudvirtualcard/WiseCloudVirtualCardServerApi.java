/*
 * Declares the single dictionary-query operation that WiseCloudVirtualCardServer implements,
 * mapping a request to its response.
 */
package com.huawei.wallet.jssdk.base.wisecloudvirtualcard;

import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;

public interface WiseCloudVirtualCardServerApi {
    QueryDicsResponse queryDics(QueryDicsRequset queryDicsRequset);
}
