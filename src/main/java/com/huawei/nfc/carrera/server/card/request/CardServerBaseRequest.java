/*
 * Common base for the card requests here. Its no-argument constructor supplies the defaults that
 * subclasses pick up when they call super() implicitly.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.util.Generator;

public class CardServerBaseRequest
  extends BaseLibCardServerBaseRequest
{
  public CardServerBaseRequest()
  {
    // Each new instance gets the base configuration, index -1 and a newly generated timestamp id.
    this(ServiceConfig.getBaseConfiguration(), -1, Generator.generateTimestampId());
  }
  
  public CardServerBaseRequest(String config, int index, String timestampId)
  {
    super(config, index, timestampId);
  }
}
