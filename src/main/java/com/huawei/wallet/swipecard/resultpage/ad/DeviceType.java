/*
 * Declares a single constant, 1, for the phone device type.
 */
package com.huawei.wallet.swipecard.resultpage.ad;

public interface DeviceType {

  public static final int DEVICE_TYPE_PHONE = 1;
}
