/*
 * Mutable holder for three lists of domain strings and a flag telling whether they were fetched
 * successfully. The lists begin as null and are stored and returned by reference without copying.
 * The flag starts false, and it is the value to check before trusting the lists.
 */
package com.huawei.wallet.bankcard.common.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 扫码domain的bean
 *
 */
@KeepNotProguard
public class ScanPayDomain {
    private List<String> domains;

    private List<String> weChatPersonalDomains;

    private List<String> weChatMerchantDomains;

    /**
     * Set on its own through setGetDataSuccess; assigning the lists never changes it.
     */
    private boolean isGetDataSuccess = false;

    public List<String> getDomains() {
        return domains;
    }

    public List<String> getWeChatMerchantDomains() {
        return weChatMerchantDomains;
    }

    public List<String> getWeChatPersonalDomains() {
        return weChatPersonalDomains;
    }

    public boolean isGetDataSuccess() {
        return isGetDataSuccess;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public void setGetDataSuccess(boolean isGetDataSuccess) {
        this.isGetDataSuccess = isGetDataSuccess;
    }

    public void setWeChatMerchantDomains(List<String> weChatMerchantDomains) {
        this.weChatMerchantDomains = weChatMerchantDomains;
    }

    public void setWeChatPersonalDomains(List<String> weChatPersonalDomains) {
        this.weChatPersonalDomains = weChatPersonalDomains;
    }
}
