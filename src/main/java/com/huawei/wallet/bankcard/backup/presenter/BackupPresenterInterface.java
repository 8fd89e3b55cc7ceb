/*
 * Presenter contract for the backup card screen: it starts a backup, binds and removes cards,
 * initializes the card operator and handles identify results. onStatusChanged has an empty
 * default, so an implementation may leave out status handling.
 */
package com.huawei.wallet.bankcard.backup.presenter;

import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InitCUPCardOperatorCallback;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;

public interface BackupPresenterInterface {
    void bindCard(BackupBindCardInfo backupBindCardInfo, String value, int type);

    void initCardOperator(InitCUPCardOperatorCallback initCUPCardOperatorCallback, boolean isForce);

    void onIdentifyResult(IdentifyCardResult identifyCardResult);

    default void onStatusChanged(int status) {
    }

    void removeCard(BackupBindCardInfo backupBindCardInfo);

    void startBackup();
}
