/*
 * Carries a list of supported banks, as PetalUnionPaySupportBank items, on top of BaseResponse.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class UnionPaySupportBankRsp extends BaseResponse {
    /**
     * Declared as List, so any List implementation may be stored; the getter returns that same
     * object, or null if unset.
     */
    private List<PetalUnionPaySupportBank> bankList;

    public List<PetalUnionPaySupportBank> getBankList() {
        return bankList;
    }

    public void setBankList(List<PetalUnionPaySupportBank> bankList) {
        this.bankList = bankList;
    }
}
