/*
 * An empty reply type built on the uniwallet CardServerBaseResponse, not on this package's class
 * of that name.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SendImResponse extends com.huawei.server.uniwallet.response.CardServerBaseResponse {
}
