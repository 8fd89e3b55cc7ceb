/*
 * Holds the bank list and parameter list of a common-parameters query response, alongside whatever
 * BaseResponse carries. Each setter stores the given list reference as is and each getter returns
 * that same reference, so both lists stay null until they are set.
 */
package com.huawei.petalpay.usercommon.base.service.http.response;

import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryCommonParamsResponse extends BaseResponse {
    private List<SupportBankBean> bankList;

    private List<ParamInfo> paraList;

    public List<SupportBankBean> getBankList() {
        return this.bankList;
    }

    public List<ParamInfo> getParaList() {
        return this.paraList;
    }

    public void setBankList(List<SupportBankBean> bankList) {
        this.bankList = bankList;
    }

    public void setParaList(List<ParamInfo> paraList) {
        this.paraList = paraList;
    }
}
