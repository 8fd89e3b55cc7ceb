/*
 * Callback for setting the safety lock: it receives either an int error code or the parsed set
 * response.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.view;

import com.huawei.wallet.nfc.bankcard.safetylock.reponse.QrcodeSetSafetyLockResponse;

public abstract interface ISetSafetyLockView
{
  public abstract void onError(int paramInt);
  
  public abstract void onSuccess(QrcodeSetSafetyLockResponse paramQrcodeSetSafetyLockResponse);
}
