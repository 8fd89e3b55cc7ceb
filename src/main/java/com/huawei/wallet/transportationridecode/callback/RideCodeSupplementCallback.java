/*
 * Reports the outcome of a supplement request as a result code plus traffic error details.
 */
package com.huawei.wallet.transportationridecode.callback;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;

public abstract interface RideCodeSupplementCallback
{
  public abstract void onSupplementResult(int resultCode, TrafficErrorInfo errorInfo);
}
