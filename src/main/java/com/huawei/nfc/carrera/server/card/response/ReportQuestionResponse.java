/*
 * Adds two named result-code constants to the base card-server reply and declares no fields of its
 * own.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ReportQuestionResponse extends CardServerBaseResponse {
    public static final int DEPLICATED_REPORT = 31513002;
    public static final int REPORT_RISK_CONTROL = 31513003;
}
