// Stand-in for the mobile-services SDK's primary log database. HMS Core is not present, so there
// are no stored logs.
package com.huawei.hms.managerbase.fwss.sysdb;

import com.huawei.hms.managerbase.fwss.sysdb.entity.PrimaryLogEntity;

public class PrimaryLogHelper {
    public PrimaryLogEntity queryPrimaryLogByKitName(String kitName) {
        return null;
    }
}
