/*
 * Asks the pass manager, on a wallet worker thread, for the legacy status of the
 * "haisi_copy_m1_uid" capability and reports a yes/no answer to the callback supplied at
 * construction. run only delegates to checkCopyUidSupport, which queries the status and maps it
 * through isCopyUidSupported before calling back.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.accesscard.api.SupportCopyUidCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

public class QuerySupportCopyUidTask implements WalletRunnable {
    public static final String TAG = "QuerySupportCopyUidTask";

    public Context context;

    public SupportCopyUidCallback callback;

    public QuerySupportCopyUidTask(@NonNull Context context, @NonNull SupportCopyUidCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Only status 0 means supported. Statuses 1, 2 and -1 each log their own reason and return
     * false. Any other value, for example 5, falls to default and returns false without a log
     * line.
     */
    public final boolean isCopyUidSupported(int state) {
        boolean result;

        switch (state) {
            case 0:
                LogC.info(TAG, "Support CopyUid", false);
                result = true;
                break;
            case 1:
                LogC.info(TAG, "not support CopyUid，Phone Rom is not support", false);
                result = false;
                break;
            case 2:
                LogC.info(TAG, "not support CopyUid，Phone Rom and HiWallet apk version is not support", false);
                result = false;
                break;
            case -1:
                LogC.info(TAG, "not support CopyUid", false);
                result = false;
                break;
            default:
                result = false;
        }

        return result;
    }

    public final void checkCopyUidSupport() {
        // With no context the callback is never invoked, so a caller waiting on it gets no answer
        // at all.
        if (context == null) {
            LogC.error(TAG, "mContext is null", false);
            return;
        }

        // The status is read synchronously on the calling thread, so the callback runs on that
        // same worker thread.
        int state = new IPassManagerImpl().getPassStatusLegacy(context, "haisi_copy_m1_uid");
        boolean isSupported = isCopyUidSupported(state);
        callback.onSupportCopyUid(isSupported);
    }

    @Override
    public void run() {
        checkCopyUidSupport();
    }
}
