/*
 * Response that adds a numeric taskId to the base fields. It has no -1 default, so an unset id
 * reads as 0.
 */
package com.huawei.wallet.base.crossdevice.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class CreateRemoteOperResponse
  extends CardServerBaseResponse
{
  public long taskId;
  
  public long getTaskId()
  {
    return this.taskId;
  }
  
  public void setTaskId(long paramLong)
  {
    this.taskId = paramLong;
  }
}
