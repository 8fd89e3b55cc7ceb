/*
 * Supplies the SN110 capability: the TrafficCardCloudRes URL, id 1511, and an upgrade script
 * stored under a fixed name.
 */
package com.huawei.nfc.carrera.logic.cardoperate.impl;

import android.content.Context;

import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;

public class SN110CapManager implements CardCapManagerInterface {

    @Override
    public String getCloudUrl() {
        return TrafficCardCloudRes.SN110_CAP_URL;
    }

    @Override
    public int getCapId() {
        return SN110_CAP_ID;
    }

    @Override
    public String getScriptPath(Context context) {
        // The path is built from getScriptName, so changing that name changes where the script is
        // looked for.
        return NfcStorageUtil.getFilePath(context, getScriptName());
    }

    @Override
    public String getScriptName() {
        return "SN110_Upgrade_Script1511";
    }
}
