/*
 * Runnable that takes a diagnostics snapshot through the manager's impl on whatever thread runs it
 * and passes the result to callBack, calling onFailure only when the result is null.
 */
package com.huawei.hms.framework.netdiag;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.info.NetDiagInfo;

class NetDiagQueryTask implements Runnable {
    IQueryNetDiagInfoCallBack callBack;
    NetDiagManager manager;

    NetDiagQueryTask() {
    }

    @Override
    public void run() {
        // manager, its impl and callBack must all be set before run, since the constructor assigns
        // none of them.
        NetDiagInfo info = this.manager.impl.getSyncNetDiagInfo(System.currentTimeMillis());
        if (info != null) {
            this.callBack.onSuccess(info);
        } else {
            Logger.w("NetDiagManager", "info is null!");
            this.callBack.onFailure();
        }
    }
}
