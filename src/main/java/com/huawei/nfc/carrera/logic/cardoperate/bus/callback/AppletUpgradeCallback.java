/*
 * Reports an applet upgrade outcome as one integer result code, without error details.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;

public interface AppletUpgradeCallback extends TrafficCardBaseCallback
{
  public abstract void onAppletUpgradeResult(int paramInt);
}
