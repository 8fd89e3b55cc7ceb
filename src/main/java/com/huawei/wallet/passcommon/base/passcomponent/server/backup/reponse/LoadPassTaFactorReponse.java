/*
 * Adds no fields, so loadPassTaFactor replies carry only what CardServerBaseResponse provides.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class LoadPassTaFactorReponse extends CardServerBaseResponse {
}
