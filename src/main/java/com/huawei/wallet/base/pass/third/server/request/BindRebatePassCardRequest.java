package com.huawei.wallet.base.pass.third.server.request;

/**
 * The trust server request, under the name this module's callers use.
 */
public class BindRebatePassCardRequest extends com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.BindRebatePassCardRequest {
}
