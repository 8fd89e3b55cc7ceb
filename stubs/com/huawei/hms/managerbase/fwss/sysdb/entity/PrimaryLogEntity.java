// Stand-in for the mobile-services SDK's stored primary log of a kit.
package com.huawei.hms.managerbase.fwss.sysdb.entity;

public class PrimaryLogEntity {
    private boolean collected;

    public boolean isCollected() {
        return collected;
    }
}
