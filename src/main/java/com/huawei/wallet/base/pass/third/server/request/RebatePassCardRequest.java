package com.huawei.wallet.base.pass.third.server.request;

/**
 * The trust server request, under the name this module's callers use.
 */
public class RebatePassCardRequest extends com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RebatePassCardRequest {
}
