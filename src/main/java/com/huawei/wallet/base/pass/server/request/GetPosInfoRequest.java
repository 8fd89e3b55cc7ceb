package com.huawei.wallet.base.pass.server.request;

/**
 * The POS info request, under the name this module's callers use.
 */
public class GetPosInfoRequest extends com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest {
}
