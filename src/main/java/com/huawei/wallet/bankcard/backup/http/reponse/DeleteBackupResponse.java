/*
 * Typed response for the delete call; all of its fields come from the shared card server response.
 */
package com.huawei.wallet.bankcard.backup.http.reponse;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DeleteBackupResponse extends CardServerBaseResponse {
}
