package com.huawei.wallet.nfc.bankcard.pos.request;

/**
 * The pass server's "get POS info" request under the name the bank card pages use.
 */
public class GetPosInfoRequest extends com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest {
}
