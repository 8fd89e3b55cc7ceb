/*
 * Holds the two lists, pass table rows and restore write-card records, that make up one set of
 * recovered pass data. Each setter keeps the list reference it is given, and each getter returns
 * that same reference.
 */
package com.huawei.wallet.base.hicloud.model;

import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;

import java.util.List;

public class RecoverPassData {
    List<PassDBInfo> passDBInfos;
    List<RestoreWriteCardInfo> restoreWriteCardInfos;

    public List<PassDBInfo> getPassDBInfos() {
        return passDBInfos;
    }

    public void setPassDBInfos(List<PassDBInfo> passDBInfos) {
        this.passDBInfos = passDBInfos;
    }

    public List<RestoreWriteCardInfo> getRestoreWriteCardInfos() {
        return this.restoreWriteCardInfos;
    }

    public void setRestoreWriteCardInfos(List<RestoreWriteCardInfo> restoreWriteCardInfos) {
        this.restoreWriteCardInfos = restoreWriteCardInfos;
    }

}
