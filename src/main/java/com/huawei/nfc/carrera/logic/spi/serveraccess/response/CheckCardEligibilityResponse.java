/*
 * Declares only an empty constructor, so it exposes just what CardServerBaseResponse provides.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CheckCardEligibilityResponse extends CardServerBaseResponse {
    public CheckCardEligibilityResponse() {
    }
}
