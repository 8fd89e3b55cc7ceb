/*
 * Holds the list of BLE car-control menu entries through a plain getter and setter, storing the
 * list reference as given.
 */
package com.huawei.wallet.passcommon.business.bluetooth.carctr;

import java.util.List;

/**
 * Ble car control menu
 */
public class BleCarCtrMenu {
    /**
     * bleCarCtr menu list
     */
    List<BleCarCtrMenuInfo> bleCarCtrMenus;

    public List<BleCarCtrMenuInfo> getBleCarCtrMenus() {
        return bleCarCtrMenus;
    }

    public void setBleCarCtrMenus(List<BleCarCtrMenuInfo> bleCarCtrMenus) {
        this.bleCarCtrMenus = bleCarCtrMenus;
    }
}
