/*
 * View contract that the backup presenter drives: loading, list data, empty, error and message
 * states, identify results, and the activity and context.
 */
package com.huawei.wallet.bankcard.backup.ui;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;

import java.util.List;

public interface BackupViewInterface {
    public static final int STATE_EDIT = 1;
    public static final int STATE_NORMAL = 0;

    Activity getViewActivity();

    Context getViewContext();

    void hideLoading();

    /**
     * Returns the value of STATE_NORMAL unless it is overridden, so a view starts outside edit
     * mode.
     */
    default int getDefaultMode() {
        return 0;
    }

    void refreshData(List<BackupBindCardInfo> list);

    void setLoading(boolean isLoading);

    void showEmpty();

    void showError(String message);

    void showIdentifyResult(IdentifyCardResult identifyCardResult);

    void showMessage(String message);

    /**
     * Empty default, so views with nothing to do on pause need not override it.
     */
    default void onPause() {
    }
}
