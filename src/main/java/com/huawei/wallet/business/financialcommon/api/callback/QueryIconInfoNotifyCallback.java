/*
 * Receives an icon query outcome: either a failure message alone, or a list of
 * TerminalFunctionSetInfo on success.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;

import java.util.List;

public interface QueryIconInfoNotifyCallback {
    void queryFail(String message);

    void querySuccess(List<TerminalFunctionSetInfo> infos);
}
