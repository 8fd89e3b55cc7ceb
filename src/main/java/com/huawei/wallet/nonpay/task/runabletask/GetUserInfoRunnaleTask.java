/*
 * Fetches the user's account info from the non-pay bank card server on a worker thread, records
 * whether the account counts as real-name, and hands the result code and response to the callback.
 */
package com.huawei.wallet.nonpay.task.runabletask;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.response.nonpay.GetUserInfoResponse;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nonpay.task.callback.GetUserInfoCallBack;
import com.huawei.wallet.npserver.BankCardNonPayServer;

public class GetUserInfoRunnaleTask extends WalletProcessTrace
  implements Runnable
{
  public GetUserInfoCallBack callBack;
  public Context context;

  public GetUserInfoRunnaleTask(Context context, GetUserInfoCallBack callBack)
  {
    this.context = context;
    this.callBack = callBack;
  }

  public void run()
  {
    CardServerBaseRequest request = new CardServerBaseRequest();
    GetUserInfoResponse response = new BankCardNonPayServer(this.context).getUserInfo(request);
    // The real-name flag is written only on a successful response (return code 0), and it is true
    // only when both name and email are non-empty.
    if ((response != null) && (response.returnCode == 0))
      UnionPayQuickPassAuthUtil.setAccountRealNameFlag((!TextUtils.isEmpty(response.getName())) && (!TextUtils.isEmpty(response.getEmail())));
    if (this.callBack != null)
      this.callBack.onResponse(response.returnCode, response);
  }
}
