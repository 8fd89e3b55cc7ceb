/*
 * Callbacks naming how a backup key is synced, by password, default or eid, and whether it
 * succeeded.
 */
package com.huawei.wallet.base.hicloud;

public interface SyncBackupKeyCallBack {
    void syncBackupKeyByPwdToActivity();
    void syncBackupKeyByPwd();
    void syncBackupKeyByDefault();
    void syncBackupKeyByEid();
    void syncBackupKeySuccess();
    void syncBackupKeyFail();
}
