// Stand-in for the mobile-services SDK's cell description: the mobile country code of one cell.
package com.huawei.hms.support.api.entity.location.offlinelocation;

public class HwCellInfo {
    private final int mcc;

    public HwCellInfo(int mcc) {
        this.mcc = mcc;
    }

    public int getMcc() {
        return mcc;
    }
}
