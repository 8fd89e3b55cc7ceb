/*
 * Skips its parent's network check and server suspend request, and only writes the suspended card
 * into the wallet TA.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.wallet.transportationcard.base.common.TransBaseParams;

public class ServiceManagerSuspendForPushOperator
  extends ServiceManagerSuspendOperator
{
  public ServiceManagerSuspendForPushOperator(TransBaseParams baseParams)
  {
    super(baseParams);
  }
  
  @Override
  public void doOperate()
  {
    addSuspendedCard();
  }
}
