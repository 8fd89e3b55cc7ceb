/*
 * Holds one PassDBInfo from the maintable package and one PassTableExpandDBInfo from the subtable
 * package as a single record, with plain getters and setters. Java serialization of an instance
 * succeeds only if both held objects are serializable too.
 */
package com.huawei.wallet.base.pass.storage.db;

import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;

import java.io.Serializable;

public class MainSubTableInfo implements Serializable {
    private static final long serialVersionUID = -8358888574297000339L;
    private PassTableExpandDBInfo passTableExpandDBInfo;
    private PassDBInfo passDBInfo;

    public PassDBInfo getmPassDBInfo() {
        return this.passDBInfo;
    }

    public void setmPassDBInfo(PassDBInfo dbInfo) {
        this.passDBInfo = dbInfo;
    }

    public PassTableExpandDBInfo getmPassTableExpandDBInfo() {
        return this.passTableExpandDBInfo;
    }

    public void setmPassTableExpandDBInfo(PassTableExpandDBInfo passTableExpandDBInfo) {
        this.passTableExpandDBInfo = passTableExpandDBInfo;
    }
}
