/*
 * Merchant-list query request that adds a paging window, a city given both by name and by code,
 * and a list of filter conditions. The class only stores these values.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HCardMerchantListQueryRequest extends HuaweiCardBaseRequest {
    /**
     * beginIndex and pageSize are held as text, so callers must format the numbers themselves;
     * neither is range-checked or required.
     */
    private String beginIndex;
    /**
     * city and cityCode are set separately and nothing keeps them consistent with each other.
     */
    private String city;
    private String cityCode;
    private List<FiltersConds> filters;
    private String pageSize;

    public HCardMerchantListQueryRequest(String str) {
        super(str);
    }

    public HCardMerchantListQueryRequest(String str, String str2) {
        super(str, str2);
    }

    public HCardMerchantListQueryRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public String getBeginIndex() {
        return this.beginIndex;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public List<FiltersConds> getFilters() {
        return this.filters;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Keeps the caller's list reference, so any later edits to that list change this request too.
     */
    public void setFilters(List<FiltersConds> filters) {
        this.filters = filters;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
