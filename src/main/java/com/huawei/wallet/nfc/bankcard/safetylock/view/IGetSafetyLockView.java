/*
 * Callback for fetching the safety-lock setup: it receives either an int error code or the parsed
 * setup response.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.view;

import com.huawei.wallet.nfc.bankcard.safetylock.reponse.QrcodeGetSafetyLockSetupResponse;

public abstract interface IGetSafetyLockView
{
  public abstract void onError(int paramInt);
  
  public abstract void onSuccess(QrcodeGetSafetyLockSetupResponse paramQrcodeGetSafetyLockSetupResponse);
}
