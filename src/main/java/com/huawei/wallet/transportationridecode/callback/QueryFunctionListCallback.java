/*
 * Delivers the function entries returned by a function-list query, as a list of update-function
 * beans.
 */
package com.huawei.wallet.transportationridecode.callback;

import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;

import java.util.List;

public abstract interface QueryFunctionListCallback
{
  public abstract void onFunctionListResult(List<UpdateFunctionBean> functions);
}
