/*
 * Server calls for backup cards: one lists the cards kept for a device, the other deletes one.
 * Each call takes a request object and returns the parsed response, and it shares the log-prefix
 * handling of the trace base.
 */
package com.huawei.wallet.bankcard.backup.http;

import com.huawei.wallet.bankcard.backup.http.reponse.DeleteBackupResponse;
import com.huawei.wallet.bankcard.backup.http.reponse.QueryBackupListResponse;
import com.huawei.wallet.bankcard.backup.http.request.DeleteBackupRequest;
import com.huawei.wallet.bankcard.backup.http.request.QueryBackupListRequest;
import com.huawei.wallet.base.WalletProcessTraceBase;

public interface BankBackupService extends WalletProcessTraceBase {
    DeleteBackupResponse deleteBackupCard(DeleteBackupRequest deleteBackupRequest);

    QueryBackupListResponse queryBackupList(QueryBackupListRequest queryBackupListRequest);
}
