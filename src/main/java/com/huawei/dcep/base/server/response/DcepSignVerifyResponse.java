/*
 * Signature verification result that only carries the inherited card server fields.
 */
package com.huawei.dcep.base.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DcepSignVerifyResponse extends CardServerBaseResponse {}
