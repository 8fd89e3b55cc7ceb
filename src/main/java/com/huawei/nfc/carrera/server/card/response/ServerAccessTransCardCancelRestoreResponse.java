/*
 * Server-access reply for cancel-restore of a transport card. It adds nothing to the APDU list and
 * ids it inherits.
 */
package com.huawei.nfc.carrera.server.card.response;

public class ServerAccessTransCardCancelRestoreResponse extends ServerAccessBaseResponse {
}
