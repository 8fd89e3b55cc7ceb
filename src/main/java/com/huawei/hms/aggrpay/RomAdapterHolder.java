/*
 * Chooses one RomAdapter2 per process when the class loads and hands it out through getAdapter.
 */
package com.huawei.hms.aggrpay;

import com.huawei.hms.aggrpay.util.RomUtil2;
import com.huawei.hms.support.log.HMSLog;

public class RomAdapterHolder {
    private static RomAdapter2 adapter;

    static {
        String log;
        if (RomUtil2.isAboveHonorMagicUi600()) {
            setAdapter(new HonorRomAdapter2());
            log = "create new HonorRomAdapter";
        } else {
            setAdapter(new HuaweiRomAdapter2());
            log = "create new HuaweiRomAdapter";
        }
        HMSLog.i("RomAdapter", log);
    }

    /**
     * Never null after loading, since both branches set the adapter.
     */
    public static RomAdapter2 getAdapter() {
        return adapter;
    }

    private static void setAdapter(RomAdapter2 adapter) {
        RomAdapterHolder.adapter = adapter;
    }
}
