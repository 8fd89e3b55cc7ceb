/*
 * Delivers a display-city query result: a result code plus two ride-code item lists, main and
 * other.
 */
package com.huawei.wallet.transportationridecode.callback;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;

import java.util.List;

public abstract interface QueryDisplayCityCallback
{
  public abstract void onDisplayCityResult(int resultCode, List<RideCodeInfoItem> cities, List<RideCodeInfoItem> otherCities);
}
