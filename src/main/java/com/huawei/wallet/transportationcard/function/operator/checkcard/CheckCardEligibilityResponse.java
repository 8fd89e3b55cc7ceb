package com.huawei.wallet.transportationcard.function.operator.checkcard;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 运营商资格校验扩展
 */
@KeepNotProguard
public class CheckCardEligibilityResponse extends CardServerBaseResponse {
}
