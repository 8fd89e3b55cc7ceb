/*
 * Sends an add-private-card request to the wallet server. Each addPrivateCard call looks up the
 * server address for the "add.private.card" command, fetches a push token, fills an
 * AddPrivateCardRequest and hands it to a new AddPrivateCardTask. The call then returns whatever
 * response that task produces. The looked-up address is kept in a field that every call
 * overwrites.
 */
package com.huawei.wallet.pass.oversea.loyalty.server;

import android.content.Context;

import com.huawei.wallet.base.pass.manager.AddPassManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.pass.oversea.loyalty.server.request.AddPrivateCardRequest;
import com.huawei.wallet.pass.oversea.loyalty.server.response.AddPrivateCardResponse;
import com.huawei.wallet.pass.oversea.loyalty.server.task.AddPrivateCardTask;

public class OverseaPassTaskServer implements OverseaPassTaskServerApi
{
  private Context context;
  private String walletUrl;

  public OverseaPassTaskServer(Context paramContext)
  {
    this.context = paramContext;
  }

  public AddPrivateCardResponse addPrivateCard(String paramString1, String paramString2, String paramString3)
  {
    LogC.i("OverseaPassTaskServer", "addPrivateCard begin", false);
    // Looked up again on every call, so the field always holds the address from the latest call.
    this.walletUrl = AddressNameMgr.getInstance().getAddress("add.private.card", "WalletTrusteeship", null, this.context);
    LogC.d("OverseaPassTaskServer", "addPrivateCard walletUrl : " + this.walletUrl, false);
    String str = new AddPassManager().getPushToken();
    AddPrivateCardTask localAddPrivateCardTask = new AddPrivateCardTask(this.context, this.walletUrl);
    AddPrivateCardRequest localAddPrivateCardRequest = new AddPrivateCardRequest();
    localAddPrivateCardRequest.setOperType("1");
    // The first argument becomes the card data and the third the issuer ID.
    localAddPrivateCardRequest.setData(paramString1);
    localAddPrivateCardRequest.setPushToken(str);
    localAddPrivateCardRequest.setPassIssuerId(paramString3);
    // processTask may give null; the response is returned unchanged, and only a non-null one has
    // its return code logged.
    AddPrivateCardResponse localAddPrivateCardResponse = localAddPrivateCardTask.processTask(localAddPrivateCardRequest);
    if (null != localAddPrivateCardResponse)
      LogC.i("OverseaPassTaskServer", "addPrivateCard response is " + localAddPrivateCardResponse.getReturnCode(), false);
    return localAddPrivateCardResponse;
  }
}
