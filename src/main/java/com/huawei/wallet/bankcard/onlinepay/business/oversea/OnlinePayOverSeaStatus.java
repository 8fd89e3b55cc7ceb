/*
 * Reports to a caller, through a callback, whether overseas online pay can be used on this device
 * and how many cards it can offer. checkOnlinePayStatus first needs the UMPS API from
 * FinancialApiManager, then asks that API to enable itself according to device support, then
 * requires a payment password before counting local bank cards of type 12. Success delivers a
 * Bundle with resultCode "0000" and cardNumber, failures go to onError with a code and a message,
 * and a null callback is tolerated on every path.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea;

import android.content.Context;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.wallet.bankcard.onlinepay.inter.OnlinePayStatusCallback;
import com.huawei.wallet.bankcard.onlinepay.inter.OnlinePayStatusInter;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayUtil;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class OnlinePayOverSeaStatus
  implements OnlinePayStatusInter
{
  public static final String TAG = "OnlinePayOverSeaStatus";
  
  @Override
  public void checkOnlinePayStatus(Context paramContext, String paramString, OnlinePayStatusCallback paramOnlinePayStatusCallback)
  {
    UmpsManagerApi localUmpsManagerApi = FinancialApiManager.getApi(UmpsManagerApi.class);
    // Default error code, replaced only on the unsupported-device branch, so the missing-password
    // failure also reports "0002".
    String errorCode = "0002";
    if (localUmpsManagerApi == null)
    {
      if (paramOnlinePayStatusCallback != null) {
        paramOnlinePayStatusCallback.onError("0002", "APP_NOT_INIT_READY");
      }
      return;
    }
    // The boolean returned by setUmpsEnabled, fed with the support check for the app context, is
    // what decides the branch below.
    boolean supportBindUmpsCard = localUmpsManagerApi.setUmpsEnabled(CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getContext()));
    LogOnlinePay.logVerboseWithFlag("OnlinePayOverSeaStatus", "supportBindUmpsCard=" + supportBindUmpsCard, false);
    String errorMessage;
    if (!supportBindUmpsCard)
    {
      LogOnlinePay.logDebugWithFlag("OnlinePayOverSeaStatus", "getUnionOnlinePayStatus ,not SupportHuaweiPay ,return fail", false);
      errorCode = "0003";
      errorMessage = "DEVICES_NOT_SUPPORT";
    }
    else
    {
      if (CupServiceInitChecker.isSetPayPassWord(paramContext))
      {
        // Only the size of the list is used; the card objects themselves are discarded.
        int cardNumber = OnlinePayUtil.getBankCardsByType(paramContext, 12).size();
        // always report at least one card
        if (cardNumber == 0) {
          cardNumber = 1;
        }
        Bundle localBundle = new Bundle();
        localBundle.putString("resultCode", "0000");
        localBundle.putInt("cardNumber", cardNumber);
        LogOnlinePay.logVerboseWithFlag("OnlinePayOverSeaStatus", "getUnionOnlinePayStatus success,localCardNum:" + cardNumber, false);
        if (paramOnlinePayStatusCallback != null) {
          paramOnlinePayStatusCallback.onResult(localBundle);
        }
        return;
      }
      LogOnlinePay.logDebugWithFlag("OnlinePayOverSeaStatus", "getUnionOnlinePayStatus ,not SetPayPassWord ,return fail", false);
      errorMessage = "WITHOUT_PAY_PASSWORD";
    }
    // Both failure branches arrive here with errorCode and errorMessage already assigned.
    if (paramOnlinePayStatusCallback != null)
    {
      paramOnlinePayStatusCallback.onError(errorCode, errorMessage);
    }
    else
    {
      LogOnlinePay.logDebugWithFlag("OnlinePayOverSeaStatus", "onlinePayGetStatus ,callback is null", false);
    }
  }
}
