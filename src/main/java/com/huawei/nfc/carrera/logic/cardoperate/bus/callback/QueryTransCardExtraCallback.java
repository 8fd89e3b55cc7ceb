/*
 * Passes the raw QueryTransCardIssuerExtraResponse with an int code, so implementers read the
 * issuer extra data straight from the response object.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;

public abstract interface QueryTransCardExtraCallback
  extends TrafficCardBaseCallback
{
  public abstract void onTransCardExtraResult(int paramInt, QueryTransCardIssuerExtraResponse paramQueryTransCardIssuerExtraResponse);
}
