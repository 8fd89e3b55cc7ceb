/*
 * Reply to a special delete-app request that adds no fields or methods to CardServerBaseResponse.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SpecialDeleteAppResponse extends CardServerBaseResponse {
}
