/*
 * Reuses BleService unchanged under a separate service class.
 */
package com.huawei.nfc.carrera.ui.swipe.middle;

public class HiHonorBleService extends BleService {
}
