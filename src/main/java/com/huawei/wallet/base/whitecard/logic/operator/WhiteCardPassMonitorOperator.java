/*
 * Sends a pass-monitor query for a white card to the wallet pass server under the
 * WalletTrusteeship name, filling the request with the pass type, series number and signed
 * content. A non-zero return code is logged together with its description, but the response is
 * returned either way. Callers must therefore check returnCode themselves.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.WhiteCardPassMonitorRequest;
import com.huawei.nfc.carrera.server.card.response.WhiteCardPassMonitorResponse;
import com.huawei.wallet.base.common.grs.walletpass.WalletPassServer;
import com.huawei.wallet.commonbase.log.LogC;

public class WhiteCardPassMonitorOperator
{
  private static final String logTag = WhiteCardPassMonitorOperator.class.getSimpleName();
  private WalletPassServer walletPassServer;
  
  public WhiteCardPassMonitorOperator(Context context)
  {
    this.walletPassServer = new WalletPassServer(context, "WalletTrusteeship");
  }
  
  public WhiteCardPassMonitorResponse getWhiteCardPassMonitor(String passTypeIdentifier, String seriesNumber, String signContent)
  {
    WhiteCardPassMonitorRequest request = new WhiteCardPassMonitorRequest();
    request.setPassTypeIdentifier(passTypeIdentifier);
    request.setSeriesNumber(seriesNumber);
    request.setSignContent(signContent);
    WhiteCardPassMonitorResponse response = this.walletPassServer.whiteCardPassMonitor(request);
    if (response.returnCode != 0) {
      LogC.i(logTag, "[WhiteCard]getWhiteCardStore: fail : " + response.getReturnDesc(), false);
    }
    return response;
  }
}
