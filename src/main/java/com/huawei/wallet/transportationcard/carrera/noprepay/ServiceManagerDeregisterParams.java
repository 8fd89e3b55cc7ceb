/*
 * Carries the deregister operator's inputs and its result callback.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;

import java.util.List;
import java.util.function.BiConsumer;

public class ServiceManagerDeregisterParams
  extends TransBaseParams
{
  public String cardType;
  /** The service's entrust id; the deregister report carries it. */
  public String entrustId;
  /**
   * Receives outstanding transaction records or error info from the operator; both are null when
   * deregistration ends without either.
   */
  public BiConsumer<List<Transactions>, TrafficErrorInfo> callback;
}
