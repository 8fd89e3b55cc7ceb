/*
 * Response carrying a list of TerminalFunctionSetInfo entries from the shared financial model. The
 * getter and setter pass the list reference directly without copying it, and the list is null when
 * absent.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class TerminalFunctionSetQueryResponse extends HuaweiCardBaseResponse {
    private List<TerminalFunctionSetInfo> functionSetInfos;

    public List<TerminalFunctionSetInfo> getFunctionSetInfos() {
        return this.functionSetInfos;
    }

    public void setFunctionSetInfos(List<TerminalFunctionSetInfo> functionSetInfos) {
        this.functionSetInfos = functionSetInfos;
    }
}
