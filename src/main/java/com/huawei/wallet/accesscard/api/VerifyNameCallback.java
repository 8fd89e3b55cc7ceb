/*
 * Receives the result of a name-verification check: an ErrorStatus on failure, or an Intent on
 * success that may be null.
 */
package com.huawei.wallet.accesscard.api;

import android.content.Intent;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public abstract interface VerifyNameCallback
{
  public abstract void onFail(ErrorStatus paramErrorStatus);
  
  public abstract void onSuccess(Intent paramIntent);
}
