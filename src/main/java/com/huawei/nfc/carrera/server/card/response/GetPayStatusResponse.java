/*
 * Wraps one PayAccountInfo on top of CardServerBaseResponse; the private field is reached only
 * through its getter and setter, which store and return the same reference.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.PayAccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetPayStatusResponse
  extends CardServerBaseResponse
{
  private PayAccountInfo hwPayAccountInfo;

  public PayAccountInfo getHwPayAccountInfo()
  {
    return this.hwPayAccountInfo;
  }

  public void setHwPayAccountInfo(PayAccountInfo paramPayAccountInfo)
  {
    this.hwPayAccountInfo = paramPayAccountInfo;
  }
}
