/*
 * Extends the base access-card callback with one result carrying a string and a boolean.
 */
package com.huawei.wallet.accesscard.logic.callback;

import com.huawei.wallet.accesscard.api.AccessCardBaseCallback;

public interface UninstallAccessCardReportCallback extends AccessCardBaseCallback {
    void onReportResult(String str, boolean z);
}
