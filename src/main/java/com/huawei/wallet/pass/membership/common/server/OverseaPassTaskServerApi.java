/*
 * Declares the single call that submits a private card's data and signature and returns the server
 * response.
 */
package com.huawei.wallet.pass.membership.common.server;

import com.huawei.wallet.passcommon.business.interaction.server.response.AddPrivateCardResponse;

public interface OverseaPassTaskServerApi {
    AddPrivateCardResponse addPrivateCard(String data, String extra, String signature);
}
