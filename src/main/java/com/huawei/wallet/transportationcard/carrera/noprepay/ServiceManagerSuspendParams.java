/*
 * Holds a suspend request's inputs, its result callback and an updated flag that the operator
 * sets.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;

import java.util.List;
import java.util.function.BiConsumer;

public class ServiceManagerSuspendParams
  extends TransBaseParams
{
  public BiConsumer<List<Transactions>, TrafficErrorInfo> callback;
  public String cardNo;
  public String cardType;
  /**
   * Changes the report: push suspends send an empty entrust id and ticket number.
   */
  public boolean fromPush;
  public String ticketNo;
  /**
   * Compared with the eSE entrust id to decide whether the local card is changed.
   */
  public String entrustId;
  public String terminal;
  public String cplc;
  public String from;
  public String channelType;
  public String operatorType;
  public boolean updated;
}
