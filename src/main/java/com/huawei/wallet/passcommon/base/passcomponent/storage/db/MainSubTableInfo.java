/*
 * Serializable pair of a PassDBInfo main-table record and its PassTableExpandDBInfo sub-table
 * record, with public fields that are also reachable through getters and setters.
 */
package com.huawei.wallet.passcommon.base.passcomponent.storage.db;

import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;

import java.io.Serializable;

public class MainSubTableInfo
        implements Serializable {
    private static final long serialVersionUID = -8358888574297000339L;
    public PassDBInfo mainInfo;
    public PassTableExpandDBInfo subInfo;
    
    public PassDBInfo getMainInfo() {
        return mainInfo;
    }
    
    public PassTableExpandDBInfo getSubInfo() {
        return subInfo;
    }
    
    public void setMainInfo(PassDBInfo mainInfo) {
        this.mainInfo = mainInfo;
    }
    
    public void setSubInfo(PassTableExpandDBInfo subInfo) {
        this.subInfo = subInfo;
    }

    /**
     * Like getPassDBInfo, getInfo and getPassInfo, this returns the same mainInfo reference as
     * getMainInfo.
     */
    public PassDBInfo getMainTableInfo() {
        return mainInfo;
    }

    public PassDBInfo getPassDBInfo() {
        return mainInfo;
    }

    public PassDBInfo getInfo() {
        return mainInfo;
    }

    public PassDBInfo getPassInfo() {
        return mainInfo;
    }
}
