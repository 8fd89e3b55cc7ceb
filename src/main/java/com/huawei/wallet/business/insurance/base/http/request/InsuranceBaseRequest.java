package com.huawei.wallet.business.insurance.base.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * InsuranceBaseRequest
 *
 */
public class InsuranceBaseRequest extends BaseLibCardServerBaseRequest {

}
