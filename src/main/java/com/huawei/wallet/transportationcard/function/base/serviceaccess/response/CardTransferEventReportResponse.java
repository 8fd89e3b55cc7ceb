/*
 * Response carrying one eventReport string beyond CardServerBaseResponse. The string is stored and
 * returned as given with no checks, and it stays null until set.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class CardTransferEventReportResponse extends CardServerBaseResponse {
  public String eventReport;
  
  public String getEventReport() {
    return this.eventReport;
  }
  
  public void setEventReport(String paramString) {
    this.eventReport = paramString;
  }
}
