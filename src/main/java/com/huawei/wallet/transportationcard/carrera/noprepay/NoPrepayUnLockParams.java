/*
 * Holds the unlock type the operator sends to the server, plus a string callback.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.wallet.transportationcard.base.common.TransBaseParams;

import java.util.function.Consumer;

public class NoPrepayUnLockParams
  extends TransBaseParams
{
  public Consumer<String> callback;
  public String unlockType;
}
