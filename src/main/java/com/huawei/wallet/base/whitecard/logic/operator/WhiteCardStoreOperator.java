/*
 * Fetches the white-card store listing from the wallet pass server under the WalletPass name,
 * using an empty request. A non-zero return code is only logged, with no description, and the
 * response is returned unchanged, so callers decide how to handle failure.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.WhiteCardStoreRequest;
import com.huawei.nfc.carrera.server.card.response.WhiteCardStoreResponse;
import com.huawei.wallet.base.common.grs.walletpass.WalletPassServer;
import com.huawei.wallet.commonbase.log.LogC;

public class WhiteCardStoreOperator
{
  private WalletPassServer walletPassServer;
  
  public WhiteCardStoreOperator(Context context)
  {
    this.walletPassServer = new WalletPassServer(context, "WalletPass");
  }
  
  public WhiteCardStoreResponse getWhiteCardStore()
  {
    WhiteCardStoreRequest request = new WhiteCardStoreRequest();
    WhiteCardStoreResponse response = this.walletPassServer.whiteCardStore(request);
    if (response.returnCode != 0) {
      LogC.i("WhiteCardStoreOperator", "[WhiteCard]getWhiteCardStore: fail : ", false);
    }
    return response;
  }
}
