/*
 * Response wrapping a list of TppBank on top of BaseResponse's fields. The list starts empty, so
 * getTppBankList returns an empty list rather than null unless setTppBankList(null) is called.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.http.response;

import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppBank;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class GetTppBankListResponse extends BaseResponse {
    private List<TppBank> tppBankList = new ArrayList(0);

    public List<TppBank> getTppBankList() {
        return this.tppBankList;
    }

    public void setTppBankList(List<TppBank> tppBankList) {
        this.tppBankList = tppBankList;
    }
}
