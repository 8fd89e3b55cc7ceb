/*
 * Callback that reports a backup operation's outcome as one of the three result codes below.
 */
package com.huawei.wallet.bankcard.backup.callback;

public interface BackupBackInterface {
    public static final int RESULT_ERROR = -2;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_SUCCESS = 0;

    void notifyResult(int resultCode);
}
