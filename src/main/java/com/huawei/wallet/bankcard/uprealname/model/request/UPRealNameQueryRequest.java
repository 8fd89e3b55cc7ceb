/*
 * Request for realNameQuery that adds no fields, so it carries only what
 * BaseLibCardServerBaseRequest holds.
 */
package com.huawei.wallet.bankcard.uprealname.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UPRealNameQueryRequest
        extends BaseLibCardServerBaseRequest {
}
