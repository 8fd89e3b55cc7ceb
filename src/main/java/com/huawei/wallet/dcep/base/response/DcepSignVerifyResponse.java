/*
 * Result type of signature verification. It adds nothing to CardServerBaseResponse, so callers
 * read only inherited fields.
 */
package com.huawei.wallet.dcep.base.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DcepSignVerifyResponse extends CardServerBaseResponse {
}
