/*
 * Hands back the whole station-trip query response object for the receiver to read.
 */
package com.huawei.wallet.transportationridecode.callback;

import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryStationTripResponse;

public abstract interface QueryTripStationCallback
{
  public abstract void onTripStationResult(QueryStationTripResponse response);
}
