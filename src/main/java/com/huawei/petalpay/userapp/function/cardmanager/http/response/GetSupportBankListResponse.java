/*
 * Wraps the list of SupportBankBean entries in a BaseResponse.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GetSupportBankListResponse extends BaseResponse {
    private List<SupportBankBean> bankInfoList;

    /**
     * The getter and setter use the name bankList while the field is bankInfoList; both refer to
     * the same value, which is null until set.
     */
    public List<SupportBankBean> getBankList() {
        return bankInfoList;
    }

    public void setBankList(List<SupportBankBean> bankList) {
        bankInfoList = bankList;
    }
}
