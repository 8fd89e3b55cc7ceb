/*
 * Result type of BancomatCardServer.reportRetrieveControlFlag, which adds no fields to the base
 * response.
 */
package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ReportRetrieveControlFlagResponse extends CardServerBaseResponse {
}
