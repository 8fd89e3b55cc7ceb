package com.huawei.dcep.base.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Asks the gateway ("dcep.issuer.query") for the wallet issuers; it carries only the common
 * request fields.
 */
@KeepNotProguard
public class DcepIssuerQueryRequest extends BaseLibCardServerBaseRequest {
}
