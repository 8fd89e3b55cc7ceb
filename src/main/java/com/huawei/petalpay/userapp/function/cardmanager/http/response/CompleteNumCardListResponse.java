/*
 * Wraps a list of CompleteNumCardInfo accounts and a flag for whether wallet info is authorized,
 * in a BaseResponse.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.userapp.function.cardmanager.bean.CompleteNumCardInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CompleteNumCardListResponse extends BaseResponse {
    private List<CompleteNumCardInfo> accountList;
    /**
     * Primitive boolean, false until set; the list starts null.
     */
    private boolean walletInfoAuthorized;

    public List<CompleteNumCardInfo> getAccountList() {
        return accountList;
    }

    /**
     * Uses a get prefix rather than is for this boolean, so callers read it through
     * getWalletInfoAuthorized.
     */
    public boolean getWalletInfoAuthorized() {
        return walletInfoAuthorized;
    }

    public void setAccountList(List<CompleteNumCardInfo> accountList) {
        this.accountList = accountList;
    }

    public void setWalletInfoAuthorized(boolean walletInfoAuthorized) {
        this.walletInfoAuthorized = walletInfoAuthorized;
    }
}
