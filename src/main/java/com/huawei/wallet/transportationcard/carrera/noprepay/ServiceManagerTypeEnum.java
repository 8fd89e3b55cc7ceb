/*
 * Names the service-manager operations, from open and device sync to suspend and deregister.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

public enum ServiceManagerTypeEnum
{
  OPEN, DEVICE_MANUAL_SYNC, SUSPEND, SUSPEND_FOR_PUSH, DEREGISTER, DEVICE_AUTO_SYNC;
}
