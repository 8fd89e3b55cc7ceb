/*
 * Coin-pay submission reply type that adds nothing to ServerAccessBaseResponse.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class SubmitCoinPayResponse extends ServerAccessBaseResponse {
}
