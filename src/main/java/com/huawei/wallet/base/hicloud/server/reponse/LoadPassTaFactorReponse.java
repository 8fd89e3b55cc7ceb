/*
 * Reply to a TA-factor load; it carries only the base response's fields, such as the return code.
 */
package com.huawei.wallet.base.hicloud.server.reponse;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class LoadPassTaFactorReponse extends CardServerBaseResponse {
}
