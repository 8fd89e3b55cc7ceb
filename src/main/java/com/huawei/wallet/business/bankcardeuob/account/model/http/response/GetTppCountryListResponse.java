/*
 * Response wrapping a list of TppCountry on top of BaseResponse's fields. The list starts empty,
 * and the getter returns the stored list itself, so sorting it with CountryComparator reorders
 * this response's list in place.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.http.response;

import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppCountry;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class GetTppCountryListResponse extends BaseResponse {
    private List<TppCountry> tppCountryList = new ArrayList(0);

    public List<TppCountry> getTppCountryList() {
        return this.tppCountryList;
    }

    public void setTppCountryList(List<TppCountry> tppCountryList) {
        this.tppCountryList = tppCountryList;
    }
}
