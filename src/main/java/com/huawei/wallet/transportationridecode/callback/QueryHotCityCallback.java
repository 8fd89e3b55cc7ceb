/*
 * Delivers a hot-city query result as two ride-code item lists plus an array of string values.
 */
package com.huawei.wallet.transportationridecode.callback;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;

import java.util.List;

public abstract interface QueryHotCityCallback
{
  public abstract void onHotCityResult(List<RideCodeInfoItem> cities, List<RideCodeInfoItem> otherCities, String[] values);
}
