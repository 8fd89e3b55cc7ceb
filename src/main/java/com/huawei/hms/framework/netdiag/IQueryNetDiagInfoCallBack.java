/*
 * Callback that receives either a NetDiagInfo result or a bare failure signal.
 */
package com.huawei.hms.framework.netdiag;

import com.huawei.hms.framework.netdiag.info.NetDiagInfo;

public interface IQueryNetDiagInfoCallBack {
    void onFailure();

    void onSuccess(NetDiagInfo netDiagInfo);
}
