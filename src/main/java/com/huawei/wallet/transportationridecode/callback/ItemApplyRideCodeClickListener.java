/*
 * Reports a tap on a ride-code item's apply action, with the item's list position.
 */
package com.huawei.wallet.transportationridecode.callback;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;

public abstract interface ItemApplyRideCodeClickListener
{
  public abstract void onApplyRideCodeClick(int position, RideCodeInfoItem item);
}
