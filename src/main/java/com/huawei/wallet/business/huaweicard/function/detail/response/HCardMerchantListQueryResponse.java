/*
 * Response object for a merchant list query: a list of merchant entries, a default discount icon
 * URL and a next begin index. The getters return the stored references unchanged, so the list is
 * shared with callers and is null when absent.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.detail.entity.MerchantInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HCardMerchantListQueryResponse extends HuaweiCardBaseResponse {
    private String defaultDiscountIconUrl;
    private List<MerchantInfo> merchants;
    /**
     * Held as a String rather than a number, so any numeric use needs parsing where it is read.
     */
    private String nextBeginIndex;

    public String getDefaultDiscountIconUrl() {
        return this.defaultDiscountIconUrl;
    }

    public List<MerchantInfo> getMerchants() {
        return this.merchants;
    }

    public String getNextBeginIndex() {
        return this.nextBeginIndex;
    }

    public void setDefaultDiscountIconUrl(String defaultDiscountIconUrl) {
        this.defaultDiscountIconUrl = defaultDiscountIconUrl;
    }

    public void setMerchants(List<MerchantInfo> merchants) {
        this.merchants = merchants;
    }

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }
}
