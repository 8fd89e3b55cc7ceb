/*
 * Adds to the base callback one result method delivering an integer together with a
 * QueryAccessStatusInfo holder.
 */
package com.huawei.wallet.accesscard.logic.callback;

import com.huawei.wallet.accesscard.logic.model.QueryAccessStatusInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.BaseCallback;

public interface QueryAccessStatusCallback extends BaseCallback {
    void onStatusQueried(int i, QueryAccessStatusInfo queryAccessStatusInfo);
}
