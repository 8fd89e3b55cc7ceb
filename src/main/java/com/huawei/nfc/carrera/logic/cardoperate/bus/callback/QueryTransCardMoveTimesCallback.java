/*
 * Passes the raw QueryTransCardMoveTimesResponse with an int code, and implementers read the
 * move-times data from that response.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardMoveTimesResponse;

public abstract interface QueryTransCardMoveTimesCallback
  extends TrafficCardBaseCallback
{
  public abstract void onMoveTimesResult(int paramInt, QueryTransCardMoveTimesResponse paramQueryTransCardMoveTimesResponse);
}
